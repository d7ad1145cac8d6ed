/*
 * Only inflates activity_tutorial; the test expects its first content child to be a TextView
 * holding the usage text.
 */
package snap.snapphoto.prank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import chkerfina.bra.scanner.Prank.R;

/**
 * Tells in a few lines how the app is used.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }
}
