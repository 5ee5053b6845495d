/*
 * Runs a fishing puzzle. Four fish swim one at a time from the right edge to the left, and tapping
 * the catch area drops a hook that catches any fish it touches. moveFish gives one shared
 * horizontal modifier to the next fish in the list and calls itself again when that swim ends,
 * while onEnterFrame checks for hook collisions only during a drop. Each caught fish leaves the
 * list, moves into the next free slot of position, and appends its data string to the code tab.
 * Once the list is empty, touches reach the code tab, and verifying the code opens the doors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage37 extends TopRoom implements ICodeTabListener {

    /**
     * Last modifier built by moveFish; catchFish unregisters this reference from the fish it
     * removes, which stops that fish only if it is the one currently swimming.
     */
    private IEntityModifier fishModifier;
    private StageSprite hook;
    private CodeTab tab;
    private UnseenButton showTab;
    /**
     * Fish still in the water; caught fish are removed, and an empty list is what unlocks the code
     * tab.
     */
    private ArrayList<StageObject> fishes;
    private float fishX;
    private UnseenButton catchButton;
    /**
     * Resting slots for caught fish, filled in catch order through catchFishIndex; its size of
     * four also caps how many catches catchFish accepts.
     */
    private ArrayList<MyPointF> position;
    private boolean isFishStarted;
    /**
     * Index of the next fish to swim; it is not adjusted when a fish is removed, so moveFish wraps
     * it to 0 once it reaches the shorter list's size.
     */
    private int currentFishIndex;
    /**
     * Screen-scaled resting Y of the hook, mostly above the top edge, which every drop returns to.
     */
    private float hookY;
    /**
     * True from the first frame of a drop until the hook is back at hookY; it gates both the
     * collision checks and new drops.
     */
    private boolean isHookMotion;
    /**
     * Count of caught fish and index of the next slot in position; as an int field it starts at 0.
     */
    private int catchFishIndex;

    public Stage37(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isFishStarted = false;
        isHookMotion = false;
        currentFishIndex = 0;

        position = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(0, 261));
                add(new MyPointF(44, 261));
                add(new MyPointF(364, 330));
                add(new MyPointF(415, 330));
            }
        };

        // One 2x2 sheet holds the four fish looks; every fish after the first gets a deepCopy so
        // each can keep its own tile index.
        TiledTextureRegion fishTexture = getTiledSkin("stage37/fishes.png", 256, 128, 2, 2);

        fishX = StagePosition.applyH(480);

        // All fish start at the same point, and each data string is the digit that fish adds to
        // the code, so catching tiles 0, 1, 2 and 3 in that order builds "4352".
        fishes = new ArrayList<StageObject>() {
            {
                add(new StageObject(480, 540, 79, 44, fishTexture, 0, getDepth()).setObjData("4"));
                add(new StageObject(480, 540, 79, 44, fishTexture.deepCopy(), 1, getDepth()).setObjData("3"));
                add(new StageObject(480, 540, 79, 44, fishTexture.deepCopy(), 2, getDepth()).setObjData("5"));
                add(new StageObject(480, 540, 79, 44, fishTexture.deepCopy(), 3, getDepth()).setObjData("2"));
            }
        };

        hookY = StagePosition.applyV(-514);
        hook = new StageSprite(176, hookY, 64, 600, getSkin("stage37/hook.png", 64, 512), getDepth());

        catchButton = new UnseenButton(398, 175, 77, 120, getDepth());

        // The tab starts with an empty code and is filled only by catchFish.
        tab = new CodeTab(mainScene, this, this, "");
        showTab = new UnseenButton(23, 10, 65, 73, getDepth());

        attachAndRegisterTouch(showTab);

        for (StageObject f : fishes) {
            attachChild(f);
        }

        attachAndRegisterTouch(catchButton);
        // Attached last, so the hook is drawn over the fish.
        attachChild(hook);

        // Starts the first fish swimming; each later swim is started from the modifier's finish
        // callback.
        moveFish();

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Collisions are tested only during a drop. The break limits catches to one per frame, but
        // the hook keeps moving, so later frames of the same drop can catch more fish.
        if (isHookMotion) {
            for (int i = 0; i < fishes.size(); i++) {
                if (hook.collidesWith(fishes.get(i))) {
                    catchFish(i);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    break;
                }
            }

        }
        if (!isFishStarted) {

            isFishStarted = true;
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {

            // The tab and its toggle button respond only after every fish is caught; until then a
            // tap on showTab falls through and is ignored.
            if (fishes.size() == 0) {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();

                    } else {
                        tab.hide();
                    }
                    return true;
                }
            }
            if (catchButton.equals(pTouchArea) && !isHookMotion) {

                // The drop takes 2 seconds down to Y 0 and 2 seconds back up to hookY; the return
                // starts from wherever the hook is when the first move ends.
                hook.registerEntityModifier(new MoveYModifier(2, hook.getY(), 0, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
                        isHookMotion = true;
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                        pItem.registerEntityModifier(new MoveYModifier(2, hook.getY(), hookY, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                                isHookMotion = false;

                            }
                        }));
                    }
                }));
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
        }

        return false;
    }

    private void catchFish(int i) {
        // With four slots, a fifth catch is refused before any fish is removed, so that fish stays
        // in the list.
        if (catchFishIndex == position.size()) {
            return;
        }
        // Removing a fish shifts the later fish down by one, which is why moveFish rechecks
        // currentFishIndex.
        StageObject fd = fishes.remove(i);
        fd.unregisterEntityModifier(fishModifier);
        final MyPointF p = position.get(catchFishIndex);
        tab.setCode(tab.getCode() + fd.getObjData());
        // The slide to the slot and the 90-degree turn run together, each over 1 second.
        fd.registerEntityModifier(new MoveModifier(1, fd.getX(), p.x, fd.getY(), p.y));
        fd.registerEntityModifier(new RotationModifier(1, fd.getRotation(), fd.getRotation() + 90f));
        catchFishIndex++;
        // A new swim begins at once, so a catch also moves the cycle on to the next fish in line.
        moveFish();
    }

    /**
     * Example: with three fish left and currentFishIndex at 3, the index wraps to 0, fish 0 gets
     * the 3-second swim from fishX to applyH(-85), and the index becomes 1.
     */
    private void moveFish() {
        if (fishes.size() == 0) return;

        fishModifier = new MoveXModifier(3, fishX, StagePosition.applyH(-85), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                moveFish();

            }
        });
        if (currentFishIndex >= fishes.size()) {
            currentFishIndex = 0;
        }

        fishes.get(currentFishIndex).registerEntityModifier(fishModifier);
        currentFishIndex++;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Stops the swims of the fish still in the list and hides them; caught fish are not in the
        // list and stay where they are.
        for (StageObject f : fishes) {
            f.clearEntityModifiers();
            f.hide();
        }
    }
}
