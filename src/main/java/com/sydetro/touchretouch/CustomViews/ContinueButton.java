/*
 * A floating menu control: a panel (thumbnail, label and a two-icon toggle) sits above a stack of
 * menu items that slide out above or below it, with a full-size overlay behind everything. The
 * constructor reads sizes, colours and the item arrays from styled attributes, then builds the
 * whole view tree once. Tapping the toggle calls animateState, which runs every item, label,
 * overlay and icon animation in one AnimatorSet. Tapping an item or the overlay collapses the menu
 * and passes the tapped view to the listener given to setOnClickListener. show() and hide() fade
 * the whole view, and hide() also resets the menu to collapsed.
 */
package com.sydetro.touchretouch.CustomViews;

import com.sydetro.touchretouch.R;

import app.core.StyleAttrIds;

import fonts.FontUtils;

import widgets.RoundedFrameLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the single click handler for the toggle, the overlay and every item, so onClick tells
 * them apart by view id.
 */
public class ContinueButton extends FrameLayout implements View.OnClickListener
{
	/**
	 * The ordinal is read straight from an attribute value, so constant order matters: 0 selects
	 * TOP and 1 selects BOTTOM. TOP moves items upward with negative translationY.
	 */
	private enum Placement
	{
		TOP,
		BOTTOM,
	}

	/**
	 * Pixel sizes of the panel and of each item; they default to 200dp and 50dp. height also sets
	 * the side of the square thumbnail and icon boxes.
	 */
	private int width;
	private int height;
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private int gravity;
	/**
	 * Inset used on every side of items and the panel; inner squares are height minus twice this.
	 */
	private int padding;

	private Placement placement;

	/**
	 * Parallel arrays. readAttributes rejects differing lengths, so index i describes item i in
	 * all three.
	 */
	private int[] itemIds;
	private int[] itemTextIds;
	private int[] itemIconIds;

	private int thumbnailRes;
	private int thumbnailRadius;

	/**
	 * Resource ids; for the colour fields, 0 means unset and the colour is left at its default.
	 */
	private int textRes;
	private int iconRes;
	private int altIconRes;
	private int iconTint;
	private int itemIconRes;

	private int overlayBackground;
	private int backgroundColor;
	private int itemBackgroundColor;

	/**
	 * Size in sp, read as an integer with a default of 12.
	 */
	private int textSize;
	private boolean autoSizeText;
	private int textColor;
	private int textStyle;
	private int textMargin;
	private int textGravity;

	private int itemTextSize;
	private boolean autoSizeItemText;
	private int itemTextColor;
	private int itemTextStyle;
	private int itemTextMargin;
	private int itemTextGravity;

	/**
	 * Gap between stacked items; each slot is height plus spacing tall.
	 */
	private int spacing;

	/**
	 * One view per configured item, in the same order as itemIds; items[0] rests closest to the
	 * panel.
	 */
	private View[] items;
	private ViewGroup container;

	/**
	 * Taken from the default locale. It mirrors margins, padding and the direction the labels
	 * slide from.
	 */
	private boolean ltr;

	private View overlay;
	private View panel;
	private View toggleButton;
	private View iconSecondary;
	private View iconPrimary;

	private RoundedImageView thumbnail;

	private OnClickListener clickListener;

	private BackgroundUpdateListener backgroundUpdateListener;

	/**
	 * Most recent fade, kept so that a new show() or hide() can cancel it.
	 */
	private ObjectAnimator visibilityAnimator;

	/**
	 * All child views are built inside readAttributes, so the layout is fixed at construction.
	 */
	public ContinueButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		readAttributes(context, attrs);
	}

	/**
	 * Total extent of the expanded items. Example: 3 items, height 150, spacing 15 gives 3*150 +
	 * 3*15 = 495.
	 */
	private float getCalculatedHeight()
	{
		return height * items.length + spacing * items.length;
	}

	/**
	 * Side of the square thumbnail and icon boxes. Example: height 150, padding 12 gives 126.
	 */
	private int getInnerViewHeight()
	{
		return height - padding * 2;
	}

	private int getInnerViewWidth()
	{
		return width - padding * 2;
	}

	/**
	 * Distance item i travels from the panel: slot i+1. Example: height 150, spacing 15 gives 165
	 * for i=0 and 330 for i=1.
	 */
	private float getItemOffset(int i)
	{
		return (height + spacing) * (i + 1);
	}

	/**
	 * Hidden x offset of item labels. Example: width 600, padding 12, height 150 gives 600-12-75 =
	 * 513. It is negated when not ltr, so labels arrive from the other side.
	 */
	private float getTextAnimationStartPosition()
	{
		if (ltr)
			return width - padding - height / 2.0f;
		else
			return -(width - padding - height / 2.0f);
	}

	/**
	 * These three accessors rely on createItem adding the label frame as child 0 and the icon
	 * frame as child 1; reordering those children breaks them.
	 */
	private View getItemIcon(View item)
	{
		return ((ViewGroup) ((ViewGroup) item).getChildAt(1)).getChildAt(0);
	}

	private View getIconContainer(View item)
	{
		return ((ViewGroup) item).getChildAt(1);
	}

	private View getItemLabel(View item)
	{
		return ((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0);
	}

	/**
	 * The panel gets the gravity opposite to the placement, so it stays at the edge the items
	 * expand away from.
	 */
	private View createPanel(Context context)
	{
		RoundedFrameLayout panel = new RoundedFrameLayout(context);
		panel.setLayoutParams(new LayoutParams(width, height, placement == Placement.TOP ? Gravity.BOTTOM : Gravity.TOP));
		panel.setRoundedCoefficient(8.f);

		if (backgroundColor != 0)
			panel.setBackgroundColor(getResources().getColor(backgroundColor, context.getTheme()));

		FrameLayout thumbnailContainer = new FrameLayout(context);
	    thumbnailContainer.setLayoutParams(new LinearLayout.LayoutParams(getInnerViewHeight(), getInnerViewHeight()));
		if (ltr)
			((LinearLayout.LayoutParams) thumbnailContainer.getLayoutParams()).setMargins(padding, padding, 0, padding);
		else
			((LinearLayout.LayoutParams) thumbnailContainer.getLayoutParams()).setMargins(0, padding, padding, padding);

		thumbnail = new RoundedImageView(context);
		thumbnail.setImageResource(thumbnailRes);
		thumbnail.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		thumbnail.setShape(RoundedImageView.Shape.ROUNDED_RECT);
		thumbnail.setRoundedRectRadius(thumbnailRadius);

		thumbnailContainer.addView(thumbnail);

		panel.addView(thumbnailContainer);

		Typeface typeface = FontUtils.loadTypeface(context, "fonts/Roboto-Medium.ttf");

		// Label width leaves room for two inner squares, one for the thumbnail and one for the
		// toggle. Example: 576 - 2*126 = 324.
		View container = createLabel(
				context,
				getInnerViewWidth() - getInnerViewHeight() * 2,
				LayoutParams.MATCH_PARENT,
				textGravity,
				textMargin,
				textRes,
				textSize,
				autoSizeText,
				typeface,
				textColor,
				textStyle);
		((FrameLayout.LayoutParams) container.getLayoutParams()).setMargins(0, padding, 0, padding);
		panel.addView(container);

		// The bt_ok id is how onClick recognises the toggle.
		toggleButton = createToggleButton(context, R.id.bt_ok, iconRes, altIconRes);
		panel.addView(toggleButton);

		panel.setId(R.id.cb_panel);

		return panel;
	}

	/**
	 * The item id comes from itemIds and the click goes to this class, so the outer listener can
	 * tell items apart by id. The label width leaves room for one icon square.
	 */
	private View createItem(Context context, int id, int stringId, int iconId)
	{
		RoundedFrameLayout item = new RoundedFrameLayout(context);
		item.setLayoutParams(new LayoutParams(width, height, placement == Placement.TOP ? Gravity.BOTTOM : Gravity.TOP));
		item.setPadding(padding, padding, padding, padding);
		item.setRoundedCoefficient(8.f);

		if (itemBackgroundColor != 0)
			item.setBackgroundColor(getResources().getColor(itemBackgroundColor, context.getTheme()));

		Typeface typeface = FontUtils.loadTypeface(context, "fonts/Roboto-Medium.ttf");

		View container = createLabel(
				context,
				getInnerViewWidth() - getInnerViewHeight(),
				LayoutParams.MATCH_PARENT,
				itemTextGravity,
				itemTextMargin,
				stringId,
				itemTextSize,
				autoSizeItemText,
				typeface,
				itemTextColor,
				itemTextStyle);
		item.addView(container);

		// itemIconRes is passed as the tint, so createIcon resolves it as a colour resource; 0
		// leaves the icon untinted.
		container = createIconContainer(context, iconId, itemIconRes);
		item.addView(container);

		item.setOnClickListener(this);
		item.setId(id);

		return item;
	}

	/**
	 * Also used to build the plain item container, with background 0 meaning no background.
	 */
	private View createOverlay(Context context, int width, int height, int backgroundResId)
	{
		View overlay = new FrameLayout(context);
		overlay.setLayoutParams(new LayoutParams(width, height));

		if (backgroundResId != 0)
			overlay.setBackgroundResource(backgroundResId);

		return overlay;
	}

	/**
	 * iconTint is a colour resource id applied as a colour filter; 0 skips tinting.
	 */
	private View createIcon(Context context, int iconId, int iconTint)
	{
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconId);
		icon.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (iconTint != 0)
			icon.setColorFilter(getResources().getColor(iconTint, context.getTheme()));

		return icon;
	}

	private View createIconContainer(Context context, int iconId, int iconTint)
	{
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(getInnerViewHeight(), getInnerViewHeight()));

		View icon = createIcon(context, iconId, iconTint);
		frameLayout.addView(icon);

		return frameLayout;
	}

	/**
	 * Width is one inner square plus padding, with the padding on the trailing side. The secondary
	 * icon starts transparent, and the primary is added last so it draws on top. Both are stored
	 * for animateState.
	 */
	private View createToggleButton(Context context, int id, int primaryIconId, int secondaryIconId)
	{
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(getInnerViewHeight() + padding, LayoutParams.MATCH_PARENT));
		if (ltr)
			frameLayout.setPadding(0, 0, padding, 0);
		else
			frameLayout.setPadding(padding, 0, 0, 0);

		iconSecondary = createIcon(context, secondaryIconId, iconTint);
		iconPrimary = createIcon(context, primaryIconId, iconTint);
		iconSecondary.setAlpha(0.0f);

		frameLayout.addView(iconSecondary);
		frameLayout.addView(iconPrimary);

		frameLayout.setId(id);
		frameLayout.setOnClickListener(this);

		return frameLayout;
	}

	/**
	 * The TextView sits inside a fixed-size frame; getItemLabel returns the TextView, so the slide
	 * moves the text inside its frame.
	 */
	private View createLabel(
			Context context,
			int width,
			int height,
			int gravity,
			int margin,
			int stringId,
			float textSize,
			boolean autoSizeText,
			Typeface typeface,
			int textColor,
			int textStyle)
	{
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));

		TextView textView = new TextView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
		if (ltr)
			layoutParams.setMargins(margin, 0, 0, 0);
		else
			layoutParams.setMargins(0, 0, margin, 0);
		textView.setLayoutParams(layoutParams);
		textView.setTypeface(typeface, textStyle);
		textView.setText(stringId);
		// textSize is taken as sp, whatever unit it came from.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (textColor != 0)
			textView.setTextColor(context.getResources().getColor(textColor, context.getTheme()));
		textView.setGravity(Gravity.CENTER);
		if (autoSizeText)
		{
			textView.setMaxLines(1);
			// The bounds are in dp. For example, textSize 12 lets the text range from 10 to 24.
			textView.setAutoSizeTextTypeUniformWithConfiguration(10, (int) (textSize * 2.0f), 1, TypedValue.COMPLEX_UNIT_DIP);
		}

		frameLayout.addView(textView);

		return frameLayout;
	}

	private ObjectAnimator createAnimator(View target, String propertyName, float from, float to, int duration, int startDelay)
	{
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, propertyName, from, to);
		objectAnimator.setDuration(duration);
		objectAnimator.setStartDelay(startDelay);
		return objectAnimator;
	}

	/**
	 * Clicks are disabled first, so taps during the animation are ignored. Each animation starts
	 * from the view's current value, apart from label translationX, which starts from fixed
	 * endpoints. When expanding, items move and fade in first and their labels and icons follow
	 * after delay; when collapsing, labels and icons go first and items move back after delay.
	 */
	private void animateState(final boolean expanded, int duration, int delay)
	{
		panel.setClickable(false);
		overlay.setClickable(false);
		toggleButton.setClickable(false);

		AnimatorSet animatorSet = new AnimatorSet();

		List<Animator> animators = new ArrayList<>(2);

		for (int i = 0; i < items.length; i++)
		{
			animators.add(createAnimator(getItemLabel(items[i]), "translationX", expanded ? getTextAnimationStartPosition() : 0, expanded ? 0 : getTextAnimationStartPosition(), duration, expanded ? delay : 0));
			// With TOP the target is negative, so items rise above the panel; collapsing always
			// returns them to 0.
			animators.add(createAnimator(items[i], "translationY", items[i].getTranslationY(), expanded ? (placement == Placement.TOP ? -getItemOffset(i) : getItemOffset(i)) : 0, duration, expanded ? 0 : delay));
			animators.add(createAnimator(items[i], "alpha", items[i].getAlpha(), expanded ? 1f : 0f, duration, expanded ? 0 : delay));
			animators.add(createAnimator(getItemLabel(items[i]), "alpha", getItemLabel(items[i]).getAlpha(), expanded ? 1f : 0f, duration, expanded ? delay : 0));
			animators.add(createAnimator(getItemIcon(items[i]), "alpha", getItemIcon(items[i]).getAlpha(), expanded ? 1f : 0f, duration, expanded ? delay : 0));
		}

		// Every frame of the overlay fade is reported with the overlay background resource and the
		// target state, so a listener can follow the fade.
		ValueAnimator overlayAnimator = createAnimator(overlay, "alpha", overlay.getAlpha(), expanded ? 1f : 0f, duration, expanded ? 0 : delay);
		overlayAnimator.addUpdateListener(updatedAnimation ->
		{
			if (backgroundUpdateListener != null)
				backgroundUpdateListener.onBackgroundUpdate(updatedAnimation, overlayBackground, expanded);
		});
		animators.add(overlayAnimator);

		// Toggle icons run for duration plus delay with no start delay, covering the whole
		// staggered motion: 150 + 75 = 225 ms from animateToggle. Expanding, the primary icon
		// rotates 0 to 45 and fades out while the secondary rotates 45 to 90 and fades in;
		// collapsing reverses this.
		animators.add(createAnimator(iconPrimary, "alpha", iconPrimary.getAlpha(), expanded ? 0f : 1f, duration + delay, 0));
		animators.add(createAnimator(iconSecondary, "alpha", iconSecondary.getAlpha(), expanded ? 1f : 0f, duration + delay, 0));
		animators.add(createAnimator(iconPrimary, "rotation", iconPrimary.getRotation(), expanded ? 45 : 0, duration + delay, 0));
		animators.add(createAnimator(iconSecondary, "rotation", expanded ? 45 : 90, expanded ? 90 : 45, duration + delay, 0));

		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.playTogether(animators);
		animatorSet.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Clickability is restored only if the view has not been faded out meanwhile.
				// Collapsed leaves the panel clickable; expanded makes the overlay clickable to
				// catch taps outside the menu.
				if (getAlpha() != 0)
				{
					panel.setClickable(!expanded);
					overlay.setClickable(expanded);
					toggleButton.setClickable(true);
				}
			}
		});

		animatorSet.start();
	}

	/**
	 * 150 ms per animation, with a 75 ms stagger between the two phases.
	 */
	private void animateToggle(boolean state)
	{
		animateState(state, 150, 75);
	}

	/**
	 * Each item starts in the collapsed look: transparent, label shifted to its hidden offset and
	 * icon transparent, so the first expand animates from there.
	 */
	private void addItem(Context context, int i)
	{
		items[i] = createItem(context, itemIds[i], itemTextIds[i], itemIconIds[i]);
		items[i].setAlpha(0);
		getItemLabel(items[i]).setTranslationX(getTextAnimationStartPosition());
		getItemLabel(items[i]).setAlpha(0);
		getItemIcon(items[i]).setAlpha(0);
		if (itemBackgroundColor != 0)
			getIconContainer(items[i]).setBackgroundColor(getResources().getColor(itemBackgroundColor, context.getTheme()));
		// Later children draw above earlier ones, so insertion order sets which item covers which
		// during the motion.
		container.addView(items[i]);
	}

	/**
	 * show() makes the view VISIBLE before fading in, while hide() sets INVISIBLE only when the
	 * fade ends. Clickability changes at once, and the overlay stays unclickable in both cases
	 * until an expand.
	 */
	private void animateVisibility(boolean show)
	{
		if (show)
			setVisibility(View.VISIBLE);

		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", !show ? 1f : 0.0f, !show ? 0f : 1.0f);
		animator.setDuration(150);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		// A fade still running, such as a hide that show() overtakes, stops without its listeners.
		if (visibilityAnimator != null)
		{
			visibilityAnimator.removeAllListeners();
			visibilityAnimator.cancel();
		}
		visibilityAnimator = animator;

		panel.setClickable(show);
		overlay.setClickable(false);
		toggleButton.setClickable(show);
		for (int i = 0; i < items.length; i++)
			items[i].setClickable(show);

		if (!show)
		{
			// The hide fade is reported frame by frame with expanded false.
			animator.addUpdateListener(updatedAnimation ->
			{
				if (backgroundUpdateListener != null)
					backgroundUpdateListener.onBackgroundUpdate(updatedAnimation, overlayBackground, show);
			});
			animator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					// A zero-length collapse resets items, labels and icons before the view
					// becomes invisible, so the next show() starts collapsed.
					animateState(false, 0, 0);
					setVisibility(View.INVISIBLE);
				}
			});
		}

		animator.start();
	}

	/**
	 * Reads every setting, then builds the children; the building steps depend on all fields set
	 * above.
	 */
	private void readAttributes(Context context, AttributeSet attrs)
	{
		if (attrs != null)
		{
			Resources.Theme theme = getContext().getTheme();
			final TypedArray typedArray = theme.obtainStyledAttributes(attrs, StyleAttrIds.ContinueButton, 0, 0);
			float fontScale = getResources().getConfiguration().fontScale;
			try
			{
				// The 200dp default is converted to pixels for the current display.
				width = (int) typedArray.getDimension(22, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()));
				height = (int) typedArray.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));

				// Only enlarged font scales apply. Entries are scanned in order and each met
				// threshold overwrites width. Example: fontScale 1.3 with entries 1.15|240,
				// 1.3|280, 1.5|320 ends at 280dp.
				if (fontScale > 1.0f)
				{
					int arrayId = typedArray.getResourceId(23, 0);
					if (arrayId != 0)
					{
						String[] array = getResources().getStringArray(arrayId);

						// each entry is "minFontScale|widthInDp"
						for (String entry : array)
						{
							String[] data = entry.split("\\|", 2);
							if (fontScale >= Float.parseFloat(data[0]))
								width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(data[1]), getResources().getDisplayMetrics());
						}
					}
				}

				marginLeft = (int) typedArray.getDimension(7, 0);
				marginTop = (int) typedArray.getDimension(9, 0);
				marginRight = (int) typedArray.getDimension(8, 0);
				marginBottom = (int) typedArray.getDimension(6, 0);

				gravity = typedArray.getInt(3, 0);

				padding = (int) typedArray.getDimension(5, 0);

				spacing = (int) typedArray.getDimension(2, 0);
				thumbnailRes = typedArray.getResourceId(20, 0);
				thumbnailRadius = typedArray.getInt(21, 0);

				textRes = typedArray.getResourceId(13, 0);
				iconRes = typedArray.getResourceId(11, 0);
				altIconRes = typedArray.getResourceId(10, 0);
				iconTint = typedArray.getResourceId(12, 0);
				itemIconRes = typedArray.getResourceId(27, 0);
				overlayBackground = typedArray.getResourceId(0, 0);
				backgroundColor = typedArray.getResourceId(1, 0);
				itemBackgroundColor = typedArray.getResourceId(24, 0);

				textSize = typedArray.getInt(18, 12);
				autoSizeText = typedArray.getBoolean(17, false);
				textColor = typedArray.getResourceId(14, 0);
				textStyle = typedArray.getInt(19, 0);
				textMargin = (int) typedArray.getDimension(16, 0);
				textGravity = typedArray.getInt(15, Gravity.CENTER);

				itemTextSize = typedArray.getInt(34, 12);
				autoSizeItemText = typedArray.getBoolean(33, false);
				itemTextColor = typedArray.getResourceId(30, 0);
				itemTextStyle = typedArray.getInt(35, 0);
				itemTextMargin = (int) typedArray.getDimension(32, 0);
				// Item labels default to the left edge, vertically centred.
				itemTextGravity = typedArray.getInt(31, Gravity.LEFT | Gravity.CENTER_VERTICAL);

				int idsArrayId = typedArray.getResourceId(28, 0);
				int textsArrayId = typedArray.getResourceId(29, 0);
				int iconsArrayId = typedArray.getResourceId(25, 0);

				// Items are defined only when all three arrays are given.
				if (idsArrayId != 0 && textsArrayId != 0 && iconsArrayId != 0)
				{
					TypedArray idsArray = getResources().obtainTypedArray(idsArrayId);
					TypedArray textsArray = getResources().obtainTypedArray(textsArrayId);
					TypedArray iconsArray = getResources().obtainTypedArray(iconsArrayId);

					// Mismatched lengths stop construction with an exception.
					if ((idsArray.length() != textsArray.length()) || (idsArray.length() != iconsArray.length()))
					{
						throw new RuntimeException("ContinueButton: wrong initialization data!");
					}

					itemIds = new int[idsArray.length()];
					itemTextIds = new int[idsArray.length()];
					itemIconIds = new int[idsArray.length()];
					items = new View[idsArray.length()];

					for (int i = 0; i < idsArray.length(); i++)
					{
						itemIds[i] = idsArray.getResourceId(i, 0);
						itemTextIds[i] = textsArray.getResourceId(i, 0);
						itemIconIds[i] = iconsArray.getResourceId(i, 0);
					}

					idsArray.recycle();
					textsArray.recycle();
					iconsArray.recycle();
				}

				// An attribute value outside 0 or 1 throws ArrayIndexOutOfBoundsException.
				placement = Placement.values()[typedArray.getInt(26, 0)];
			}
			finally
			{
				typedArray.recycle();
			}
		}

		ltr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

		// The overlay fills the whole view, starts transparent and becomes clickable only after an
		// expand.
		overlay = createOverlay(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, overlayBackground);
		overlay.setAlpha(0);
		overlay.setOnClickListener(this);
		overlay.setClickable(false);

		panel = createPanel(context);

		// Room for all expanded items plus the panel. Example: 495 + 150 = 645.
		container = (ViewGroup) createOverlay(context, width, (int) (getCalculatedHeight() + height), 0);
		((FrameLayout.LayoutParams) container.getLayoutParams()).setMargins(marginLeft, marginTop, marginRight, marginBottom);
		((FrameLayout.LayoutParams) container.getLayoutParams()).gravity = gravity;

		// With TOP the items are added in reverse, so items[0] is added last and draws above the
		// others; with BOTTOM the last item draws on top.
		if (placement == Placement.TOP)
		{
			for (int i = items.length - 1; i >= 0; i--)
			{
				addItem(context, i);
			}
		}
		else
		{
			for (int i = 0; i < items.length; i++)
			{
				addItem(context, i);
			}
		}

		// The panel is added after the items so it covers them while they are stacked behind it
		// collapsed.
		container.addView(panel);
		// The overlay is added before the container, so it lies beneath the panel and the items.
		addView(overlay);
		addView(container);

		setVisibility(View.INVISIBLE);
		// Faded out as after hide(), so that show() fades it in.
		setAlpha(0);
	}

	/**
	 * The toggle expands when items[0] is at rest (translationY 0) and collapses otherwise. Any
	 * other click, from an item or the overlay, collapses and is forwarded.
	 */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.bt_ok)
		{
			animateToggle((placement == Placement.TOP ? items[0].getTranslationY() == 0 : items[0].getTranslationY() == 0));
			return;
		}

		animateToggle(false);

		if (clickListener != null)
			clickListener.onClick(view);
	}

	public void setBackgroundUpdateListener(BackgroundUpdateListener backgroundUpdateListener)
	{
		this.backgroundUpdateListener = backgroundUpdateListener;
	}

	/**
	 * Stores the listener instead of attaching it to this view; it then receives the tapped item
	 * or the overlay view.
	 */
	@Override
	public void setOnClickListener(OnClickListener l)
	{
		clickListener = l;
	}

	/**
	 * A null bitmap is ignored and the current image stays. CENTER_CROP fills the square box.
	 */
	public void setThumbnail(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			thumbnail.setImageBitmap(bitmap);
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	/**
	 * Alpha 0 means already hidden, including the initial state, so there is nothing to fade.
	 */
	public void hide()
	{
		if (getAlpha() == 0)
			return;

		animateVisibility(false);
	}

	/**
	 * Alpha 1 means fully shown. Otherwise the fade always runs from 0, even when a hide was
	 * partway through.
	 */
	public void show()
	{
		if (getAlpha() == 1)
			return;

		animateVisibility(true);
	}

	/**
	 * Receives every frame of the expand and collapse overlay fade and of the hide fade, along
	 * with the overlay background resource id.
	 */
	public interface BackgroundUpdateListener
	{
		void onBackgroundUpdate(ValueAnimator animation, int backgroundResId, boolean expanded);
	}
}
