/*
 * Lets the user drag the button by its touch point while keeping it inside the parent's bounds. A
 * touch whose release lands near the point where it went down becomes a click. The down event
 * records both the start point and the offset that every move uses.
 */
package com.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * A floating button that can be dragged anywhere inside its parent; a touch that hardly moves is
 * a click.
 */
public class MovableFloatingActionButton extends ExtendedFloatingActionButton {

    private float downRawX, downRawY, offsetX, offsetY;

    public MovableFloatingActionButton(Context context) {
        super(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The offset from the finger to the button's left edge keeps the grab point under
                // the finger: at x 200 with a press at raw 250 the offset is -50, and a move to
                // raw 300 puts x at 250.
                offsetX = getX() - downRawX;
                offsetY = getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                // Clamped to the range 0 to parent width minus button width: with a parent of 1080
                // and a button of 150, the largest x is 930.
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), event.getRawX() + offsetX)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), event.getRawY() + offsetY)));
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    return performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
