/*
 * Sets up a rotation puzzle in which six decorations start turned away from 0, and tapping the
 * invisible button over one rotates it. The doors open once every decoration is back at 0. A Santa
 * sprite runs a looping move that drops him onto the scene every cycle and resets each decoration
 * to a non-zero angle, so the puzzle has to be finished between drops. initRoom builds the items,
 * buttons and Santa, and onAreaTouched maps a touch to an item by index and calls checkWin after
 * each turn.
 */
package com.velnenix.stages.scenes.xmas;

import android.util.Log;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Xmas2 extends TopRoom {

    private StageObject santaMan;
    /**
     * itemButtons and items are parallel lists: the button at index i turns the sprite at the same
     * index, so both lists must keep the same order and length.
     */
    private ArrayList<UnseenButton> itemButtons;
    private ArrayList<StageSprite> items;

    public Xmas2(GameScene game) {
        super(game);
    }

    @Override
    protected void initRoom() {
        initXmasSides(141, 153, 193, 293);
        Log.i(TAG,"DATA CRATED");
        items = new ArrayList<StageSprite>() {
            {
                // Each start angle is a whole multiple of its step (sock 45 = 1×45, present 144 =
                // 6×24, star 200 = 10×20), and 360 divides evenly by every step.
                add(new StageSprite(317, 37, 46, 66, getSkin("xmas2/sock.png", 64, 128), getDepth()).setStartRotation(45).setRotationStep(45));
                add(new StageSprite(122, 422, 80, 80, getSkin("xmas2/present.png", 128, 128), getDepth()).setStartRotation(144).setRotationStep(24));
                add(new StageSprite(291, 452, 70, 70, getSkin("xmas2/radio.png", 128, 128), getDepth()).setStartRotation(108).setRotationStep(36));
                add(new StageSprite(24, 171, 50, 46, getSkin("xmas2/star.png", 64, 64), getDepth()).setStartRotation(200).setRotationStep(20));
                add(new StageSprite(141, 147, 100, 112, getSkin("xmas2/wreath.png", 128, 128), getDepth()).setStartRotation(90).setRotationStep(30));
                add(new StageSprite(383, 361, 40, 36, getSkin("xmas2/heart.png", 64, 64), getDepth()).setStartRotation(72).setRotationStep(72));
            }
        };

        itemButtons = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(306, 27, 68, 75, getDepth()));
                add(new UnseenButton(122, 448, 81, 70, getDepth()));
                add(new UnseenButton(289, 455, 71, 64, getDepth()));
                add(new UnseenButton(20, 167, 61, 63, getDepth()));
                add(new UnseenButton(152, 161, 78, 79, getDepth()));
                add(new UnseenButton(373, 351, 58, 50, getDepth()));
            }
        };
        // Santa starts off screen above and to the left, and the sheet is cut 4×4 into 16 frames.
        santaMan = new StageObject(-230, -288, 360, 288, getTiledSkin("xmas2/sssaaaannnttaaaaa.png", 512, 512, 4, 4), 0, getDepth());
        // The first fourteen frames last 100 ms each and the last two have zero duration; true
        // makes the animation loop.
        santaMan.animate(new long[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 0, 0}, true);


        // Each cycle waits 18 s, drops Santa from y -288 to 274 in 1 s, then slides him from x
        // -230 to 480 in 3 s; all positions pass through StagePosition.
        SequenceEntityModifier seqAct = new SequenceEntityModifier(
                new DelayModifier(18f),
                new MoveYModifier(1F, StagePosition.applyV(-288), StagePosition.applyV(274), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        SoundsEnum.playSound(SoundsEnum.SANTA);
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // On landing, every item is set to its own step angle (sock 45, heart 72).
                        // None of these is 0, so any progress is undone and no win check can pass
                        // right after a drop.
                        for(StageSprite item: items){
                            item.setRotation(item.getRotationStep());
                        }
                        SoundsEnum.playSound(SoundsEnum.DRUM2);
                    }
                }),
                new MoveXModifier(3F, StagePosition.applyH(-230), StagePosition.applyH(480), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // Moving him back to the start point lets the next loop cycle repeat the
                        // drop from the same place.
                        iEntity.setPosition(StagePosition.applyH(-230), StagePosition.applyV(-288));
                    }
                }));

        santaMan.registerEntityModifier(new LoopEntityModifier(seqAct));
        for (StageSprite item : items) {
            attachChild(item);
        }
        for (UnseenButton btn : itemButtons) {
            attachAndRegisterTouch(btn);
        }
        attachChild(santaMan);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float x, float y) {
        // Touches before loading finishes are consumed without turning anything.
        if (!isLoaded()) {
            return true;
        }

        if (event.isActionDown() && !doorsXLAd.isSelected()) {
            for (int i = 0; i < itemButtons.size(); i++) {
                if (itemButtons.get(i).equals(area)) {
                    StageSprite item = items.get(i);
                    item.rotate();
                    // A full turn is normalised to 0, because 0 is the only angle checkWin accepts
                    // as solved.
                    if (item.getRotation() == 360) {
                        item.setRotation(0);
                    }
                    checkWin();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }

        return super.onAreaTouched(event, area, x, y);
    }

    /**
     * The puzzle is solved only when every item is at rotation 0. On success the doors open, Santa
     * is hidden and his loop removed so he cannot scramble the items again, and the items are
     * hidden.
     */
    private void checkWin() {
        boolean won = true;
        for (StageSprite item : items) {
            if (item.getRotation() != 0) {
                won = false;
            }
        }
        if (won) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
            santaMan.hide();
            santaMan.clearEntityModifiers();
            for (StageSprite item : items) {
                item.hide();
            }
        }
    }
}
