/*
 * Thin wrappers over ContextCompat and ActivityCompat. hasPermission compares the self-check with
 * PERMISSION_GRANTED. requestPermissions opens the system prompt, and the answer arrives in the
 * activity's onRequestPermissionsResult under the request code that was passed.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests runtime permissions.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 100;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
