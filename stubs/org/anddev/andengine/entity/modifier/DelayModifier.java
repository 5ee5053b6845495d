// Stand-in for AndEngine GLES1 (not the real engine): waits its duration.
package org.anddev.andengine.entity.modifier;

public class DelayModifier extends DurationEntityModifier {
    public DelayModifier(final float pDuration) {
        this(pDuration, null);
    }

    public DelayModifier(final float pDuration, final IEntityModifierListener pListener) {
        super(pDuration, 0, 0, 0, 0, pListener, null);
    }
}
