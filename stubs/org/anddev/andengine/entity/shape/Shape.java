// Stand-in for AndEngine GLES1 (not the real engine): an entity with a size and a blend function (kept, nothing is drawn) that can be a touch
// area; contains and collidesWith work in scene coordinates, as axis-aligned boxes.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
    protected float mWidth;
    protected float mHeight;
    private final float mBaseWidth;
    protected int mSourceBlendFunction;
    protected int mDestinationBlendFunction;

    public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
        mBaseWidth = pWidth;
    }

    public float getWidth() { return mWidth; }

    public float getHeight() { return mHeight; }

    public float getBaseWidth() { return mBaseWidth; }

    public float getWidthScaled() { return mWidth * mScaleX; }

    public float getHeightScaled() { return mHeight * mScaleY; }

    public void setSize(final float pWidth, final float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public void setHeight(final float pHeight) { mHeight = pHeight; }

    public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
        mSourceBlendFunction = pSourceBlendFunction;
        mDestinationBlendFunction = pDestinationBlendFunction;
    }

    /**
     * In this stub the box starts at the local origin's scene position and spans the unscaled
     * width and height, ignoring scale and rotation. AndEngine instead tests the shape's
     * transformed corners, and collidesWith works the same way.
     */
    @Override
    public boolean contains(final float pX, final float pY) {
        final float[] origin = convertLocalToSceneCoordinates(0, 0);
        return pX >= origin[0] && pX <= origin[0] + mWidth && pY >= origin[1] && pY <= origin[1] + mHeight;
    }

    public boolean collidesWith(final Shape pOtherShape) {
        final float[] a = convertLocalToSceneCoordinates(0, 0);
        final float[] b = pOtherShape.convertLocalToSceneCoordinates(0, 0);
        return a[0] <= b[0] + pOtherShape.mWidth && b[0] <= a[0] + mWidth
                && a[1] <= b[1] + pOtherShape.mHeight && b[1] <= a[1] + mHeight;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return false;
    }
}
