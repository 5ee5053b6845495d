/*
 * Runs a chain-weight puzzle: five chains each move down by their own number of links per tap,
 * wrap back near the top, and the doors open once every chain stands at the state listed in key.
 * Each Chain keeps a state from 0 to 10 and turns it into a Y position; the room tweens the sprite
 * there over half a second and then compares all states with key. A full match hides the chains
 * and opens the doors after one second.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage153 extends TopRoom {

    private final int numberOfChains = 5;
    private TextureRegion loadTexture;
    private ArrayList<Chain>chains;
    /**
     * Target state per chain, matched to chains by list index.
     */
    private int key[] = {4, 5, 9, 7, 2};
    private boolean isMotion;

    /**
     * Non-static because it uses the room's loadTexture, getDepth and attachAndRegisterTouch, so
     * loadTexture must be loaded before any Chain is built.
     */
    public class Chain{
        private final int numberOfLinks = 10;
        /**
         * Vertical distance moved per state unit.
         */
        private float linkHeight = StagePosition.applyV(47);
        private int currentState = 0;
        private int step;
        private StageSprite load;
        private float baseY;

        public Chain(float x, float y, int step) {
            this.step = step;
            baseY = y;
            load = new StageSprite(x, y, 107, 594, loadTexture, getDepth());
            attachAndRegisterTouch(load);
        }

        /**
         * Adds the step and wraps values above 10 by taking 11 away, so for steps of 10 or less
         * states cycle through 0 to 10. Example with step 3: 9 goes to 12, then to 1.
         */
        public void nexState() {
            currentState += step;
            currentState = currentState > numberOfLinks ? currentState - numberOfLinks - 1 : currentState; // Check out of range
        }

        public void hide() {load.hide();}

        /**
         * State 0 gives the starting Y; each state unit moves one link lower.
         */
        public float getNextY(){
            return baseY + linkHeight * currentState;
        }

        public int getStep() {
            return step;
        }

        public StageSprite getLoad() {
            return load;
        }

        public void setLoad(StageSprite load) {
            this.load = load;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getCurrentState() {
            return currentState;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        public int getNumberOfLinks() {
            return numberOfLinks;
        }
    }

    public Stage153(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        loadTexture = getSkin("stage153/chain.png", 128,1024);
        // Equal spacing: the camera width minus five scaled chain widths, split into six gaps, one
        // at each edge and four between chains.
        float offset = (Constants.CAMERA_WIDTH - (5 * StagePosition.applyH(loadTexture.getWidth()))) / 6;

        chains = new ArrayList<Chain>();

        for (int i = 0; i < numberOfChains; i++) {
            float x = (StagePosition.applyH(loadTexture.getWidth()) + offset) * i + offset;
            // Every chain starts at state 0 with step 1; the real steps are set just below.
            chains.add(new Chain(x, StagePosition.applyV(-492), 1));
            chains.get(chains.size() - 1).getLoad().setPosition(x, StagePosition.applyV(-492)); // Set positions
        }
        // Steps per chain. With eleven states every step here reaches every state; chain 0 with
        // step 3 reaches its target 4 after five taps: 3, 6, 9, 1, 4.
        chains.get(0).setStep(3);
        chains.get(1).setStep(4);
        chains.get(2).setStep(6);
        chains.get(3).setStep(3);
        chains.get(4).setStep(2);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }
        try {
            // Once the inherited isLevelComplete is set, taps are ignored.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {

                for (Chain chain : chains) {
                    if (chain.getLoad().equals(pTouchArea)) {
                        playClickSound();
                        chain.nexState();
                        // The tween starts from the sprite's current Y, so a tap during a running
                        // move continues from wherever the sprite is.
                        chain.getLoad().registerEntityModifier(new MoveYModifier(0.5f, chain.getLoad().getY(), chain.getNextY()));
                        // Check current state
                        boolean isOpenDoor = true;
                        // Compares each chain's state with key at the same index and stops at the
                        // first mismatch.
                        for (int i = 0; i < chains.size(); i++) {
                            if(!(chains.get(i).getCurrentState() == key[i])){
                                isOpenDoor = false;
                                break;
                            }
                        }
                        if(isOpenDoor){ // Open door if all state is ok
                           gameOver();
                        }

                        break;
                    }
                }

            }

        } catch (Exception ignored) {}
        return false;
    }

    private void gameOver(){
        // The one second delay lets the last 0.5 second move finish before the chains are hidden
        // and the doors open.
        mainScene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                for (Chain chain : chains) {
                    chain.hide();
                }
                openDoors();
            }
        }));

    }

}
