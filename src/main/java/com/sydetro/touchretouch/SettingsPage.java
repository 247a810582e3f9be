/*
 * Drives a stack of settings screens inside a wizard pager, with settings_page as the root layout.
 * Tapping a row calls addPage to push a sub-page, and every push also resets the title.
 * bindPageView sets up each inflated page by its layout id, registering this instance as the click
 * and touch handler, then tells the static PageListener. onClick sends each view id to an external
 * screen, a new page, a theme change or a launch icon confirmation, and then forwards the click to
 * the listener. State shared across calls: currentView is the last bound page, pendingVideoState
 * is used once by the video page, and listener is static.
 */
package com.sydetro.touchretouch;

import analytics.Analytics;
import app.billing.RetouchPlan;
import app.core.ActivityHelper;
import app.core.DialogHelper;
import app.core.EditorActivity;
import app.analytics.PhotoEditorEvents;
import device.FeatureFlags;
import app.oa.OaSwitchHelper;
import fonts.FontUtils;
import fonts.ScreenUtils;

import com.sydetro.photoeditor.ProEdition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.Locale;

public class SettingsPage extends WizardPagerAdapter implements View.OnClickListener, View.OnTouchListener {
    /**
     * Kept until the video settings page is bound, then handed to that page's VideoPageItem and
     * cleared, so it is applied at most once.
     */
    private VideoPageItem.ViewState pendingVideoState;
    /**
     * The page most recently passed to bindPageView; toggleExplanation scrolls the R.id.scroll
     * found inside it, and skips scrolling when it is null or has no such view.
     */
    private View currentView;
    /**
     * Cast to Activity and to EditorActivity in several handlers, so it must be an EditorActivity
     * instance for those clicks to work.
     */
    Context context2;
    /**
     * Static, so one listener is shared by every SettingsPage instance; each use checks it for
     * null first.
     */
    private static PageListener listener;
    /**
     * Null until the video settings page is first bound; a new VideoPageItem replaces it on each
     * bind of that page.
     */
    private VideoPageItem adapter;

    /**
     * settings_page is passed to the superclass as the first page of the stack.
     */
    public SettingsPage(Context context, ViewPager viewPager) {
        super(context, viewPager, R.layout.settings_page);
        context2 = context;
    }

    /**
     * Applies the regular Roboto face only to views with the given ids, unlike
     * FontUtils.applyTypeface, which takes the whole page.
     */
    private void applyTypeface(View view, int[] elements){
        FontUtils.applyTypefaceToIds(view, elements, FontUtils.loadTypeface(context2,"fonts/Roboto-Regular.ttf"));
    }

    /**
     * Switches the selection at once, then asks for confirmation. Accept applies the icon and
     * closes the activity; reject restores the old selection. Example: with retouch selected,
     * tapping noobcam selects noobcam, and Cancel re-selects retouch and clears noobcam.
     */
    private void confirmSelection(final int retouchTheme, final View sender){
        // Tapping the icon that is already selected does nothing and opens no dialog.
        if (sender.isSelected()) return;
        final ViewGroup group = (ViewGroup) sender.getParent();
        View prevSelected = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Remembers the old selection before the loop moves selection to sender; if nothing
            // was selected, a reject leaves every sibling unselected.
            if (child.isSelected()) prevSelected = child;
            child.setSelected(sender == child);
        }
        // The anonymous listener below needs a final local to capture the old selection.
        final View finalPrevSelected = prevSelected;
        DialogHelper.showConfirmDialog(context2, retouchTheme, context2.getResources().getString(R.string.ChangeFromTheApplicationIcon),context2.getResources().getString(R.string.ImportantNote),context2.getResources().getString(R.string.Cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btn_accept: {
                                // The activity is finished right after the choice is applied, so
                                // the settings screen closes on accept.
                                OaSwitchHelper.applyLaunchIconChoice(context2, retouchTheme);
                                ((Activity)context2).finish();
                                break;
                            }
                            case R.id.btn_reject: {
                                // Restore the previous selection
                                for (int i = 0; i < group.getChildCount(); i++) {
                                    View child1 = group.getChildAt(i);
                                    child1.setSelected(finalPrevSelected == child1);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Expands a collapsed details view or collapses an open one, rotating its arrow with it. It
     * first logs an analytics event whose user label is "GrandfatherUser" for the RetouchCore plan
     * and "NewUser" for any other plan.
     */
    private void toggleExplanation(View v) {
        Activity a = (Activity) context2;
        RetouchPlan actualPlan = ((TRApplication)a.getApplication()).purchaseState.getPlan();
        String newOrGrandfatherUser = (actualPlan == RetouchPlan.RetouchCore) ? "GrandfatherUser" : "NewUser";
        Analytics.logEvent(context2, PhotoEditorEvents.createReadSubscriptionDetailsEvent("Explanation screen", newOrGrandfatherUser));
        // Searches only inside the tapped view, so the details and arrow views must be its
        // descendants.
        final View explanation = v.findViewById(R.id.details);
        // Width is capped at the current width and height is unconstrained, so getMeasuredHeight
        // gives the full content height even while the view is collapsed to 0.
        explanation.measure(View.MeasureSpec.makeMeasureSpec(explanation.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final View arrow = v.findViewById(R.id.arrow);
        int fromHeight = explanation.getHeight();
        // Height 0 means collapsed, so it grows to the measured height; any other height shrinks
        // to 0. Example: measured 240 gives 0→240, and the next tap gives 240→0.
        ValueAnimator slideAnimator = ValueAnimator.ofInt(fromHeight, fromHeight == 0 ? explanation.getMeasuredHeight() : 0);
        slideAnimator.addUpdateListener(valueAnimator -> {
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            // Writes the animated height straight into the layout params; requestLayout is needed
            // for the new height to take effect each frame.
            explanation.getLayoutParams().height = value;
            explanation.requestLayout();
            if (currentView != null) {
                ScrollView scroll = currentView.findViewById(R.id.scroll);
                if (scroll != null) {
                    // Each frame scrolls further by the current animated height, which pulls the
                    // growing details into view while expanding; while collapsing the amount added
                    // shrinks toward 0.
                    scroll.smoothScrollTo(0, scroll.getScrollY() + value);
                }
            }
        });
        // Starts from the arrow's current rotation, so a tap during a running toggle continues
        // from where the arrow is; 180 when expanding, 0 when collapsing.
        ValueAnimator arrowAnimator = ValueAnimator.ofFloat(arrow.getRotation(), fromHeight == 0 ? 180 : 0);
        arrowAnimator.addUpdateListener(valueAnimator -> {
            Float value = (Float) valueAnimator.getAnimatedValue();
            arrow.setRotation(value);
        });
        AnimatorSet animators = new AnimatorSet();
        // Both animators share one linear 200 ms timing, so height and arrow finish together.
        animators.setInterpolator(new LinearInterpolator());
        animators.playTogether(slideAnimator, arrowAnimator);
        animators.setDuration(200);
        animators.start();
    }

    /**
     * Reads the stored theme with -1 as the default and shows exactly one checkmark for -1, 1 or
     * 2, the values onClick stores. Any other stored value hides all three.
     */
    private void updateThemeSelection(View root) {
        int theme = Settings.getRetouchUITheme(context2, -1);
        root.findViewById(R.id.ImageGhostRetouchTheme).findViewById(R.id.theme_checkmark).setAlpha(theme == -1 ? 1.f : 0.f);
        root.findViewById(R.id.ImageBlueRetouchTheme).findViewById(R.id.theme_checkmark).setAlpha(theme == 1 ? 1.f : 0.f);
        root.findViewById(R.id.ImageAutoRetouchTheme).findViewById(R.id.theme_checkmark).setAlpha(theme == 2 ? 1.f : 0.f);
    }

    public static void setListener(PageListener listener) {
        SettingsPage.listener = listener;
    }

    /**
     * Package-private so HighlightLoopListener can chain a second pass. ArgbEvaluator blends each
     * color channel over 1200 ms, and the listener is added before start so its onAnimationEnd
     * fires when the blend completes.
     */
    final void animateBackground(final View view, int from, int to, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        int animationDuration = 3 * 400;
        valueAnimator.setDuration(animationDuration);
        valueAnimator.addListener(listener);
        valueAnimator.addUpdateListener(animation -> view.setBackgroundColor((Integer) animation.getAnimatedValue()));
        valueAnimator.start();
    }

    private void refreshTitle() {
        // The title view lives in the pager's parent, not in any page, and is set to the Settings
        // string whatever page was pushed.
        ViewGroup wrapper = (ViewGroup) viewPager.getParent();
        TextView title = wrapper.findViewById(R.id.title);
        title.setText(R.string.Settings);
    }

    /**
     * Takes effect the next time the video settings page is bound; see the field.
     */
    public void setPendingVideoState(VideoPageItem.ViewState state) {
        pendingVideoState = state;
    }

    public VideoPageItem getAdapter() {
        return adapter;
    }

    /**
     * Handles every view this class registers. ids with no branch, such as the behaviour page's
     * cb_ rows, do nothing here and only reach the listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The portrait about layout is used only on a phone in portrait.
        if (id == R.id.btn_aboutapp) {
            // Portrait layout needs both a non-tablet device and portrait orientation; tablets get
            // about_app_page in any orientation.
            if (!((EditorActivity)context2).isTablet() && ScreenUtils.getOrientation(context2) == Configuration.ORIENTATION_PORTRAIT)
                addPage(R.layout.about_app_page_portrait);
            else
                addPage(R.layout.about_app_page);
        }
        else if (id == R.id.btn_website) {
            ActivityHelper.openWebsite((Activity) context2);
        }
        else if (id == R.id.btn_privacypolicy) {
            ActivityHelper.openPrivacyPolicy((Activity) context2);
            Analytics.logEvent(context2, PhotoEditorEvents.createRawEvent("AboutAppPrivacyPolicyPressed"));
        } else if (id == R.id.btn_eula) {
            ActivityHelper.openEula((Activity) context2);
            Analytics.logEvent(context2, PhotoEditorEvents.createRawEvent("SettingsEULAPressed"));
        }
        else if (id == R.id.btn_help) {
            ActivityHelper.openHelp((Activity) context2);
        } else if (id == R.id.btn_rateapp) {
            ActivityHelper.openRateApp((Activity) context2);
        }
        else if (id == R.id.btn_contactsupport) {
            ActivityHelper.openContactSupport((Activity) context2);
        } else if (id == R.id.btn_otherapps) {
            ActivityHelper.openOtherApps((Activity) context2);
        }
        else if (id == R.id.btn_videosettings) {
            addPage(R.layout.video_settings_page);
        }
        else if (id == R.id.btn_feedback) {
            addPage(R.layout.feedback_page);
        }
        else if (id == R.id.btn_apptools) {
            Analytics.logEvent(context2, PhotoEditorEvents.createRawEvent("SettingsAppToolsPressed"));
            addPage(R.layout.app_tools_page);
        } else if (id == R.id.btn_aboutapptools) {
            addPage(R.layout.about_app_tools_page);
        }
        else if (id == R.id.btn_usefultips) {
            Analytics.logEvent(context2, PhotoEditorEvents.createRawEvent("SettingsUsefulTipsPressed"));
            addPage(R.layout.useful_tips_page);
        }
        else if (id == R.id.btn_voteForFeatures) {
            ActivityHelper.openAppStore((Activity) context2);
        }
        else if (id == R.id.btn_resetoa) {
            // Only the accept button resets onboarding; any other button just closes the dialog.
            DialogHelper.showInfoDialog(context2, context2.getResources().getString(R.string.ResetOnboardingText),context2.getResources().getString(R.string.ResetOnboardingHeader), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btn_accept)
                        OaSwitchHelper.resetOnboarding(context2);
                }
            });
        } else if (id == R.id.btn_behaviour) {
            addPage(R.layout.behaviour_page);
        } else if (id == R.id.btn_interface) {
            addPage(R.layout.interface_page);
        } else if (id == R.id.btn_suggestfeature) {
            ActivityHelper.openSuggestFeature((Activity) context2);
            Analytics.logEvent(context2, PhotoEditorEvents.createRawEvent("SettingsSuggestFeaturePressed"));
        } else if (id == R.id.btn_report) {
            Analytics.logEvent(context2, PhotoEditorEvents.createRawEvent("SettingsReportAProblemPressed"));
            ActivityHelper.openReportProblem((Activity) context2);
        } else if (id == R.id.btn_leavereview) {
            ActivityHelper.openLeaveReview((Activity) context2);
            Analytics.logEvent(context2, PhotoEditorEvents.createLeaveReviewEvent("Settings"));
        }
        else if (id == R.id.btn_recommend) {
            ActivityHelper.openRecommendApp((Activity) context2);
            Analytics.logEvent(context2, PhotoEditorEvents.createRawEvent("SettingsRecommendAppPressed"));
        }
        else if (id == R.id.btn_manage) {
            ActivityHelper.openSubscriptionDetails((Activity) context2);
        } else if (id == R.id.btn_notice) {
            addPage(R.layout.notice_page);
        }
        else if (id == R.id.btn_useragreement) {
            addPage(R.layout.eula_page);
        }
        else if (id == R.id.ImageGhostRetouchTheme) {
            // Each theme branch sets the night mode, stores -1, 1 or 2, commits, applies the
            // choice, and then refreshes the checkmarks on the page root stored as the view's tag
            // during binding.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            Settings.setRetouchUITheme(context2, -1);
            com.sydetro.photoeditor.Settings.commitPreferences();
            OaSwitchHelper.applyThemeChoice(context2);
            updateThemeSelection((View)v.getTag());
        } else if (id == R.id.ImageBlueRetouchTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            Settings.setRetouchUITheme(context2, 1);
            com.sydetro.photoeditor.Settings.commitPreferences();
            OaSwitchHelper.applyThemeChoice(context2);
            updateThemeSelection((View)v.getTag());
        } else if (id == R.id.ImageAutoRetouchTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            Settings.setRetouchUITheme(context2, 2);
            com.sydetro.photoeditor.Settings.commitPreferences();
            OaSwitchHelper.applyThemeChoice(context2);
            updateThemeSelection((View)v.getTag());
        }
        else if (id == R.id.retouch) {
            // The numbers 1 to 6 passed here match the stored values that bindPageView maps back
            // to these six views.
            confirmSelection(1, v);
        } else if (id == R.id.rectouch) {
            confirmSelection(2, v);
        } else if (id == R.id.flare) {
            confirmSelection(3, v);
        }
        else if (id == R.id.memory) {
            confirmSelection(4, v);
        }
        else if (id == R.id.quick) {
            confirmSelection(5, v);
        } else if (id == R.id.noobcam) {
            confirmSelection(6, v);
        }
        else if (id == R.id.infobutton_backup_explanation) {
            // All three info buttons share one toggle; each must contain its own details and arrow
            // views.
            toggleExplanation(v);
        }
        else if (id == R.id.infobutton_update_links) {
            toggleExplanation(v);
        }
        else if (id == R.id.infobutton_forgetOurApps) {
            toggleExplanation(v);
        }

        // Runs after whichever branch matched, including none, so the listener sees every click.
        if (listener != null) listener.onButtonClick(context2, v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so these views get no normal touch handling; any
        // other id, such as btn_removeadsplan, returns false and behaves as usual.
        int id = v.getId();
        // Touches on these rows are consumed here
        return id == R.id.cb_linksalwaysupdated || id == R.id.cb_backup || id == R.id.cb_retouch || id == R.id.cb_rectouch || id == R.id.cb_flare;
    }

    @Override
    protected void addPage(int id) {
        // Title refresh runs after the superclass has pushed the page.
        super.addPage(id);
        refreshTitle();
    }

    @Override
    void onPageRemoving(int index) {

    }

    @Override
    protected void bindPageView(View page, final int index) {
        currentView = page;
        if (pageIds.get(index) == R.layout.settings_page) {
            Typeface face = FontUtils.loadTypeface(context2, "fonts/Roboto-Regular.ttf");
            FontUtils.applyTypeface(page, face);
            applyTypeface(page, new int[]{R.id.label});

            page.findViewById(R.id.btn_aboutapp).setOnClickListener(this);
            page.findViewById(R.id.btn_videosettings).setOnClickListener(this);
            page.findViewById(R.id.btn_feedback).setOnClickListener(this);
            page.findViewById(R.id.btn_recommend).setOnClickListener(this);
            page.findViewById(R.id.btn_aboutapptools).setOnClickListener(this);
            page.findViewById(R.id.btn_apptools).setOnClickListener(this);
            page.findViewById(R.id.btn_usefultips).setOnClickListener(this);
            page.findViewById(R.id.btn_voteForFeatures).setOnClickListener(this);
            page.findViewById(R.id.btn_resetoa).setOnClickListener(this);
            page.findViewById(R.id.btn_interface).setOnClickListener(this);
            page.findViewById(R.id.btn_behaviour).setOnClickListener(this);
            page.findViewById(R.id.btn_notice).setOnClickListener(this);
            page.findViewById(R.id.btn_useragreement).setOnClickListener(this);
            // In right-to-left locales the arrow is mirrored horizontally.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                page.findViewById(R.id.arrowleft).setScaleX(-1f);
            }

            page.findViewById(R.id.cb_linksalwaysupdated).setOnTouchListener(this);
            page.findViewById(R.id.cb_backup).setOnTouchListener(this);
            page.findViewById(R.id.btn_removeadsplan).setOnTouchListener(this);

            // Lite edition hides two rows and gives the vote row the plain selector background
            // instead.
            if (ProEdition.isLiteEdition()) {
                page.findViewById(R.id.btn_resetoa).setVisibility(View.GONE);
                page.findViewById(R.id.btn_removeadsplan).setVisibility(View.GONE);
                page.findViewById(R.id.btn_voteForFeatures).setBackground(page.getResources().getDrawable(R.drawable.common_settings_button_selector, context2.getTheme()));
            }

            // Stores the finger hint visibility, and tells the editor only when the
            // preferences commit succeeds.
            final Switch fingerHintSwitch = (Switch)page.findViewById(R.id.cb_fingerhint);
            // Finger hint defaults to visible when nothing is stored.
            fingerHintSwitch.setChecked(Settings.getFingerHintVisibility(context2, true));
            fingerHintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Settings.setFingerHintVisibility(context2, b);
                    if (com.sydetro.photoeditor.Settings.commitPreferences())
                        OaSwitchHelper.applyFingerHintChoice(context2);
                }
            });

            Switch undoModeSwitch = (Switch)page.findViewById(R.id.cb_undomode);
            // Undo mode defaults to on; the commit result is ignored here, unlike the finger hint
            // switch.
            undoModeSwitch.setChecked(Settings.getIncludeSelectionEnabled(context2, true));
            undoModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Analytics.logEvent(context2, PhotoEditorEvents.createUndoHistoryEvent(b));
                    Settings.setIncludeSelectionEnabled(context2, b);
                    com.sydetro.photoeditor.Settings.commitPreferences();
                }
            });
            // The flag defaults to false. When set, requestChildFocus scrolls the row into view,
            // then the row blends from border to background color over 1200 ms.
            // HighlightLoopListener gets the colors swapped, so the second 1200 ms pass blends
            // back. ResetHighlightListener then restores the selector and clears the flag, about
            // 2400 ms in all. A rebind before the end starts the flash again.
            if (Settings.getInfoDotAnimationEnabled(context2, false)) {
                // Scroll to the row and flash its background
                ViewGroup row = (ViewGroup) undoModeSwitch.getParent();
                row.getParent().requestChildFocus(row, row);
                int from = context2.getResources().getColor(R.color.common_settings_border_color, context2.getTheme());
                int to = context2.getResources().getColor(R.color.bg_background, context2.getTheme());
                animateBackground(row, from, to, new HighlightLoopListener(this, row, to, from));
            }
            Switch multiPickerSwitch = (Switch)page.findViewById(R.id.cb_useimagepickermultiple);
            // The initial state comes from stored preferences, and each change is stored and
            // committed right away.
            multiPickerSwitch.setChecked(com.sydetro.photoeditor.Settings.getMultiplePickersAllowed(context2));
            multiPickerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    com.sydetro.photoeditor.Settings.setMultiplePickersAllowed(context2, b);
                    com.sydetro.photoeditor.Settings.commitPreferences();
                }
            });
            // Lite edition also hides the video settings row.
            if (ProEdition.isLiteEdition()) {
                page.findViewById(R.id.btn_videosettings).setVisibility(View.GONE);
            }
        }
        else if (pageIds.get(index) == R.layout.about_app_page || pageIds.get(index) == R.layout.about_app_page_portrait) {
            TextView txtTitle = (TextView) page.findViewById(R.id.app_title);
            txtTitle.setTypeface(FontUtils.loadTypeface(context2, "fonts/Roboto-Light.ttf"));
            TextView txtDescription = (TextView) page.findViewById(R.id.description);
            txtDescription.setTypeface(FontUtils.loadTypeface(context2, "fonts/Roboto-Regular.ttf"));

            boolean useLTR = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

            String descriptionFormat = context2.getResources().getString(R.string.AboutAppDescriptionFormat);
            // String.replace swaps every "%@" in the localized format for the literal text, and a
            // build tag is then appended.
            descriptionFormat = descriptionFormat.replace("%@", "5.1.13");
            String description = descriptionFormat + " (198)";

            // Right-to-left locales get a right-to-left mark before the copyright
            description = (useLTR ? description + " \u00a9 Northwind Apps 2010-" + Calendar.getInstance().get(Calendar.YEAR) + ". " : description + "\u200f \u00a9 Northwind Apps 2010-" + Calendar.getInstance().get(Calendar.YEAR) + ". ");
            description += context2.getResources().getString(R.string.AboutAppCopyright);
            txtDescription.setText(description);

            FontUtils.applyTypefaceToIds(page, new int[]{R.id.strVersion, R.id.btn_website, R.id.btn_privacypolicy, R.id.btn_eula, R.id.copyright}, FontUtils.loadTypeface(context2, "fonts/Roboto-Medium.ttf"));
            page.findViewById(R.id.btn_website).setOnClickListener(this);
            page.findViewById(R.id.btn_privacypolicy).setOnClickListener(this);
            page.findViewById(R.id.btn_eula).setOnClickListener(this);
            page.findViewById(R.id.btn_otherapps).setOnClickListener(this);
            page.findViewById(R.id.btn_rateapp).setOnClickListener(this);
            page.findViewById(R.id.btn_help).setOnClickListener(this);
            page.findViewById(R.id.btn_contactsupport).setOnClickListener(this);
            // In multi-window mode, the adjustment applies when the width is under 360 dp or the
            // screen layout value is not 2. The overscroll view is hidden in portrait or when that
            // value is not 2.
            if (((Activity)context2).isInMultiWindowMode() &&
                    (ScreenUtils.getScreenWidthDp(context2) < 360 || ScreenUtils.getScreenLayout(context2) != 2)){
                if (ScreenUtils.getOrientation(context2) == Configuration.ORIENTATION_PORTRAIT || ScreenUtils.getScreenLayout(context2) != 2)
                    page.findViewById(R.id.overscroll_view).setVisibility(View.GONE);
                View content = page.findViewById(R.id.content);
                if (content!=null) {
                    content.setPadding(content.getPaddingLeft(), (int) (ScreenUtils.getDensity(context2) * 20), content.getPaddingRight(), content.getPaddingBottom());
                    View copyRight = page.findViewById(R.id.copyright);
                    copyRight.setPadding(copyRight.getPaddingLeft(), 0, copyRight.getPaddingRight(), copyRight.getPaddingBottom());
                }
            }
        }
        else if (pageIds.get(index) == R.layout.video_settings_page) {
            // A new inner adapter is made on each bind of this page and placed on the nested
            // pager; getAdapter returns this one.
            adapter = new VideoPageItem(context2, viewPager, false);
            ((ViewPager)page.findViewById(R.id.viewpager)).setAdapter(adapter);
            if (pendingVideoState != null) adapter.setPendingState(pendingVideoState);
            // Cleared even when it was already null, so a stale state is never applied on a later
            // bind.
            pendingVideoState = null;
        } else if (pageIds.get(index) == R.layout.feedback_page) {
            page.findViewById(R.id.btn_suggestfeature).setOnClickListener(this);
            page.findViewById(R.id.btn_report).setOnClickListener(this);
            page.findViewById(R.id.btn_leavereview).setOnClickListener(this);
            page.findViewById(R.id.btn_manage).setOnClickListener(this);
            // btn_manage keeps its click handler but is hidden.
            page.findViewById(R.id.btn_manage).setVisibility(View.GONE);
            // Lite edition hides the leave-review row.
            if (ProEdition.isLiteEdition()) page.findViewById(R.id.btn_leavereview).setVisibility(View.GONE);
        } else if (pageIds.get(index) == R.layout.app_tools_page) {
            FontUtils.applyTypeface(page, FontUtils.loadTypeface(context2, "fonts/Roboto-Regular.ttf"));
            applyTypeface(page, new int[]{R.id.label});
        } else if (pageIds.get(index) == R.layout.interface_page) {
            // Each theme image stores the page root as its tag, which onClick passes to
            // updateThemeSelection to find the checkmarks.
            page.findViewById(R.id.ImageGhostRetouchTheme).setTag(page);
            page.findViewById(R.id.ImageBlueRetouchTheme).setTag(page);
            page.findViewById(R.id.ImageAutoRetouchTheme).setTag(page);

            page.findViewById(R.id.ImageGhostRetouchTheme).setOnClickListener(this);
            page.findViewById(R.id.ImageBlueRetouchTheme).setOnClickListener(this);
            page.findViewById(R.id.ImageAutoRetouchTheme).setOnClickListener(this);

            updateThemeSelection(page);
            page.findViewById(R.id.cb_retouch).setOnTouchListener(this);

            final Switch toolbarNamesVisibilitySwitch = (Switch)page.findViewById(R.id.cb_toolbarnames);
            // Tool names default to shown. The toolbar is told of a change only if the commit
            // succeeds.
            toolbarNamesVisibilitySwitch.setChecked(com.sydetro.photoeditor.Settings.getBoolean(context2, "ShowToolNames", true));
            toolbarNamesVisibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Analytics.logEvent(context2, PhotoEditorEvents.createShowToolNamesEvent(b));
                    com.sydetro.photoeditor.Settings.putBoolean(context2, "ShowToolNames", b);
                    if (com.sydetro.photoeditor.Settings.commitPreferences()) {
                        OaSwitchHelper.applyToolNamesChoice(context2, b);
                    }
                }
            });
            // With the flag on, the six launch icons get click handlers and the stored icon is
            // preselected; a stored value outside 1 to 6 selects none. With it off, the two labels
            // are hidden.
            if (FeatureFlags.isRetouchToolsEnabled()) {
                page.findViewById(R.id.retouch).setOnClickListener(this);
                page.findViewById(R.id.rectouch).setOnClickListener(this);
                page.findViewById(R.id.flare).setOnClickListener(this);
                page.findViewById(R.id.memory).setOnClickListener(this);
                page.findViewById(R.id.quick).setOnClickListener(this);
                page.findViewById(R.id.noobcam).setOnClickListener(this);
                switch (Settings.getAppLaunchIcon(context2)) {
                    case 1:
                        page.findViewById(R.id.retouch).setSelected(true); break;
                    case 2:
                        page.findViewById(R.id.rectouch).setSelected(true); break;
                    case 3:
                        page.findViewById(R.id.flare).setSelected(true); break;
                    case 4:
                        page.findViewById(R.id.memory).setSelected(true); break;
                    case 5:
                        page.findViewById(R.id.quick).setSelected(true); break;
                    case 6:
                        page.findViewById(R.id.noobcam).setSelected(true); break;
                }
            } else {
                page.findViewById(R.id.retouchicon_label).setVisibility(View.GONE);
                page.findViewById(R.id.launchicon_label).setVisibility(View.GONE);
            }
        } else if (pageIds.get(index) == R.layout.useful_tips_page) {
            FontUtils.applyTypeface(page, FontUtils.loadTypeface(context2, "fonts/Roboto-Regular.ttf"));
        } else if (pageIds.get(index) == R.layout.about_app_tools_page) {
            FontUtils.applyTypeface(page, FontUtils.loadTypeface(context2, "fonts/Roboto-Light.ttf"));
            applyTypeface(page, new int[]{R.id.label});
            FontUtils.applyTypefaceToIds(page, new int[]{R.id.apptools_label}, FontUtils.loadTypeface(context2, "fonts/Roboto-Regular.ttf"));
        } else if (pageIds.get(index) == R.layout.notice_page) {
            final WebView webView = (WebView)page.findViewById(R.id.webview);
            // Loads a bundled raw resource through the android_res file URL.
            webView.loadUrl("file:///android_res/raw/privacy_policy.html");
        } else if (pageIds.get(index) == R.layout.eula_page) {
            final WebView webView = (WebView)page.findViewById(R.id.webview);
            webView.loadUrl("file:///android_res/raw/user_agreement.html");
        } else if (pageIds.get(index) == R.layout.behaviour_page) {
            FontUtils.applyTypeface(page, FontUtils.loadTypeface(context2, "fonts/Roboto-Regular.ttf"));
            applyTypeface(page, new int[]{R.id.label});
            // The three labels get bold, after the regular face set on the whole page.
            FontUtils.applyTypefaceToIds(page, new int[]{R.id.undomode_label, R.id.autocheckfonts_label, R.id.audiofeedback_label }, FontUtils.loadTypeface(context2, "fonts/Roboto-Bold.ttf"));
            // These checkbox rows have no branch in onClick, so their clicks only reach the
            // PageListener.
            page.findViewById(R.id.cb_autocheckfonts).setOnClickListener(this);
            page.findViewById(R.id.cb_backup_links).setOnClickListener(this);
            page.findViewById(R.id.cb_update_links).setOnClickListener(this);
            page.findViewById(R.id.cb_audiofeedback).setOnClickListener(this);
            page.findViewById(R.id.infobutton_backup_explanation).setOnClickListener(this);
            page.findViewById(R.id.infobutton_update_links).setOnClickListener(this);
            View infoButtonForgetOurApps = page.findViewById(R.id.infobutton_forgetOurApps);
            // The forget-our-apps button may not exist in this layout, so it is only wired when
            // found.
            if (infoButtonForgetOurApps != null) infoButtonForgetOurApps.setOnClickListener(this);
        }
        // Runs for every page type. Passing this as both click and touch listener lets the
        // PageListener wire extra views into the same handlers.
        if (listener != null)
            listener.onPageCreated(page, index, pageIds.get(index), this, this);
    }

    /**
     * Callbacks for whoever is set with setListener: one after each page is bound, one after each
     * click handled by onClick.
     */
    public interface PageListener {
        void onPageCreated(View page, int index, int layoutId, View.OnClickListener listener, View.OnTouchListener onTouchListener);
        void onButtonClick(Context context, View view);
    }
}
