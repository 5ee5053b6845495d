// Stand-in for AndEngine GLES1 (not the real engine): runs its modifier a number of times, or endlessly.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier extends BaseEntityModifier {
    public static final int LOOP_CONTINUOUS = -1;

    private IEntityModifier mModifier;
    private final int mLoopCount;
    private int mLoop;

    public LoopEntityModifier(final IEntityModifier pModifier) {
        this(pModifier, LOOP_CONTINUOUS);
    }

    public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
        // This stub takes no listener at all, unlike AndEngine, whose constructors also accept a
        // modifier listener and a loop listener.
        super(null);
        mModifier = pModifier;
        mLoopCount = pLoopCount;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
        float left = pSecondsElapsed;
        while (!mFinished) {
            final float used = mModifier.onUpdate(left, pItem);
            left -= used;
            if (!mModifier.isFinished()) break;
            mFinished = mLoopCount != LOOP_CONTINUOUS && ++mLoop >= mLoopCount;
            if (!mFinished) {
                mModifier.reset();
                if (used <= 0) break;
            }
        }
        return pSecondsElapsed - left;
    }

    @Override
    protected void copyModifiers() {
        mModifier = mModifier.deepCopy();
    }

    @Override
    public void reset() {
        super.reset();
        mLoop = 0;
        mModifier.reset();
    }
}
