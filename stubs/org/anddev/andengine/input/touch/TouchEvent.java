// Stand-in for AndEngine GLES1 (not the real engine): a touch in scene coordinates. The actions are MotionEvent's.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

    private final float mX;
    private final float mY;
    private final int mAction;
    private final int mPointerID;

    /**
     * This stub builds events with new, while AndEngine hands them out from a pool through obtain
     * and recycle.
     */
    public TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID) {
        mX = pX;
        mY = pY;
        mAction = pAction;
        mPointerID = pPointerID;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public int getAction() { return mAction; }

    public int getPointerID() { return mPointerID; }

    public boolean isActionDown() { return mAction == ACTION_DOWN; }

    public boolean isActionUp() { return mAction == ACTION_UP; }

    public boolean isActionMove() { return mAction == ACTION_MOVE; }
}
