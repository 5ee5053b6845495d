// Stand-in for AndEngine GLES1 (not the real engine): a modifier of an entity.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
    /** A fresh copy, not started, of this modifier and of the modifiers it is made of. */
    IEntityModifier deepCopy();

    interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
    }
}
