// Stand-in for AndEngine GLES1 (not the real engine): moves an entity along the points of a path, at an even speed.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class PathModifier extends DurationEntityModifier {
    private final Path mPath;

    public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pListener) {
        super(pDuration, 0, 1, 0, 0, pListener, null);
        mPath = pPath;
    }

    @Override
    protected void onSetProgress(final IEntity pItem, final float pPercentage) {
        float distance = mPath.getLength() * pPercentage;
        for (int i = 1; i < mPath.mCount; i++) {
            final float dx = mPath.mX[i] - mPath.mX[i - 1], dy = mPath.mY[i] - mPath.mY[i - 1];
            final float segment = (float) Math.hypot(dx, dy);
            if (distance <= segment || i == mPath.mCount - 1) {
                final float share = segment == 0 ? 1 : Math.min(distance / segment, 1);
                pItem.setPosition(mPath.mX[i - 1] + dx * share, mPath.mY[i - 1] + dy * share);
                return;
            }
            distance -= segment;
        }
    }

    public static class Path {
        private final float[] mX;
        private final float[] mY;
        private int mCount;

        public Path(final int pLength) {
            mX = new float[pLength];
            mY = new float[pLength];
        }

        public Path to(final float pX, final float pY) {
            mX[mCount] = pX;
            mY[mCount] = pY;
            mCount++;
            return this;
        }

        private float getLength() {
            float length = 0;
            for (int i = 1; i < mCount; i++) length += (float) Math.hypot(mX[i] - mX[i - 1], mY[i] - mY[i - 1]);
            return length;
        }
    }
}
