/*
 * Counts down in whole seconds by writing the remaining time into a centered label once per
 * second. startTimer cancels any running countdown before creating the next, so only one timer
 * updates the label. The label keeps its last text when the countdown ends or is cancelled.
 */
package com.sydetro.touchretouch.CustomViews;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 *  Displays countdown timer.
 */
public class TimerTextView extends FrameLayout {

    private TextView       label;
    private CountDownTimer timer;
    private long           durationMillis;

    public TimerTextView( @NonNull Context context , AttributeSet attrs ) {
        super( context , attrs );
        initView( context );
    }

    private void initView( Context context ) {
        label = new TextView( context );
        label.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT , Gravity.CENTER ) );
        // Text color comes from a color resource in the current theme.
        label.setTextColor( getResources( ).getColor( 2131100612 , context.getTheme( ) ) );
        label.setTextSize( TypedValue.COMPLEX_UNIT_SP , 12 );
        addView( label );
    }

    /**
     *  Start countdown timer.
     */
    public void startTimer( long millis ) {
        durationMillis = millis;
        cancelTimer( );
        timer = new CountDownTimer( millis , 1000 ) {
            @Override
            public void onTick( long millisUntilFinished ) {
                // Integer division truncates, so, for example, 4999 ms left shows 4.
                label.setText( String.valueOf( millisUntilFinished/1000 ) );
            }

            @Override
            public void onFinish( ) {
            }
        }.start( );
    }

    /**
     * Cancel if counter running.
     */
    public void cancelTimer( ) {
        if( timer != null ) {
            timer.cancel( );
            // Cleared so a later cancel does nothing.
            timer = null;
        }
    }

    /**
     *  Timer finish listener.
     */
    public void setOnFinishListener( FinishListener listener ) {

    }

    public interface FinishListener {

    }
}
