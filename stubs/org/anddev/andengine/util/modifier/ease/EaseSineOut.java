// Stand-in for AndEngine GLES1 (not the real engine): the EaseSineOut easing curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseSineOut implements IEaseFunction {
    private static EaseSineOut INSTANCE;

    public static EaseSineOut getInstance() {
        if (INSTANCE == null) INSTANCE = new EaseSineOut();
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        return (float) Math.sin(pSecondsElapsed / pDuration * Math.PI / 2);
    }
}
