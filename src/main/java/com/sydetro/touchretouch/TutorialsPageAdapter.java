/*
 * Runs a tutorials wizard inside a ViewPager. The first page lists tutorials with "watch now"
 * buttons. A click stores the button id as the selected tutorial and appends a video page, and
 * that page's "read more" button appends a detail layout. The static fields selectedTutorial and
 * pendingLayout carry that choice between clicks and page binding. The three static tables are
 * read through selectedIndex(). The video page must be bound before "read more" is pressed,
 * because binding it is what sets pendingLayout.
 */
package com.sydetro.touchretouch;

import app.core.ActivityHelper;
import app.core.EditorActivity;
import app.analytics.PhotoEditorEvents;
import analytics.Analytics;
import fonts.FontUtils;
import fonts.ScreenUtils;
import eightbitlab.com.blurview.RenderScriptBlur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sydetro.touchretouch.CustomViews.StepsControl;

import eightbitlab.com.blurview.BlurView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class TutorialsPageAdapter extends WizardPagerAdapter implements View.OnClickListener {

	public TutorialsPageAdapter(Context context, final ViewPager pager) {
		// Tablets and any non-portrait orientation get tutorials_page1, and only portrait phones
		// get the portrait variant; the context must be an EditorActivity here, and setupPage
		// later casts it to TutorialsActivity.
		super(context, pager, (((EditorActivity) context).isTablet() || ScreenUtils.getOrientation(context) != Configuration.ORIENTATION_PORTRAIT) ? R.layout.tutorials_page1 : R.layout.tutorials_page1_portrait);
	}

	/**
	 * The id is stored before the page is added, so bindPageView for tutorials_page2 finds the
	 * right tutorial whenever it runs.
	 */
	public void selectTutorial(int tutorialId) {
		selectedTutorial = tutorialId;
		addPage(R.layout.tutorials_page2);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The button ids themselves serve as tutorial ids; getTitle, selectedIndex and
		// bindPageView all compare against these same constants.
		if (id == R.id.watch_now_mesh_button
				|| id == R.id.watch_now_objects_recomposition_button
				|| id == R.id.watch_now_natural_beauty_button
				|| id == R.id.watch_now_line_removal_button
				|| id == R.id.watch_now_360_photo_button
				|| id == R.id.watch_now_manual_retouching_button
				|| id == R.id.watch_now_clone_stamp_button
				|| id == R.id.watch_now_import_export_button) {
			selectTutorial(id);
		} else if (id == R.id.tutorial_read_more_button) {
			// pendingLayout holds whatever the last bound video page stored; before any video page
			// is bound it is the static default 0.
			addPage(pendingLayout);
			Analytics.logEvent(context, PhotoEditorEvents.createTutorialReadMoreEvent(getTitle(selectedTutorial)));
		} else if (id == R.id.restore_purchases_button) {
			ActivityHelper.restorePurchases((AppCompatActivity) context);
		} else if (id == R.id.details_button) {
			ActivityHelper.showSubscriptionDetails((AppCompatActivity) context);
		}

		// Every other click clears TutorialsActivity.active, including the restore purchases and
		// details buttons, not only tutorial selection.
		if (id != R.id.tutorial_read_more_button) {
			TutorialsActivity.active = false;
		}

	}

	@Override
	protected void addPage(int pageId) {
		// The title is reset to the tutorials string after every page added through this adapter.
		super.addPage(pageId);
		updateTitle();
	}

	@Override
	void onPageRemoving(int pageIndex) {
		// The view may not be cached, and first-page layouts have no tutorials_steps, so both
		// lookups are null-checked before stopping the step animation.
		View removingView = getCachedView(pageIndex);
		if (removingView != null) {
			StepsControl steps = (StepsControl) removingView.findViewById(R.id.tutorials_steps);
			if (steps != null) {
				steps.stopAnimation();
			}
		}
	}

	@Override
	protected void bindPageView(final View page, int position) {
		// Regular is applied to the whole page first; the Medium pass at the end of this method
		// then overrides it for selected ids.
		FontUtils.applyTypeface(page, FontUtils.loadTypeface(context, "fonts/Roboto-Regular.ttf"));

		if ((pageIds.get(position) == R.layout.tutorials_page1) || (pageIds.get(position) == R.layout.tutorials_page1_portrait)) {
			FontUtils.applyTypeface(page, FontUtils.loadTypeface(context, "fonts/Roboto-Regular.ttf"));

			page.findViewById(R.id.watch_now_mesh_button).setOnClickListener(this);
			page.findViewById(R.id.watch_now_objects_recomposition_button).setOnClickListener(this);
			page.findViewById(R.id.watch_now_natural_beauty_button).setOnClickListener(this);
			page.findViewById(R.id.watch_now_line_removal_button).setOnClickListener(this);
			page.findViewById(R.id.watch_now_360_photo_button).setOnClickListener(this);
			page.findViewById(R.id.watch_now_manual_retouching_button).setOnClickListener(this);
			page.findViewById(R.id.watch_now_clone_stamp_button).setOnClickListener(this);
			page.findViewById(R.id.watch_now_import_export_button).setOnClickListener(this);
			page.findViewById(R.id.restore_purchases_button).setOnClickListener(this);
			page.findViewById(R.id.details_button).setOnClickListener(this);

			// Titles are numbered in the order findTextViews returns them, so the third title
			// found gets " 3" appended to its layout text.
			ArrayList<TextView> titles = FontUtils.findTextViews(page, R.id.tutorial_title);
			for (int i = 0; i < titles.size(); ++i) {
				titles.get(i).setText(titles.get(i).getText().toString() + " " + (i + 1));
			}

			FontUtils.applyTypefaceToIds(page, new int[]{R.id.restore_purchases_text, R.id.details_text}, FontUtils.loadTypeface(context, "fonts/Roboto-Medium.ttf"));

		} else if (pageIds.get(position) == R.layout.tutorials_page2) {
			// Each branch pairs a raw video, a still image and the detail layout that "read more"
			// will open. If no branch matches, setupPage is skipped and pendingLayout keeps its
			// old value.
			if (selectedTutorial == R.id.watch_now_objects_recomposition_button) {
				setupPage(page, R.raw.tutorials_people_retouching, R.drawable.final_people);
				pendingLayout = R.layout.tutorials_page2_2;
			} else if (selectedTutorial == R.id.watch_now_mesh_button) {
				setupPage(page, R.raw.tutorial_mesh, R.drawable.final_mesh);
				pendingLayout = R.layout.tutorials_page2_3;
			} else if (selectedTutorial == R.id.watch_now_line_removal_button) {
				setupPage(page, R.raw.tutorial_line, R.drawable.final_line);
				pendingLayout = R.layout.tutorials_page2_6;
			} else if (selectedTutorial == R.id.watch_now_natural_beauty_button) {
				setupPage(page, R.raw.tutorial_beauty, R.drawable.final_beauty);
				pendingLayout = R.layout.tutorials_page2_4;
			} else if (selectedTutorial == R.id.watch_now_360_photo_button) {
				setupPage(page, R.raw.tutorials_360, R.drawable.final_360);
				pendingLayout = R.layout.tutorials_page2_5;
			} else if (selectedTutorial == R.id.watch_now_manual_retouching_button) {
				setupPage(page, R.raw.tutorial_manual, R.drawable.final_manual);
				pendingLayout = R.layout.tutorials_page2_8;
			} else if (selectedTutorial == R.id.watch_now_clone_stamp_button) {
				setupPage(page, R.raw.tutorial_clone_stamp, R.drawable.final_clone_stamp);
				pendingLayout = R.layout.tutorials_page2_7;
			} else if (selectedTutorial == R.id.watch_now_import_export_button) {
				setupPage(page, R.raw.tutorial_import_export, R.drawable.final_import_export);
				pendingLayout = R.layout.tutorials_page2_9;
			}

			// Shows step 0 at once; the listener then rebinds the text and icon each time
			// StepsControl reports a new position.
			bindStep(page, 0);

			StepsControl steps = (StepsControl) page.findViewById(R.id.tutorials_steps);
			steps.setOnStepChangedListener(new StepsControl.StepChangedListener() {
				@Override
				public void onStepChanged(int position) {
					bindStep(page, position);
				}
			});

			page.findViewById(R.id.tutorial_read_more_button).setOnClickListener(this);

			FontUtils.applyTypeface(page, FontUtils.loadTypeface(context, "fonts/Roboto-Regular.ttf"));
		}

		// Each list must have as many entries as the layout has inc_number views, or setStepLabels
		// throws. For example, tutorials_page2_2 has five, labelled 1, 2, 3, 1, 2, so numbering
		// restarts partway.
		if (pageIds.get(position) == R.layout.tutorials_page2_2) {
			setStepLabels(page, new ArrayList<Integer>(Arrays.asList(1, 2, 3, 1, 2)));
		} else if (pageIds.get(position) == R.layout.tutorials_page2_4) {
			setStepLabels(page, new ArrayList<Integer>(Arrays.asList(1, 2)));
		} else if (pageIds.get(position) == R.layout.tutorials_page2_6) {
			setStepLabels(page, new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4)));
		} else if (pageIds.get(position) == R.layout.tutorials_page2_3) {
			setStepLabels(page, new ArrayList<Integer>(Arrays.asList(1, 2, 3)));
		} else if (pageIds.get(position) == R.layout.tutorials_page2_5) {
			setStepLabels(page, new ArrayList<Integer>(Arrays.asList(1, 2, 3)));
		} else if (pageIds.get(position) == R.layout.tutorials_page2_8) {
			setStepLabels(page, new ArrayList<Integer>(Arrays.asList(1, 2, 3)));
		} else if (pageIds.get(position) == R.layout.tutorials_page2_7) {
			setStepLabels(page, new ArrayList<Integer>(Arrays.asList(1, 2, 3)));
		} else if (pageIds.get(position) == R.layout.tutorials_page2_9) {
			setStepLabels(page, new ArrayList<Integer>(Arrays.asList(1, 2, 3)));
		}

		// Runs for every page type, so these ids always end up in Medium even after the Regular
		// passes above.
		FontUtils.applyTypefaceToIds(page, new int[]{R.id.inc_number, R.id.step_text, R.id.tutorial_title, R.id.step_one_text}, FontUtils.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
	}

	/**
	 * Returns fixed English names used only as analytics values, not localized resources; an
	 * unknown id yields an empty string.
	 */
	private String getTitle(int tutorial) {
		switch (tutorial) {
			case R.id.watch_now_objects_recomposition_button:
				return "People-Aware Retouching";
			case R.id.watch_now_mesh_button:
				return "Smart Mesh Removal";
			case R.id.watch_now_natural_beauty_button:
				return "Natural Blemish Removal";
			case R.id.watch_now_360_photo_button:
				return "360° Photo Editing";
			case R.id.watch_now_line_removal_button:
				return "Flexible Line Removal";
			case R.id.watch_now_manual_retouching_button:
				return "Manual Retouching";
			case R.id.watch_now_clone_stamp_button:
				return "Blur Tool";
			case R.id.watch_now_import_export_button:
				return "Import & Export Settings";
			default:
				return "";
		}
	}

	private void setupPage(View page, int videoId, int imageId) {
		// The analytics screen label depends only on whether the activity's getExtras() returns
		// non-null.
		String screen = ((TutorialsActivity) context).getExtras() != null
				? "Work screen"
				: "Tutorials screen";

		Analytics.logEvent(context, PhotoEditorEvents.createTutorialOpenedEvent(getTitle(selectedTutorial), screen));

		String videoUri = "android.resource://" + context.getPackageName() + "/" + Integer.toString(videoId);
		page.findViewById(R.id.video_view).setTag(videoUri);

		setupVideoPage(page, videoUri, imageId);
	}

	private void setupVideoPage(View pageView, String videoUri, int imageId) {
		// The retriever is used only to read the duration, which is in milliseconds; it is
		// released before parsing.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(pageView.getContext(), Uri.parse(videoUri));
		String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			mmr.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or non-numeric duration makes Integer.valueOf throw here; nothing in this
		// method catches it.
		int duration = Integer.valueOf(durationStr);

		final BlurView blurView = (BlurView) pageView.findViewById(R.id.tutorials_blurView);
		// Blur setup is posted so it runs on a later UI loop turn, after the current binding
		// finishes.
		blurView.post(() -> blurBackground(blurView, 25f));

		((ImageView) pageView.findViewById(R.id.blur_preview_image_view)).setImageDrawable(pageView.getResources().getDrawable(imageId));
		// The video view starts invisible, and both preview image views show the tutorial's still
		// image instead.
		pageView.findViewById(R.id.video_view).setVisibility(View.INVISIBLE);
		((ImageView) pageView.findViewById(R.id.pause_preview_image_view)).setImageDrawable(pageView.getResources().getDrawable(imageId));
		StepsControl steps = (StepsControl) pageView.findViewById(R.id.tutorials_steps);
		// The row from selectedIndex() cannot be -1 here, because setupPage is only reached from a
		// branch that matched a tutorial.
		steps.setSteps(stepLabels[selectedIndex()]);
		steps.setSelected(0);
		steps.setTime(duration);
	}

	private void updateTitle() {
		// Requires the pager's parent to be a ViewGroup that contains an R.id.title TextView.
		ViewGroup parent = (ViewGroup) viewPager.getParent();
		TextView title = parent.findViewById(R.id.title);
		title.setText(R.string.tutorials_title);
	}

	/**
	 * The index comes from StepsControl. An index past the row length, or row -1 from
	 * selectedIndex(), throws ArrayIndexOutOfBoundsException, which is caught and printed; the
	 * step number set before the throw remains.
	 */
	private void bindStep(View page, int index) {
		try {
			((TextView) page.findViewById(R.id.inc_number)).setText(context.getResources().getString(R.string.inc_number) + " " + (index + 1));
			((TextView) page.findViewById(R.id.description)).setText(titleIds[selectedIndex()][index]);

			int iconId = iconIds[selectedIndex()][index];
			// ic_crop_free hides the pause button and drops the tint. ic_object_removal and
			// ic_spot_heal only drop the tint and leave visibility unchanged. Every other icon
			// shows the button tinted ciano_blue. So in the line row, step 4 (crop) hides the
			// button, and going back to step 2 (spot heal) leaves it hidden.
			if (iconId == R.drawable.ic_crop_free) {
				page.findViewById(R.id.pause_resume_button).setVisibility(View.INVISIBLE);
				((ImageView) page.findViewById(R.id.pause_resume_icon)).setImageTintList(null);
			} else if (iconId == R.drawable.ic_object_removal || iconId == R.drawable.ic_spot_heal) {
				((ImageView) page.findViewById(R.id.pause_resume_icon)).setImageTintList(null);
			} else {
				page.findViewById(R.id.pause_resume_button).setVisibility(View.VISIBLE);
				((ImageView) page.findViewById(R.id.pause_resume_icon)).setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ciano_blue)));
			}
			((ImageView) page.findViewById(R.id.pause_resume_icon)).setImageDrawable(context.getDrawable(iconId));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void blurBackground(BlurView blurView, float radius) {
		// Blurs what lies under tutorials_root, using the window background to clear each frame
		// before drawing.
		final View decorView = ((AppCompatActivity) context).getWindow().getDecorView();
		final ViewGroup rootView = (ViewGroup) decorView.findViewById(R.id.tutorials_root);
		final Drawable windowBackground = decorView.getBackground();
		blurView.setupWith(rootView)
				.setFrameClearDrawable(windowBackground)
				.setBlurAlgorithm(new RenderScriptBlur(context))
				.setBlurRadius(radius)
				.setBlurAutoUpdate(true);

		// Auto-update is on for the first pass. The posted block then enables blur and turns
		// auto-update off, so the blurred frame stops following changes behind it.
		blurView.post(() -> {
			blurView.setBlurEnabled(true);
			blurView.setBlurAutoUpdate(false);
		});
	}

	private void setStepLabels(View page, ArrayList<Integer> num) {
		// Each found inc_number view gets "<inc_number string> n", taking n from num at the same
		// position.
		ArrayList<TextView> sortedList = FontUtils.findTextViews(page, R.id.inc_number);
		if (sortedList.size() != num.size()) {
			throw new IllegalArgumentException("Tutorials page steps id's count mast be equal to mask values count...");
		}

		for (int i = 0; i < sortedList.size(); ++i) {
			sortedList.get(i).setText(context.getResources().getString(R.string.inc_number) + " " + num.get(i));
		}
	}

	// Row of the step tables that belongs to the selected tutorial
	private int selectedIndex() {
		// The row order here (people, beauty, line, mesh, 360, manual, clone stamp, import)
		// differs from the branch order in bindPageView. All three tables must follow this order;
		// -1 means no tutorial matched.
		if (selectedTutorial == R.id.watch_now_objects_recomposition_button) {
			return 0;
		} else if (selectedTutorial == R.id.watch_now_natural_beauty_button) {
			return 1;
		} else if (selectedTutorial == R.id.watch_now_line_removal_button) {
			return 2;
		} else if (selectedTutorial == R.id.watch_now_mesh_button) {
			return 3;
		} else if (selectedTutorial == R.id.watch_now_360_photo_button) {
			return 4;
		} else if (selectedTutorial == R.id.watch_now_manual_retouching_button) {
			return 5;
		} else if (selectedTutorial == R.id.watch_now_clone_stamp_button) {
			return 6;
		} else if (selectedTutorial == R.id.watch_now_import_export_button) {
			return 7;
		}
		return -1;
	}

	/**
	 * Static, so every adapter instance shares and overwrites the same selection and pending
	 * layout.
	 */
	private static int selectedTutorial;
	private static int pendingLayout;

	/**
	 * Row lengths are 3, 2, 4, 3, 3, 3, 3, 3 and must match the same rows of titleIds and iconIds,
	 * because bindStep indexes all three with one step index.
	 */
	private static String stepLabels[][] = {
			{"1", "2", "3"},
			{"1", "2"},
			{"1", "2", "3", "4"},
			{"1", "2", "3"},
			{"1", "2", "3"},
			{"1", "2", "3"},
			{"1", "2", "3"},
			{"1", "2", "3"}
	};

	/**
	 * String resource ids for each step's description, read by bindStep as titleIds[row][step].
	 */
	private static int titleIds[][] = {
			{R.string.people_tutorial_step1, R.string.people_tutorial_step2, R.string.people_tutorial_step3},
			{R.string.beauty_tutorial_step1, R.string.beauty_tutorial_step2},
			{R.string.line_tutorial_step1, R.string.line_tutorial_step2, R.string.line_tutorial_step3, R.string.line_tutorial_step4},
			{R.string.mesh_tutorial_step1, R.string.mesh_tutorial_step2, R.string.mesh_tutorial_step3},
			{R.string.three_sixty_tutorial_step1, R.string.three_sixty_tutorial_step2, R.string.three_sixty_tutorial_step3},
			{R.string.manual_tutorial_step1, R.string.manual_tutorial_step2, R.string.manual_tutorial_step3},
			{R.string.clone_stamp_tutorial_step1, R.string.clone_stamp_tutorial_step2, R.string.clone_stamp_tutorial_step3},
			{R.string.import_tutorial_step1, R.string.import_tutorial_step2, R.string.import_tutorial_step3},
	};

	/**
	 * Icon per step; besides being displayed, bindStep compares these against ic_crop_free,
	 * ic_object_removal and ic_spot_heal to decide the pause button's visibility and tint.
	 */
	private static int iconIds[][] = {
			{R.drawable.ic_pause_noaa_24dp, R.drawable.ic_play_arrow_noaa_24dp, R.drawable.ic_stop_noaa_24dp},
			{R.drawable.ic_pause_noaa_24dp, R.drawable.ic_object_removal},
			{R.drawable.ic_photo_size_select_small, R.drawable.ic_spot_heal, R.drawable.ic_line_removal, R.drawable.ic_crop_free},
			{R.drawable.ic_mesh_removal, R.drawable.ic_pen, R.drawable.ic_crop_free},
			{R.drawable.ic_three_sixty_photo, R.drawable.ic_pause_noaa_24dp, R.drawable.ic_panorama_photosphere},
			{R.drawable.ic_smile, R.drawable.ic_brush, R.drawable.ic_manual_retouch},
			{R.drawable.ic_blur, R.drawable.ic_stamp, R.drawable.ic_blur_apply},
			{R.drawable.ic_export, R.drawable.ic_import, R.drawable.ic_settings},
	};
}
