// Stand-in for AndEngine GLES1 (not the real engine): keeps position, rotation, scale, colour,
// visibility, z-index, user data, children, modifiers and update handlers, and runs the last two
// each frame. The lists may change while a frame walks them (a modifier's listener attaches or
// detaches), so they are copy-on-write.
package org.anddev.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Each entity updates itself and then its children on every frame, so updating a scene updates
 * every attached entity, children after their parent.
 */
public class Entity implements IEntity {
    private static final Comparator<IEntity> Z_ORDER = Comparator.comparingInt(IEntity::getZIndex);

    protected float mX;
    protected float mY;
    protected float mRotation;
    protected float mRotationCenterX;
    protected float mRotationCenterY;
    protected float mScaleX = 1;
    protected float mScaleY = 1;
    protected float mScaleCenterX;
    protected float mScaleCenterY;
    protected float mRed = 1;
    protected float mGreen = 1;
    protected float mBlue = 1;
    protected float mAlpha = 1;
    private boolean mVisible = true;
    private int mZIndex;
    private Object mUserData;
    private IEntity mParent;

    private final List<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
    private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public void setPosition(final IEntity pOtherEntity) {
        setPosition(pOtherEntity.getX(), pOtherEntity.getY());
    }

    public float getRotation() { return mRotation; }

    public void setRotation(final float pRotation) { mRotation = pRotation; }

    public void setRotationCenter(final float pX, final float pY) {
        mRotationCenterX = pX;
        mRotationCenterY = pY;
    }

    public void setScale(final float pScale) { setScale(pScale, pScale); }

    public void setScale(final float pScaleX, final float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    public void setScaleX(final float pScaleX) { mScaleX = pScaleX; }

    public void setScaleCenter(final float pX, final float pY) {
        mScaleCenterX = pX;
        mScaleCenterY = pY;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        setColor(pRed, pGreen, pBlue);
        setAlpha(pAlpha);
    }

    public float getAlpha() { return mAlpha; }

    public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }

    public boolean isVisible() { return mVisible; }

    public void setVisible(final boolean pVisible) { mVisible = pVisible; }

    public int getZIndex() { return mZIndex; }

    public void setZIndex(final int pZIndex) { mZIndex = pZIndex; }

    public Object getUserData() { return mUserData; }

    public void setUserData(final Object pUserData) { mUserData = pUserData; }

    public IEntity getParent() { return mParent; }

    public void setParent(final IEntity pEntity) { mParent = pEntity; }

    public void attachChild(final IEntity pEntity) {
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    public boolean detachChild(final IEntity pEntity) {
        final boolean removed = mChildren.remove(pEntity);
        if (removed) pEntity.setParent(null);
        return removed;
    }

    public void detachChildren() {
        for (final IEntity child : mChildren) detachChild(child);
    }

    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    public IEntity getChild(final int pIndex) { return mChildren.get(pIndex); }

    public int getChildCount() { return mChildren.size(); }

    /** Orders the children by z-index; equal ones keep their order. */
    public void sortChildren() {
        mChildren.sort(Z_ORDER);
    }

    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
        return mEntityModifiers.remove(pEntityModifier);
    }

    public void clearEntityModifiers() { mEntityModifiers.clear(); }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void clearUpdateHandlers() { mUpdateHandlers.clear(); }

    /**
     * Only the positions of the entity and its parents are added, so rotation and scale are
     * ignored here, unlike AndEngine, which applies each entity's full transformation.
     */
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        final float x = pX + mX, y = pY + mY;
        return mParent == null ? new float[]{x, y} : mParent.convertLocalToSceneCoordinates(x, y);
    }

    /** One frame: the modifiers, then the update handlers, then the children. */
    @Override
    public void onUpdate(final float pSecondsElapsed) {
        for (final IEntityModifier modifier : mEntityModifiers) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (final IUpdateHandler handler : mUpdateHandlers) handler.onUpdate(pSecondsElapsed);
        for (final IEntity child : mChildren) child.onUpdate(pSecondsElapsed);
    }

    @Override
    public void reset() {
    }
}
