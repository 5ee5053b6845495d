// Stand-in for AndEngine GLES1 (not the real engine): calls its callback once, when the frames'
// seconds reach its time; reset() arms it again.
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final ITimerCallback mTimerCallback;
    private float mSecondsPassed;
    private boolean mCallbackTriggered;

    public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mTimerCallback = pTimerCallback;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (mCallbackTriggered) return;
        mSecondsPassed += pSecondsElapsed;
        if (mSecondsPassed >= mTimerSeconds) {
            mCallbackTriggered = true;
            mTimerCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mCallbackTriggered = false;
        mSecondsPassed = 0;
    }
}
