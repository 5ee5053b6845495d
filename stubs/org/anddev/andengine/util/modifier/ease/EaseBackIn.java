// Stand-in for AndEngine GLES1 (not the real engine): the EaseBackIn easing curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
    private static final float S = 1.70158f;
    private static EaseBackIn INSTANCE;

    public static EaseBackIn getInstance() {
        if (INSTANCE == null) INSTANCE = new EaseBackIn();
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        float t = pSecondsElapsed / pDuration;
        return t * t * ((S + 1) * t - S);
    }
}
