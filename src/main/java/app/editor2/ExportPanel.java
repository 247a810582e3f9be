/*
 * Runs the editor's export sheet: the user picks an output format (JPEG, PNG or TIFF), a JPEG
 * quality, an output size (small, medium, maximal or a typed custom size) and, for transparent
 * images saved as JPEG, a background fill. onClick then packs these into ExportImageOptions and
 * hands them to EditorActivity to save a copy, modify the original, copy to the clipboard or open
 * in another app. onCreateContent binds every view and must run before the other methods. The
 * current picks live in imageType, exportWidth/exportHeight, jpegQuality, backgroundMode and
 * backgroundColor. onConfigurationChanged copies them into static fields before calling the
 * superclass, and they are written to preferences when the save-settings checkbox is checked.
 */
package app.editor2;

import app.editor.ExportSetting;
import app.editor.ImageFormat;
import app.editor.LoadState;
import app.editor.SaveAction;

import animation.AnimationHost;
import animation.FadeAnimator;

import fonts.FontUtils;
import fonts.ScreenUtils;

import app.core.DialogSizer;
import app.core.SizeInfo;

import eightbitlab.com.blurview.RenderScriptBlur;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Property;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sydetro.photoeditor.ExportImageOptions;
import com.sydetro.photoeditor.ExportSettings;
import com.sydetro.photoeditor.ExportedImageInfo;
import com.sydetro.photoeditor.ImageFileInfo;
import com.sydetro.photoeditor.ImageOptions;
import com.sydetro.photoeditor.MediaUriResolver;
import com.sydetro.photoeditor.PhotoEditor;
import com.sydetro.photoeditor.Settings;
import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.touchretouch.CustomViews.CustomSwitcher;
import com.sydetro.touchretouch.CustomViews.HSV.SeekBarBrightness;
import com.sydetro.touchretouch.CustomViews.HSV.SeekBarHue;
import com.sydetro.touchretouch.CustomViews.HSV.SeekBarSaturation;
import com.sydetro.touchretouch.CustomViews.ProgressView;
import com.sydetro.touchretouch.MainActivity;
import com.sydetro.touchretouch.R;

import eightbitlab.com.blurview.BlurView;

import java.util.stream.IntStream;

import widgets.RoundOutlineProvider;

public abstract class ExportPanel extends TimedPage implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private ImageView previewImageTwo;
    private ImageView previewImageThree;
    protected ViewGroup bottomPanel;
    protected DisplayMetrics screenMetrics;
    protected View dimmerView;
    private ImageView previewImageOne;
    protected View panelRootOne;
    protected View panelRootTwo;
    private View touchOverlay;
    private ProgressView progressView;
    private TextView customSizeLabel;
    private Spinner qualitySpinner;
    private CheckBox saveSettingsBox;
    private CustomSwitcher formatSwitcher;
    private CustomSwitcher sizeSwitcher;
    private View formatPanelButton;
    private View settingsRowView;
    private TextView formatTitle;
    private TextView formatTitleCopy;
    private TextView sizeTitle;
    private TextView sizeTitleCopy;
    private ViewGroup formatIconGroup;
    private ViewGroup sizeIconGroup;
    private TextView formatLabel;
    private View qualityPanel;
    private TextView sizeLabel;
    /**
     * Size strings built by ImageSizes.scaledSizes from the full image size and read back with
     * ImageSizes.parseSize. Positions 0 to 2 line up with sizeLabels; the custom entry (position
     * 3) starts from entry 2.
     */
    private String[] scaledSizes;
    private String[] sizeLabels;
    /**
     * Three spinner labels ending in -100, -95 and -70, in the same order as the cases of
     * setJpegQuality, so a spinner position maps straight to a quality.
     */
    private String[] qualityNames;
    /**
     * May be null; every use checks for that. Set by the two banner entry points and put back
     * after a configuration change.
     */
    private ExportPanelListener panelListener;
    /**
     * Set by showExportResult. If it is valid when onCreateContent runs, the upgrade panel is
     * shown without animation.
     */
    private ExportedImageInfo exportedInfo;
    /**
     * Id of the button that started the last export; showSavedToast uses it to choose its message.
     */
    private int selectedActionId;
    /**
     * Screen height in dp, compared with the tablet thresholds in onCreateContent to hide rows
     * that would not fit.
     */
    private int screenHeightDp;
    /**
     * One of FORMAT_IDS; starts as the source file's type and changes with the format switcher.
     */
    protected int imageType;
    /**
     * Result of MediaUriResolver.resolveAccess on the input image; its writable flag decides
     * whether the modify-original button reacts to clicks.
     */
    private MediaUriResolver.UriAccessInfo imageModeInfo;
    protected int exportWidth;
    protected int exportHeight;
    protected int jpegQuality;
    /**
     * Thumbnail fetched once on the GL thread and reused on later runs of onCreateContent.
     */
    private Bitmap previewBitmap;
    private View bannerPanel;
    private TextView sizeHintView;
    private View bannerLeftButton;
    private View bannerRightButton;
    private EditText customSizeInput;
    /**
     * Only takes effect when the image is transparent and the export is JPEG; see applyBackground.
     */
    private BackgroundMode backgroundMode = BackgroundMode.TRANSPARENT;
    private View progressContainer;
    private enum BackgroundMode
    {
        TRANSPARENT, WHITE, BLACK, HSV;
    }
    /**
     * Colour built from the HSV sliders; set to red in onCreateContent before the sliders are
     * wired up.
     */
    private int backgroundColor;
    private SeekBarHue hueSlider;
    private SeekBarSaturation saturationSlider;
    private SeekBarBrightness brightnessSlider;

    // static vars to preserve UI state across screen rotation
    private static int savedQualityIndex = -1;
    /**
     * -1 in each index field means nothing has been captured, so preferences or defaults are used
     * instead.
     */
    private static int savedFormatIndex = -1;
    private static int savedSizeIndex = -1;
    /**
     * Button id last passed to setExportMode, replayed when the background chooser is restored
     * after rotation.
     */
    private static int savedMode = -1;
    /**
     * View id of the chosen background option, or -1 if none has been chosen.
     */
    private static int selectedBackground = -1;
    /**
     * Slider progress values; 0, 100 and 100 are also the values resetSavedState writes back.
     */
    private static int savedHue = 0;
    private static int savedSaturation = 100;
    private static int savedBrightness = 100;

    /**
     * Parallel to FORMAT_IDS. A position here is both the format switcher position and the value
     * stored under ImageFormatSettings.
     */
    public static final String[] FORMAT_NAMES = {
            "JPEG", "PNG", "TIFF"
    };
    /**
     * Compared against imageType and the source file's type.
     */
    public static final int[] FORMAT_IDS = {
            ImageOptions.KPixTypeJPG,
            ImageOptions.KPixTypePNG,
            ImageOptions.KPixTypeTIFF,
    };

    public ExportPanel(EditorScreen screen) {
        super(screen);
    }

    /**
     * Blurs what lies behind blurView by sampling main_root, using the window background to clear
     * each frame. The posted block runs once the view has been laid out; it enables blurring and
     * turns auto-update off, so the blur is not recomputed on every draw after that.
     */
    private void applyBlur(BlurView blurView, float radius, boolean lastChild) {
        View content = activity.getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) content.findViewById(R.id.main_root);
        Drawable windowBackground = content.getBackground();
        blurView.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(activity))
                .setBlurRadius(radius)
                .setBlurAutoUpdate(true);
        // Only the second blur block passes lastChild=true; it gets the darker background colour
        // laid over the blur.
        if (lastChild) {
            int color = activity.getResources().getColor(R.color.colorBackgroundDarker, activity.getTheme());
            blurView.setOverlayColor(color);
        }
        blurView.post(() -> {
            blurView.setBlurEnabled(true);
            blurView.setBlurAutoUpdate(false);
        });
    }

    private void checkTextWidths() {
        // Posted so the width check runs after the new text has been applied and measured, not
        // against the old layout.
        formatTitle.post(this::onTextLayoutCheckPosted);
    }

    /**
     * formatType is a position in FORMAT_IDS and FORMAT_NAMES, so any value outside 0 to 2 throws.
     * It sets the export type, re-checks the modify-original controls, and updates the switcher
     * and labels. Non-JPEG formats hide the quality panel at once (duration 0).
     */
    private void selectFormat(int formatType) {
        imageType = FORMAT_IDS[formatType];
        updateFormatVisibility();
        formatSwitcher.setSelected(formatType);
        formatLabel.setText("(" + FORMAT_NAMES[formatType] + ")");

        if (formatType != 0) {
            animateQualityPanel(false, 0);
            formatTitle.setText(FORMAT_NAMES[formatType]);
            formatTitleCopy.setText(FORMAT_NAMES[formatType]);
        } else {
            // The JPEG quality comes from preferences when saving is on, else from the rotation
            // snapshot, else position 1. Example: checkbox off and savedQualityIndex -1 gives 1,
            // so the title reads "JPEG " followed by the -95 label.
            int selection = saveSettingsBox.isChecked() ? getPrefInt("JPEGQualitySettings", 1) : (savedQualityIndex == -1 ? 1 : savedQualityIndex);
            String text = FORMAT_NAMES[0] + " " + qualityNames[selection];
            formatTitle.setText(text);
            formatTitleCopy.setText(text);
            qualitySpinner.setSelection(selection);
            animateQualityPanel(true, 0);
        }
    }

    /**
     * Picks the switcher position from imageType, which onCreateContent has set to the source
     * file's type. Any type other than TIFF or PNG is treated as JPEG. Every branch resets the
     * spinner to position 1, and the JPEG title uses that quality. Unlike selectFormat, it does
     * not call updateFormatVisibility.
     */
    private void selectDefaultFormat() {
        String formatLabel = FORMAT_NAMES[0] + " " + qualityNames[1];

        if (imageType == ImageOptions.KPixTypeTIFF) {
            formatSwitcher.setSelected(2);
            setQualityEnabled(false);
            this.formatLabel.setText("(" + FORMAT_NAMES[2] + ")");
            formatLabel = FORMAT_NAMES[2];
        } else if (imageType == ImageOptions.KPixTypePNG) {
            formatSwitcher.setSelected(1);
            setQualityEnabled(false);
            formatLabel = FORMAT_NAMES[1];
            this.formatLabel.setText("(" + FORMAT_NAMES[1] + ")");
        } else {
            formatSwitcher.setSelected(0);
            setQualityEnabled(true);
            this.formatLabel.setText("(" + FORMAT_NAMES[0] + ")");
        }

        formatTitle.setText(formatLabel);
        formatTitleCopy.setText(formatLabel);
        qualitySpinner.setSelection(1);
    }

    /**
     * size is a position in sizeLabels and scaledSizes. The labels and the export size follow it.
     */
    private void selectSize(int size) {
        SizeInfo sizeInfo = ImageSizes.parseSize(scaledSizes[size]);
        this.exportWidth = sizeInfo.width;
        this.exportHeight = sizeInfo.height;
        sizeSwitcher.setSelected(size);
        sizeLabel.setText("(" + sizeLabels[size] + " " + scaledSizes[size] + ")");
        sizeTitle.setText(scaledSizes[size]);
        sizeTitleCopy.setText(scaledSizes[size]);
    }

    /**
     * The 100 ms variant used when the user switches format; selectFormat passes 0 for an instant
     * change.
     */
    private void setQualityEnabled(boolean qualityEnabled) {
        animateQualityPanel(qualityEnabled, 100);
    }

    /**
     * Fades from the panel's current alpha, so a reversal mid-fade does not jump. The spinner is
     * enabled or disabled at once, before the fade finishes.
     */
    private void animateQualityPanel(boolean cond, int duration) {
        ValueAnimator animator = ObjectAnimator.ofFloat(qualityPanel, "alpha", qualityPanel.getAlpha(), cond ? 1 : 0);
        animator.setDuration(duration);
        animator.start();
        qualitySpinner.setEnabled(cond);
    }

    /**
     * Stores format and size as codes, not switcher positions. getSizeIndex turns the custom label
     * (position 3) into 2, so a custom pick comes back as maximal after rotation.
     */
    private void captureSelections() {
        savedQualityIndex = qualitySpinner.getSelectedItemPosition();
        savedFormatIndex = getFormatIndex(FORMAT_NAMES[formatSwitcher.getSelected()]);
        savedSizeIndex = getSizeIndex(sizeLabels[sizeSwitcher.getSelected()]);
    }

    /**
     * Called from onPerformHide, so the next opening starts from preferences or defaults rather than
     * this session's picks.
     */
    protected void resetSavedState() {
        savedQualityIndex = -1;
        savedFormatIndex = -1;
        savedSizeIndex = -1;
        savedMode = -1;
        selectedBackground = -1;
        savedHue = 0;
        savedSaturation = 100;
        savedBrightness = 100;
    }

    /**
     * Turns a stored size code (0 small, 1 medium, 2 maximal) into the position of that label in
     * sizeLabels. Any other code, or a label that is not found, gives 0. With sizeLabels as
     * onCreateContent builds them, codes 0 to 2 map to positions 0 to 2.
     */
    private int findSizeIndex(int i) {
        switch (i) {
            case 0: {
                for (int index = 0; index < sizeLabels.length; index++) {
                    if (sizeLabels[index].equals(getActivity().getResources().getString(R.string.ImageSizeSmallLabel))) {
                        return index;
                    }
                }
                return 0;
            }
            case 1: {
                for (int index = 0; index < sizeLabels.length; index++) {
                    if (sizeLabels[index].equals(getActivity().getResources().getString(R.string.ImageSizeMediumLabel))) {
                        return index;
                    }
                }
                return 0;
            }
            case 2: {
                for (int index = 0; index < sizeLabels.length; index++) {
                    if (sizeLabels[index].equals(getActivity().getResources().getString(R.string.ImageSizeMaximalLabel))) {
                        return index;
                    }
                }
                return 0;
            }
        }
        return 0;
    }

    private void savePrefBoolean(String key, boolean value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        // commit writes synchronously, so the value is on disk before this returns.
        editor.putBoolean(key, value).commit();
    }

    /**
     * Called only in the JPEG branch of onClick. It leaves the options untouched for opaque images
     * or the transparent choice. Otherwise it turns off the alpha channel and fills with opaque
     * white, opaque black, or the slider colour.
     */
    private void applyBackground(ExportImageOptions parameters) {
        if (!PhotoEditor.isImageTransparent2() || backgroundMode == BackgroundMode.TRANSPARENT) {
            return;
        }

        parameters.setBoolean(ExportSetting.AddAlphaChannelKey, false);
        if (backgroundMode == BackgroundMode.WHITE) {
            parameters.setInt(ExportSetting.BackgroundColorKey, 0xFFFFFFFF);
        } else if (backgroundMode == BackgroundMode.BLACK) {
            parameters.setInt(ExportSetting.BackgroundColorKey, 0xFF000000);
        } else {
            parameters.setInt(ExportSetting.BackgroundColorKey, backgroundColor);
        }
    }

    private void savePrefInt(String key, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value).commit();
    }

    /**
     * Sets the enabled state of the lossy and error buttons. When multiple pickers are allowed,
     * the colour-switch button is hidden while they are enabled and shown while they are disabled.
     */
    private void setButtonsEnabled(boolean enabled) {
        formatPanelButton.findViewById(R.id.format_lossy_btn).setEnabled(enabled);
        formatPanelButton.findViewById(R.id.format_error_btn).setEnabled(enabled);

        if (Settings.getMultiplePickersAllowed(activity)) {
            formatPanelButton.findViewById(R.id.color_switch_btn).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Maps spinner position to JPEG quality: 0→100, 1→95, 2→70, matching the qualityNames
     * suffixes. Any other position leaves jpegQuality alone and skips setImageQuality.
     */
    private void setJpegQuality(int quality)
    {
        switch (quality)
        {
            case 0:
                jpegQuality = 100;
                // Kept locally for the export options and also passed on to the activity.
                activity.setImageQuality(100);

                return;
            case 1:
                jpegQuality = 95;
                activity.setImageQuality(95);

                return;
            case 2:
                jpegQuality = 70;
                activity.setImageQuality(70);

                return;
        }
    }

    /**
     * Inverse of a FORMAT_NAMES lookup: 1 for "PNG", 2 for "TIFF", 0 for anything else. Callers
     * pass elements of FORMAT_NAMES.
     */
    private int getFormatIndex(String formatValue)
    {
        if (formatValue == "PNG")
            return 1;
        if (formatValue == "TIFF")
            return 2;

        return 0;
    }

    private boolean getPrefBoolean(String getValue)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Returns false when the key has never been written.
        return sharedPref.getBoolean(getValue, false);
    }

    private int getPrefInt(String getValue, int onErrorValue)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // onErrorValue is returned when the key is missing, for example 1 (the -95 quality) for
        // JPEGQualitySettings on first use.
        return sharedPref.getInt(getValue, onErrorValue);
    }

    /**
     * Width for the quality spinner: the widest "JPEG <quality>" string measured at size 14 in
     * Roboto Light, plus 35 dp for the spinner's own chrome, so no entry is clipped.
     */
    private int measureSpinnerWidth() {
        int maxWidth = 0;
        Typeface typeface = FontUtils.loadTypeface(this.activity, "fonts/Roboto-Light.ttf");

        for (int i = 0; i < this.qualityNames.length; i++) {
            Rect size = FontUtils.measureText(this.activity, formatSpinnerItem(i), typeface, 14.0f);
            maxWidth = Math.max(maxWidth, size.width());
        }

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, this.activity.getResources().getDisplayMetrics());
        int extra = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, this.activity.getResources().getDisplayMetrics());

        return maxWidth + extra + padding;
    }

    /**
     * Both specs are UNSPECIFIED with size 0, so the view reports its natural height regardless of
     * its parent.
     */
    private int measureHeight(View view) {
        int unspec = View.MeasureSpec.UNSPECIFIED;
        view.measure(View.MeasureSpec.makeMeasureSpec(unspec, unspec),
                View.MeasureSpec.makeMeasureSpec(unspec, unspec));
        return view.getMeasuredHeight();
    }

    @Override
    protected void applyVisibility(boolean updateImageSize)
    {
        // Fonts are applied after the superclass has changed visibility: regular everywhere, then
        // bold on the listed ids and medium on the progress area and banner.
        super.applyVisibility(updateImageSize);

        Typeface regular = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        FontUtils.applyTypeface(rootView, regular);

        Typeface bold = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Bold.ttf");
        int[] boldTextViewIds = new int[]{R.id.format_subtitle_text, R.id.switch_format_button, R.id.color_switch_tooltip_text, R.id.save_copy_text, R.id.overwrite_photo_text};
        FontUtils.applyTypefaceToIds(rootView, boldTextViewIds, bold);

        Typeface medium = FontUtils.loadTypeface(getActivity(), "fonts/Roboto-Medium.ttf");
        FontUtils.applyTypeface(progressContainer, medium);
        FontUtils.applyTypeface(findView(R.id.export_panel_banner), medium);

        // A font change alters text widths, so the format/size row has to be measured again.
        checkTextWidths();
    }

    /**
     * The modify-original controls work only when the chosen format equals the source file's type
     * and the source is writable. A mismatch disables them and hides the colour-switch button; a
     * match on an unwritable source goes through setButtonsEnabled(false).
     */
    private void updateFormatVisibility()
    {
        if (imageType != activity.getCurrentImageInfo().getType())
        {
            formatPanelButton.findViewById(R.id.format_lossy_btn).setEnabled(false);
            formatPanelButton.findViewById(R.id.format_error_btn).setEnabled(false);
            formatPanelButton.findViewById(R.id.color_switch_btn).setVisibility(View.INVISIBLE);
            formatPanelButton.setEnabled(false);
        }
        else
        {
            if (imageModeInfo.writable)
            {
                formatPanelButton.setOnClickListener(this);

                // A JPEG source shows the lossy button with its pressed background.
                if (imageType == FORMAT_IDS[0])
                    ((ImageView) findView(R.id.format_lossy_btn)).setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_tertiary_btn_left_pressed));

                formatPanelButton.findViewById(R.id.format_lossy_btn).setEnabled(true);
                formatPanelButton.findViewById(R.id.format_error_btn).setEnabled(true);
                formatPanelButton.setEnabled(true);
            }
            else
            {
                setButtonsEnabled(false);
            }
        }

    }

    private void prepareLayout() {}

    /**
     * Records the choice in the static field so rotation can restore it. The transparent option
     * (custom_background) disables overwrite. Save-copy is disabled only when the overwrite button
     * is not shown. HSV shows the sliders in place of the option list.
     */
    private void selectBackground(int backgroundId) {
        selectedBackground = backgroundId;
        boolean enableButtons = backgroundId != R.id.custom_background;

        findView(R.id.overwrite_photo_btn).setEnabled(enableButtons);
        findView(R.id.overwrite_photo_text).setEnabled(enableButtons);

        if (findView(R.id.overwrite_photo_btn).getVisibility() != View.VISIBLE) {
            findView(R.id.save_copy_btn).setEnabled(enableButtons);
            findView(R.id.save_copy_text).setEnabled(enableButtons);
        }

        findView(R.id.custom_background).setSelected(backgroundId == R.id.custom_background);
        findView(R.id.white_background).setSelected(backgroundId == R.id.white_background);
        findView(R.id.black_background).setSelected(backgroundId == R.id.black_background);
        findView(R.id.hsv_background).setSelected(backgroundId == R.id.hsv_background);
        findView(R.id.extended_background).findViewById(R.id.seekbars_container_layout).setVisibility(backgroundId == R.id.hsv_background ? View.VISIBLE : View.GONE);
        findView(R.id.extended_background).findViewById(R.id.extended_layout_list_layout).setVisibility(backgroundId == R.id.hsv_background ? View.GONE : View.VISIBLE);

        // For opaque images the preview swatch is left unchanged; only transparent images show the
        // chosen fill.
        if (!PhotoEditor.isImageTransparent2()) {
            return;
        }

        if (backgroundId == R.id.custom_background) {
            ((ImageView) findView(R.id.extended_background).findViewById(R.id.current_selected_item)).setImageDrawable(activity.getDrawable(R.drawable.bg_checker));
        } else if (backgroundId == R.id.white_background) {
            setPreviewColor(activity.getColor(R.color.color_white));
        } else if (backgroundId == R.id.black_background) {
            setPreviewColor(activity.getColor(R.color.color_black));
        } else if (backgroundId == R.id.hsv_background) {
            setPreviewColor(backgroundColor);
        }
    }

    /**
     * Shows or hides the custom-size hint banner. When showing, views are made visible first so
     * the 300 ms fade can be seen. When hiding, they are removed only in onAnimationEnd. The left
     * button also slides over a 20 dp drop.
     */
    private void toggleOverlay(boolean visible) {
        if (visible) {
            bannerPanel.setVisibility(View.VISIBLE);
            bannerRightButton.setVisibility(View.VISIBLE);
        }

        int offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.activity.getResources().getDisplayMetrics());

        ObjectAnimator bannerFade = createFadeAnimator(bannerPanel, View.ALPHA, bannerPanel.getAlpha(), visible ? 1 : 0, 300, 0);
        ObjectAnimator sizeFade = createFadeAnimator(sizeHintView, View.ALPHA, sizeHintView.getAlpha(), visible ? 1 : 0, 300, 0);
        ObjectAnimator leftFade = createFadeAnimator(bannerLeftButton, View.ALPHA, bannerLeftButton.getAlpha(), visible ? 1 : 0, 300, 0);
        // Showing slides the button from 20 dp above into place; hiding slides it back up.
        ObjectAnimator leftSlide = createFadeAnimator(bannerLeftButton, View.TRANSLATION_Y, visible ? -offsetPx : 0, visible ? 0 : -offsetPx, 300, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(bannerFade, sizeFade, leftFade, leftSlide);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bannerPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
                bannerRightButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Returns early if the panel is already visible, so repeated results do not restart the fade.
     * Without animation it appears at its current alpha. The first two preview images fade out in
     * both cases.
     */
    private void showUpgradePanel(boolean animated) {
        View upgradePanel = findView(R.id.upgrade_panel);
        if (upgradePanel.getVisibility() == View.VISIBLE) {
            return;  // Already visible
        }

        if (animated) {
            upgradePanel.setAlpha(0.0f);
        }
        upgradePanel.setVisibility(View.VISIBLE);
        if (animated) {
            upgradePanel.animate().alpha(1.0f).setDuration(300).start();
        }
        previewImageOne.animate().alpha(0.0f).setDuration(300).start();
        previewImageTwo.animate().alpha(0.0f).setDuration(300).start();
    }

    /**
     * A 100 ms alpha fade that makes the view VISIBLE when a fade-in starts and INVISIBLE when a
     * fade-out ends, so a faded-out panel no longer takes touches.
     */
    private void fadeView(View view, boolean visible) {
        ObjectAnimator animator = createFadeAnimator(view, View.ALPHA, view.getAlpha(), visible ? 1 : 0, 100, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!visible) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void runHideAction(AnimationHost host) {
        // Starts the root fully opaque, one screen height below its place, and slides it up to 0
        // over 200 ms.
        rootView.setAlpha(1);
        rootView.setTranslationY(screenMetrics.heightPixels);

        FadeAnimator.translateY(rootView, 200, screenMetrics.heightPixels, 0, null, null);
    }

    /**
     * Stores selections to preferences if requested, then clears the rotation snapshot before
     * sliding out. host.runNext fires only after the slide ends.
     */
    @Override
    protected void onPerformHide(final AnimationHost host) {
        saveSettingsIfChecked();
        resetSavedState();

        FadeAnimator.translateY(rootView, 200, 0, screenMetrics.heightPixels, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The navigation bar colour is set only in portrait and only when the bottom panel
                // sits at translation 0, which is where toggleExportPanel leaves it after
                // expanding.
                if (bottomPanel.getTranslationY() == 0 && ScreenUtils.getOrientation(activity) != Configuration.ORIENTATION_LANDSCAPE) {
                    ScreenUtils.setNavigationBarColor(getActivity(), R.color.color_navigation_bar_background_export_panel);
                }

                host.runNext();
            }
        }, null);
    }

    /**
     * Does nothing unless the checkbox is on. Format and size are stored as codes through
     * getFormatIndex and getSizeIndex, and quality as the spinner position. Runs on every switcher
     * change and when the panel hides.
     */
    protected void saveSettingsIfChecked() {
        if (saveSettingsBox.isChecked()) {
            savePrefInt("ImageFormatSettings", getFormatIndex(FORMAT_NAMES[formatSwitcher.getSelected()]));
            savePrefInt("ImageSizeSettings", getSizeIndex(sizeLabels[sizeSwitcher.getSelected()]));
            savePrefInt("JPEGQualitySettings", qualitySpinner.getSelectedItemPosition());
        }
    }

    /**
     * Remembers the listener so the banner button can report clicks later.
     */
    public void showExportPanelLeftBanner(int bannerType, ExportPanelListener listener) {
        SystemOperations.logWarning("TR: ExportPanel showExportPanelExportLeftBanner " + bannerType);
        panelListener = listener;
        showLeftBanner(bannerType);
    }

    public void showExportPanelUpgradeBanner(ExportPanelListener listener) {
        SystemOperations.logWarning("TR: ExportPanel showExportPanelUpgradeBanner");
        panelListener = listener;
        showUpgradeBanner();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.export_panel;
    }

    /**
     * Keeps the result so the upgrade panel can be shown again without animation when
     * onCreateContent runs.
     */
    public void showExportResult(ExportedImageInfo exportedImageInfo) {
        exportedInfo = exportedImageInfo;
        showUpgradePanel(true);

        showSavedToast();
    }

    private void showSavedToast() {
        // The vertical offset is the toolbar height times 1.5 on screen layouts other than normal,
        // and times 2.1 on normal ones.
        float toastOffset = activity.getResources().getDimension(R.dimen.toolbar_height) * (ScreenUtils.getScreenLayout(activity) != Configuration.SCREENLAYOUT_SIZE_NORMAL ? 1.5F : 2.1F);
        String saveMessage;
        if (selectedActionId == R.id.open_in_btn) {
            saveMessage = getActivity().getResources().getString(R.string.photo_exported);
        } else if (selectedActionId == R.id.copy_to_clipboard_btn) {
            saveMessage = getActivity().getResources().getString(R.string.photo_copied);
        } else {
            saveMessage = getActivity().getResources().getString(R.string.photo_saved);
        }
        Toast toast = Toast.makeText(getActivity(), saveMessage, Toast.LENGTH_LONG);
        toast.setGravity(49, 0, (int) toastOffset);
        View toastView = toast.getView();
        // Toast.getView can return null; the default look is then kept and only the message and
        // position apply.
        if (toastView != null) {
            Drawable background = toastView.getBackground();
            if (background != null) {
                background.setColorFilter(activity.getResources().getColor(R.color.colorBackgroundLighter, activity.getTheme()), PorterDuff.Mode.SRC_IN);
                ((TextView) toastView.findViewById(android.R.id.message)).setTextColor(activity.getResources().getColor(R.color.colorTextPrimary, activity.getTheme()));
            }
        }
        toast.show();
    }

    public void setProgress(float progress) {
        // Takes a fraction and scales it for the view; for example 0.42 becomes 42.
        progressView.setProgress(progress * 100.0F);
    }

    public void showProgress() {
        // The view starts at alpha 0 in onCreateContent, so this is what makes it appear.
        progressView.setAlpha(1.0F);
        progressView.reset();
    }

    /**
     * Expands the banner to wrap its content with 8 dp padding. The Integer tag lets
     * onConfigurationChanged rebuild this banner type, and the spacer below the preview is shown.
     */
    private void showLeftBanner(int bannerType) {
        setBannerText(bannerType);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.activity.getResources().getDisplayMetrics());
        View banner = findView(R.id.export_panel_banner);
        // The height is changed on the existing params object; the padding change that follows
        // triggers a new layout pass.
        android.view.ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        banner.setPadding(padding, padding, padding, padding);

        banner.setTag(bannerType);
        findView(R.id.export_banner_button).setOnClickListener(this);
        findView(R.id.preview_panel_bottom_bar_spacer).setVisibility(View.VISIBLE);
        adjustBannerConstraints();
    }

    /**
     * Same layout as the left banner, but the tag is the message String; onConfigurationChanged
     * tells the two banners apart by the tag's type.
     */
    private void showUpgradeBanner() {
        final String text = activity.getResources().getString(R.string.ChooseAny5Btn);
        ((TextView) findView(R.id.export_banner_text)).setText(text);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.activity.getResources().getDisplayMetrics());
        View banner = findView(R.id.export_panel_banner);
        android.view.ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        banner.setPadding(padding, padding, padding, padding);

        banner.setTag(text);
        findView(R.id.export_banner_button).setOnClickListener(this);
        findView(R.id.preview_panel_bottom_bar_spacer).setVisibility(View.GONE);
        adjustBannerConstraints();
    }

    /**
     * Maps a localized size label to a fixed name passed to ExportSettings. The maximal label and
     * any unknown label give "Original".
     */
    private String toSizeName(String sizeLabel) {
        if (sizeLabel.equals(getActivity().getResources().getString(R.string.ImageSizeMediumLabel))) {
            return "Medium";
        } else if (sizeLabel.equals(getActivity().getResources().getString(R.string.ImageSizeSmallLabel))) {
            return "Small";
        } else if (sizeLabel.equals(getActivity().getResources().getString(R.string.ImageSizeCustomLabel))) {
            return "CustomSize";
        } else {
            return "Original";
        }
    }

    /**
     * Inverse of findSizeIndex: medium gives 1, small gives 0, and any other label, including the
     * custom one, gives 2.
     */
    private int getSizeIndex(String sizeLabel) {
        return sizeLabel.equals(getActivity().getResources().getString(R.string.ImageSizeMediumLabel)) ? 1 : (sizeLabel.equals(getActivity().getResources().getString(R.string.ImageSizeSmallLabel)) ? 0 : 2);
    }

    /**
     * Reached from onClick when a transparent image is about to be saved or modified as JPEG. It
     * records the button id, changes texts by mode (overwrite shown only for choose_photo_btn),
     * fades in the background chooser and wires its options. The last chosen background is
     * restored, or the transparent one when there is none.
     */
    private void setExportMode(int exportMode) {
        savedMode = exportMode;
        if (exportMode == R.id.choose_photo_btn) {
            findView(R.id.overwrite_photo_btn).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.create_copy_title)).setText(activity.getResources().getText(R.string.GlueCopy_Long));
            ((TextView) findView(R.id.save_copy_text)).setText(activity.getResources().getText(R.string.Glue_Title));
            ((TextView) findView(R.id.set_border_btn)).setText(activity.getResources().getText(R.string.BorderCopy_Btn));
        } else {
            findView(R.id.overwrite_photo_btn).setVisibility(View.GONE);
            ((TextView) findView(R.id.create_copy_title)).setText(activity.getResources().getText(R.string.BorderCopy_Long));
            ((TextView) findView(R.id.save_copy_text)).setText(activity.getResources().getText(R.string.BorderCopy_Long));
            ((TextView) findView(R.id.set_border_btn)).setText(activity.getResources().getText(R.string.BorderCopy_Short));
        }

        fadeView(findView(R.id.extended_background), true);
        findView(R.id.extended_background).setOnClickListener(this);
        findView(R.id.color_cancel_btn).setOnClickListener(this);
        findView(R.id.custom_background).setOnClickListener(this);
        findView(R.id.white_background).setOnClickListener(this);
        findView(R.id.black_background).setOnClickListener(this);
        findView(R.id.hsv_background).setOnClickListener(this);

        if (selectedBackground != -1) {
            selectBackground(selectedBackground);
        } else {
            selectBackground(R.id.custom_background);
        }
    }

    /**
     * toggleExportPanel passes !expand, so both arrows turn to 180 while the settings panel opens
     * and back to 0 while it closes.
     */
    private void rotateArrows(boolean expand) {
        if (expand) {
            formatIconGroup.animate().rotation(0).start();
            sizeIconGroup.animate().rotation(0).start();
        } else {
            formatIconGroup.animate().rotation(180).start();
            sizeIconGroup.animate().rotation(180).start();
        }
    }

    /**
     * A general float-property animator, used for translation as well as alpha.
     */
    protected ObjectAnimator createFadeAnimator(View view, Property<?, Float> target, float valueFrom, float valueTo, int durationMs, int startDelayMs) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, (Property<View, Float>) target, valueFrom, valueTo);
        animator.setDuration(durationMs);
        animator.setStartDelay(startDelayMs);
        return animator;
    }

    /**
     * Clearing the tag keeps onConfigurationChanged from rebuilding the banner. Height 0 with no
     * padding collapses it, and the spacer is hidden too.
     */
    public void hideExportPanelBanner() {
        SystemOperations.logWarning("TR: ExportPanel hideExportPanelBanner");

        View banner = findView(R.id.export_panel_banner);
        banner.setTag(null);

        android.view.ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = 0;
        banner.setLayoutParams(params);
        banner.setPadding(0, 0, 0, 0);
        findView(R.id.preview_panel_bottom_bar_spacer).setVisibility(View.GONE);
    }

    /**
     * The listener is set before boostToEnd so none of its callbacks are missed. The fade-out goes
     * through runOnUiThread, so onFinish is not assumed to arrive on the UI thread.
     */
    public void startProgressHide() {
        progressView.setOnProgressListener(new ProgressView.OnProgressListener() {
            @Override
            public void onFinish() {
                activity.runOnUiThread(() -> {
                    playAnimations(progressView, new Animator[]{FadeAnimator.createTransitionAnimatorWithListener(progressView, FadeAnimator.Transition.FADE_OUT, 200, new ProgressHideListener(ExportPanel.this))});
                });
            }

            @Override
            public void onStart() {}
        });
        progressView.boostToEnd();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        screenMetrics = ScreenUtils.getDisplayMetrics(activity);
        // Converts pixels to dp; for example 1920 px at density 3.0 gives 640 dp.
        screenHeightDp = (int) (screenMetrics.heightPixels / screenMetrics.density);

        ImageFileInfo imageFileInfo = activity.getCurrentImageInfo();

        int imageWidth = activity.getImageWidth();
        int imageHeight = activity.getImageHeight();
        // The export starts at the full image size, the source type, and quality 95, which matches
        // spinner position 1.
        exportWidth = imageWidth;
        exportHeight = imageHeight;
        imageType = imageFileInfo.getType();
        jpegQuality = 95;

        findView(R.id.save_photo_btn).setOnClickListener(this);
        findView(R.id.copy_to_clipboard_btn).setOnClickListener(this);

        formatPanelButton = findView(R.id.choose_photo_btn);
        // Resolves access to the input image once and stores the resolved URI as the target for
        // modifying the original. imageModeInfo keeps the writable flag for later checks.
        imageFileInfo.setModifyOriginalUri((imageModeInfo = MediaUriResolver.resolveAccess(activity, imageFileInfo.getInputImageUri())).resolvedUri);

        if (imageModeInfo.writable)
        {
            formatPanelButton.setOnClickListener(this);

            if (imageType == FORMAT_IDS[0])
                ((ImageView) findView(R.id.format_lossy_btn)).setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_tertiary_btn_left_pressed));
        }
        else
        {
            setButtonsEnabled(false);
        }

        findView(R.id.color_switch_btn).setOnClickListener(this);
        findView(R.id.open_in_btn).setOnClickListener(this);

        ImageView sizePreview = (ImageView) findView(R.id.format_preview_block).findViewById(R.id.myphotopickerLagerCellImg);
        ImageView backgroundPreview = (ImageView) findView(R.id.extended_background).findViewById(R.id.myphotopickerLagerCellImg);
        previewImageOne = (ImageView) findView(R.id.myphotopickerLagerCellImg);
        previewImageTwo = (ImageView) findView(R.id.current_selected_item);
        previewImageThree = (ImageView) findView(R.id.overlay_icon);
        ImageView previewImageFour = (ImageView) findView(R.id.overlay_text);

        touchOverlay = findView(R.id.touch_overlay);
        touchOverlay.setOnTouchListener(this);

        // The thumbnail is made on the GL thread because it comes from PhotoEditor. The image
        // views are then set on the UI thread. The null check reuses an earlier bitmap.
        activity.runOnGlThread(() -> {
            if (previewBitmap == null) {
                previewBitmap = PhotoEditor.getCurrentImageThumbnail2(300, 300, false);
            }

            activity.runOnUiThread(() -> {
                sizePreview.setImageBitmap(previewBitmap);
                backgroundPreview.setImageBitmap(previewBitmap);
                previewImageOne.setImageBitmap(previewBitmap);
                previewImageThree.setImageBitmap(previewBitmap);
                previewImageFour.setImageBitmap(previewBitmap);
            });
        });

        // Built from the full image size, so it must come after exportWidth and exportHeight are
        // set above.
        scaledSizes = ImageSizes.scaledSizes(exportWidth, exportHeight);

        // This order fixes the switcher positions: 0 small, 1 medium, 2 maximal, 3 custom.
        // findSizeIndex, getSizeIndex and the size listener's index < 3 test all rely on it.
        sizeLabels = new String[]{
                activity.getResources().getString(R.string.ImageSizeSmallLabel),
                activity.getResources().getString(R.string.ImageSizeMediumLabel),
                activity.getResources().getString(R.string.ImageSizeMaximalLabel),
                activity.getResources().getString(R.string.ImageSizeCustomLabel),
        };
        qualityNames = new String[]{
                activity.getResources().getString(R.string.QualityMaximal) + "-100", activity.getResources().getString(R.string.QualityHigh) + "-95", activity.getResources().getString(R.string.QualityMedium) + "-70",
        };

        panelRootOne = findView(R.id.panel_root_one);
        panelRootTwo = findView(R.id.panel_root_two);
        bottomPanel = (ViewGroup) bindClick(R.id.bottom_panel, this);
        settingsRowView = findView(R.id.settings_row);
        settingsRowView.setOnClickListener(this);
        findView(R.id.text_preview).setOnClickListener(this);
        formatIconGroup = (ViewGroup) findView(R.id.format_expand_arrow);
        sizeIconGroup = (ViewGroup) findView(R.id.size_expand_arrow);
        formatTitle = (TextView) findView(R.id.format_plus_quality);
        formatTitleCopy = (TextView) findView(R.id.format_plus_quality_copy);
        sizeTitle = (TextView) findView(R.id.size_value);
        sizeTitleCopy = (TextView) findView(R.id.size_value_copy);
        formatLabel = (TextView) findView(R.id.format_type);
        sizeLabel = (TextView) findView(R.id.size_title);
        qualitySpinner = (Spinner) findView(R.id.quality_spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item_compact, R.id.format_name_text, qualityNames);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_compact);
        qualitySpinner.setAdapter(adapter);
        // Runs on every quality change. The title shows the quality only while JPEG is selected,
        // but jpegQuality is updated whatever the format.
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's view exists only once the spinner has been laid out.
                TextView selectedName = (TextView) qualitySpinner.findViewById(R.id.format_name_text);
                if (selectedName != null)
                    selectedName.setText(formatSpinnerItem(position));

                if (imageType == FORMAT_IDS[0])
                {
                    String spinnerFormatName = FORMAT_NAMES[0] + " " + qualityNames[position];
                    formatTitle.setText(spinnerFormatName);
                    formatTitleCopy.setText(spinnerFormatName);
                }

                setJpegQuality(position);
                checkTextWidths();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        customSizeLabel = (TextView) bindClick(R.id.custom_size_label, this);

        // The width is put into the existing params before the first layout, so the spinner is
        // laid out at this size.
        ViewGroup.LayoutParams spinnerLayout = qualitySpinner.getLayoutParams();
        spinnerLayout.width = measureSpinnerWidth();

        qualityPanel = findView(R.id.quality_panel);

        bindClick(R.id.back_btn, this);
        dimmerView = bindClick(R.id.dimmer_overlay, this);
        findView(R.id.export_info_row).setOnClickListener(this);

        saveSettingsBox = (CheckBox) findView(R.id.save_settings_checkbox);
        // The checkbox state itself is always persisted. Toggling it also shows or hides the
        // collapsible settings and swaps both arrow icons.
        saveSettingsBox.setChecked(getPrefBoolean("SaveCurrentSettings"));
        saveSettingsBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            savePrefBoolean("SaveCurrentSettings", isChecked);
            findView(R.id.collapsible_settings_layout).setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            ((ImageView) formatIconGroup.getChildAt(0)).setImageDrawable(activity.getResources().getDrawable(isChecked ? R.drawable.bg_settings_expand_btn : R.drawable.ic_format_expand_btn, activity.getTheme()));
            ((ImageView) sizeIconGroup.getChildAt(0)).setImageDrawable(activity.getResources().getDrawable(isChecked ? R.drawable.bg_settings_expand_btn : R.drawable.ic_format_expand_btn, activity.getTheme()));
        });

        bannerPanel = findView(R.id.size_hint_panel);
        sizeHintView = (TextView) findView(R.id.size_hint_banner_text);
        bannerLeftButton = findView(R.id.size_hint_left_button);
        bannerRightButton = findView(R.id.size_hint_right_button);
        customSizeInput = (EditText) findView(R.id.size_hint_edittext);
        // Acts on the IME Done action, or on Enter from a hardware or numpad key. Returns false on
        // every path, so the event is never consumed here.
        customSizeInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean shouldReturn = false;
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))
            {
                int userInput = -1;
                try {
                    // An empty field, or digits too large for an int, makes parseInt throw;
                    // userInput stays -1 and the entry is ignored.
                    userInput = Integer.parseInt(v.getText().toString());
                } catch (Exception ignored) {}

                if (userInput != -1)
                {
                    String scaled = ImageSizes.fitDimensions(this.activity.getImageWidth(), this.activity.getImageHeight(), userInput);
                    SizeInfo size = ImageSizes.parseSize(scaled);
                    // If the fitted size has a side below 1 (for example input 0), the export size
                    // is kept and the field is reset to the longer side of the current custom
                    // label.
                    if (Math.min(size.width, size.height) < 1)
                    {
                        hideKeyboard();
                        toggleOverlay(false);
                        SizeInfo labelSize = ImageSizes.parseSize(this.customSizeLabel.getText().toString());
                        this.customSizeInput.setText(String.valueOf(Math.max(labelSize.width, labelSize.height)), TextView.BufferType.EDITABLE);
                    }
                    else
                    {
                        // On success the label, the export size and the field all follow the
                        // fitted size, and the field shows its longer side.
                        customSizeLabel.setText(scaled);
                        this.exportWidth = size.width;
                        this.exportHeight = size.height;
                        this.customSizeInput.setText(String.valueOf(Math.max(this.exportWidth, this.exportHeight)), TextView.BufferType.EDITABLE);
                        hideKeyboard();
                        toggleOverlay(false);
                    }
                    shouldReturn = false;
                }
            }
            return shouldReturn;
        });
        // Rejects the whole inserted chunk if any character is not a digit; returning null keeps
        // it as typed. Pasting "12a" inserts nothing.
        customSizeInput.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    for (int i = start; i < end; i++)
                    {
                        if (!Character.isDigit(source.charAt(i)))
                            return "";
                    }

                    return null;
                }
        });
        bannerPanel.setOnClickListener(this);

        formatSwitcher = (CustomSwitcher) findView(R.id.format_switcher_widget);
        formatSwitcher.setItems(FORMAT_NAMES, 0);
        // Does what selectFormat does, but takes the quality from the spinner's current position
        // and fades the panel over 100 ms. It then writes preferences if saving is on.
        formatSwitcher.setOnCustomSwitcherClickListener((view, selectedIndex) -> {
            imageType = FORMAT_IDS[selectedIndex];
            updateFormatVisibility();

            if (selectedIndex > 0) {
                setQualityEnabled(false);
                formatTitle.setText(FORMAT_NAMES[selectedIndex]);
                formatTitleCopy.setText(FORMAT_NAMES[selectedIndex]);
            } else {
                setQualityEnabled(true);
                String quality = FORMAT_NAMES[0] + " " + qualityNames[qualitySpinner.getSelectedItemPosition()];

                formatTitle.setText(quality);
                formatTitleCopy.setText(quality);
            }

            formatLabel.setText("(" + FORMAT_NAMES[selectedIndex] + ")");
            checkTextWidths();
            saveSettingsIfChecked();
        });
        findView(R.id.collapsible_settings_layout).setVisibility(saveSettingsBox.isChecked() ? View.VISIBLE : View.INVISIBLE);
        // Initial format: the saved preference (default 0, JPEG) when saving is on. Otherwise the
        // rotation snapshot, and failing that the source file's type.
        if (saveSettingsBox.isChecked()) {
            selectFormat(getPrefInt("ImageFormatSettings", 0));
            ((ImageView) formatIconGroup.getChildAt(0)).setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_settings_expand_btn, activity.getTheme()));
            ((ImageView) sizeIconGroup.getChildAt(0)).setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_settings_expand_btn, activity.getTheme()));
        } else {
            if (savedFormatIndex != -1) {
                selectFormat(savedFormatIndex);
            } else {
                selectDefaultFormat();
            }
            ((ImageView) formatIconGroup.getChildAt(0)).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_format_expand_btn, activity.getTheme()));
            ((ImageView) sizeIconGroup.getChildAt(0)).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_format_expand_btn, activity.getTheme()));
        }

        sizeSwitcher = (CustomSwitcher) findView(R.id.size_switcher);
        sizeSwitcher.setItems(sizeLabels, 2);
        // Positions 0 to 2 set the export size from scaledSizes. Custom resets the export size to
        // the full image and fills the label and field from the maximal entry. For a maximal size
        // of 4000x3000 the field and hint show 4000 until the user enters a value.
        sizeSwitcher.setOnCustomSwitcherClickListener((view, selectedIndex) -> {
            if (selectedIndex < 3) {
                sizeTitle.setText(scaledSizes[selectedIndex]);
                sizeTitleCopy.setText(scaledSizes[selectedIndex]);
                sizeLabel.setText("(" + sizeLabels[selectedIndex] + " " + scaledSizes[selectedIndex] + ")");
                SizeInfo sizeInfo = ImageSizes.parseSize(scaledSizes[selectedIndex]);
                this.exportWidth = sizeInfo.width;
                this.exportHeight = sizeInfo.height;
                customSizeLabel.setVisibility(View.INVISIBLE);
            } else {
                this.exportWidth = activity.getImageWidth();
                this.exportHeight = activity.getImageHeight();
                SizeInfo sizeInfo = ImageSizes.parseSize(scaledSizes[2]);
                customSizeLabel.setText(scaledSizes[2]);
                customSizeLabel.setVisibility(View.VISIBLE);
                sizeLabel.setText(activity.getString(R.string.ImageSizeCustomLabel));
                String resolution = String.valueOf(Math.max(sizeInfo.width, sizeInfo.height));
                customSizeInput.setText(resolution, TextView.BufferType.EDITABLE);
                // The hint string holds a "%.f" placeholder, replaced literally with the pixel
                // count.
                String infoText = ((String) activity.getResources().getText(R.string.InsertCustomSizeInfoLong)).replace("%.f", resolution);
                sizeHintView.setText(infoText);
            }

            checkTextWidths();
            saveSettingsIfChecked();
        });

        // Initial size: the preference when saving is on, else the rotation snapshot, else
        // maximal. Both codes go through findSizeIndex.
        if (saveSettingsBox.isChecked()) {
            // The default of 2 is maximal.
            int savedSizeIndex = getPrefInt("ImageSizeSettings", 2);
            selectSize(findSizeIndex(savedSizeIndex));
        } else {
            if (savedSizeIndex != -1) {
                selectSize(findSizeIndex(savedSizeIndex));
            } else {
                selectSize(2);
            }
        }

        // Only jpegQuality and the activity are set here; the spinner's selection was already
        // placed by selectFormat or selectDefaultFormat.
        if (saveSettingsBox.isChecked()) {
            int savedQuality = getPrefInt("JPEGQualitySettings", 1);
            setJpegQuality(savedQuality);
        } else {
            if (savedQualityIndex != -1) {
                setJpegQuality(savedQualityIndex);
            } else {
                setJpegQuality(1);
            }
        }
        // Pushes the panel down by its full natural height plus one pixel, so it starts out of its
        // slot until toggleExportPanel brings it to 0.
        bottomPanel.setTranslationY(measureHeight(bottomPanel) + 1);

        // Large-layout tablets hide rows by height. Example: at 540 dp with a writable source the
        // preview row is hidden (under 580); with an unwritable source it stays (not under 480).
        // Below 380 dp the settings row goes and both bottom margins drop to 0.
        if (ScreenUtils.isTablet(activity) && ScreenUtils.getScreenLayout(activity) != Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            if (imageModeInfo.writable) {
                if (screenHeightDp < 580)
                    findView(R.id.preview_button_row).setVisibility(View.GONE);
            } else if (screenHeightDp < 480) {
                findView(R.id.preview_button_row).setVisibility(View.GONE);
            }
            if (screenHeightDp < 220) {
                findView(R.id.folder_button_row).setVisibility(View.GONE);
            }
            if (screenHeightDp < 380) {
                settingsRowView.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams()).bottomMargin = 0;
                ((ConstraintLayout.LayoutParams) findView(R.id.panel_header).getLayoutParams()).bottomMargin = 0;
            }
        } else if (ScreenUtils.isTablet(activity)) {
            if (screenHeightDp < 470)
                findView(R.id.preview_button_row).setVisibility(View.GONE);
            if (screenHeightDp < 380) {
                settingsRowView.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams()).bottomMargin = 0;
                ((ConstraintLayout.LayoutParams) findView(R.id.panel_header).getLayoutParams()).bottomMargin = 0;
            }
        }

        // Restores the result view instantly when the panel is rebuilt after an export.
        if (exportedInfo != null && exportedInfo.isValid())
            showUpgradePanel(false);

        prepareLayout();

        // Posted so each BlurView has been attached and measured before applyBlur sets it up; only
        // the second gets the overlay colour.
        BlurView blurOne = (BlurView) findView(R.id.photo_preview);
        blurOne.post(() -> applyBlur(blurOne, 25.0F, false));
        BlurView blurTwo = (BlurView) findView(R.id.format_type_block);
        blurTwo.post(() -> applyBlur(blurTwo, 25.0F, true));

        Switch colorSwitch = (Switch) findView(R.id.color_switch_widget);
        colorSwitch.setChecked(Settings.getMultiplePickersAllowed(activity));
        // The toggle is written to the shared settings and committed at once.
        colorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Settings.setMultiplePickersAllowed(activity, isChecked);
            Settings.commitPreferences();
        });

        findView(R.id.copy_photo_btn).setOnClickListener(this);
        findView(R.id.save_copy_btn).setOnClickListener(this);

        findView(R.id.overwrite_photo_btn).setOnClickListener(this);

        View topBar = findView(R.id.main_root);
        // In portrait the outline extends one corner radius past the bottom, so only the top
        // corners show as rounded; in landscape all four are rounded.
        topBar.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                int cornerRadius = (int) activity.getResources().getDimension(R.dimen.main_root_corner_radius);
                if (ScreenUtils.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
                    outline.setRoundRect(0, 0, width, height, cornerRadius);
                } else {
                    outline.setRoundRect(0, 0, width, height + cornerRadius, cornerRadius);
                }
            }
        });
        topBar.setClipToOutline(true);

        findView(R.id.content_panel_root).setOutlineProvider(new RoundOutlineProvider());

        DialogSizer.fitDialogSize(topBar, activity, screenMetrics, 500);
        // The sliders take their starting colour from this red and their saturation and brightness
        // progress from the static snapshot. Hue progress is restored only in
        // onConfigurationChanged.
        backgroundColor = Color.RED;
        hueSlider = (SeekBarHue) findView(R.id.hue_seekbar);
        saturationSlider = (SeekBarSaturation) findView(R.id.saturation_seekbar);
        brightnessSlider = (SeekBarBrightness) findView(R.id.brightness_seekbar);
        saturationSlider.setColor(backgroundColor);
        saturationSlider.setProgress(savedSaturation);
        brightnessSlider.setColor(backgroundColor);
        brightnessSlider.setProgress(savedBrightness);
        hueSlider.setOnSeekBarChangeListener(this);
        saturationSlider.setOnSeekBarChangeListener(this);
        brightnessSlider.setOnSeekBarChangeListener(this);
        progressView = (ProgressView) findView(R.id.progressView);
        // Hidden by alpha instead of visibility, so showProgress only has to raise the alpha.
        progressView.setAlpha(0.0f);
        progressView.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, this.activity.getResources().getDisplayMetrics()));
        progressContainer = findView(R.id.progress_layout);
        progressContainer.setVisibility(View.VISIBLE);

        // Called last, so the listener sees fully bound views.
        if (panelListener != null) {
            panelListener.onPanelInitialized(savedInstanceState);
        }

        SystemOperations.logWarning("TR: ExportPanel init");
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();

        if (btnId == R.id.back_btn)
        {
            hide();
        }
        else if (btnId == R.id.settings_row || btnId == R.id.text_preview)
        {
            toggleExportPanel();
        }
        else if (btnId == R.id.dimmer_overlay)
        {
            // Taps on the dimmer collapse the panel only while it is showing; at alpha 0 they are
            // ignored.
            if (dimmerView.getAlpha() > 0) {
                toggleExportPanel();
            }
        }
        else if (btnId == R.id.color_switch_btn)
        {
            // The picker's OK button is wired on each open, and it fades the panel out again.
            fadeView(findView(R.id.color_picker_panel), true);
            findView(R.id.color_picker_panel).setOnClickListener(this);
            findView(R.id.color_ok_btn).setOnClickListener(this);
        }
        else if (btnId == R.id.custom_background)
        {
            // Each background option sets the export fill mode and then updates the chooser's
            // selection and preview.
            backgroundMode = BackgroundMode.TRANSPARENT;
            selectBackground(btnId);
        }
        else if (btnId == R.id.white_background)
        {
            backgroundMode = BackgroundMode.WHITE;
            selectBackground(btnId);
        }
        else if (btnId == R.id.black_background)
        {
            backgroundMode = BackgroundMode.BLACK;
            selectBackground(btnId);
        }
        else if (btnId == R.id.hsv_background)
        {
            backgroundMode = BackgroundMode.HSV;
            selectBackground(btnId);
        }
        else if (btnId == R.id.color_ok_btn)
        {
            fadeView(findView(R.id.color_picker_panel), false);
        }
        else if (btnId == R.id.color_cancel_btn)
        {
            fadeView(findView(R.id.extended_background), false);
        }
        else if (btnId != R.id.save_photo_btn && btnId != R.id.choose_photo_btn &&
                btnId != R.id.open_in_btn &&
                btnId != R.id.copy_to_clipboard_btn &&
                btnId != R.id.copy_photo_btn &&
                btnId != R.id.save_copy_btn && btnId != R.id.overwrite_photo_btn
        )
        {
            if (btnId == R.id.custom_size_label)
            {
                toggleOverlay(true);
            }
            else if (btnId == R.id.size_hint_panel)
            {
                // Only a fully shown banner is dismissed, so taps during its fade are ignored.
                if (bannerPanel.getAlpha() == 1.0F)
                {
                    customSizeInput.setCursorVisible(false);
                    hideKeyboard();
                    toggleOverlay(false);
                }
            }
            else if (btnId == R.id.export_info_row)
            {
                boolean isChecked = saveSettingsBox.isChecked();
                // Flipping the checkbox runs its change listener, which persists the state and
                // updates the icons.
                saveSettingsBox.setChecked(!isChecked);
            }
            else if (btnId == R.id.export_banner_button)
            {
                if (panelListener != null)
                    panelListener.onClickEP(v);
            }
        }
        else if (getActivity().isPreviewAllowed())
        {
            int[] formatsWithAlpha = {
                    ImageOptions.KPixTypePNG, ImageOptions.KPixTypeTIFF,
            };

            // A transparent image headed for JPEG through the main save or modify button opens the
            // background chooser instead. The chooser's own save_copy_btn and overwrite_photo_btn
            // come back through here, fail this test and export.
            if (PhotoEditor.isImageTransparent2() && IntStream.of(formatsWithAlpha).noneMatch(x -> x == imageType) && (btnId == R.id.save_photo_btn || btnId == R.id.choose_photo_btn))
            {
                setExportMode(btnId);
                return;
            }

            // Remembered before exporting so the later toast can name the action.
            selectedActionId = btnId;

            EditorActivity editorActivity = (EditorActivity) activity;
            editorActivity.setLoadingState(LoadState.Processing);

            ExportImageOptions parameters = new ExportImageOptions();
            parameters.setInt(ExportSetting.ImageWidthKey, exportWidth);
            parameters.setInt(ExportSetting.ImageHeightKey, exportHeight);

            // PNG and TIFF carry only size and format. JPEG also carries the quality and, for
            // transparent images, the background fill.
            if (imageType == ImageOptions.KPixTypePNG){
                parameters.setFileType(ExportSetting.ImageFormatKey, ImageFormat.PNG);
            } else if (imageType == ImageOptions.KPixTypeTIFF){
                parameters.setFileType(ExportSetting.ImageFormatKey, ImageFormat.TIFF);
            }else{
                parameters.setInt(ExportSetting.JPEGQualityKey, jpegQuality);
                parameters.setFileType(ExportSetting.ImageFormatKey, ImageFormat.JPEG);
                applyBackground(parameters);
            }

            String sizeName = toSizeName(sizeLabels[sizeSwitcher.getSelected()]);

            // Three buttons save a copy and two modify the original. Copy-to-clipboard is handled
            // separately, and open_in_btn is the only id left for the final branch.
            boolean isSaveAsCopy = btnId == R.id.save_photo_btn ||
                    btnId == R.id.copy_photo_btn ||
                    btnId == R.id.save_copy_btn;
            boolean isModifyOriginal = btnId == R.id.choose_photo_btn ||
                    btnId == R.id.overwrite_photo_btn;
            if (isSaveAsCopy) {
                editorActivity.exportImage(new ExportSettings(parameters, sizeName, SaveAction.KSaveAsCopy));
                // The copy buttons inside the colour picker and background chooser also close
                // their panel once the export has started.
                if (btnId == R.id.copy_photo_btn) {
                    fadeView(findView(R.id.color_picker_panel), false);
                } else if (btnId == R.id.save_copy_btn) {
                    fadeView(findView(R.id.extended_background), false);
                }
            } else if (isModifyOriginal) {
                editorActivity.exportImage(new ExportSettings(parameters, sizeName, SaveAction.KModifyOriginal));
            } else if (btnId == R.id.copy_to_clipboard_btn) {
                editorActivity.copyImageToClipboard(new ExportSettings(parameters, sizeName, SaveAction.KCopyToClipboard));
            } else {
                editorActivity.openImageIn(new ExportSettings(parameters, sizeName, SaveAction.KOpenIn));
            }
        }
        else if (panelListener != null)
        {
            panelListener.onPreviewBlocked();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any slider movement rebuilds the colour, whether it comes from the user or from code.
        updateColorFromSliders();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateColorFromSliders();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The overlay is shown as pressed while a touch lasts, and the library opens on ACTION_UP.
        // Returning true claims the whole gesture, so the UP event arrives here.
        if (v.getId() == R.id.touch_overlay) {
            boolean isTouching = event.getActionMasked() != MotionEvent.ACTION_UP;

            findView(R.id.img_selected).setSelected(isTouching);

            v.setSelected(isTouching);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((MainActivity) activity).openPictureFromLibrary();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Everything that would be lost is read before the superclass runs: the selections into
        // static fields, and the panels' visibility, alpha and translation, the listener and the
        // banner tag into locals.
        captureSelections();
        int colorPickerVisibility = findView(R.id.color_picker_panel).getVisibility();
        float colorPickerAlpha = findView(R.id.color_picker_panel).getAlpha();
        int backgroundPanelVisibility = findView(R.id.extended_background).getVisibility();
        float backgroundPanelAlpha = findView(R.id.extended_background).getAlpha();
        float panelAlpha = bottomPanel.getAlpha();
        float dimmerAlpha = dimmerView.getAlpha();
        int dimmerVisibility = dimmerView.getVisibility();
        int panelVisibility = bottomPanel.getVisibility();
        float panelTranslationY = bottomPanel.getTranslationY();
        ExportPanelListener listener = panelListener;
        Object bannerTag = findView(R.id.export_panel_banner).getTag();
        super.onConfigurationChanged(newConfig);

        findView(R.id.color_picker_panel).setVisibility(colorPickerVisibility);
        findView(R.id.color_picker_panel).setAlpha(colorPickerAlpha);

        findView(R.id.extended_background).setVisibility(backgroundPanelVisibility);
        findView(R.id.extended_background).setAlpha(backgroundPanelAlpha);

        // The background chooser is rebuilt only if it was fully shown and a background had been
        // chosen. HSV slider values are applied in a posted block, once the sliders are attached
        // again.
        if (backgroundPanelVisibility == View.VISIBLE && backgroundPanelAlpha == 1.0F && selectedBackground != -1) {

            setExportMode(savedMode);

            if (selectedBackground == R.id.hsv_background) {
                hueSlider.post(() -> {
                    hueSlider.setProgress(savedHue);
                    saturationSlider.setProgress(savedSaturation);
                    brightnessSlider.setProgress(savedBrightness);
                    updateColorFromSliders();
                });
            }
        }

        bottomPanel.setAlpha(panelAlpha);
        dimmerView.setAlpha(dimmerAlpha);
        dimmerView.setVisibility(dimmerVisibility);
        bottomPanel.setVisibility(panelVisibility);
        bottomPanel.setTranslationY(panelTranslationY);

        // The picker's click handlers are set again only when it was still showing.
        if (colorPickerVisibility == View.VISIBLE && colorPickerAlpha > 0.0F)
        {
            findView(R.id.color_picker_panel).setOnClickListener(this);
            findView(R.id.color_ok_btn).setOnClickListener(this);
        }

        panelListener = listener;

        // An Integer tag rebuilds the left banner of that type, and a String tag rebuilds the
        // upgrade banner; a null tag (banner hidden) does nothing.
        if (bannerTag instanceof Integer) {
            showLeftBanner((Integer) bannerTag);
        } else if (bannerTag instanceof String) {
            showUpgradeBanner();
        }

        SystemOperations.logWarning("TR: EXPORT onConfigurationChanged " + panelListener);
    }

    /**
     * The direction comes from alpha: exactly 0 means closed, so this call opens. On open, views
     * are made visible before the 200 ms animation. On close, they become invisible only when it
     * ends. The panel slides over 20 dp.
     */
    protected void toggleExportPanel() {
        boolean expand = bottomPanel.getAlpha() == 0.0f;
        if (expand) {
            dimmerView.setVisibility(View.VISIBLE);
        }
        if (expand) {
            bottomPanel.setVisibility(View.VISIBLE);
        }

        int offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.activity.getResources().getDisplayMetrics());

        ObjectAnimator bottomPanelAlpha = createFadeAnimator(bottomPanel, View.ALPHA, bottomPanel.getAlpha(), expand ? 1 : 0, 200, 0);
        ObjectAnimator dimmerAlpha = createFadeAnimator(dimmerView, View.ALPHA, dimmerView.getAlpha(), expand ? 1 : 0, 200, 0);
        ObjectAnimator bottomPanelSlide = createFadeAnimator(bottomPanel, View.TRANSLATION_Y, expand ? offsetPx : 0, expand ? 0 : offsetPx, 200, 0);

        // In portrait the navigation bar colour is blended between the panel colour and black
        // along with the panel's alpha animation.
        if (ScreenUtils.getOrientation(activity) != Configuration.ORIENTATION_LANDSCAPE) {
            bottomPanelAlpha.addUpdateListener(animation -> {
                ScreenUtils.animateBarColor(activity, activity.getResources().getColor(R.color.color_navigation_bar_background_export_panel, this.activity.getTheme()), this.activity.getResources().getColor(R.color.color_black, this.activity.getTheme()), expand, animation.getAnimatedFraction(), ScreenUtils.BarType.NAVIGATION_BAR);
            });
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(bottomPanelAlpha, dimmerAlpha, bottomPanelSlide);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expand) {
                    dimmerView.setVisibility(View.INVISIBLE);
                }
                if (!expand) {
                    bottomPanel.setVisibility(View.INVISIBLE);
                }
            }
        });
        animatorSet.start();
        rotateArrows(!expand);
    }

    /**
     * Decides whether format and size fit on one row. Example: a 300 px container with 16 px
     * padding on each side leaves 268; a placeholder of 60 + 8 + format 120 + 8 + size 90 + icon
     * 24 = 310 does not fit, so the full-width text is shown instead.
     */
    private void onTextLayoutCheckPosted() {
        View formatSizeContainer = findView(R.id.format_size_container);
        TextView sizePlaceholder = (TextView) findView(R.id.size_placeholder_text);

        int paddingStart = formatSizeContainer.getPaddingStart();
        int paddingEnd = formatSizeContainer.getPaddingEnd();

        int containerWidth = formatSizeContainer.getMeasuredWidth();

        // The pixel text size is divided by scaledDensity to get the same unit measureSpinnerWidth
        // passes as 14.
        Rect sizePlaceholderSize = FontUtils.measureText(activity, (String) sizePlaceholder.getText(), sizePlaceholder.getTypeface(), sizePlaceholder.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity);
        int sizePlaceholderWidth = sizePlaceholderSize.width();

        Rect formatTitle = FontUtils.measureText(activity, (String) this.formatTitle.getText(), this.formatTitle.getTypeface(), this.formatTitle.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity);
        int formatTitleWidth = formatTitle.width();

        Rect sizeTitle = FontUtils.measureText(activity, (String) this.sizeTitle.getText(), this.sizeTitle.getTypeface(), this.sizeTitle.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity);
        int sizeTitleWidth = sizeTitle.width();

        int formatIconWidth = formatIconGroup.getMeasuredWidth();
        int margin = (int) activity.getResources().getDimension(R.dimen.margin_small);

        int availableWidth = containerWidth - paddingStart - paddingEnd;
        int contentWidth = sizePlaceholderWidth + margin + formatTitleWidth + margin + sizeTitleWidth + formatIconWidth;

        if (availableWidth < contentWidth) {
            findView(R.id.format_size_container).setVisibility(View.GONE);
            findView(R.id.full_width_text).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.format_size_container).setVisibility(View.VISIBLE);
            findView(R.id.full_width_text).setVisibility(View.GONE);
        }
    }

    private void adjustBannerConstraints() {
        View banner = findView(R.id.export_panel_banner);
        // Posted so the banner and button have measured widths. Example: 400 px wide with 16 px
        // padding on each side leaves 368; text 500 + 21 + button 120 = 641, and 641 x 0.6 = 384.6
        // is more than 368, so the button moves under the text.
        banner.post(() -> {
            View bannerButton = findView(R.id.export_banner_button);
            TextView bannerText = (TextView) findView(R.id.export_banner_text);
            int bannerWidth = banner.getMeasuredWidth();
            int paddingStart = banner.getPaddingStart();
            int paddingEnd = banner.getPaddingEnd();
            int textWidth = FontUtils.measureText(activity, (String) bannerText.getText(), bannerText.getTypeface(), bannerText.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity).width();
            int buttonWidth = bannerButton.getMeasuredWidth();
            int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());

            // Place the button below the text when the banner is too narrow
            if (bannerWidth - paddingStart - paddingEnd < (textWidth + spacing + buttonWidth) * 0.6F) {
                ConstraintLayout layout = (ConstraintLayout) banner;
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(layout);
                constraintSet.connect(R.id.export_banner_text, ConstraintSet.END, R.id.export_panel_banner, ConstraintSet.END, 0);
                constraintSet.connect(R.id.export_banner_text, ConstraintSet.BOTTOM, R.id.export_banner_button, ConstraintSet.TOP, 0);
                constraintSet.connect(R.id.export_banner_button, ConstraintSet.TOP, R.id.export_banner_text, ConstraintSet.BOTTOM, spacing);
                constraintSet.connect(R.id.export_banner_button, ConstraintSet.START, R.id.export_panel_banner, ConstraintSet.START, 0);
                constraintSet.applyTo(layout);
            }
        });
    }

    private void setBannerText(int bannerType) {
        TextView bannerText = (TextView) findView(R.id.export_banner_text);
        // Banner type 0 names the download folder; any other value names the images folder.
        bannerText.setText(bannerType == 0
                ? getActivity().getString(R.string.SaveImageToDownloadFolder)
                : getActivity().getString(R.string.SaveImageToImagesFolder));
    }

    private void setPreviewColor(int colorValue) {
        ((ImageView) findView(R.id.extended_background).findViewById(R.id.current_selected_item)).setImageDrawable(new ColorDrawable(colorValue));
    }

    private void hideKeyboard()
    {
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    private String formatSpinnerItem(int position) {
        return FORMAT_NAMES[0] + " " + qualityNames[position];
    }

    /**
     * Chains the sliders: hue colours saturation and brightness, saturation then recolours
     * brightness, and brightness sets the saturation slider's alpha. Progress is read as percent,
     * so brightness 50 gives alpha (int)127.5 = 127. Each value is stored statically for rotation.
     */
    private void updateColorFromSliders() {
        savedHue = hueSlider.getProgress();
        int hueColor = hueSlider.getOpaqueColor(savedHue / 100.0F);
        saturationSlider.setColor(hueColor);
        brightnessSlider.setColor(hueColor);
        savedSaturation = saturationSlider.getProgress();
        int saturationColor = saturationSlider.getOpaqueColor(savedSaturation / 100.0F);
        brightnessSlider.setColor(saturationColor);
        savedBrightness = brightnessSlider.getProgress();
        saturationSlider.setColorAlpha((int) (savedBrightness * 255 / 100.0F));
        int finalColor = brightnessSlider.getColorWithAlpha(savedBrightness / 100.0F);

        backgroundColor = finalColor;
        setPreviewColor(finalColor);
    }

    /**
     * Re-resolves access to the input image. It only turns the modify-original controls on when
     * the image is writable; when it is not, it changes nothing.
     */
    public void refreshModifyOriginal() {
        ImageFileInfo imageFileInfo = activity.getCurrentImageInfo();
        imageFileInfo.setModifyOriginalUri((imageModeInfo = MediaUriResolver.resolveAccess(activity, imageFileInfo.getInputImageUri())).resolvedUri);
        if (imageModeInfo.writable) {
            formatPanelButton.setOnClickListener(this);
            setButtonsEnabled(true);
            if (imageType == FORMAT_IDS[0])
                ((ImageView) findView(R.id.format_lossy_btn)).setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_tertiary_btn_left_pressed));

        }
    }

    /**
     * onClickEP reports the banner button, onPanelInitialized the end of onCreateContent, and
     * onPreviewBlocked an export attempt the activity does not allow.
     */
    public interface ExportPanelListener {
        void onClickEP(View button);

        void onPanelInitialized(Bundle bundle);

        void onPreviewBlocked();
    }
}
