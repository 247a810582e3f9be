// Stand-in for the outside app-protection library's guard entry point, which is not served by
// Maven Central. It keeps the call MainActivity makes and does nothing to the activity.
package protection.guard;

import android.app.Activity;

public class ProtectionGuard {
    public static void protect(Activity activity) {
    }
}
