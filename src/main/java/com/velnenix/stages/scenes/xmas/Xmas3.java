/*
 * Runs a Christmas room where a Santa sprite loops between four houses and, at the start of each
 * pause, drops that house's group of presents. Santa and the presents are drawn only while the
 * player looks through a draggable ocular. initRoom builds every sprite and the looping Santa
 * modifier. Its delay listener calls dropPresents, which walks the shared presents list using
 * globalIndex and currentHouse. Picking up the tube in onAreaTouched lets onSceneTouchEvent show,
 * place and drag the ocular, and onEnterFrame copies the ocular's visibility to Santa and the
 * presents each frame; entering the tab code calls openDoors.
 */
package com.velnenix.stages.scenes.xmas;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Xmas3 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    public ArrayList<Present> presents;
    public ArrayList<StageSprite> houses;

    /**
     * currentHouse picks the house whose value sets how many presents fall next, and globalIndex
     * is the index in presents where that house's group starts.
     */
    private int currentHouse;
    private int currentPresent;
    private int globalIndex;

    private StageSprite tubeItem;
    private StageSprite blackEye;
    private StageSprite lookTube;

    private StageSprite santa;

    public Xmas3(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initXmasSides(135, 170, 208, 280);

        currentHouse = 0;
        currentPresent = 0;
        globalIndex = 0;

        final TextureRegion presentTexture = getSkin("xmas3/present.png", 64, 64);
        // Groups follow the order of houses, with counts 7, 5, 4 and 2 that equal the house
        // values, so dropPresents uses each of the 18 entries once per Santa loop. Each group
        // shares one start spot and one landing y.
        presents = new ArrayList<Present>() {{
            add(new Present(51, 300, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(367)));
            add(new Present(51, 300, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(367)));
            add(new Present(51, 300, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(367)));
            add(new Present(51, 300, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(367)));
            add(new Present(51, 300, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(367)));
            add(new Present(51, 300, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(367)));
            add(new Present(51, 300, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(367)));

            add(new Present(426, 0, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(60)));
            add(new Present(426, 0, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(60)));
            add(new Present(426, 0, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(60)));
            add(new Present(426, 0, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(60)));
            add(new Present(426, 0, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(60)));

            add(new Present(384, 286, 39, 43, presentTexture, getDepth()).setEndY(StagePosition.applyV(368)));
            add(new Present(384, 286, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(368)));
            add(new Present(384, 286, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(368)));
            add(new Present(384, 286, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(368)));

            add(new Present(12, -26, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(44)));
            add(new Present(12, -26, 39, 43, presentTexture.deepCopy(), getDepth()).setEndY(StagePosition.applyV(44)));
        }};

        houses = new ArrayList<StageSprite>() {{
            // The value of each house is the number of presents dropped there, so this order must
            // match both the present groups and the stops in Santa's path.
            add(new StageSprite(20, 359, 112, 56, getSkin("xmas3/bot_left.png", 128, 64), getDepth()).setValue(7));
            add(new StageSprite(398, 56, 82, 57, getSkin("xmas3/up_right.png", 128, 64), getDepth()).setValue(5));
            add(new StageSprite(349, 357, 108, 57, getSkin("xmas3/bot_right.png", 128, 64), getDepth()).setValue(4));
            add(new StageSprite(6, 39, 84, 49, getSkin("xmas3/up_left.png", 128, 64), getDepth()).setValue(2));
        }};

        tubeItem = new StageSprite(103, 505, 105, 55, getSkin("xmas3/eye.png", 128, 64), getDepth());

        santa = new StageSprite(20, 257, 90, 90, getSkin("xmas3/santa.png", 128, 128), getDepth());
        santa.setVisible(false);

        tab = new CodeTab(mainScene, this, this, "4527");
        showTab = new UnseenButton(0, 164, 56, 77, getDepth());

        // One listener serves all four delays, and the start of each delay triggers the next
        // house's drop; finishing a delay does nothing.
        IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                dropPresents();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }
        };

        // Each step pauses 4 seconds at a house and then flies for 1 second to the next:
        // bottom-left, top-right, bottom-right, top-left, then back to the start, repeating
        // without end.
        santa.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                new DelayModifier(4, listener),
                new MoveModifier(1, StagePosition.applyH(20), StagePosition.applyH(404), StagePosition.applyV(257), StagePosition.applyV(-46)),
                new DelayModifier(4, listener),
                new MoveModifier(1, StagePosition.applyH(404), StagePosition.applyH(353), StagePosition.applyV(-46), StagePosition.applyV(261)),
                new DelayModifier(4, listener),
                new MoveModifier(1, StagePosition.applyH(353), StagePosition.applyH(-10), StagePosition.applyV(261), StagePosition.applyV(-70)),
                new DelayModifier(4, listener),
                new MoveModifier(1, StagePosition.applyH(-10), StagePosition.applyH(20), StagePosition.applyV(-70), StagePosition.applyV(257))
        )));

        // The ocular overlay stays hidden until the tube is used; onSceneTouchEvent keeps its drag
        // position between applyH(-462) and 0 horizontally and between applyV(-456) and 0
        // vertically.
        lookTube = new StageSprite(-239, -218, 960, 1056, getSkin("xmas3/ocular.png", 1024, 1024), getDepth());
        lookTube.setVisible(false);

        attachChild(showTab);
        registerTouchArea(showTab);

        // Presents start hidden and are attached before the houses, so the houses are drawn over
        // presents that have landed.
        for(StageSprite p: presents) {
            p.setVisible(false);
            attachChild(p);
        }

        for(StageSprite h: houses) {
            attachChild(h);
        }

        attachAndRegisterTouch(tubeItem);

        attachChild(santa);

        // Attached last so the ocular covers everything else in the room.
        attachChild(lookTube);
        
        super.initRoom();
    }

    @Override
    public void onKeyCardInsert() {
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    /**
     * Starts the fall of the current house's group. For the bottom-left house (value 7,
     * globalIndex 0), entries 0 to 6 fall one after another, 0.5 seconds apart. The last starts at
     * 3.0 s and lands at 3.5 s, inside the 4 second pause, and globalIndex ends at 7 for the next
     * house.
     */
    private void dropPresents() {
        int ind = globalIndex;
        int last = houses.get(currentHouse).getValue() + globalIndex;
        float delay = 0;
        for (int i = ind; i < last; i++, globalIndex++) {
            final Present p = presents.get(i);
            // Each fall restarts from startY, so a present still resting at its landing spot from
            // the previous loop waits out its delay, then jumps back up and falls again.
            p.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveYModifier(0.5f, p.getStartY(), p.getEndY())));
            delay += 0.5f;
        }

        // After the fourth house the counters return to zero, so the next loop starts again from
        // the first entry of presents.
        currentHouse++;
        if (currentHouse == houses.size()) {
            currentHouse = 0;
            currentPresent = 0;
            globalIndex = 0;
        }
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Touches that arrive before the room is loaded are consumed and ignored.
        if (!isLoaded()) return true;

        if (pSceneTouchEvent.isActionDown()) {
            // Every press goes to the code tab first, so its buttons respond whatever else is
            // touched.
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) tab.show();
                else tab.hide();
            }

            // The tube can be taken only once and is narrowed to 90 units when added to the
            // inventory. Its selected flag stays on until the next release, which keeps
            // onSceneTouchEvent from opening the ocular during the pickup gesture. Returning true
            // skips the base handling.
            if (tubeItem.equals(pTouchArea) && !isInventoryItem(tubeItem)) {
                tubeItem.setSize(StagePosition.applyH(90), tubeItem.getHeight());
                tubeItem.setSelected(true);
                addItem(tubeItem);
                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) return true;

        // The ocular opens only on a press above applyV(600) when the tube is the selected item,
        // doorsXLAd is not selected and the pickup gesture has ended.
        if (pSceneTouchEvent.isActionDown()
                && !doorsXLAd.isSelected()
                && isSelectedItem(tubeItem)
                && !tubeItem.isSelected()
                && pSceneTouchEvent.getY() < StagePosition.applyV(600)) {

            // While the drag position stays inside the allowed box, the ocular is centred on the
            // finger.
            lookTube.setVisible(true);
            if (lookTube.getNextDragX(pSceneTouchEvent.getX()) > StagePosition.applyH(-462)
                    && lookTube.getNextDragX(pSceneTouchEvent.getX()) < 0
                    && lookTube.getNextDragY(pSceneTouchEvent.getY()) > StagePosition.applyV(-456)
                    && lookTube.getNextDragY(pSceneTouchEvent.getY()) < 0) {
                lookTube.setPosition(pSceneTouchEvent.getX() - lookTube.getWidth() / 2, pSceneTouchEvent.getY() - lookTube.getHeight() / 2);
            } else {
                // Outside the box it is pinned one unit inside each crossed edge while an axis
                // that stays inside still follows the finger.
                lookTube.setPosition(pSceneTouchEvent.getX() - lookTube.getWidth() / 2, pSceneTouchEvent.getY() - lookTube.getHeight() / 2);
                if (lookTube.getNextDragX(pSceneTouchEvent.getX()) < StagePosition.applyH(-462)) {
                    lookTube.setPosition(StagePosition.applyH(-461), lookTube.getY());
                }
                if (lookTube.getNextDragX(pSceneTouchEvent.getX()) > 0) {
                    lookTube.setPosition(StagePosition.applyH(-1), lookTube.getY());
                }
                if (lookTube.getNextDragY(pSceneTouchEvent.getY()) < StagePosition.applyV(-456)) {
                    lookTube.setPosition(lookTube.getX(), StagePosition.applyV(-455));
                }
                if (lookTube.getNextDragY(pSceneTouchEvent.getY()) > 0) {
                    lookTube.setPosition(lookTube.getX(), StagePosition.applyV(-1));
                }
            }
            // setShift receives the press only after the position is settled, and later moves go
            // through drag.
            lookTube.setShift(pSceneTouchEvent);
        }

        // A move is applied only while the ocular is shown and the next drag position stays
        // strictly inside the same box. Any other move is ignored, and the ocular stays where it
        // was.
        if (pSceneTouchEvent.isActionMove()
                && lookTube.isVisible()
                && lookTube.getNextDragX(pSceneTouchEvent.getX()) > StagePosition.applyH(-462)
                && lookTube.getNextDragX(pSceneTouchEvent.getX()) < 0
                && lookTube.getNextDragY(pSceneTouchEvent.getY()) > StagePosition.applyV(-456)
                && lookTube.getNextDragY(pSceneTouchEvent.getY()) < 0) {
            lookTube.drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        }

        // Every release hides the ocular and clears the tube's selected flag. Releasing above
        // applyV(600) also calls dropSelection.
        if (pSceneTouchEvent.isActionUp()) {
            lookTube.setVisible(false);
            tubeItem.setSelected(false);
            if (pSceneTouchEvent.getY() < StagePosition.applyV(600)) dropSelection();
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    public void onEnterFrame() {
        if (!isLoaded()) return;
        // Santa and the presents keep animating at all times but are visible only while the ocular
        // is. The null check covers frames that come before lookTube exists.
        if(lookTube != null) {
            santa.setVisible(lookTube.isVisible());
            for(Present p: presents) {
                p.setVisible(lookTube.isVisible());
            }
        }

        super.onEnterFrame();

    }

    /**
     * A sprite that remembers where it starts and where it should land, for the fall animation in
     * dropPresents.
     */
    private class Present extends StageSprite {
        private float startY;
        private float endY;

        public Present(float startX, float startY, float width, float height, TextureRegion pTextureRegion, int depth) {
            super(startX, startY, width, height, pTextureRegion, depth);
            // The start is read back with getY() after construction, so the fall begins where the
            // base constructor actually placed the sprite.
            this.startY = getY();
        }

        public float getStartY() {
            return startY;
        }

        public float getEndY() {
            return endY;
        }

        /**
         * Returns this so the landing y can be set inline while presents is being filled.
         */
        public Present setEndY(float endY) {
            this.endY = endY;
            return this;
        }
    }


}
