// Stand-in for AndEngine GLES1 (not the real engine): fades an entity's alpha.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends DurationEntityModifier {
    public AlphaModifier(final float pDuration, final float pFrom, final float pTo) {
        this(pDuration, pFrom, pTo, null, null);
    }

    public AlphaModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener) {
        this(pDuration, pFrom, pTo, pListener, null);
    }

    public AlphaModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener,
                   final IEaseFunction pEaseFunction) {
        super(pDuration, pFrom, pTo, 0, 0, pListener, pEaseFunction);
    }

    @Override
    protected void onSetValues(final IEntity pItem, final float pValue, final float pUnused) {
        pItem.setAlpha(pValue);
    }
}
