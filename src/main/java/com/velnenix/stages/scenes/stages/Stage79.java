/*
 * Builds a room with four discs that step across a fixed horizontal span when tapped, plus a
 * hidden button that shows or hides a code entry tab. Each disc's value sets both its step size
 * and how many positions it cycles through. Tapping moves a disc right in equal steps, and the
 * step after the last one wraps it back to the left edge. A correct entry on the tab arrives
 * through onCodeVerified, which hides the discs and opens the doors; passing the level another way
 * also hides them.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage79  extends TopRoom implements ICodeTabListener {

    private ArrayList<MoveBlock> blocks;
    private CodeTab tab;
    private UnseenButton showTab;

    private float leftX;
    private float rightX;

    public Stage79(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // leftX and rightX bound every disc position, and they must be set before the discs'
        // setValue runs, because setValue reads them to compute the step.
        leftX = StagePosition.applyH(135);
        rightX = StagePosition.applyH(307);

        final TextureRegion blockTexture = getSkin("stage79/disc.png", 64, 64);

        blocks = new ArrayList<MoveBlock>(){
            {
                add(new MoveBlock(135, 181, 26, 53, blockTexture, getDepth()));
                add(new MoveBlock(135, 240, 26, 53, blockTexture.deepCopy(), getDepth()));
                add(new MoveBlock(135, 299, 26, 53, blockTexture.deepCopy(), getDepth()));
                add(new MoveBlock(135, 360, 26, 53, blockTexture.deepCopy(), getDepth()));
            }
        }; int index=5;
        // index starts at 5 and grows by 2 per disc, so the values run 5, 7, 9, 11. The tab's code
        // string is these values written in a row.
        for (int i=0; i<blocks.size(); i++) {
            blocks.get(i).setValue(index);
            attachAndRegisterTouch(blocks.get(i));
            index+=2;
        }

        tab = new CodeTab(mainScene, this, this, "57911");

        attachAndRegisterTouch(showTab = new UnseenButton(15, 227, 62, 72, getDepth()));

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            // Every press is offered to the tab first, whether or not it lands on the toggle or a
            // disc.
            tab.processButtonsClick(pTouchArea);

            if(showTab.equals(pTouchArea)) {
                if (!tab.isVisible()){
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }

            for (MoveBlock block : blocks){
                if(block.equals(pTouchArea)) {
                    block.doMove();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onCodeVerified() {
        for (MoveBlock block : blocks){
            block.hide();
        }
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageSprite spr : blocks){
            spr.hide();
        }
    }

    private class MoveBlock extends StageSprite {

        private MoveBlock(float pX, float pY, float pWidth, float pHeight,
                          TextureRegion pTextureRegion, int depth) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, depth);
        }

        private float step;
        private int steps = 0;

        @Override
        public StageSprite setValue(Integer value) {
            // Dividing the span by value gives value equal steps; for example, a span of 172 with
            // value 5 gives a step of 34.4. initRoom calls this before any tap can happen, so
            // doMove never runs with step still at zero.
            step = (rightX-leftX)/value;
            return super.setValue(value);
        }

        public void doMove(){
            // steps cycles through 0 to value-1. With value 5, taps move the disc to leftX+34.4,
            // +68.8, +103.2 and +137.6, and the fifth tap resets steps to 0, back at leftX, so the
            // disc never reaches rightX.
            steps++;
            if  (steps == getValue())
                steps = 0;
            setPosition(leftX + step*steps, getY());
        }

    }
}
