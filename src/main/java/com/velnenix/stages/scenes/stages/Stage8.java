/*
 * Runs a pick-up-and-use puzzle followed by a tilt step. The axe goes into the inventory and is
 * used on the wood to hide it, which makes the ball beneath it collectable. Using the ball on the
 * hidden button reveals a second ball. That ball then rolls left on each frame where
 * Constants.ACC_X is below a scaled threshold, and it opens the doors once it reaches leftX.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage8 extends TopRoom {

    private StageSprite wood;
    private StageSprite axe;
    private StageSprite ball;

    private StageSprite ball_move;

    private UnseenButton setBallButton;

    private float leftX;

    public Stage8(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        leftX = StagePosition.applyH(96);

        TextureRegion ballTexture = getSkin("stage8/ball.png", 64, 64);

        axe = new StageSprite(363, 205, 92, 100, getSkin("stage8/axe.png", 128, 128), getDepth());
        ball = new StageSprite(53, 265, 31, 32, ballTexture, getDepth());
        // The moving ball draws from a copy of the ball's texture region and stays hidden until
        // the ball item is placed.
        ball_move = new StageSprite(348, 112, 31, 32, ballTexture.deepCopy(), getDepth()); ball_move.setVisible(false);
        wood = new StageSprite(28, 197, 84, 141, getSkin("stage8/wood.png", 128, 128), getDepth());

        setBallButton = new UnseenButton(333, 98, 57, 56, getDepth());

        attachAndRegisterTouch(axe);
        attachAndRegisterTouch(ball);
        attachAndRegisterTouch(wood);

        attachAndRegisterTouch(setBallButton);

        // It is attached without touch registration, so it is only drawn and moved, never tapped.
        attachChild(ball_move);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            try{

                if (axe.equals(pTouchArea) && !isInventoryItem(axe)) {
                    addItem(axe);
                    return true;
                }

                // Requiring the wood to be hidden keeps the ball out of reach until the axe has
                // been used.
                if (ball.equals(pTouchArea) && !isInventoryItem(ball) && !wood.isVisible()) {
                    addItem(ball);
                    return true;
                }

                // This acts only while the axe is the selected item, and removeSelectedItem then
                // takes the axe out of use.
                if (wood.equals(pTouchArea) && isSelectedItem(axe)) {
                    wood.setVisible(false);
                    removeSelectedItem();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }

                if (setBallButton.equals(pTouchArea) && isSelectedItem(ball)) {
                    removeSelectedItem();
                    ball_move.setVisible(true);
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }

            }catch (Exception e){}
        }

        return false;
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // The ball moves only on frames where the tilt reading stays below the threshold; on other
        // frames it stays where it is.
        if (ball_move.isVisible() && Constants.ACC_X < StagePosition.applyH(-8)) {
            if (ball_move.getX() > leftX) {
                // The ball moves two units per frame. From x 100 with leftX 96 it goes to 98, then
                // to 96, and on the third qualifying frame the else branch calls openDoors; that
                // call repeats on every later qualifying frame.
                ball_move.setPosition(ball_move.getX() - 2, ball_move.getY());
            }else {
                openDoors();
            }
        }
    }

}
