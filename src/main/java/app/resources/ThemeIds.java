/*
 * Holds the theme attribute id for the app icon as a constant.
 */
package app.resources;

public abstract class ThemeIds {

    public static final int iconId =
                    (com.sydetro.touchretouch.R.attr.retouchIcon);
}
