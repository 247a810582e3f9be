/*
 * Holds the resource id of the title string as a constant.
 */
package app.resources;

public abstract class StringIds {

    public static final int titleStringId =
                    (com.sydetro.touchretouch.R.string.msgTitleTR);

}
