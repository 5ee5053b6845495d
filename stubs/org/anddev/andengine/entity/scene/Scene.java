// Stand-in for AndEngine GLES1 (not the real engine): the root of what is shown. A touch goes to each registered touch area that contains it,
// in the order they were registered and invisible ones too, through the area-touch listener (or to
// the area itself when there is none), until one takes it; else to the scene-touch listener.
package org.anddev.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private IOnAreaTouchListener mOnAreaTouchListener;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private SpriteBackground mBackground;

    public void setBackground(final SpriteBackground pBackground) { mBackground = pBackground; }

    public void registerTouchArea(final ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }

    public void clearTouchAreas() { mTouchAreas.clear(); }

    public void setOnAreaTouchListener(final IOnAreaTouchListener pListener) { mOnAreaTouchListener = pListener; }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }

    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        for (final ITouchArea area : mTouchAreas) {
            if (!area.contains(x, y)) continue;
            // Only the area's scene position is subtracted here; AndEngine converts through the
            // area's full transform, rotation and scale included.
            final float[] origin = area instanceof IEntity ? ((IEntity) area).convertLocalToSceneCoordinates(0, 0) : new float[2];
            final boolean handled = mOnAreaTouchListener != null
                    ? mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, area, x - origin[0], y - origin[1])
                    : area.onAreaTouched(pSceneTouchEvent, x - origin[0], y - origin[1]);
            if (handled) return true;
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    public interface ITouchArea {
        boolean contains(float pX, float pY);

        boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public interface IOnAreaTouchListener {
        boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }
}
