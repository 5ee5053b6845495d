/*
 * Room solved in three inventory steps. The player picks up the blank form, uses it on the fill
 * spot to swap it for the filled form, then uses the filled form on the one correct block among
 * twelve hidden ones. All hotspots are UnseenButtons over the background. onAreaTouched checks
 * them in a fixed order and returns true on the first one that acts.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage13 extends TopRoom {

    private UnseenButton water_tap;
    private UnseenButton rightBlock;
    private ArrayList<UnseenButton> wrongBlocks;
    private StageSprite form;
    /**
     * Same place and size as form; hidden until the form is filled, then put into the inventory in
     * its place.
     */
    private StageSprite form_filled;
    private UnseenButton fillForm;

    public Stage13(final GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        form = new StageSprite(16, 528, 90, 53, getSkin("stage13/form.png", 128, 64), getDepth());
        form_filled = new StageSprite(16, 528, 90, 53, getSkin("stage13/form_filled.png", 128, 64), getDepth());

        form_filled.setVisible(false);

        // Eleven decoy blocks, 53 by 59 each, in two grids of two columns by three rows. The right
        // grid's bottom-left cell is left out because it is rightBlock.
        wrongBlocks = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(10, 197, 53, 59, getDepth()));
            add(new UnseenButton(70, 197, 53, 59, getDepth()));
            add(new UnseenButton(10, 262, 53, 59, getDepth()));
            add(new UnseenButton(70, 262, 53, 59, getDepth()));
            add(new UnseenButton(10, 328, 53, 59, getDepth()));
            add(new UnseenButton(70, 328, 53, 59, getDepth()));

            add(new UnseenButton(359, 197, 53, 59, getDepth()));
            add(new UnseenButton(419, 197, 53, 59, getDepth()));
            add(new UnseenButton(359, 262, 53, 59, getDepth()));
            add(new UnseenButton(419, 262, 53, 59, getDepth()));
            add(new UnseenButton(419, 328, 53, 59, getDepth()));
        }};

        // The remaining cell of the right grid, at (359, 328).
        rightBlock = new UnseenButton(359, 328, 53, 59, getDepth());
        // Area where a selected blank form becomes the filled form.
        fillForm = new UnseenButton(405, 408, 73, 79, getDepth());

        attachAndRegisterTouch(form);
        attachAndRegisterTouch(rightBlock);
        attachAndRegisterTouch(fillForm);
        attachAndRegisterTouch(form_filled);

        for (UnseenButton unseenButton : wrongBlocks) {
            attachAndRegisterTouch(unseenButton);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(sceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (sceneTouchEvent.isActionDown()) {
                // Decoys are checked first and only click, whatever item is selected, so using an
                // item on them consumes nothing.
                for (UnseenButton unseenButton : wrongBlocks) {
                    if (unseenButton.equals(touchArea)) {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
                if (rightBlock.equals(touchArea)) {
                    // Only the filled form works here. The blank form, or no item, falls through
                    // and the touch returns false.
                    if (isSelectedItem(form_filled)) {
                        removeSelectedItem();
                        openDoors();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        return true;
                    }
                }

                if (form.equals(touchArea)) {
                    // Skipped once the form is in the inventory, so touching its slot again does
                    // not add it twice.
                    if (!isInventoryItem(form)) {
                        addItem(form);
                        return true;
                    }
                }

                if (fillForm.equals(touchArea)) {
                    if (isSelectedItem(form)) {
                        // The blank form is removed and the filled one added, so the player can
                        // then select form_filled for the rightBlock step.
                        form_filled.setVisible(true);
                        removeSelectedItem();
                        addItem(form_filled);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }
}
