/*
 * Scatters the room's sides and both doors to fixed spots, and the player must drag each piece
 * back home. Each piece's home is saved as a PointF in its user data before the piece is moved. A
 * drag started by the first pointer moves the piece while keeping the grab offset, and on release
 * the piece snaps home if it is close enough. Once every piece sits exactly at home, a hidden
 * button is attached that opens the doors.
 */
package com.velnenix.stages.scenes.stages;

import android.graphics.PointF;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage81 extends TopRoom {

    private float shiftX;
    private float shiftY;
    private ArrayList<Shape> items;
    private Shape currentItem;
    private ArrayList<MyPointF> pos;
    private UnseenButton openDoorsPlz;

    private boolean isEndGame;

    public Stage81(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        shiftX = shiftY = 0;

        isEndGame = false;

        // These are scatter spots by index: sides take entries from 0 upward and the doors take
        // entries 4 and 5, so more than six sides would make pos.get throw.
        pos = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(142, 470));
                add(new MyPointF(373, 77));
                add(new MyPointF(11, 263));
                add(new MyPointF(52, 24));
                add(new MyPointF(314, 220));
                add(new MyPointF(102, 258));
            }
        };

        items = new ArrayList<Shape>();

        for (int i = 0; i < sides.length; i++){
            // The home position must be saved before setPosition moves the piece, since snapping,
            // checkTheEnd and passLevel all read it back.
            sides[i].setUserData(new PointF(sides[i].getX(), sides[i].getY()));

            registerTouchArea(sides[i]);

            sides[i].setPosition(pos.get(i).x, pos.get(i).y);
            items.add(sides[i]);
        }

        leftDoor.setUserData(new PointF(leftDoor.getX(), leftDoor.getY()));
        rightDoor.setUserData(new PointF(rightDoor.getX(), rightDoor.getY()));

        leftDoor.setPosition(pos.get(4).x, pos.get(4).y);
        rightDoor.setPosition(pos.get(5).x, pos.get(5).y);

        items.add(leftDoor);
        items.add(rightDoor);

        // The button is created here but attached and registered only by checkTheEnd, so it cannot
        // be touched until the puzzle is solved.
        openDoorsPlz = new UnseenButton(347, 240, 61, 72, getDepth());

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown() && pSceneTouchEvent.getPointerID() == 0) {

            if (!isEndGame) {
                // The loop does not stop on a match, and the press still falls through to the
                // button check below.
                for (Shape spr : items) {
                    if (spr.equals(pTouchArea)) {
                        currentItem = spr;
                        shiftX = pSceneTouchEvent.getX() - currentItem.getX();
                        shiftY = pSceneTouchEvent.getY() - currentItem.getY();

                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                }
            }

            if (openDoorsPlz.equals(pTouchArea)) {
                openDoors();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }

        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene,
                                     TouchEvent pSceneTouchEvent) {
        if(super.onSceneTouchEvent(pScene, pSceneTouchEvent)) return true;

        // Only the first pointer drags; other fingers are ignored here.
        if (pSceneTouchEvent.isActionMove() && pSceneTouchEvent.getPointerID() == 0) {
            if (currentItem != null) {
                currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
            }
        }

        if (pSceneTouchEvent.isActionUp()) {
            if (currentItem != null) {
                PointF pntF = (PointF) currentItem.getUserData();

                float dX = Math.abs(pntF.x - currentItem.getX());
                float dY = Math.abs(pntF.y - currentItem.getY());

                // Snapping needs both axes within 20 scaled units. At scale 1, home (50, 100) with
                // a drop at (62, 85) gives dX 12 and dY 15, so the piece snaps to (50, 100).
                if (dX < StagePosition.applyH(20) && dY < StagePosition.applyV(20)) {

                    // Setting the exact stored coordinates lets checkTheEnd compare the floats
                    // with ==.
                    currentItem.setPosition(pntF.x, pntF.y);
                    checkTheEnd();

                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }
            }
            // Any finger's release ends the drag, and the event is reported as handled.
            currentItem = null;

            return true;
        }

        return false;
    }

    private void checkTheEnd() {

        if (isEndGame) {
            return;
        }

        boolean end = true;

        for (Shape item : items) {
            PointF pntF = (PointF) item.getUserData();
            // A single piece off its home is enough to leave end false.
            if (!(item.getX() == pntF.x && item.getY() == pntF.y)) {
                end = false;
            }
        }

        if (end) {
            attachAndRegisterTouch(openDoorsPlz);
            isEndGame = true;
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (Shape spr : items) {
            PointF pntF = (PointF) spr.getUserData();
            // This puts every piece home when the level is passed another way.
            spr.setPosition(pntF.x, pntF.y);

        }
    }
}
