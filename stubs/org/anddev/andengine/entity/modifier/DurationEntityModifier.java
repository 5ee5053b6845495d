// Stand-in for AndEngine GLES1 (not the real engine): runs for a duration and moves one or two values from their start to their end, along an
// ease function (linear when there is none).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends BaseEntityModifier {
    private final float mDuration;
    private final float mFromA, mToA, mFromB, mToB;
    private final IEaseFunction mEaseFunction;
    private float mSecondsElapsed;

    protected DurationEntityModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB, final float pToB,
                                     final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
        super(pListener);
        mDuration = pDuration;
        mFromA = pFromA;
        mToA = pToA;
        mFromB = pFromB;
        mToB = pToB;
        mEaseFunction = pEaseFunction;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
        final float left = mDuration - mSecondsElapsed;
        final float used = Math.min(left, pSecondsElapsed);
        mFinished = pSecondsElapsed >= left;
        mSecondsElapsed = mFinished ? mDuration : mSecondsElapsed + used;
        final float percentage = mFinished ? 1 : mEaseFunction == null ? mSecondsElapsed / mDuration
                : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
        onSetProgress(pItem, percentage);
        return Math.max(used, 0);
    }

    protected void onSetProgress(final IEntity pItem, final float pPercentage) {
        onSetValues(pItem, mFromA + (mToA - mFromA) * pPercentage, mFromB + (mToB - mFromB) * pPercentage);
    }

    protected void onSetValues(final IEntity pItem, final float pValueA, final float pValueB) {
    }

    @Override
    public void reset() {
        super.reset();
        mSecondsElapsed = 0;
    }
}
