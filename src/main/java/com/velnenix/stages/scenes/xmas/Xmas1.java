/*
 * Sets up a code-lock room in which six hidden lights sit along the left and right edges and flash
 * when tapped. Each tap on an idle light plays a short fade-in and fade-out and appends that
 * light's letter to the entered sequence. It then plays a click, or, once the sequence contains
 * the code, plays the success sound and opens the doors. While doorsXLAd is selected, taps are not
 * handled here and pass to the parent handler.
 */
package com.velnenix.stages.scenes.xmas;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Xmas1 extends TopRoom {
    /**
     * Six touchable light sprites, each tagged with one letter through setObjData; that letter is
     * what a tap adds to the entered sequence.
     */
    private ArrayList<StageSprite> buttonLights;

    public Xmas1(GameScene game) {
        super(game);
    }

    @Override
    protected void initRoom() {
        initXmasSides(186, 159, 109, 290);
        clickedData = "";
        // clickedData keeps every letter tapped since setup and is never reset, so the check below
        // matches the code anywhere in that history: A six times, B three, C twice, E once, F
        // twice and J once, in that order, opens the doors even after earlier wrong taps.
        code = "AAAAAABBBCCEFFJ";
        final TextureRegion lightTexture = getSkin("xmas1/light.png", 128, 128);
        buttonLights = new ArrayList<StageSprite>() {{
            add(new StageSprite(4, 85, 90, 90, lightTexture, getDepth()).setObjData("A"));
            add(new StageSprite(4, 209, 90, 90, lightTexture.deepCopy(), getDepth()).setObjData("B"));
            add(new StageSprite(4, 328, 90, 90, lightTexture.deepCopy(), getDepth()).setObjData("C"));
            add(new StageSprite(390, 328, 90, 90, lightTexture.deepCopy(), getDepth()).setObjData("E"));
            add(new StageSprite(390, 209, 90, 90, lightTexture.deepCopy(), getDepth()).setObjData("F"));
            add(new StageSprite(390, 95, 90, 90, lightTexture.deepCopy(), getDepth()).setObjData("J"));
        }};
        for (StageSprite light : buttonLights) {
            // Lights start hidden and become visible only during the flash, but they stay
            // registered for touch.
            light.hide();
            attachAndRegisterTouch(light);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float x, float y) {
        // Touches that arrive before loading finishes are consumed, so they reach neither the
        // lights nor the parent handler.
        if (!isLoaded()) {
            return true;
        }

        if (event.isActionDown() && !doorsXLAd.isSelected()) {
            for (final StageSprite light : buttonLights) {
                if (light.equals(area)) {
                    // A light that is still flashing is selected and ignores taps, so the touch
                    // falls through to the parent handler.
                    if (!light.isSelected()) {
                        // The flash fades in over 0.2 s and out over 0.1 s, and the listener
                        // clears the selected flag only when the fade-out ends.
                        light.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f),
                                new AlphaModifier(0.1f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        ((StageSprite) iEntity).setSelected(false);
                                    }
                                })));
                        clickedData += light.getObjData();
                        if (clickedData.contains(code)) {
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            openDoors();
                        } else {
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                        // This marks the light busy for the 0.3 s flash, so repeated taps during
                        // it are not counted twice.
                        light.setSelected(true);
                        return true;
                    }
                }
            }
        }
        return super.onAreaTouched(event, area, x, y);
    }
}
