/*
 * Shows a full-screen choice of six body parts. A tap shows this fragment's own interstitial if it
 * has loaded, then starts ScanActivity with a "key" extra naming the part, which ScanActivity maps
 * to a picture. The interstitial is set up in onCreate and reloaded after each close, separately
 * from the one in MainActivity. The fragment framework calls onCreateDialog to build the bare
 * full-screen window and then onCreateView to inflate the six buttons into it.
 */
package snap.snapphoto.prank;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import chkerfina.bra.scanner.Prank.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ScanDialog extends DialogFragment implements View.OnClickListener {

    private String TAG = ScanDialog.class.getSimpleName();
    private View view;
    private ImageButton mImageButtonLeftHand, mImageButtonRightHand, mImageButtonLeftFoot, mImageButtonRightFoot, mImageButtonChest, mImageButtonSkull;

    InterstitialAd mInterstitialAd;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity is set here.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-YYYYYYYYYYYYYYYY/YYYYYYYYYY");
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads after each close so that a later tap can show a fresh ad.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, and taps made before it finishes skip the ad because isLoaded
        // is still false.
        mInterstitialAd.loadAd(adRequest);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title removal must be requested before any content is set. The content view comes later
        // from onCreateView. Installing the decor first keeps it from resetting the size to wrap
        // content, so MATCH_PARENT makes the dialog fill the screen.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment places the view in the dialog itself.
        view = inflater.inflate(R.layout.dialog_scan, container, false);
        // init finds the buttons through view, so it must run after the inflate.
        init();

        return view;
    }

    private void init() {
        mImageButtonLeftHand = view.findViewById(R.id.imageButtonLeftHand);
        mImageButtonRightHand = view.findViewById(R.id.imageButtonRightHand);
        mImageButtonLeftFoot = view.findViewById(R.id.imageButtonLeftFoot);
        mImageButtonRightFoot = view.findViewById(R.id.imageButtonRightFoot);
        mImageButtonChest = view.findViewById(R.id.imageButtonChest);
        mImageButtonSkull = view.findViewById(R.id.imageButtonSkull);

        mImageButtonLeftHand.setOnClickListener(this);
        mImageButtonRightHand.setOnClickListener(this);
        mImageButtonLeftFoot.setOnClickListener(this);
        mImageButtonRightFoot.setOnClickListener(this);
        mImageButtonChest.setOnClickListener(this);
        mImageButtonSkull.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the six buttons registered in init reach this handler, so every intent gets one of
        // the six keys that ScanActivity recognises.
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        // The ad is shown before ScanActivity starts, whichever part was chosen.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        switch (id) {
            case R.id.imageButtonLeftHand:
                intent.putExtra("key", "leftHand");
                break;
            case R.id.imageButtonRightHand:
                intent.putExtra("key", "rightHand");
                break;

            case R.id.imageButtonLeftFoot:
                intent.putExtra("key", "leftFoot");
                break;

            case R.id.imageButtonRightFoot:
                intent.putExtra("key", "rightFoot");

                break;

            case R.id.imageButtonChest:
                intent.putExtra("key", "chest");

                break;
            case R.id.imageButtonSkull:
                intent.putExtra("key", "skull");
                break;
        }
        // The dialog is not dismissed, so leaving ScanActivity returns to this choice.
        startActivity(intent);
    }
}
