/*
 * Gathers static helpers used by the activities: saving and reading the settings JSON under one
 * key of a private preferences file, and showing the exit-confirmation dialog.
 */
package snap.snapphoto.prank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import chkerfina.bra.scanner.Prank.R;

public class Utils {

    /**
     * Both preference helpers use this file name, so the string saved by savePreferences is the
     * one getPreferences reads.
     */
    public static final String PREF_NAME = "MyPrefs";

    public static void savePreferences(Activity activity, String stringPojo) {
        SharedPreferences settings = activity.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("data", stringPojo);
        // commit writes synchronously, so a getPreferences call right after it sees the new JSON.
        editor.commit();
    }

    public static String getPreferences(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when nothing has been saved yet, and MainActivity relies on that to write
        // its defaults.
        return settings.getString("data", null);
    }

    public static void showAlertDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // Title removal must be requested before setContentView below, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_custom_alert);

        final Button mButtonYes, mButtonNo, mButtonNewApp;

        mButtonYes = dialog.findViewById(R.id.buttonYes);
        mButtonNo = dialog.findViewById(R.id.buttonNo);
        mButtonNewApp = dialog.findViewById(R.id.buttonNewApp);

        mButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes only the activity passed in, so the dialog closes just that screen.
                activity.finish();
            }
        });
        mButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mButtonNewApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market scheme needs a store app to handle it; without one, startActivity
                    // throws and the catch shows a toast.
                    intent.setData(Uri.parse("market://details?id=com.example.app"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }
}
