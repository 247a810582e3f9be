/*
 * A frame layout that puts a full-size overlay over its content when it is built and, once a
 * listener is set, passes each event that reaches onInterceptTouchEvent to a GestureDetector. The
 * detector only watches events and never changes the interception result.
 */
package com.sydetro.photoeditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GestureView extends FrameLayout
{
    private GestureDetector  gestureDetector;

    public GestureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        addTouchOverlay();
    }

    @SuppressWarnings("unused")
    private void logTouch(@SuppressWarnings("unused") String s)
    {
    }

    // build a full-size overlay that consumes every touch it receives
    protected void addTouchOverlay()
    {
        View v = new View(this.getContext());
        v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Returning true makes the overlay the touch target on ACTION_DOWN, so later
                // events of the same gesture still pass through this layout's
                // onInterceptTouchEvent and reach the detector.
                return true;
            }
        });

        this.addView(v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        logTouch("dispatchTouchEvent = " + ev.getActionMasked());

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        logTouch("onInterceptTouchEvent = " + ev.getActionMasked());

        if (this.gestureDetector != null)
            this.gestureDetector.onTouchEvent(ev);

        // The inherited result is returned unchanged, so feeding the detector never takes events
        // away from the children.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener onGestureListener)
    {
        // Null removes the detector. A non-null listener always gets a fresh detector, so any
        // gesture the old one was tracking is dropped.
        if (onGestureListener == null)
            this.gestureDetector = null;
        else
            this.gestureDetector = new GestureDetector(this.getContext(), onGestureListener);
    }
}
