/*
 * Feeds a view's raw touches to a GestureDetector, whose inner listener acts on the player. A
 * confirmed single tap toggles the controller, a double tap calls fastForwardRewind with the
 * direction fixed at construction, and a mostly vertical fling calls onSwipeTop or onSwipeBottom,
 * which are empty here and can be overridden. The player actions run only when the context is a
 * MobiPlayVideo.
 */
package com.alnerix.justcatstv.mobile.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alnerix.justcatstv.mobile.activities.MobiPlayVideo;

/**
 * Touch listener for the player's seek zones: swipes up and down, a double tap seeks, a tap hides
 * the controls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Both values are 100: a fling must travel more than 100 px vertically and move faster than
     * 100 px per second.
     */
    private static final int SWIPE_THRESHOLD = 100, SWIPE_VELOCITY_THRESHOLD = 100;
    private final GestureDetector gestureDetector;
    private final Context ctx;
    /**
     * Passed unchanged to fastForwardRewind on each double tap, so each zone seeks one way only.
     */
    private final boolean isFForward;

    public OnSwipeTouchListener(Context ctx, boolean isFForward) {
        this.ctx = ctx;
        this.isFForward = isFForward;
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's verdict. Because onDown returns true, the rest of each gesture
        // keeps reaching this view.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            // Consuming the down event is required; otherwise the view gets no further events, and
            // no tap, double tap or fling is detected.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            // A single tap is confirmed only after the double-tap timeout passes with no second
            // tap, so a double tap never also toggles the controls.
            if (ctx instanceof MobiPlayVideo)
                ((MobiPlayVideo) ctx).toggleControllerVisibility();
            return true;
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            if (ctx instanceof MobiPlayVideo)
                ((MobiPlayVideo) ctx).fastForwardRewind(isFForward);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            // The first event can be null when the gesture's down was not seen; such flings are
            // ignored and not consumed.
            if (null == e1)
                return false;

            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Only mostly vertical flings count; a downward fling has a positive difference.
            if (Math.abs(diffY) > Math.abs(diffX) && Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                // For example, a fling from y 500 to y 300, with a horizontal move under 200 px
                // and speed over 100 px/s, gives diffY -200 and calls onSwipeTop.
                if (diffY > 0)
                    onSwipeBottom();
                else
                    onSwipeTop();
                return true;
            }
            return false;
        }
    }
}
