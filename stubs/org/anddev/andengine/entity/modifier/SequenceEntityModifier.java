// Stand-in for AndEngine GLES1 (not the real engine): runs its modifiers one after another; time left over by one goes on to the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public class SequenceEntityModifier extends BaseEntityModifier {
    private final ISubSequenceShapeModifierListener mSubSequenceListener;
    private IEntityModifier[] mModifiers;
    private int mCurrentIndex;
    private boolean mCurrentStarted;

    public SequenceEntityModifier(final IEntityModifier... pModifiers) {
        this(null, null, pModifiers);
    }

    public SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubSequenceListener, final IEntityModifier... pModifiers) {
        this(pSubSequenceListener, null, pModifiers);
    }

    public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
        this(null, pListener, pModifiers);
    }

    public SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubSequenceListener, final IEntityModifierListener pListener,
                                  final IEntityModifier... pModifiers) {
        super(pListener);
        mSubSequenceListener = pSubSequenceListener;
        // An empty array is not checked here, so an empty sequence fails with an array index error
        // on its first update; AndEngine's SequenceModifier throws IllegalArgumentException in the
        // constructor instead.
        mModifiers = pModifiers;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
        float left = pSecondsElapsed;
        while (!mFinished) {
            final IEntityModifier current = mModifiers[mCurrentIndex];
            if (!mCurrentStarted) {
                mCurrentStarted = true;
                if (mSubSequenceListener != null) mSubSequenceListener.onSubSequenceStarted(current, pItem, mCurrentIndex);
            }
            left -= current.onUpdate(left, pItem);
            if (!current.isFinished()) break;
            if (mSubSequenceListener != null) mSubSequenceListener.onSubSequenceFinished(current, pItem, mCurrentIndex);
            mCurrentStarted = false;
            mFinished = ++mCurrentIndex == mModifiers.length;
        }
        return pSecondsElapsed - left;
    }

    @Override
    protected void copyModifiers() {
        mModifiers = mModifiers.clone();
        for (int i = 0; i < mModifiers.length; i++) mModifiers[i] = mModifiers[i].deepCopy();
    }

    @Override
    public void reset() {
        super.reset();
        mCurrentIndex = 0;
        mCurrentStarted = false;
        for (final IEntityModifier modifier : mModifiers) modifier.reset();
    }

    public interface ISubSequenceShapeModifierListener {
        void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);

        void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);
    }
}
