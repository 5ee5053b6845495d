/*
 * Runs a room where six metal balls and the glass_key sprite sit in place while a phone sprite
 * wobbles sideways in a loop. Each frame, onEnterFrame polls the shared Constants.IS_SHAKE flag.
 * The first time the flag is set, the balls jump to new spots, glass_key is swapped for two glass
 * halves and a key, and the key becomes touchable. Tapping the key puts it in the inventory.
 * Tapping either door with the key selected uses the key up, stops the phone and opens the doors,
 * and passLevel hides the puzzle sprites on top of the base behaviour.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;

public class Stage4 extends TopRoom {
    private StageSprite handPhone, key, glass1, glass2, glass_key;
    private ArrayList<StageSprite> balls;
    private ArrayList<MyPointF> balls_position;
    /**
     * Set by the first frame that sees a shake, so the shake outcome runs at most once.
     */
    private boolean isShaked;

    public Stage4(GameScene gameScene){
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isShaked = false;
        // glass1, glass2 and key are built here but attached only in onEnterFrame after a shake,
        // so they stay off the scene until then.
        glass1 = new StageSprite(171, 448, 61, 41, getSkin("stage4/ball_glass_half01.png", 64, 64), getDepth());
        glass2 = new StageSprite(234, 444, 63, 61, getSkin("stage4/ball_glass_half02.png", 64, 64), getDepth());
        key = new StageSprite(198, 406, 63, 63, getSkin("stage4/key.png", 64, 64), getDepth());

        final TextureRegion greyBallRegion = getSkin("stage4/ball_metal.png", 64, 64);

        // The six balls share one texture region, and their order matters because onEnterFrame
        // pairs ball i with balls_position entry i.
        balls = new ArrayList<StageSprite>() {{
            add(new StageSprite( 93, 414, 63, 63, greyBallRegion, getDepth()));
            add(new StageSprite( 128, 372, 63, 63, greyBallRegion, getDepth()));
            add(new StageSprite( 163, 333, 63, 63, greyBallRegion, getDepth()));
            add(new StageSprite( 248, 335, 63, 63, greyBallRegion, getDepth()));
            add(new StageSprite( 287, 373, 63, 63, greyBallRegion, getDepth()));
            add(new StageSprite( 324, 412, 63, 63, greyBallRegion, getDepth()));
        }};
        glass_key = new StageSprite(207, 302, 63, 63, getSkin("stage4/ball_glass_key.png", 64, 64), getDepth());

        // where each ball lands once the device is shaken
        balls_position = new ArrayList<MyPointF>(){{
            add(new MyPointF(19, 420));
            add(new MyPointF(54, 509));
            add(new MyPointF(139, 475));
            add(new MyPointF(270, 489));
            add(new MyPointF(305, 406));
            add(new MyPointF(398, 422));
        }};
        handPhone = new StageSprite(158, 9, 141, 163, getSkin("hand_phone.png", 256, 256), getDepth());
        // The loop moves the phone from applyH(158) to applyH(174) and back, 0.15 s each way, so
        // one wobble takes 0.3 s and repeats until onAreaTouched clears it.
        handPhone.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(
                        new MoveXModifier(0.15f, StagePosition.applyH(158), StagePosition.applyH(174), EaseBackInOut.getInstance()),
                        new MoveXModifier(0.15f, StagePosition.applyH(174), StagePosition.applyH(158), EaseBackInOut.getInstance())
                )));

        for (StageSprite sprite : balls)
            attachChild(sprite);
        attachChild(glass_key);
        attachChild(handPhone);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        if (Constants.IS_SHAKE  && !isShaked){
            // The loop is index-paired, so balls_position needs at least as many entries as balls
            // or get(i) throws.
            for (int i=0; i < balls.size(); i++){
                balls.get(i).setPosition(balls_position.get(i).x, balls_position.get(i).y);
            }
            glass_key.setVisible(false);

            attachChild(glass1);
            attachChild(glass2);
            attachChild(key);
            // The key only starts receiving touches here, so it cannot be picked up before the
            // shake.
            registerTouchArea(key);
            SoundsEnum.playSound(SoundsEnum.BALL_FALL);
            isShaked = true;
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        // Both actions fire on finger release rather than on press.
        if (pSceneTouchEvent.isActionUp()){
            // Any exception raised inside these checks is swallowed, and the touch then reports
            // false.
            try {
                // Pickup is skipped when the key is already held, so a later tap on it falls
                // through to the door check.
                if (key.equals(pTouchArea) && !isInventoryItem(key)){
                    mainScene.getInventory().addItem(key);
                    return true;
                }

                // Either door accepts the key, but only while it is the selected inventory item.
                if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && key.equals(mainScene.getInventory().getSelectedItem())){
                    mainScene.getInventory().removeSelectedItem();
                    // The wobble loop is cleared before the phone is hidden, so the modifier stops
                    // driving it.
                    handPhone.clearEntityModifiers();
                    handPhone.hide();
                    openDoors();
                    return true;
                }
            } catch (Exception ignored){}
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageSprite sprite : balls)
            sprite.hide();
        key.hide();
        glass1.hide();
        glass2.hide();
        glass_key.hide();
    }
}
