package rebus.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the permission library, which no registry here serves. ask() asks the framework
 * for the listed permissions that are not granted yet, and asks nothing when all are. Without
 * askAgain, one that the user denied before is left out.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 100;
    private final Activity activity;
    private PermissionEnum[] permissions = new PermissionEnum[0];
    private boolean askAgain;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permission(PermissionEnum... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager askAgain(boolean askAgain) {
        this.askAgain = askAgain;
        return this;
    }

    public void ask() {
        List<String> toAsk = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            String name = permission.toString();
            if (ActivityCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED
                    && (askAgain || !ActivityCompat.shouldShowRequestPermissionRationale(activity, name))) {
                toAsk.add(name);
            }
        }
        if (!toAsk.isEmpty()) {
            ActivityCompat.requestPermissions(activity, toAsk.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
