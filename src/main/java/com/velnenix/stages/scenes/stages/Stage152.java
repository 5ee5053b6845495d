/*
 * Runs a drum-rhythm puzzle. Once the drumsticks are picked up and selected, each tap on one of
 * four glowing pads plays that pad's sound and appends its index to keyStack, which is checked
 * against the key for the current gauge stage. A correct prefix raises currentDegree by 2 and a
 * wrong tap lowers it by 5, while onEnterFrame drains 0.02 every frame, so the player has to keep
 * playing. Crossing a stepsUp or stepsDown threshold moves curretState and animates the display,
 * and reaching 100 opens the door.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Level Drums with arrow
 */
public class Stage152 extends TopRoom {

    /**
     * One pad sequence per gauge stage, indexed by curretState; each digit is an index into lights
     * and drumSounds, so 0 to 3 follow the order the glows are added (red, green, yellow, blue).
     */
    private String[] keys = new String[] {

            "00013",
            "033122",
            "200231",
            "02020312"

    };
    /**
     * Holds the pad indices tapped since the last reset; it is cleared on a wrong tap, on a full
     * match and on every stage change, so a partial sequence never carries into another stage.
     */
    private String keyStack = "";
    private StageSprite drums;
    private StageSprite sticks;
    private StageSprite line,scale;
    private StageObject display;
    private Sound[] drumSounds;
    private ArrayList<StageSprite> lights;
    /**
     * Needle width of one gauge unit, the line width divided by 100, so currentDegree on a 0 to
     * 100 scale maps straight to needle length.
     */
    private float oneDegree;
    private float currentDegree;
    /**
     * Reaching stepsUp[s] while in stage s moves to s+1; the last value, 100, equals the win
     * threshold, which is checked first, so curretState stays within 0 to 3.
     */
    private int stepsUp[] = {37, 62, 87, 100};
    /**
     * Falling below stepsDown[s] returns to s-1. The gap between the two arrays gives hysteresis:
     * stage 1 is entered at 37 but only left below 25, so the slow drain does not flip stages back
     * and forth.
     */
    private int stepsDown[] = {0, 25, 50, 75};
    /**
     * Row s plays tiles forward when moving from stage s to s+1, ending on tile 3, 6 or 9; the
     * matching toFromFrames row plays them in reverse when falling from s+1 back to s.
     */
    private int [][] fromToFrames = {{0,1,2,3},{3,4,5,6},{6,7,8,9}};
    private int [][] toFromFrames = {{3,2,1,0},{6,5,4,3},{9,8,7,6}};
    private int curretState = 0;
    private boolean isDoorOpened = false;

    public Stage152(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        drumSounds = new Sound[]{SoundsEnum.DRUM1, SoundsEnum.DRUM2, SoundsEnum.DRUM3, SoundsEnum.DRUM4};
        drums = new StageSprite(41, 310, 400, 280, getSkin("stage152/drum.png", 512, 512),getDepth());

        sticks = new StageSprite(206,521,71,64,getSkin("stage152/drumsticks.png", 128, 64), getDepth());
        attachAndRegisterTouch(sticks);

        attachChild(drums);

        lights = new ArrayList<StageSprite>();
        lights.add(new StageSprite(87,  302,  133, 122, getSkin("stage152/glow-red.png", 256, 128),getDepth()));
        lights.add(new StageSprite(257,  302,  133, 122, getSkin("stage152/glow-green.png", 256, 128),getDepth()));
        lights.add(new StageSprite(44, 422,  146, 137, getSkin("stage152/glow-yellow.png", 256, 256),getDepth()));
        lights.add(new StageSprite(289, 422,  146, 137, getSkin("stage152/glow-blue.png", 256, 256),getDepth()));

        // The glows are the tap targets for the pads; they start hidden and are only flashed
        // briefly by showAndHide.
        for (StageSprite object : lights){
            object.setVisible(false);
            attachAndRegisterTouch(object);
        }

        display = new StageObject(135,  205,  210, 83, getTiledSkin("stage152/display.png", 1024, 512, 3, 4),0,getDepth());
        attachChild(display);


       line = new StageSprite(115, 65, 251, 11, getSkin("stage152/line.jpg", 256, 16),getDepth());
        // Scaling about the left edge makes the needle grow to the right from a fixed start as
        // scaleX rises.
        line.setScaleCenter(0,line.getHeight()/2);
       attachChild(line);

        scale = new StageSprite(96, 55, 289,33, getSkin("stage152/scale.png", 512, 64),getDepth());
        attachChild(scale);

        line.setScaleX(0);
        oneDegree = line.getWidth()/100;
        currentDegree = 0;

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        try{
            // Drains only while the gauge has value and the door is shut. The stage drop is tested
            // before the decrement, e.g. in stage 1 at 24.99 the next frame finds 24.99 < 25,
            // moves to stage 0, plays tiles 3,2,1,0 and clears keyStack.
            if(currentDegree > 0  && !isDoorOpened){
                if(currentDegree < stepsDown[curretState]){
                    curretState--;
                    display.animate(new long[] {100, 100, 100, 100}, toFromFrames[curretState], 1);
                  keyStack = "";
                }
                // Decrements and redraws in one step: value times oneDegree gives the needle
                // length, divided by the base width for the scale factor, so 50 draws half the
                // line.
                line.setScaleX(((currentDegree -= 0.02f)* oneDegree)/line.getBaseWidth());
              }
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }
        try {
            if (pSceneTouchEvent.isActionDown() && !isDoorOpened) {

                // The first tap on the sticks shrinks them to 75x75 and moves them to the
                // inventory.
                if (sticks.equals(pTouchArea) && !isInventoryItem(sticks) && sticks.isVisible()) { // Add sticks to Inventory
                    sticks.setSize(StagePosition.applyH(75), StagePosition.applyV(75));
                    addItem(sticks); // Add to inventory
                    return true;
                } else {
                    // Pads respond only while the sticks are the selected inventory item.
                    if (mainScene.getInventory().getSelectedItem().equals(sticks)) { // sticks are chosen
                        for (int i = 0; i < lights.size(); i++) {
                            StageSprite light = lights.get(i);
                            if (light.equals(pTouchArea)) {
                                showAndHide(light);
                                SoundsEnum.playSound(drumSounds[i]);
                                keyStack += i;
                                Log.i(getClass().getName(), "key = " + keys[curretState] + " keyStack = " + keyStack);

                                // Each tap is judged as it arrives: with key "033122", a stack of
                                // "03" passes, but a following tap on pad 1 makes "031", which is
                                // no prefix and triggers the penalty.
                                if(keys[curretState].startsWith(keyStack)){
                                    currentDegree += 2; // Increase needle on 2 degree
                                } else {
                                    // The penalty is clamped at 0; at 0 the needle is reset here
                                    // directly, because onEnterFrame only redraws while the value
                                    // is above 0. Example: 3 becomes 0, not -2.
                                    if(currentDegree > 5){
                                        currentDegree -= 5;
                                       } else {
                                        currentDegree = 0;
                                        line.setScaleX(0);
                                    }
                                    keyStack = "";
                                }
                                Log.i(getClass().getName(),"currentDegree = " + currentDegree);

                                // Tested before the stage updates so that, in stage 3, reaching
                                // 100 ends the puzzle instead of moving curretState past the last
                                // key.
                                if(currentDegree >= 100){
                                    isDoorOpened = true;
                                    onLevelComplete();
                                    break;
                                }

                                // A completed sequence starts over, so the same key can be
                                // replayed; five correct taps of "00013" add 10.
                                if (keys[curretState].equals(keyStack)) {
                                    keyStack = "";
                                }

                                // Example: in stage 0 at 36, a correct tap gives 38, which is at
                                // least 37, so tiles 0 to 3 play and the stage becomes 1.
                                if (currentDegree >= stepsUp[curretState]) {
                                    display.animate(new long[] {100, 100, 100, 100}, fromToFrames[curretState], 1);
                                    curretState++;
                                    keyStack = "";
                                }

                                // Here only a wrong tap can drop a stage, e.g. stage 1 at 27 minus
                                // 5 gives 22, below 25, so it returns to stage 0.
                                if (currentDegree < stepsDown[curretState]) {
                                    curretState--;
                                    display.animate(new long[] {100, 100, 100, 100}, toFromFrames[curretState], 1);
                                    keyStack = "";
                                }
                              break;
                            }
                        }
                    }
                }
            }

        } catch (Exception ignored) {}
        return false;
    }

    private void onLevelComplete() {
       openDoors();
       drums.hide();
       display.hide();
    }

    /**
     * Flashes a pad: the glow is shown now and hidden by a one-shot 0.1 second timer on the scene.
     */
    private void showAndHide(final StageSprite spriteToHide){
        spriteToHide.setVisible(true);
        mainScene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                spriteToHide.setVisible(false);
            }
        }));
    }

    /**
     * Skipping the level hides the display and drums, as completing it does.
     */
    @Override
    public void passLevel() {
        super.passLevel();
        display.hide();
        drums.hide();
    }
}
