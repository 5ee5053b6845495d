/*
 * Runs a lamp puzzle: the player collects three colored lamps and uses each on the fixture at the
 * top. Each lamp lights the fixture and reveals its own pair of six hidden digits. Together the
 * digits make up 614739, the code the CodeTab checks. The tab opens and closes from the top-left
 * hotspot, and a correct entry calls onCodeVerified, which opens the doors.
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
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage67 extends TopRoom implements ICodeTabListener {
    private ArrayList<StageObject> numbers;
    /**
     * lastNum1 and lastNum2 hold the pair revealed by the most recent lamp so that the next lamp
     * can hide it, and both are null until a lamp is first used.
     */
    private StageObject lightLamp, lastNum1, lastNum2;
    private CodeTab tab;
    private StageSprite blueLamp, redLamp , orangeLamp;
    private UnseenButton showTab;

    public Stage67(GameScene aScene) {
        super(aScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        lastNum1 = null;
        lastNum2 = null;
        TiledTextureRegion lampTexture = getTiledSkin("stage67/lamps.png", 512, 256, 2, 3);
        // The fixture lamp stays hidden until a lamp is used, then shows the tile that matches the
        // lamp's value.
        lightLamp = new StageObject(155, 102, 175, 54, lampTexture, 0, getDepth());
        lightLamp.setVisible(false);

        // Each lamp's value is its tile index in the lamps texture
        redLamp = new StageSprite(147, 428, 175, 54, getSkin("stage67/redlamp.png", 256, 64), getDepth());
        redLamp.setValue(3);
        orangeLamp = new StageSprite(147, 483, 175, 54, getSkin("stage67/yellowlamp.png", 256, 64), getDepth());
        orangeLamp.setValue(5);
        blueLamp = new StageSprite(147, 542, 175, 54, getSkin("stage67/bluelamp.png", 256, 64), getDepth());
        blueLamp.setValue(1);

        TiledTextureRegion numTexture = getTiledSkin("stage67/numbers.png", 128, 128, 3, 2);
        // Each digit shows its own tile of the 3x2 numbers texture and keeps its digit as data,
        // and showNumbers picks digits by list position, not by tile.
        numbers = new ArrayList<StageObject>() {{
            int depth = getDepth();
            add(new StageObject(12, 89, 31, 40, numTexture, 1, depth).setObjData("6"));

            TiledTextureRegion tempTexture = numTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(367, 124, 31, 40, tempTexture, 4, depth).setObjData("1"));

            tempTexture = numTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(407, 210, 31, 40, tempTexture, 0, depth).setObjData("4"));

            tempTexture = numTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(43, 263, 31, 40, tempTexture, 3, depth).setObjData("7"));

            tempTexture = numTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(434, 325, 31, 40, tempTexture, 2, depth).setObjData("3"));

            tempTexture = numTexture.deepCopy();
            depth = getDepth();
            add(new StageObject(12, 388, 31, 40, tempTexture, 5, depth).setObjData("9"));
        }};

        // The tab is given 614739 as its code, with this room as its ICodeTabListener.
        tab = new CodeTab(mainScene, this, this, "614739");

        showTab = new UnseenButton(9, 5, 86, 80, getDepth());

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(redLamp);
        attachAndRegisterTouch(orangeLamp);
        attachAndRegisterTouch(blueLamp);
        attachAndRegisterTouch(lightLamp);
        for (StageObject item: numbers) {
            // The digits start fully transparent and are attached without touch, so they only
            // appear through showNumbers.
            item.setAlpha(0);
            attachChild(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent aTouch, Scene.ITouchArea aArea, float aX, float aY) {
        if (super.onAreaTouched(aTouch, aArea, aX, aY)){
            return true;
        }

        if (aTouch.isActionDown()) {
            // The tab's buttons see every down event first, and the result is ignored, so the
            // checks below still run for the same tap.
            tab.processButtonsClick(aArea);

            if (showTab.equals(aArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }

            // A lamp that is picked up is shrunk to inventory size. Nothing shown removes a lamp
            // after use, so the lamps can be tried in any order and swapped.
            if (blueLamp.equals(aArea) && !isInventoryItem(blueLamp)) {
                blueLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
                addItem(blueLamp);
                return true;
            }

            if (redLamp.equals(aArea) && !isInventoryItem(redLamp)) {
                redLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
                addItem(redLamp);
                return true;
            }

            if (orangeLamp.equals(aArea) && !isInventoryItem(orangeLamp)) {
                orangeLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
                addItem(orangeLamp);
                return true;
            }

            // Blue reveals list entries 0 and 2 (digits 6 and 4), red reveals entries 3 and 4 (7
            // and 3), and orange reveals entries 1 and 5 (1 and 9), so the three lamps between
            // them show every digit of the code.
            if (lightLamp.equals(aArea) && isSelectedItem(blueLamp)) {

                lightLamp.setCurrentTileIndex(blueLamp.getValue());
                showNumbers(0, 2);
                return true;
            }

            if (lightLamp.equals(aArea) && isSelectedItem(redLamp)) {
                lightLamp.setCurrentTileIndex(redLamp.getValue());
                showNumbers(3, 4);
                return true;
            }

            if (lightLamp.equals(aArea) && isSelectedItem(orangeLamp)) {
                lightLamp.setCurrentTileIndex(orangeLamp.getValue());
                showNumbers(1, 5);
                return true;
            }
        }

        return false;
    }

    private void showNumbers(int n1, int n2) {
        // Both last numbers are always set together, so checking one for null covers both, and the
        // previous pair is hidden before the new one is shown.
        if (lastNum1 != null) {
            lastNum1.hide();
            lastNum2.hide();
        }
        lastNum1 = numbers.get(n1);
        lastNum2 = numbers.get(n2);
        lastNum1.show();
        lastNum2.show();

        // The first lamp used also makes the fixture visible.
        lightLamp.setVisible(true);
        SoundsEnum.playSound(SoundsEnum.CLICK);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
