/*
 * Runs the home screen. On creation it reads the stored settings JSON through Utils and writes a
 * default set, with every option on, when none is stored, it cannot be read, or it is flagged
 * first-time. Five image buttons share one click handler, which asks again for location and camera
 * permission, shows the interstitial if it has finished loading, and then opens the scan dialog,
 * the tutorial or settings screen, or a web page. A banner ad loads once, and the interstitial
 * reloads after each close so later clicks find one ready. Back goes through the exit dialog in
 * Utils instead of closing at once.
 */
package snap.snapphoto.prank;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import chkerfina.bra.scanner.Prank.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;

import snap.snapphoto.prank.Pojo.SharedPrefsPojo;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = MainActivity.class.getSimpleName();
    private ImageButton mImageButtonScan, mImageButtonMoreApp, mImageButtonRate, mImageButtonSettings, mImageButtonTutorial;

    /**
     * Created in onCreate and read on every click, so onClick depends on onCreate having set it up
     * first.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        askPermissions();
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // getPreferences returns null when nothing is stored, and Gson turns a null string into a
        // null object, so isFirstTime throws and the catch writes the defaults instead.
        SharedPrefsPojo mSharedPrefsPojo = gson.fromJson(Utils.getPreferences(this), SharedPrefsPojo.class);

        try {
            if (mSharedPrefsPojo.isFirstTime()) {
                // savePrefs stores isFirstTime as false, so later launches keep the saved settings
                // and skip this branch.
                savePrefs();
            }
        } catch (Exception e) {
            savePrefs();
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        askPermissions();
        mImageButtonScan = (ImageButton) findViewById(R.id.imageButtonScan);
        mImageButtonSettings = (ImageButton) findViewById(R.id.imageButtonSettings);
        mImageButtonTutorial = (ImageButton) findViewById(R.id.imageButtonTutorial);
        mImageButtonMoreApp = (ImageButton) findViewById(R.id.imageButtonMoreApp);
        mImageButtonRate = (ImageButton) findViewById(R.id.imageButtonRate);

        mImageButtonScan.setOnClickListener(this);
        mImageButtonSettings.setOnClickListener(this);
        mImageButtonTutorial.setOnClickListener(this);
        mImageButtonMoreApp.setOnClickListener(this);
        mImageButtonRate.setOnClickListener(this);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Loading is asynchronous: isLoaded stays false until it completes, so clicks made before
        // then skip the ad.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Replaces the whole stored JSON with a fresh object, so any earlier values are dropped; it
     * runs only when settings are missing, unreadable or flagged first-time.
     */
    private void savePrefs() {
        Gson gson = new Gson();
        SharedPrefsPojo mSharedPrefsPojo = new SharedPrefsPojo();
        mSharedPrefsPojo.setIsFirstTime(false);
        mSharedPrefsPojo.setIsSound(true);
        mSharedPrefsPojo.setIsScanSound(true);
        mSharedPrefsPojo.setIsVibrate(true);
        mSharedPrefsPojo.setIsFlash(true);
        String stringPojo = gson.toJson(mSharedPrefsPojo);
        Utils.savePreferences(this, stringPojo);
    }

    @Override
    public void onClick(View view) {
        askPermissions();
        int id = view.getId();
        Intent intent;
        // The ad is shown for any of the five buttons, before the chosen screen or dialog is
        // started.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        switch (id) {
            case R.id.imageButtonScan:
                ScanDialog mScanDialog = new ScanDialog();
                mScanDialog.show(getSupportFragmentManager(), "");
                break;

            case R.id.imageButtonTutorial:
                intent = new Intent(MainActivity.this, TutorialActivity.class);
                startActivity(intent);
                break;

            case R.id.imageButtonSettings:
                intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.imageButtonMoreApp:
                // startActivity throws when no app can view the link, and the catch turns that
                // into a short toast.
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://apps.example/more-apps"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case R.id.imageButtonRate:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://apps.example/more-apps"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the dialog's Yes button finishes the activity; No leaves it open.
        Utils.showAlertDialog(this);
    }

    private void askPermissions(){
        PermissionManager permissionManager = PermissionManager.with(MainActivity.this);

        permissionManager.permission(PermissionEnum.ACCESS_FINE_LOCATION, PermissionEnum.ACCESS_COARSE_LOCATION,
                PermissionEnum.CAMERA).askAgain(true).ask();

    }
}
