// Stand-in for AndEngine GLES1 (not the real engine): a node of the scene tree.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity extends IUpdateHandler {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    float getRotation();

    void setRotation(float pRotation);

    void setScale(float pScale);

    float getAlpha();

    void setAlpha(float pAlpha);

    boolean isVisible();

    void setVisible(boolean pVisible);

    int getZIndex();

    void setZIndex(int pZIndex);

    IEntity getParent();

    void setParent(IEntity pEntity);

    void attachChild(IEntity pEntity);

    boolean detachChild(IEntity pEntity);

    boolean detachSelf();

    IEntity getChild(int pIndex);

    int getChildCount();

    void registerEntityModifier(IEntityModifier pEntityModifier);

    /** Adds the positions of this entity and of its parents to a local point. */
    float[] convertLocalToSceneCoordinates(float pX, float pY);
}
