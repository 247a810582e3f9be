package app.core;

import com.sydetro.touchretouch.R;

/**
 * Attribute lists of the custom views, each in the index order its view reads. aapt numbers the
 * attributes in the order res/values/attrs.xml declares them, so every list is ascending, as
 * obtainStyledAttributes needs.
 */
public abstract class StyleAttrIds {

    public static final int[] roundedFrameLayout = {R.attr.rfl_cornerRadius, R.attr.rfl_cornerMode};

    public static final int[] roundedImageView = {R.attr.riv_cornerRadius, R.attr.riv_shape};

    public static final int[] negativeFloatSeekBarAttrs = {R.attr.nfsb_max, R.attr.nfsb_min};

    public static final int[] ContinueButton = {
            R.attr.cb_overlayBackground, R.attr.cb_backgroundColor, R.attr.cb_spacing, R.attr.cb_gravity,
            R.attr.cb_height, R.attr.cb_padding, R.attr.cb_marginBottom, R.attr.cb_marginLeft,
            R.attr.cb_marginRight, R.attr.cb_marginTop, R.attr.cb_altIcon, R.attr.cb_icon,
            R.attr.cb_iconTint, R.attr.cb_text, R.attr.cb_textColor, R.attr.cb_textGravity,
            R.attr.cb_textMargin, R.attr.cb_autoSizeText, R.attr.cb_textSize, R.attr.cb_textStyle,
            R.attr.cb_thumbnail, R.attr.cb_thumbnailRadius, R.attr.cb_width, R.attr.cb_widthByFontScale,
            R.attr.cb_itemBackgroundColor, R.attr.cb_itemIcons, R.attr.cb_placement, R.attr.cb_itemIconTint,
            R.attr.cb_itemIds, R.attr.cb_itemTexts, R.attr.cb_itemTextColor, R.attr.cb_itemTextGravity,
            R.attr.cb_itemTextMargin, R.attr.cb_autoSizeItemText, R.attr.cb_itemTextSize, R.attr.cb_itemTextStyle
    };
}
