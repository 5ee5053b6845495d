// Stand-in for AndEngine GLES1 (not the real engine): runs its modifiers side by side until all have finished.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ParallelEntityModifier extends BaseEntityModifier {
    private IEntityModifier[] mModifiers;

    public ParallelEntityModifier(final IEntityModifier... pModifiers) {
        super(null);
        // An empty array is not checked here, so this stub finishes on its first update, where
        // AndEngine throws IllegalArgumentException.
        mModifiers = pModifiers;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
        float used = 0;
        mFinished = true;
        for (final IEntityModifier modifier : mModifiers) {
            used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
            mFinished &= modifier.isFinished();
        }
        return used;
    }

    @Override
    protected void copyModifiers() {
        mModifiers = mModifiers.clone();
        for (int i = 0; i < mModifiers.length; i++) mModifiers[i] = mModifiers[i].deepCopy();
    }

    @Override
    public void reset() {
        super.reset();
        for (final IEntityModifier modifier : mModifiers) modifier.reset();
    }
}
