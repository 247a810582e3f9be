// Stand-in for the BlurView library's RenderScriptBlur (eightbitlab.com.blurview), which Maven
// Central does not serve. It holds nothing and blurs nothing.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
