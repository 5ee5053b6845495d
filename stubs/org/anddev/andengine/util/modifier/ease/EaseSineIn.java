// Stand-in for AndEngine GLES1 (not the real engine): the EaseSineIn easing curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseSineIn implements IEaseFunction {
    private static EaseSineIn INSTANCE;

    public static EaseSineIn getInstance() {
        if (INSTANCE == null) INSTANCE = new EaseSineIn();
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        return 1 - (float) Math.cos(pSecondsElapsed / pDuration * Math.PI / 2);
    }
}
