/*
 * Lets the user switch four stored flags on or off: sound, scan sound, flash and vibrate. onCreate
 * turns the JSON string from Utils.getPreferences into one SharedPrefsPojo and sets each switch
 * from it. onCheckedChanged edits that same object and writes all of it back through
 * Utils.savePreferences.
 */
package snap.snapphoto.prank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import chkerfina.bra.scanner.Prank.R;

import com.google.gson.Gson;

import snap.snapphoto.prank.Pojo.SharedPrefsPojo;

/**
 * One toggle for each setting the user owns. Each change is saved at once, and isFirstTime is
 * kept as stored.
 */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch mSwitchSound, mSwitchScanSound, mSwitchFlash, mSwitchVibrate;
    /**
     * The single settings object for this screen; each toggle changes it in place, and it is
     * serialized whole on every save.
     */
    private SharedPrefsPojo mSharedPrefsPojo;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // One Gson instance both reads the stored JSON and writes each change back.
        gson = new Gson();
        // MainActivity stores the defaults before this screen can be opened.
        mSharedPrefsPojo = gson.fromJson(Utils.getPreferences(this), SharedPrefsPojo.class);

        mSwitchSound = (Switch) findViewById(R.id.switchSound);
        mSwitchScanSound = (Switch) findViewById(R.id.switchScanSound);
        mSwitchFlash = (Switch) findViewById(R.id.switchFlash);
        mSwitchVibrate = (Switch) findViewById(R.id.switchVibrate);

        // setChecked runs while no listener is attached, so showing the stored state writes
        // nothing back.
        mSwitchSound.setChecked(mSharedPrefsPojo.isSound());
        mSwitchScanSound.setChecked(mSharedPrefsPojo.isScanSound());
        mSwitchFlash.setChecked(mSharedPrefsPojo.isFlash());
        mSwitchVibrate.setChecked(mSharedPrefsPojo.isVibrate());

        // Listeners are attached only after the switches hold their stored values; attaching them
        // first would save during loading.
        mSwitchSound.setOnCheckedChangeListener(this);
        mSwitchScanSound.setOnCheckedChangeListener(this);
        mSwitchFlash.setOnCheckedChangeListener(this);
        mSwitchVibrate.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The view id picks which flag changes. An id not listed leaves the object as it is, and
        // the save below still runs.
        switch (compoundButton.getId()) {
            case R.id.switchSound:
                mSharedPrefsPojo.setIsSound(isChecked);
                break;
            case R.id.switchScanSound:
                mSharedPrefsPojo.setIsScanSound(isChecked);
                break;
            case R.id.switchFlash:
                mSharedPrefsPojo.setIsFlash(isChecked);
                break;
            case R.id.switchVibrate:
                mSharedPrefsPojo.setIsVibrate(isChecked);
                break;
        }
        // Saves the full object rather than one flag, so a toggle is stored at once and the other
        // fields keep the values read in onCreate.
        Utils.savePreferences(this, gson.toJson(mSharedPrefsPojo));
    }
}
