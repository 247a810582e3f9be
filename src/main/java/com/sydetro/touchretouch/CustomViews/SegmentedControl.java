/*
 * Draws a horizontal row of equal-width tappable text segments over a rounded, bordered
 * background. A rounded rectangle marks the selected segment, and another marks the one under the
 * finger. The constructor fills the shared color tables, then initView sets sizes and paints and
 * adds the segments. onSizeChanged records the size and builds the background and selection
 * rectangles, which dispatchDraw needs before it can paint. Clicks arrive through onClick and
 * press changes through each segment's PressListener; both recompute a rectangle from viewWidth
 * divided by segmentCount and invalidate, so dispatchDraw paints it beneath the labels.
 */
package com.sydetro.touchretouch.CustomViews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SegmentedControl extends LinearLayout implements View.OnClickListener {

    private Paint    backgroundPaint;
    private Paint    borderPaint;
    private Paint    selectedPaint;
    private Paint    pressedPaint;

    private RectF    backgroundBounds;
    private RectF    selectedBounds;
    private RectF    pressedBounds;

    private float    cornerRadius;
    private float    selectionRadius;
    private float    viewWidth;
    private float    viewHeight;
    private int      strokeWidth;
    private int      inset;
    private int      selectionInset;
    /**
     * Position of the selected child; moveSelection keeps selectedBounds in step with it.
     */
    private int      selectedIndex;
    private int[]    colorValues;
    /**
     * State sets matched in order by every label's ColorStateList. The first set contained in the
     * label's state wins, and the empty last set matches any state, so it gives the color of an
     * idle label.
     */
    private int[][]  colorStates;

    /**
     * Number of segments added, used as the divisor for segment width; initView leaves it at 2.
     */
    private int segmentCount;

    public interface SegmentedButtonClickListener {
    }

    public SegmentedControl( Context context , AttributeSet attrs ) {
        super( context , attrs );
        // Both tables are filled before initView, because the labels it creates build their
        // ColorStateList from them.
        colorStates = new int[][]{ new int[]{ android.R.attr.state_pressed } , // pressed state
                                   new int[]{ android.R.attr.state_focused } , // focused state
                                   new int[]{ android.R.attr.state_selected } , // selected state
                                   new int[]{} };                           // Default state (always true unless previous states are unmet).

        // One color resource serves the pressed, focused and selected entries and a second serves
        // the default entry, index for index with colorStates.
        colorValues = new int[]{ getResources( ).getColor( 2131099684 , getContext( ).getTheme( ) ) ,
                                 getResources( ).getColor( 2131099684 , getContext( ).getTheme( ) ) ,
                                 getResources( ).getColor( 2131099684 , getContext( ).getTheme( ) ) ,
                                 getResources( ).getColor( 2131099807 , getContext( ).getTheme( ) ) };

        initView( context );
    }

    private void addSegment( Context context , String text ) {
        SegmentButtonLayout segment = new SegmentButtonLayout( context );
        // Zero width with weight 1 makes LinearLayout split the width equally, which matches the
        // viewWidth / segmentCount geometry used for the drawn rectangles.
        segment.setLayoutParams( new LayoutParams( 0 , LayoutParams.MATCH_PARENT , 1 ) );
        segment.setOnClickListener( this );
        TextView textview = createSegmentLabel( context , text );
        segment.addView( textview );
        segment.setPressListener( new SegmentButtonLayout.PressListener( ) {
            @Override
            public void onPressChanged( View view , boolean pressed ) {
                // A press draws the highlight under this segment. Any state change that reports
                // not pressed drops it, so dispatchDraw skips the overlay.
                if( pressed ) {
                    highlightSegment( indexOfSegment( view ) );
                }
                else {
                    pressedBounds = null;
                    invalidate( );
                }
            }
        } );
        addView( segment );
        ++segmentCount;
    }

    private TextView createSegmentLabel( Context context , String text ) {
        TextView label = new TextView( context );
        label.setTextSize( 12 );
        // Each label gets a new ColorStateList over the shared arrays. For example, the label
        // inside a clicked segment has state_selected and takes the first color, while the others
        // fall to the default entry.
        ColorStateList csl = new ColorStateList( colorStates , colorValues );
        label.setTextColor( csl );
        label.setText( text );
        label.setGravity( Gravity.CENTER );
        return label;
    }

    /**
     * Returns the child position of the given view, or 0 when it is not a direct child, so an
     * unknown view maps to the first segment.
     */
    private int indexOfSegment( View child ) {
        for( int i = 0; i < getChildCount( ); ++i ) {
            final View v = getChildAt( i );
            if( v == child )
                return i;
        }
        return 0;
    }

    private void initView( Context context ) {
        setOrientation( HORIZONTAL );
        segmentCount = 0;
        selectedIndex = 0;

        // Pixel sizes from dp at the current display density; for example, at density 2.0
        // selectionInset is 8 px. The int casts drop any fraction.
        strokeWidth = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 1 , getResources( ).getDisplayMetrics( ) );
        inset = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 1 , getResources( ).getDisplayMetrics( ) );
        selectionInset = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 4 , getResources( ).getDisplayMetrics( ) );
        cornerRadius = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 6 , getResources( ).getDisplayMetrics( ) );
        selectionRadius = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 4 , getResources( ).getDisplayMetrics( ) );

        backgroundPaint = new Paint( );
        backgroundPaint.setAntiAlias( true );
        backgroundPaint.setStyle( Paint.Style.FILL );
        backgroundPaint.setColor( getResources( ).getColor( 2131099684 , context.getTheme( ) ) );

        borderPaint = new Paint( );
        borderPaint.setAntiAlias( true );
        borderPaint.setStyle( Paint.Style.STROKE );
        borderPaint.setStrokeWidth( strokeWidth );
        borderPaint.setColor( getResources( ).getColor( 2131099807 , context.getTheme( ) ) );

        selectedPaint = new Paint( );
        selectedPaint.setAntiAlias( true );
        selectedPaint.setStyle( Paint.Style.FILL );
        selectedPaint.setColor( getResources( ).getColor( 2131100612 , context.getTheme( ) ) );

        pressedPaint = new Paint( );
        pressedPaint.setAntiAlias( true );
        pressedPaint.setStyle( Paint.Style.FILL );
        pressedPaint.setColor( getResources( ).getColor( 2131099807 , context.getTheme( ) ) );

        // Each call adds one child and increments segmentCount, leaving two segments.
        addSegment( context , "Button 1" );
        addSegment( context , "Button 2" );
    }

    private void highlightSegment( int index ) {
        // Segment slice shrunk by selectionInset on every side. For example, viewWidth 300 and two
        // segments give a width of 150, so index 1 with an 8 px inset spans 158 to 292 across and
        // 8 to viewHeight - 8 down. viewWidth is 0 until onSizeChanged runs.
        float width = viewWidth / segmentCount;
        pressedBounds = new RectF( selectionInset + index*width , selectionInset ,
                                   index*width + width - selectionInset , viewHeight - selectionInset );
        invalidate( );
    }

    private void moveSelection( int index ) {
        // Same geometry as highlightSegment, but stored as selectedBounds without invalidating, so
        // callers invalidate themselves.
        float width = viewWidth / segmentCount;
        selectedBounds = new RectF( selectionInset + index*width , selectionInset ,
                                    index*width + width - selectionInset , viewHeight - selectionInset );
    }

    @Override
    protected void dispatchDraw( @NonNull Canvas canvas ) {
        // Painting here, before super.dispatchDraw, puts background, border, selection and press
        // overlay behind the labels in that order. The press overlay therefore covers the
        // selection when both fall on one segment.
        canvas.drawRoundRect( backgroundBounds , cornerRadius , cornerRadius , backgroundPaint );
        canvas.drawRoundRect( backgroundBounds , cornerRadius , cornerRadius , borderPaint );
        canvas.drawRoundRect( selectedBounds , selectionRadius , selectionRadius , selectedPaint );
        if( pressedBounds != null ) {
            canvas.drawRoundRect( pressedBounds , selectionRadius , selectionRadius , pressedPaint );
        }
        super.dispatchDraw( canvas );
    }

    public int getSelected( ) {
        return selectedIndex;
    }

    @Override
    public void onClick( View view ) {
        // Only the label inside the clicked segment gets the selected state, which switches its
        // text to the selected color; the instanceof check skips any child that is not a
        // container.
        for( int i = 0; i < getChildCount( ); ++i ) {
            View v = getChildAt( i );
            if( v instanceof ViewGroup ) {
                View child = ( (ViewGroup)v ).getChildAt( 0 );
                child.setSelected( v == view );
            }
        }
        selectedIndex = indexOfSegment( view );
        moveSelection( selectedIndex );
        invalidate( );
    }

    @Override
    protected void onSizeChanged( int w , int h , int oldw , int oldh ) {
        super.onSizeChanged( w , h , oldw , oldh );
        viewWidth = w;
        viewHeight = h;
        // The background is inset by the stroke width on every side so the border, which Paint
        // strokes centered on the edge, stays inside the view.
        backgroundBounds = new RectF( inset , inset , w - inset , h - inset );
        // Rebuilt here because the selection rectangle depends on the new width and height.
        moveSelection( selectedIndex );
    }

    public void setOnSegmentedButtonClickListener( SegmentedButtonClickListener listener ) {

    }

    /**
     * Moves only the drawn selection rectangle; for example, index 1 of two segments at width 300
     * places it over the right half.
     */
    public void setSelected( int index ) {
        selectedIndex = index;
        moveSelection( selectedIndex );
        invalidate( );
    }

    /**
     * Segment container that reports its pressed flag to a PressListener each time its drawable
     * state changes.
     */
    final static class SegmentButtonLayout extends FrameLayout {

        private SegmentButtonLayout.PressListener pressListener;

        public SegmentButtonLayout( Context context ) {
            super( context );
        }

        /**
         *  Set press state listener.
         */
        public void setPressListener( SegmentButtonLayout.PressListener listener ) {
            pressListener = listener;
        }

        @Override
        protected void drawableStateChanged( ) {
            // Runs for every drawable state change, such as pressed or focused, so the listener
            // can hear the same pressed value more than once.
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
