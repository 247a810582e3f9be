/*
 * Holds the layout resource id of the main dialog as one constant.
 */
package app.ids;

public abstract class MiscResourceIds {

    public static final int dialogLayoutId =
                    (com.sydetro.touchretouch.R.layout.dialog_main);

}
