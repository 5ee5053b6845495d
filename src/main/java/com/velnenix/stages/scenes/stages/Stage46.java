/*
 * Runs a room whose doors swing open when the device is shaken, with a ball that can be taken into
 * the inventory, set into a slot and rolled back. Touch-downs on the ball, the slot area and the
 * roll-back area move the ball through states kept in its object data. The tag is empty when the
 * ball is loose or held, and "set" once it is placed in the slot. The shake reaction in the frame
 * callback fires once, guarded by isShaked.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.MyPointF;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/*
* Класс для комнаты 46
*
*/

public class Stage46 extends TopRoom {

    private UnseenButton startBallMove;
    private StageSprite ball;
    private UnseenButton moveBallPlace;
    private MyPointF setBall;
    /**
     * Becomes true on the first frame that sees a shake, so the door swing and openDoors run only
     * once.
     */
    private boolean isShaked;

    public Stage46(GameScene _mainScene) {
        super(_mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        // Pivots each door on the given point, so the shake rotation swings it around that point
        // rather than around its centre.
        leftDoor.setRotationCenter(103f,270f);
        rightDoor.setRotationCenter(0f,270f);

        isShaked = false;

        setBall = new MyPointF(412f,368f);
        ball = new StageSprite(37f,493f,42f,44f,getSkin("stage46/ball.png",64,64),getDepth()).setObjData("");
        startBallMove = new UnseenButton(30f,224f,65f,100f,getDepth());
        moveBallPlace = new UnseenButton(388f,345f,86f,82f,getDepth());

        attachAndRegisterTouch(ball);
        attachAndRegisterTouch(startBallMove);
        attachAndRegisterTouch(moveBallPlace);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        if(Constants.IS_SHAKE&&!isShaked) {
            isShaked = true;
            leftDoor.registerEntityModifier(new RotationModifier(1f,leftDoor.getRotation(),90f));
            rightDoor.registerEntityModifier(new RotationModifier(1f,rightDoor.getRotation(),-90f));
            openDoors();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            // Touching the loose ball moves it into the inventory. Its tag is cleared so the
            // roll-back area does nothing until the ball is set again.
            if(ball.equals(pTouchArea)&&!isInventoryItem(ball)){
                addItem(ball);
                ball.setObjData("");
                return true;
            } else if(moveBallPlace.equals(pTouchArea)&&isSelectedItem(ball)){
                hideSelectedItem();
                ball.setVisible(true);
                ball.setPosition(setBall.x,setBall.y);
                ball.setObjData("set");
            }

            // This check is not chained to the ones above, but it tests a different area, so it
            // never acts on the same touch as they do.
            if(startBallMove.equals(pTouchArea)){
                if(ball.getObjData().length()>0){
                    // Rolls the set ball over two seconds back to its start, with 37 and 493
                    // mapped through StagePosition; clearing the tag keeps a second touch from
                    // restarting the move.
                    ball.registerEntityModifier(new MoveModifier(2f,ball.getX(), StagePosition.applyH(37),ball.getY(),StagePosition.applyV(493)));
                    ball.setObjData("");
                }
            }
        }
        return false;
    }
}
