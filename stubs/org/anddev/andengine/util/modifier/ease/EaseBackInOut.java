// Stand-in for AndEngine GLES1 (not the real engine): the EaseBackInOut easing curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {
    private static final float S = 1.70158f * 1.525f;
    private static EaseBackInOut INSTANCE;

    public static EaseBackInOut getInstance() {
        if (INSTANCE == null) INSTANCE = new EaseBackInOut();
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        float t = 2 * pSecondsElapsed / pDuration;
        if (t < 1) return 0.5f * t * t * ((S + 1) * t - S);
        t -= 2;
        return 0.5f * (t * t * ((S + 1) * t + S) + 2);
    }
}
