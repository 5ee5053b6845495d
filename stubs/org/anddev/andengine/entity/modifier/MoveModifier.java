// Stand-in for AndEngine GLES1 (not the real engine): moves an entity along x and y at once.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveModifier extends DurationEntityModifier {
    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null);
    }

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY,
                        final IEntityModifierListener pListener) {
        super(pDuration, pFromX, pToX, pFromY, pToY, pListener, null);
    }

    @Override
    protected void onSetValues(final IEntity pItem, final float pX, final float pY) {
        pItem.setPosition(pX, pY);
    }
}
