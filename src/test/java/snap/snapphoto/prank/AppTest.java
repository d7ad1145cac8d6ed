/*
 * Robolectric tests that start MainActivity and follow each path. These cover launch permissions
 * and stored defaults, the body-part picker, touch, vibration and camera in ScanActivity,
 * settings, the tutorial, the two link buttons and the exit dialog. The helpers build on one
 * another: click presses a view, drains the main looper and returns the next started intent, and
 * scanDialog and scan use it to reach the picker fragment and a running ScanActivity. Settings are
 * read from the preferences file itself, so assertions see what was really written. The qualifier
 * fixes the screen at 1080 by 1920 dp, and the band margins depend on that.
 */
package snap.snapphoto.prank;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import chkerfina.bra.scanner.Prank.R;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import snap.snapphoto.prank.Pojo.SharedPrefsPojo;

/**
 * Each use of the app, driven from the home screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class AppTest {

    /**
     * Picker buttons in the order the image test pairs with its drawables; index i in both arrays
     * must name the same part.
     */
    private static final int[] PARTS = {R.id.imageButtonLeftHand, R.id.imageButtonRightHand,
            R.id.imageButtonLeftFoot, R.id.imageButtonRightFoot, R.id.imageButtonChest, R.id.imageButtonSkull};

    private MainActivity home() {
        // setup() runs create, start, resume and makes the activity visible, so whatever
        // MainActivity does on launch has happened by the time this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SharedPrefsPojo stored() {
        // Reads key "data" of file "MyPrefs" directly. It gives null while nothing is stored, and
        // Gson then returns null.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).getString("data", null);
        return new Gson().fromJson(json, SharedPrefsPojo.class);
    }

    private Intent click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // Idling the main looper lets work posted by the click run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes one intent off the shadow's queue, and gives null if the click started
        // nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private DialogFragment scanDialog(MainActivity home) {
        click(home, R.id.imageButtonScan);
        // Finds the picker only if MainActivity added it under the empty tag.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
    }

    private ActivityController<ScanActivity> scan(MainActivity home, int part) {
        scanDialog(home).getDialog().findViewById(part).performClick();
        // Builds the scan from the intent the part button started, so whatever that button put in
        // it reaches ScanActivity; the controller is returned so tests can drive later lifecycle
        // steps.
        return Robolectric.buildActivity(ScanActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static void touch(ScanActivity scan, int action, float y) {
        // Down time and event time are 0, x stays at 10 and the meta state is 0; only y varies,
        // because the band is checked only on its vertical margins.
        scan.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /** Gives the surface to the screen, or takes it away as the system does when the screen stops. */
    private static void surface(ScanActivity scan, boolean created) {
        // Calls every callback the screen registered on the fake holder, passing
        // scan.surfaceHolder as the holder.
        for (SurfaceHolder.Callback callback : shadowOf(scan.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(scan.surfaceHolder);
            } else {
                callback.surfaceDestroyed(scan.surfaceHolder);
            }
        }
    }

    /** Whether the background loop vibrates within five seconds. */
    private static boolean vibrates(ScanActivity scan) throws InterruptedException {
        // Up to 500 polls 10 ms apart set that bound. Real sleeping, not looper idling, gives the
        // other thread time to start the vibrator.
        for (int i = 0; i < 500 && !shadowOf(scan.vibrator).isVibrating(); i++) {
            Thread.sleep(10);
        }
        return shadowOf(scan.vibrator).isVibrating();
    }

    /** Whether the vibration has ended a while after the finger left. */
    private static boolean stopped(ScanActivity scan) throws InterruptedException {
        // Sleeps, advances the main looper one second, then sleeps again, so both delayed
        // main-thread work and the other thread can settle before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(200);
        return !shadowOf(scan.vibrator).isVibrating();
    }

    @Test
    public void launchAsksPermissionsStoresDefaultsAndShowsFiveButtons() {
        MainActivity home = home();

        // The request must list fine location, coarse location and camera in exactly this order.
        assertEquals(Arrays.asList(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        SharedPrefsPojo prefs = stored();
        assertFalse(prefs.isFirstTime());
        // On a first launch all four feature flags are stored as on.
        assertTrue(prefs.isSound() && prefs.isScanSound() && prefs.isFlash() && prefs.isVibrate());
        for (int id : new int[]{R.id.imageButtonScan, R.id.imageButtonSettings, R.id.imageButtonTutorial,
                R.id.imageButtonMoreApp, R.id.imageButtonRate, R.id.adView}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void laterLaunchKeepsStoredSettingsUnlessMarkedFirstTime() {
        Gson gson = new Gson();
        // With isFirstTime stored false, the next launch must keep the stored flags, so vibrate
        // stays off.
        Utils.savePreferences(home(), gson.toJson(new SharedPrefsPojo(false, true, true, true, false)));
        home();
        assertFalse(stored().isVibrate());

        // With isFirstTime stored true, the launch must store defaults again: sound comes back on
        // and isFirstTime is cleared.
        Utils.savePreferences(home(), gson.toJson(new SharedPrefsPojo(true, false, false, false, false)));
        home();
        assertTrue(stored().isSound() && !stored().isFirstTime());
    }

    @Test
    public void scanOpensPickerWithSixParts() {
        Dialog dialog = scanDialog(home()).getDialog();

        assertTrue(dialog.isShowing());
        // The picker window must fill the screen in both directions.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
        for (int part : PARTS) {
            assertTrue(dialog.findViewById(part).isShown());
        }
    }

    @Test
    public void eachPartOpensScanWithItsImage() {
        int[] images = {R.drawable.xray_image_left_hand, R.drawable.xray_image_right_hand,
                R.drawable.xray_image_left_foot, R.drawable.xray_image_right_foot,
                R.drawable.xray_image_chest, R.drawable.xray_image_skull};
        MainActivity home = home();
        // All six parts are opened from one home screen; scan() takes each started intent off the
        // queue, so none leaks into the next turn.
        for (int i = 0; i < PARTS.length; i++) {
            View image = scan(home, PARTS[i]).get().findViewById(R.id.imageView);
            assertEquals(images[i], shadowOf(image.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void touchMovesTheBandAndTheLoopVibratesUntilUp() throws Exception {
        ScanActivity scan = scan(home(), R.id.imageButtonChest).get();
        View band = scan.findViewById(R.id.mLayout);

        // A down alone hides the band; it shows only once a move gives it a span.
        touch(scan, MotionEvent.ACTION_DOWN, 200);
        assertEquals(View.GONE, band.getVisibility());
        assertTrue(vibrates(scan));

        touch(scan, MotionEvent.ACTION_MOVE, 500);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) band.getLayoutParams();
        assertEquals(View.VISIBLE, band.getVisibility());
        // Down at y=200 and a move to y=500 give height 500-200=300, top margin 200 and bottom
        // margin 1920-200-300=1420, the rest of the 1920-dp screen.
        assertEquals(Arrays.asList(300, 200, 1420),
                Arrays.asList(params.height, params.topMargin, params.bottomMargin));

        // Both UP and CANCEL must end the vibration loop.
        touch(scan, MotionEvent.ACTION_UP, 500);
        assertTrue(stopped(scan));

        touch(scan, MotionEvent.ACTION_DOWN, 200);
        assertTrue(vibrates(scan));
        touch(scan, MotionEvent.ACTION_CANCEL, 200);
        assertTrue(stopped(scan));
    }

    @Test
    public void cameraOpensWithTorchAndIsReleasedOrToastsWithoutOne() {
        MainActivity home = home();
        // No camera feature is declared yet, so creating the surface must give a toast instead of
        // a camera.
        ScanActivity noCamera = scan(home, R.id.imageButtonSkull).get();
        surface(noCamera, true);
        assertEquals("Camera not supported", ShadowToast.getTextOfLatestToast());

        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<ScanActivity> controller = scan(home, R.id.imageButtonSkull);
        surface(controller.get(), true);
        // The camera is taken from the activity field, so the test checks the exact instance the
        // screen opened.
        Camera camera = controller.get().camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        // Stopping the screen and then destroying its surface must release the camera.
        controller.pause().stop();
        surface(controller.get(), false);
        assertTrue(shadowOf(camera).isReleased());
        controller.restart().start().resume();
        surface(controller.get(), true);
        // Restarting opens a new camera, so the field is read again before the check.
        camera = controller.get().camera;
        assertTrue(shadowOf(camera).isPreviewing() && !shadowOf(camera).isReleased());

        // Destroy, with no surface callback, must still release the camera opened after the
        // restart.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void settingsShowAndSaveEachChangeAndTheScanFollows() throws Exception {
        MainActivity home = home();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                click(home, R.id.imageButtonSettings)).setup().get();
        Switch vibrate = (Switch) settings.findViewById(R.id.switchVibrate);
        assertTrue(vibrate.isChecked() && ((Switch) settings.findViewById(R.id.switchSound)).isChecked());

        // performClick flips the switch and so fires onCheckedChanged. Flash staying on shows that
        // only the clicked flag changed.
        vibrate.performClick();
        assertFalse(stored().isVibrate());
        assertTrue(stored().isFlash());

        ScanActivity scan = scan(home, R.id.imageButtonChest).get();
        touch(scan, MotionEvent.ACTION_DOWN, 200);
        Thread.sleep(200);
        // A scan opened after the change must not vibrate on touch.
        assertFalse(shadowOf(scan.vibrator).isVibrating());
        // The finger is lifted, as in the other touch tests.
        touch(scan, MotionEvent.ACTION_UP, 200);
    }

    @Test
    public void tutorialTellsHowToUseTheApp() {
        MainActivity home = home();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                click(home, R.id.imageButtonTutorial)).setup().get();

        ViewGroup content = (ViewGroup) tutorial.findViewById(android.R.id.content);
        // The first child of the content view must be the TextView that holds the instructions.
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("Hold a finger on the screen"));
    }

    @Test
    public void moreAppsAndRateOpenTheirLinkOrToastError() {
        MainActivity home = home();
        // Both buttons must open the same page through ACTION_VIEW.
        for (int id : new int[]{R.id.imageButtonMoreApp, R.id.imageButtonRate}) {
            Intent intent = click(home, id);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://apps.example/more-apps", intent.getDataString());
        }

        // With checkActivities(true), an intent that no activity resolves makes startActivity
        // throw; the test expects MainActivity to show "Error" instead.
        shadowOf(home.getApplication()).checkActivities(true);
        click(home, R.id.imageButtonRate);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsExitDialog() {
        MainActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" must close the dialog without finishing the home screen.
        dialog.findViewById(R.id.buttonNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The new-app button must open a store page and leave the dialog open, so "Yes" can be
        // pressed on it next.
        dialog.findViewById(R.id.buttonNewApp).performClick();
        assertEquals("market://details?id=com.example.app", shadowOf(home).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.buttonYes).performClick();
        assertTrue(home.isFinishing());
    }
}
