// Stand-in for AndEngine GLES1 (not the real engine): tells its listeners when it starts and when it finishes.
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class BaseEntityModifier implements IEntityModifier, Cloneable {
    private final List<IModifier.IModifierListener<IEntity>> mListeners = new ArrayList<IModifier.IModifierListener<IEntity>>();
    private boolean mStarted;
    protected boolean mFinished;
    private boolean mRemoveWhenFinished = true;

    protected BaseEntityModifier(final IEntityModifierListener pListener) {
        if (pListener != null) mListeners.add(pListener);
    }

    @Override
    public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (mFinished) return 0;
        if (!mStarted) {
            mStarted = true;
            for (final IModifier.IModifierListener<IEntity> listener : mListeners) listener.onModifierStarted(this, pItem);
        }
        final float used = onManagedUpdate(pSecondsElapsed, pItem);
        if (mFinished) {
            for (final IModifier.IModifierListener<IEntity> listener : mListeners) listener.onModifierFinished(this, pItem);
        }
        return used;
    }

    /** Advances by at most pSecondsElapsed, sets mFinished when done, returns the seconds used. */
    protected abstract float onManagedUpdate(float pSecondsElapsed, IEntity pItem);

    @Override
    public void reset() {
        mStarted = false;
        mFinished = false;
    }

    @Override
    public IEntityModifier deepCopy() {
        try {
            final BaseEntityModifier copy = (BaseEntityModifier) clone();
            copy.copyModifiers();
            copy.reset();
            return copy;
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A modifier made of others gives its copy copies of them. */
    protected void copyModifiers() {
    }

    @Override
    public boolean isFinished() { return mFinished; }

    @Override
    public boolean isRemoveWhenFinished() { return mRemoveWhenFinished; }

    @Override
    public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) { mRemoveWhenFinished = pRemoveWhenFinished; }
}
