/*
 * Shows a row of equal-width step labels above a thin progress bar and, while not overridden by a
 * click, cycles through the steps on a timer. setTime starts a looping ValueAnimator whose 0 to 1
 * value becomes progress. Each frame maps progress to a step index, selects that step, notifies
 * the StepChangedListener and redraws the bar in dispatchDraw. A click on a step sets
 * manualSelection, which makes the next animation frame stop the loop, and freezes the bar at the
 * start of the clicked step; clicking the first step starts the loop again. setSteps replaces the
 * labels and clears the manual flag.
 */
package com.sydetro.touchretouch.CustomViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Locale;

public class StepsControl extends LinearLayout implements View.OnClickListener {

    private Paint      progressPaint;
    private Paint      trackPaint;

    private RectF      bounds;

    private float      cornerRadius;
    private float      viewWidth;
    private float      viewHeight;
    /**
     * Fraction from 0 to 1 of the bar width that is filled.
     */
    private float      progress;
    private int        horizontalInset;
    private int        verticalInset;
    private int        selectedIndex;
    private int        durationMillis;
    private int[]      colorValues;

    private int[][]    colorStates;

    /**
     * Number of step labels; used to divide both progress and width into steps.
     */
    private int        segmentCount;

    /**
     * Taken from the default locale in initView; it picks which side the bar fills from.
     */
    private boolean    leftToRight;

    private StepChangedListener stepChangedListener;

    /**
     * Set by a click. While true, the animation stops itself on its next update and setTime does
     * not restart it.
     */
    private boolean    manualSelection;

    private ValueAnimator animator;

    public interface StepsButtonClickListener {
    }

    public interface StepChangedListener {
        void onStepChanged( int index );
    }

    /**
     * Marks the label in the given step selected and bold, and every other label unselected and
     * normal weight; Typeface.create keeps the old family and changes only the style. A null view
     * matches no child, so all labels end unselected.
     */
    private void setSelected( View view ) {
        for( int i = 0; i < getChildCount( ); ++i ) {
            View v = getChildAt( i );
            if( v instanceof ViewGroup ) {
                TextView child = (TextView)( (ViewGroup)v ).getChildAt( 0 );
                child.setSelected( v == view );
                Typeface old = child.getTypeface( );
                child.setTypeface( Typeface.create( old , v == view ? Typeface.BOLD : Typeface.NORMAL ) );
            }
        }
    }

    /**
     * Notifies the listener on every call. getChildAt returns null for an index with no child,
     * which leaves every label unselected.
     */
    public void setSelected( int index ) {
        selectedIndex = index;
        View v = getChildAt( index );
        setSelected( v );
        if( stepChangedListener != null )
            stepChangedListener.onStepChanged( selectedIndex );
    }

    public StepsControl( Context context , AttributeSet attrs ) {
        super( context , attrs );
        colorStates = new int[][]{ new int[]{ android.R.attr.state_pressed } , // pressed state
                                   new int[]{ android.R.attr.state_focused } , // focused state
                                   new int[]{ android.R.attr.state_selected } , // selected state
                                   new int[]{} };                           // Default state (always true unless previous states are unmet).
        // Selected, pressed and focused labels share one color resource and idle labels take
        // another, matched against colorStates in order.
        colorValues = new int[]{ getResources( ).getColor( 2131100598 , getContext( ).getTheme( ) ) ,
                                 getResources( ).getColor( 2131100598 , getContext( ).getTheme( ) ) ,
                                 getResources( ).getColor( 2131100598 , getContext( ).getTheme( ) ) ,
                                 getResources( ).getColor( 2131100599 , getContext( ).getTheme( ) ) };

        // initView must follow the color tables because it creates labels from them.
        initView( context );
    }

    private void addStep( Context context , String text ) {
        StepButtonLayout step = new StepButtonLayout( context );
        // Zero width with weight 1 gives each step an equal share of the width, matching the 1 /
        // segmentCount slices used by the animation.
        step.setLayoutParams( new LayoutParams( 0 , LayoutParams.MATCH_PARENT , 1 ) );
        step.setOnClickListener( this );
        TextView textview = createStepLabel( context , text );
        step.addView( textview );
        step.setPressListener( new StepButtonLayout.PressListener( ) {
            @Override
            public void onPressChanged( View view , boolean pressed ) {

            }
        } );
        addView( step );
        ++segmentCount;
    }

    private TextView createStepLabel( Context context , String text ) {
        TextView label = new TextView( context );
        label.setTextSize( 12 );
        ColorStateList csl = new ColorStateList( colorStates , colorValues );
        label.setTextColor( csl );
        label.setText( text );
        label.setGravity( Gravity.CENTER );
        return label;
    }

    private int indexOfStep( View child ) {
        for( int i = 0; i < getChildCount( ); ++i ) {
            final View v = getChildAt( i );
            if( v == child )
                return i;
        }
        return 0;
    }

    private void initView( Context context ) {
        setOrientation( HORIZONTAL );
        // Uses the default locale rather than the view's own layout direction.
        leftToRight = TextUtils.getLayoutDirectionFromLocale( Locale.getDefault( ) ) == View.LAYOUT_DIRECTION_LTR;
        segmentCount = 0;
        selectedIndex = 0;

        // At density 2.0 these give horizontalInset 2 px, cornerRadius 8 px and verticalInset 8
        // px; the int casts drop fractions.
        horizontalInset = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 1 , getResources( ).getDisplayMetrics( ) );
        cornerRadius = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 4 , getResources( ).getDisplayMetrics( ) );
        verticalInset = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 4 , getResources( ).getDisplayMetrics( ) );

        progressPaint = new Paint( );
        progressPaint.setAntiAlias( true );
        progressPaint.setStyle( Paint.Style.FILL );
        progressPaint.setColor( getResources( ).getColor( 2131100597 , context.getTheme( ) ) );

        trackPaint = new Paint( );
        trackPaint.setAntiAlias( true );
        trackPaint.setStyle( Paint.Style.FILL );
        trackPaint.setColor( getResources( ).getColor( 2131100596 , context.getTheme( ) ) );

        // Two default steps, which setSteps replaces.
        addStep( context , "Button 1" );
        addStep( context , "Button 2" );
    }

    private void startAnimation( ) {

        // Removing listeners before cancel keeps the old animator from writing progress or
        // selection after it is replaced.
        if( animator != null ) {
            animator.removeAllUpdateListeners( );
            animator.cancel( );
        }
        animator = ValueAnimator.ofFloat( 0 , 1 );
        animator.setDuration( durationMillis );
        // Repeats from 0 without end, so it runs until stopAnimation, a click that sets
        // manualSelection, or detaching from the window.
        animator.setRepeatCount( Animation.INFINITE );
        animator.setInterpolator( new LinearInterpolator( ) );
        animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener( ) {
            @Override
            public void onAnimationUpdate( @NonNull ValueAnimator animation ) {
                // A click sets this flag outside the animation. The loop ends on the next frame
                // instead of overwriting the clicked step.
                if( manualSelection ) {
                    stopAnimation( );
                    return;
                }
                progress = (float)animation.getAnimatedValue( );

                // Finds the slice that strictly contains progress. For example, with 3 steps,
                // progress 0.5 lies between 1/3 and 2/3 and gives index 1. A value exactly on a
                // boundary, such as 0, matches no slice and keeps index 0.
                int index = 0;
                float width = 1.f / segmentCount;

                for( int i = 0; i < segmentCount; ++i ) {
                    if( i*width < progress && progress < ( i + 1 )*width ) {
                        index = i;
                    }
                }

                // Selecting only on a change keeps the listener to one call per step rather than
                // one per frame.
                if( selectedIndex != index )
                    setSelected( index );

                invalidate( );
            }
        } );
        // The start is posted to the view's message queue, so it runs on the UI thread after the
        // current work.
        post( new Runnable( ) {
            @Override
            public void run( ) {
                animator.start( );
            }
        } );
    }

    @Override
    protected void dispatchDraw( @NonNull Canvas canvas ) {
        // Track first, then the filled part, then the labels on top through super.dispatchDraw;
        // bounds is set in onSizeChanged.
        canvas.drawRoundRect( bounds , cornerRadius , cornerRadius , trackPaint );
        if( leftToRight ) {
            // Fills from the left inset to (viewWidth - horizontalInset) * progress. For example,
            // width 300, inset 2 and progress 0.5 give a right edge of 149. Top and bottom lie
            // verticalInset and horizontalInset above the bottom edge.
            canvas.drawRoundRect( horizontalInset , viewHeight - verticalInset ,
                                  ( viewWidth - horizontalInset )*progress ,
                                  viewHeight - horizontalInset , cornerRadius , cornerRadius , progressPaint );
        }
        else {
            // For right-to-left locales the bar is anchored at the right edge, and its left edge
            // moves toward 0 as progress grows; for example, width 300, inset 2 and progress 0.5
            // give a left edge of 151.
            canvas.drawRoundRect( ( viewWidth + horizontalInset )*( 1 - progress ) ,
                                  viewHeight - verticalInset , viewWidth - horizontalInset ,
                                  viewHeight - horizontalInset , cornerRadius , cornerRadius , progressPaint );
        }
        super.dispatchDraw( canvas );
    }

    public int getSelected( ) {
        return selectedIndex;
    }

    /**
     * Replaces every step and resets the selection to 0 without calling the listener, and lets
     * the next setTime advance the steps again after a click. An empty array leaves no steps and
     * segmentCount 0.
     */
    public void setSteps( String[] steps ) {
        // removeAllViews drops the old children, so the counters are reset before the new steps
        // are added and counted.
        removeAllViews( );
        segmentCount = 0;
        selectedIndex = 0;
        manualSelection = false;

        for( int i = 0; i < steps.length; ++i ) {
            addStep( getContext( ) , steps[i] );
        }
        if( steps.length > 0 ) {
            // The step frame is selected rather than its label. ViewGroup passes the selected
            // state to its children, so the first label takes the selected color but keeps its
            // typeface.
            View view = getChildAt( 0 );
            view.setSelected( true );
        }
    }

    /**
     * Does nothing when no animator exists; it is also called from inside the update listener once
     * manualSelection is set.
     */
    public void stopAnimation( ) {
        if( animator != null ) {
            animator.removeAllUpdateListeners( );
            animator.cancel( );
        }
    }

    @Override
    public void onClick( View view ) {
        // Set before selecting, so the running animation's next frame stops it.
        manualSelection = true;
        setSelected( indexOfStep( view ) );
        // Freezes the bar at the start of the clicked step; for example, index 2 of 3 steps gives
        // progress 0.667.
        progress = (float)selectedIndex / segmentCount;

        // Clicking the first step returns to automatic stepping and restarts the loop from 0 with
        // the last duration given to setTime.
        if( selectedIndex == 0 ) {
            manualSelection = false;
            startAnimation( );
        }

        invalidate( );
    }

    @Override
    protected void onDetachedFromWindow( ) {
        super.onDetachedFromWindow( );
        // Stops the infinite loop so it does not keep updating a view that is no longer shown.
        stopAnimation( );
    }

    @Override
    protected void onSizeChanged( int w , int h , int oldw , int oldh ) {
        super.onSizeChanged( w , h , oldw , oldh );
        viewWidth = w;
        viewHeight = h;
        // Track strip along the bottom, from verticalInset to horizontalInset above the bottom
        // edge and inset horizontally by horizontalInset; for example, height 40 at density 2.0
        // spans y 32 to 38.
        bounds = new RectF( horizontalInset , h - verticalInset , w - horizontalInset , h - horizontalInset );
    }

    public void setOnSegmentedButtonClickListener( StepsButtonClickListener listener ) {

    }

    public void setOnStepChangedListener( StepChangedListener listener ) {
        stepChangedListener = listener;
    }

    /**
     *  Set the duration in milliseconds before animation restarts.
     */
    public void setTime( int millis ) {
        durationMillis = millis;
        // After a click, the new duration is only stored until a click on the first step, or
        // setSteps followed by setTime, restarts the loop.
        if( !manualSelection ) {
            startAnimation( );
        }
    }

    /**
     * Step container that reports its pressed flag to a PressListener on each drawable state
     * change; the listener set by addStep does nothing with it.
     */
    final static class StepButtonLayout extends FrameLayout {

        private StepButtonLayout.PressListener pressListener;

        public StepButtonLayout( Context context ) {
            super( context );
        }

        /**
         *  Set press state listener.
         */
        public void setPressListener( StepButtonLayout.PressListener listener ) {
            pressListener = listener;
        }

        @Override
        protected void drawableStateChanged( ) {
            super.drawableStateChanged( );
            if( pressListener != null ) {
                pressListener.onPressChanged( this , isPressed( ) );
            }
        }

        /**
         *  State change listener.
         */
        public interface PressListener {
            void onPressChanged( View segment , boolean pressed );
        }
    }
}
