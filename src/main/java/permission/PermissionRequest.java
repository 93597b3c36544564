package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request. When every permission is held the callback is granted at once;
 * otherwise the system is asked for the missing ones and they are reported denied, so the user
 * taps again once they are allowed.
 */
public class PermissionRequest {
    /**
     * Not 10, which the screens use for the scanner's own request.
     */
    public static final int REQUEST_CODE = 20;

    public static PermissionCallbacks with(Activity activity) {
        return new PermissionCallbacks(activity);
    }

    public static class PermissionCallbacks {
        public final Activity activity;
        public String[] permissions;
        public PermissionCallback callback;

        PermissionCallbacks(Activity activity) {
            this.activity = activity;
        }

        public void request() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                callback.onGranted();
            } else {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
                callback.onDenied(missing);
            }
        }
    }
}
