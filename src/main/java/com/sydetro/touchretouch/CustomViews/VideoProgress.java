/*
 * Draws a bar that fills from left to right in step with a looping video. startProgress or setTime
 * starts an infinite linear ValueAnimator over durationMillis, optionally from a starting
 * fraction, and each frame copies its value into progress and redraws. onSizeChanged must run
 * before drawing, since it sets the size and the track rectangle that dispatchDraw paints under
 * the filled part.
 */
package com.sydetro.touchretouch.CustomViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class VideoProgress extends FrameLayout {

    private Paint      progressPaint;
    private Paint      trackPaint;

    private RectF      bounds;

    private float      cornerRadius;
    private float      viewWidth;
    private float      viewHeight;
    private float      progress;
    private int        leftInset;
    private int        verticalInset;
    private int        durationMillis;

    private ValueAnimator animator;

    public VideoProgress( Context context , AttributeSet attrs ) {
        super( context , attrs );
        initPaints( context );
    }

    /**
     *  Start progress using animator.
     */
    private void startAnimation( float start ) {

        // Dropping listeners and cancelling the earlier animator stops it from writing progress
        // after it is replaced.
        if( animator != null ) {
            animator.removeAllUpdateListeners( );
            animator.cancel( );
        }
        animator = ValueAnimator.ofFloat( 0 , 1 );
        animator.setDuration( durationMillis );
        animator.setRepeatCount( Animation.INFINITE );
        // Setting the fraction before start makes the first cycle begin part way. For example,
        // 0.25 with a 12000 ms duration begins 3000 ms in, and later repeats run from 0.
        animator.setCurrentFraction( start );
        animator.setInterpolator( new LinearInterpolator( ) );
        animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener( ) {
            @Override
            public void onAnimationUpdate( @NonNull ValueAnimator animation ) {
                progress = (float)animation.getAnimatedValue( );
                invalidate( );
            }
        } );
        // The start is posted so it runs on the view's UI thread after the current message.
        post( new Runnable( ) {
            @Override
            public void run( ) {
                animator.start( );
            }
        } );
    }

    private void initPaints( Context context ) {
        leftInset = 0;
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
    }

    @Override
    protected void dispatchDraw( @NonNull Canvas canvas ) {
        canvas.drawRoundRect( bounds , cornerRadius , cornerRadius , trackPaint );
        // The filled part runs from leftInset to (viewWidth - leftInset) * progress; with
        // leftInset 0, width 400 and progress 0.25 it ends at x 100. Its top, viewHeight -
        // verticalInset, is 0 after onSizeChanged.
        canvas.drawRoundRect( leftInset , viewHeight - verticalInset ,
                              ( viewWidth - leftInset )*progress ,
                              viewHeight - leftInset , cornerRadius , cornerRadius , progressPaint );
        super.dispatchDraw( canvas );
    }

    /**
     *  Starts video progress looped animation with total duration and current progress values applied in milliseconds.
     */
    public void startProgress( int duration , int progress ) {
        durationMillis = duration;
        // Converts the position to a fraction of the duration; for example, 3000 of 12000 ms gives
        // 0.25.
        startAnimation( (float)progress / duration );
    }

    @Override
    protected void onDetachedFromWindow( ) {
        // The loop never ends by itself, so it stops when the view leaves its screen.
        if( animator != null ) {
            animator.cancel( );
        }
        super.onDetachedFromWindow( );
    }

    @Override
    protected void onSizeChanged( int w , int h , int oldw , int oldh ) {
        super.onSizeChanged( w , h , oldw , oldh );
        viewWidth = w;
        viewHeight = h;
        // With verticalInset equal to the height and leftInset 0, the track and bar span the full
        // height, so bounds covers 0 to w and 0 to h.
        verticalInset = h;
        bounds = new RectF( leftInset , h - verticalInset , w - leftInset , h - leftInset );
    }

    /**
     *  Set the duration in milliseconds before animation restarts.
     */
    public void setTime( int millis ) {
        durationMillis = millis;
        // Restarts the loop from 0 with the new duration.
        startAnimation( 0.f );
    }
}
