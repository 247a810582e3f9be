// Stand-in for the outside app-protection library's integrity check, which is not served by
// Maven Central. It keeps the call MainActivity makes and does nothing to the activity.
package protection.integrity;

import android.app.Activity;

public class IntegrityCheck {
    public static void process(Activity activity) {
    }
}
