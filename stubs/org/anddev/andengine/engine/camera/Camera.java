// Stand-in for AndEngine GLES1 (not the real engine): the part of the scene shown on the screen.
package org.anddev.andengine.engine.camera;

public class Camera {
    private final float mMinX;
    private final float mMinY;
    private final float mWidth;
    private final float mHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mMinX = pX;
        mMinY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /** A point on a view of the given size, in scene coordinates. */
    public float[] convertViewToSceneCoordinates(final float pX, final float pY, final int pViewWidth, final int pViewHeight) {
        final float scaleX = pViewWidth > 0 ? mWidth / pViewWidth : 1, scaleY = pViewHeight > 0 ? mHeight / pViewHeight : 1;
        return new float[]{mMinX + pX * scaleX, mMinY + pY * scaleY};
    }
}
