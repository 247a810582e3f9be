package device;

import android.content.Context;

public class DisplayScale {

    /**
     * The display's scale against the 160 dpi baseline.
     */
    public static float ratio(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
