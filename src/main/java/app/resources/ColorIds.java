/*
 * Gathers two color resource ids, a primary and a secondary one, as constants for shared use.
 */
package app.resources;

public abstract class ColorIds {

    public static final int primaryColorId =
                    (com.sydetro.touchretouch.R.color.col_BackgroundQ);

    public static final int secondaryColorId =
                    (com.sydetro.touchretouch.R.color.col_Main_Panel_Overlay_BackQ);

}
