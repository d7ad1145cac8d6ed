/*
 * Shows a chosen X-ray picture over a live rear-camera preview and, while a finger stays on the
 * screen, runs a background loop that vibrates, blinks the torch and plays a sound as the stored
 * settings allow. The picture comes from the "key" extra set by ScanDialog. Touch-down hides the
 * overlay band, prepares the sound and starts ScanLoopTask; each move stretches the band between
 * the first touch point and the finger; lifting or cancelling ends the loop, turns the torch off
 * and releases the sound. The camera opens when the preview surface is created and is released
 * when the surface is destroyed or the activity ends. turnOn, turnOff and stopCamera are
 * synchronized because both the loop thread and the UI thread reach the camera.
 */
package snap.snapphoto.prank;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import chkerfina.bra.scanner.Prank.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.List;

import snap.snapphoto.prank.Pojo.SharedPrefsPojo;

public class ScanActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private String TAG = ScanActivity.class.getSimpleName();
    /**
     * Whether the loop last lit the torch; each loop pass reads it to choose between turnOn and
     * turnOff.
     */
    private boolean on;
    /**
     * Parameters last read from the camera, shared by startCamera, turnOn and turnOff.
     */
    private Camera.Parameters param;
    Camera camera;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private ImageView mImageView;
    private MediaPlayer mp;

    private SharedPrefsPojo mSharedPrefsPojo;
    private Gson gson;
    Vibrator vibrator;

    /**
     * Pixel coordinates of the latest touch-down and move, which onTouchEvent turns into the
     * band's height and margins.
     */
    float downx, downy, upx, upy;
    private int screenHeight, screenWidth;

    private FrameLayout.LayoutParams layoutParams;
    private int marginBottom;
    private LinearLayout mLinearLayout;

    /**
     * Loop flag for ScanLoopTask: set true on touch-down and false on touch-up or cancel. The loop
     * runs at least one pass and ends at the first check after it turns false.
     */
    private volatile boolean scanning = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        // The sizes must be known before the first move event lays out the band.
        screenSize();
        init();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    private void init() {
        mLinearLayout = (LinearLayout) findViewById(R.id.mLayout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mImageView = (ImageView) findViewById(R.id.imageView);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        gson = new Gson();
        // Loaded here, with or without a camera or flash: startCamera and the background loop
        // read it.
        mSharedPrefsPojo = gson.fromJson(Utils.getPreferences(ScanActivity.this), SharedPrefsPojo.class);
        getIntentData();
    }

    private void getIntentData() {
        // A key other than the six that ScanDialog sends leaves the picture's background
        // unchanged.
        String str = getIntent().getExtras().getString("key");
        switch (str) {
            case "leftHand":
                mImageView.setBackgroundResource(R.drawable.xray_image_left_hand);
                break;
            case "rightHand":
                mImageView.setBackgroundResource(R.drawable.xray_image_right_hand);
                break;
            case "leftFoot":
                mImageView.setBackgroundResource(R.drawable.xray_image_left_foot);
                break;
            case "rightFoot":
                mImageView.setBackgroundResource(R.drawable.xray_image_right_foot);
                break;
            case "chest":
                mImageView.setBackgroundResource(R.drawable.xray_image_chest);
                break;
            case "skull":
                mImageView.setBackgroundResource(R.drawable.xray_image_skull);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLinearLayout.setVisibility(View.GONE);
                downx = event.getX();
                downy = event.getY();

                mp = new MediaPlayer();
                // create returns a player already prepared with the sound, so playSound can start
                // it directly; a new one is needed on each touch-down because stopSound releases
                // the last.
                mp = MediaPlayer.create(ScanActivity.this, R.raw.scanner);
                scanning = true;
                new ScanLoopTask().execute();
                break;

            case MotionEvent.ACTION_MOVE:
                upx = event.getX();
                upy = event.getY();

                // Example: on a 1920-pixel-high screen, a touch-down at y 500 with the finger at y
                // 800 gives a band 300 high with margins of 500 top and 1120 bottom; a finger
                // above the start clamps the height to 0.
                layoutParams = new FrameLayout.LayoutParams(
                        screenWidth, Math.max(0, (int) (upy - downy)));
                marginBottom = (int) (screenHeight - upy);
                layoutParams.setMargins(0, (int) downy, 0, marginBottom);
                mLinearLayout.setLayoutParams(layoutParams);
                mLinearLayout.setVisibility(View.VISIBLE);

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scanning = false;
                // turnOff also resets on, so the loop started by the next touch-down begins by
                // lighting the torch.
                turnOff();
                stopSound();
                break;

            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
        }
        return false;
    }


    public void screenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Open the Camera in preview mode
        if (isCameraSupported()) {
            // If opening fails, camera keeps its earlier value (null the first time and after
            // stopCamera), and the exception from the preview calls is shown as a toast.
            startCamera();

            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Camera not supported", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The surface goes when the screen stops. surfaceCreated opens the camera again.
        stopCamera();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startCamera();
        stopCamera();
    }

    @Override
    protected void onDestroy() {
        // Both helpers catch their own exceptions, so this runs even after the surface or a
        // touch-up has already released the camera or the player.
        stopCamera();
        stopSound();
        super.onDestroy();
    }

    private void startCamera() {
        try {
            // open gives null when there is no rear camera, and the next call then throws a
            // NullPointerException, which this catch also handles. The preview is rotated by 90
            // degrees.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        } catch (RuntimeException ex) {
            return;
        }
        param = camera.getParameters();

        if (isFlashSupported()) {
            // With the flash setting on, the torch is lit as soon as the preview opens while on
            // stays false, so the loop's first pass lights it again rather than turning it off.
            if (mSharedPrefsPojo.isFlash()) {
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

        } else {
            Toast.makeText(this, "Flash not supported", Toast.LENGTH_SHORT).show();
        }
        // Applied even without flash, in which case the parameters go back unchanged.
        camera.setParameters(param);
    }

    public synchronized void turnOn() {
        // scanning is false once the finger is up, so a late pass of the loop leaves the torch off.
        if (camera != null && scanning) {
            param = camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(param);
            on = true;

        }
    }

    public synchronized void turnOff() {
        if (camera != null) {
            param = camera.getParameters();
            try {
                // getFlashMode returns null when the camera has no flash, and the catch absorbs
                // the exception that equals then throws.
                if (param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(param);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset even with no camera, so the next loop starts from the turnOn branch.
        on = false;
    }

    private synchronized void stopCamera() {
        // The catch covers a null camera, as after an earlier stopCamera.
        try {
            camera.stopPreview();
            camera.release();
            // A released camera throws on every call, so turnOn and turnOff must see no camera.
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playSound() {
        try {
            // Calling start on a player that stopSound already stopped or released throws, and the
            // exception is ignored; on a player that is already playing, it keeps playing.
            mp.start();
        } catch (Exception ignored) {
        }
    }

    private void stopSound() {
        try {
            // A second call, such as onDestroy after a touch-up, throws on the released player and
            // is ignored.
            mp.stop();
            mp.release();
        } catch (Exception ignored) {

        }
    }

    /**
     * Needs an open camera, so it is only called from startCamera after open succeeded. Example: a
     * list of just off, or no list at all, gives false; off plus torch gives true.
     */
    private boolean isFlashSupported() {
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || flashModes.isEmpty() || (flashModes.size() == 1 && flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isCameraSupported() {
        // Checks only the system's rear-camera feature; the actual open can still fail in
        // startCamera.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    // Repeats vibration, flash toggling and sound while the finger stays down
    class ScanLoopTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Each pass flips the torch, so the light blinks once every two passes. Only ACTION_UP
            // or ACTION_CANCEL ends the loop, by setting scanning false.
            do {
                // Settings come from the copy loaded in init, so a change saved while this screen
                // is open takes effect only when the screen is recreated.
                if (mSharedPrefsPojo.isVibrate()) {
                    vibrator.vibrate(100);
                }
                if (mSharedPrefsPojo.isFlash()) {
                    if (!on) {
                        turnOn();
                    } else {
                        turnOff();
                    }
                }

                if (mSharedPrefsPojo.isScanSound()) {
                    playSound();
                }
            } while (scanning);
            return null;
        }
    }
}
