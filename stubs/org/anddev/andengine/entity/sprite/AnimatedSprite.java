// Stand-in for AndEngine GLES1 (not the real engine): a tiled sprite that steps through its frames over the frames' seconds, once more than
// its loop count, or endlessly.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
    public static final int LOOP_CONTINUOUSLY = -1;

    private long[] mFrameDurations;
    private int[] mFrames;
    private long mAnimationDuration;
    private int mLoopCount;
    private long mMillisElapsed;
    private boolean mAnimationRunning;

    public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTiledTextureRegion);
    }

    public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
    }

    public void animate(final long pFrameDurationEach, final boolean pLoop) {
        final long[] durations = new long[getTextureRegion().getTileCount()];
        java.util.Arrays.fill(durations, pFrameDurationEach);
        animate(durations, pLoop);
    }

    public void animate(final long[] pFrameDurations, final boolean pLoop) {
        animate(pFrameDurations, null, pLoop ? LOOP_CONTINUOUSLY : 0);
    }

    /** pFrames are the tiles shown in turn; null shows tiles 0, 1, 2 and so on. */
    public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
        mFrameDurations = pFrameDurations;
        mFrames = pFrames;
        mLoopCount = pLoopCount;
        mAnimationDuration = 0;
        for (final long duration : pFrameDurations) mAnimationDuration += duration;
        mMillisElapsed = 0;
        mAnimationRunning = true;
        showFrameAt(0);
    }

    public void stopAnimation() {
        mAnimationRunning = false;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        if (!mAnimationRunning) return;
        // This stub cuts each update's time to whole milliseconds, so 60 updates of 1/60 s add 16
        // each, 960 ms in all, where AndEngine counts nanoseconds.
        mMillisElapsed += (long) (pSecondsElapsed * 1000);
        if (mLoopCount != LOOP_CONTINUOUSLY && mMillisElapsed >= mAnimationDuration * (mLoopCount + 1)) {
            mAnimationRunning = false;
            showFrameAt(mAnimationDuration - 1);
        } else {
            showFrameAt(mAnimationDuration == 0 ? 0 : mMillisElapsed % mAnimationDuration);
        }
    }

    private void showFrameAt(long pMillis) {
        int frame = 0;
        while (frame < mFrameDurations.length - 1 && pMillis >= mFrameDurations[frame]) pMillis -= mFrameDurations[frame++];
        setCurrentTileIndex(mFrames == null ? frame : mFrames[frame]);
    }
}
