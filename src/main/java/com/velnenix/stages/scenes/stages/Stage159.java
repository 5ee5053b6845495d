/*
 * Runs a repeat-the-pattern light puzzle over five rounds of growing sequences. Seven invisible
 * red sprites play back the current round's sequence as flashes. After that, seven green sprites
 * at the same positions take taps, and each tap's position in greenLights is compared with the
 * expected index in combinations. The fields currentCombination and currentCombinationLight are
 * shared by playback and input, and isLightsEnable gates input so taps only count once playback
 * has finished. Finishing all five rounds opens the doors, while any wrong tap drops back to round
 * zero and replays it.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage159 extends TopRoom {

    /**
     * Red sprites are only attached, not touch-registered, so they serve as playback flashes; the
     * list order defines the light indices used in combinations.
     */
    private ArrayList<StageSprite> redLights;
    /**
     * Built in the same order and at the same coordinates as redLights, so index i names the same
     * spot in both lists, which the tap check relies on.
     */
    private ArrayList<StageSprite> greenLights;

    /**
     * Index of the round in combinations, from 0 to 4; reaching combinations.length means the
     * puzzle is solved.
     */
    private int currentCombination;
    /**
     * Position within the current round's sequence, used by both playback and tap checking; each
     * resets it to 0 at the end of a round.
     */
    private int currentCombinationLight;
    private int[][] combinations;

    /**
     * False during playback and the pause before it, so taps on green lights are ignored until the
     * sequence has been shown.
     */
    private boolean isLightsEnable;

    public Stage159(final GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        currentCombinationLight = 0;
        currentCombination = 0;
        // Each round repeats the previous sequence of light indices and extends it
        combinations = new int[5][];
        combinations[0] = new int[]{1};
        combinations[1] = new int[]{1, 0, 2};
        combinations[2] = new int[]{1, 0, 2, 5, 4, 3};
        combinations[3] = new int[]{1, 0, 2, 5, 4, 3, 4, 5, 2, 0, 1};
        // Only this last round uses index 6, the seventh light; every index must stay below seven,
        // the number of sprites in each list.
        combinations[4] = new int[]{1, 0, 2, 5, 4, 3, 4, 5, 2, 0, 1, 6, 0, 6, 0, 6, 3, 0};

        isLightsEnable = false;

        final TextureRegion redTexture = getSkin("stage159/red.png", 128, 128);
        final TextureRegion greenTexture = getSkin("stage159/green.png", 128, 128);
        redLights = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(25, 349, 70, 70, redTexture, getDepth()));
                add(new StageSprite(52, 220, 70, 70, redTexture.deepCopy(), getDepth()));
                add(new StageSprite(20, 70, 70, 70, redTexture.deepCopy(), getDepth()));
                add(new StageSprite(149, 41, 70, 70, redTexture.deepCopy(), getDepth()));
                add(new StageSprite(403, 115, 70, 70, redTexture.deepCopy(), getDepth()));
                add(new StageSprite(364, 186, 70, 70, redTexture.deepCopy(), getDepth()));
                add(new StageSprite(388, 361, 70, 70, redTexture.deepCopy(), getDepth()));
            }
        };

        greenLights = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(25, 349, 70, 70, greenTexture, getDepth()));
                add(new StageSprite(52, 220, 70, 70, greenTexture.deepCopy(), getDepth()));
                add(new StageSprite(20, 70, 70, 70, greenTexture.deepCopy(), getDepth()));
                add(new StageSprite(149, 41, 70, 70, greenTexture.deepCopy(), getDepth()));
                add(new StageSprite(403, 115, 70, 70, greenTexture.deepCopy(), getDepth()));
                add(new StageSprite(364, 186, 70, 70, greenTexture.deepCopy(), getDepth()));
                add(new StageSprite(388, 361, 70, 70, greenTexture.deepCopy(), getDepth()));
            }
        };

        // Alpha starts at 0 with standard alpha blending, so each light is invisible until
        // processLightClick fades it in.
        for (StageSprite s : redLights) {
            s.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            s.setAlpha(0f);
            attachChild(s);
        }

        // Green lights are touch-registered, unlike the red ones, because they receive the
        // player's answers.
        for (StageSprite s : greenLights) {
            s.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            s.setAlpha(0f);
            attachAndRegisterTouch(s);
        }


        // The one-second delay is hosted on leftDoor purely as a timer; when it ends, playback of
        // round 0 starts.
        leftDoor.registerEntityModifier(new DelayModifier(1.0f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                showCombinations();
            }
        }));

        super.initRoom();
    }

    private void setLightsState(boolean isEnable) {
        isLightsEnable = isEnable;
    }

    /**
     * Plays one step of the current round and chains itself. Each step registers a 0.25 s
     * DelayModifier on the red light at the expected index, flashing it when the delay starts and
     * advancing when it ends. For round 1, {1, 0, 2}, lights 1, 0 and 2 flash 0.25 s apart, then
     * the index wraps to 0 and input is enabled.
     */
    private void showCombinations() {
        redLights.get(combinations[currentCombination][currentCombinationLight]).registerEntityModifier(new DelayModifier(0.25f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                // pItem is the red light the modifier was registered on, so the cast holds.
                processLightClick((StageSprite) pItem);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                currentCombinationLight++;
                // Reset to 0 before enabling input, so the player's first tap is checked against
                // the first entry of the same round.
                if (currentCombinationLight == combinations[currentCombination].length) {
                    currentCombinationLight = 0;
                    setLightsState(true);
                    return;
                }

                showCombinations();
            }
        }));
    }

    /**
     * Flashes a light: it fades in over 0.01 s, holds for 0.1 s and fades out over 0.4 s, about
     * 0.51 s in total; with 0.25 s playback steps, consecutive flashes overlap.
     */
    private void processLightClick(final StageSprite light) {
        light.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.01f, 0f,1f), new DelayModifier(0.1f), new AlphaModifier(0.4f, 1f, 0f)));
    }



    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // Taps handled by the base class take priority and stop here.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        try {
            // Only finger-down events count, and none after the level is complete.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                if (isLightsEnable) {
                    for (StageSprite light : greenLights) {
                        if (light.equals(pTouchArea)) {
                            // Index of the tapped sprite in greenLights, which matches the red
                            // light index used during playback.
                            int lightIndex = greenLights.indexOf(light);
                            if (lightIndex == combinations[currentCombination][currentCombinationLight]) {
                                currentCombinationLight++;
                                // A finished round advances to the next round and rewinds the step
                                // index. Past the last round the doors open; otherwise input is
                                // locked and the longer sequence replays after 0.65 s.
                                if (currentCombinationLight == combinations[currentCombination].length) {
                                    currentCombination++;
                                    currentCombinationLight = 0;
                                    if (currentCombination == combinations.length) {
                                        openDoors();
                                    } else {
                                        setLightsState(false);
                                        leftDoor.registerEntityModifier(new DelayModifier(0.65f, new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                            }

                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                showCombinations();
                                            }
                                        }));
                                    }
                                }

                                // The tapped light flashes on every correct tap, including the
                                // last one of a round.
                                processLightClick(light);

                                return true;
                            } else {
                                // Any wrong tap restarts the whole puzzle from round 0, not just
                                // the current round; for example, a miss in round 3 means
                                // replaying {1} first.
                                currentCombination = 0;
                                currentCombinationLight = 0;

                                processLightClick(light);

                                // Input is disabled at once, as after a finished round.
                                setLightsState(false);
                                leftDoor.registerEntityModifier(new DelayModifier(0.65f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        showCombinations();
                                    }
                                }));
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Exceptions in the handler are swallowed, so such a tap reports as unhandled, like any
        // tap that matched nothing.
        return false;
    }
}
