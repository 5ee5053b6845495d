// Stand-in for AndEngine GLES1 (not the real engine): something that changes an item over the frames' seconds.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
    void reset();

    boolean isFinished();

    boolean isRemoveWhenFinished();

    void setRemoveWhenFinished(boolean pRemoveWhenFinished);

    /** Advances by at most pSecondsElapsed and returns the seconds it used. */
    float onUpdate(float pSecondsElapsed, T pItem);

    interface IModifierListener<T> {
        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
