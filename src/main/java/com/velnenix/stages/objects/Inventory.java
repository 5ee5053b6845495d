/*
 * Inventory bar with three item slots, a selection frame, two buttons and a level-number display.
 * addItem fills slots from left to right. Touching an item selects it by index and moves the frame
 * to the matching slot, and removing or hiding the selection shifts the remaining items left.
 * refineInventory attaches the bar's parts and empties the slot list, so it runs before a room's
 * items are added. Each sprite takes its z-index from getDepth, which hands out rising values from
 * 1000.
 */
package com.velnenix.stages.objects;

import android.graphics.PointF;

import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.ItemData;
import com.velnenix.stages.vo.enums.SoundsEnum;
import com.velnenix.stages.vo.enums.TexturesEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;

public class Inventory {
    private UnseenButton toMenu = null;
    private UnseenButton openShop = null;
    private static final String TAG = "Inventory";
    private ArrayList<StageSprite> items;

    private StageObject num1;
    private StageObject num2;
    private StageObject num3;

    private Scene mainScene;
    private StageSprite selectRect;

    /**
     * Index i of items is centred on itemsPositions[i] and framed at selectPositions[i].
     */
    private ArrayList<PointF> selectPositions;
    private ArrayList<PointF> itemsPositions;

    private StageSprite inventory;

    private int inventoryDepthIndex;
    /**
     * Index into items of the selected item, or -1 when none is selected.
     */
    private int selectedItemIndex;

    public Inventory(Scene mainScene) {
        this.mainScene = mainScene;

        items = new ArrayList<StageSprite>();
        inventoryDepthIndex = 1000;
        selectedItemIndex = -1;

        // The constructor calls getDepth in this order: bar 1000, frame 1001, buttons 1002 and
        // 1003, then the digits; items added later sit above all of them.
        inventory = new StageSprite(0, 600, 480, 126, TexturesEnum.INVENTORY.getTextureRegion(), getDepth());

        selectRect = new StageSprite(0, 600, 115, 110, TexturesEnum.SELECT_RECT.getTextureRegion(), getDepth());
        selectRect.setVisible(false);

        toMenu = new UnseenButton(395f, 610f, 78f, 84f, getDepth());
        openShop = new UnseenButton(0f, 631f, 82f, 87f, getDepth());

        selectPositions = new ArrayList<PointF>() {
            {
                this.add(new PointF(StagePosition.applyH(86), StagePosition.applyV(608)));
                this.add(new PointF(StagePosition.applyH(183), StagePosition.applyV(608)));
                this.add(new PointF(StagePosition.applyH(279), StagePosition.applyV(608)));

            }
        };

        itemsPositions = new ArrayList<PointF>() {
            {
                this.add(new PointF(StagePosition.applyH(144), StagePosition.applyV(662)));
                this.add(new PointF(StagePosition.applyH(239), StagePosition.applyV(662)));
                this.add(new PointF(StagePosition.applyH(336), StagePosition.applyV(662)));
            }
        };
        showStageNumber();

    }

    /**
     * Shows CURRENT_LEVEL + 1 as tiles of the stage-numbers texture, padded to two digits or three
     * above 99; for example CURRENT_LEVEL 4 gives "05", tiles 0 and 5. Levels past
     * CHRISTMAS_STARTING_LEVEL are shown modulo it.
     */
    private void showStageNumber() {
        Integer levelNumber = Constants.CURRENT_LEVEL + 1;
        if (levelNumber > Constants.CHRISTMAS_STARTING_LEVEL) {
            levelNumber = (levelNumber % Constants.CHRISTMAS_STARTING_LEVEL);
        }
        String numberStr = levelNumber.toString();
        if (numberStr.length() < 2) {
            numberStr = "0" + numberStr;
        }
        if (levelNumber > 99) {
            num1 = new StageObject(420, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion(), Character.getNumericValue(numberStr.charAt(0)), getDepth());
            // Digits after the first use a deep copy of the region, so each digit sprite can show
            // its own tile.
            num2 = new StageObject(440, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion().deepCopy(), Character.getNumericValue(numberStr.charAt(1)), getDepth());
            num3 = new StageObject(461, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion().deepCopy(), Character.getNumericValue(numberStr.charAt(2)), getDepth());

            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
            mainScene.attachChild(num3);
        } else {
            num1 = new StageObject(420, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion(), Character.getNumericValue(numberStr.charAt(0)), getDepth());
            num2 = new StageObject(440, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion().deepCopy(), Character.getNumericValue(numberStr.charAt(1)), getDepth());

            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
        }
    }

    /**
     * Rebuilds the digits through showStageNumber when a third digit is first needed; otherwise it
     * sets tile indices on the existing sprites and attaches them.
     */
    private void updateStageNumber() {
        Integer levelNumber = Constants.CURRENT_LEVEL + 1;
        if (levelNumber > Constants.CHRISTMAS_STARTING_LEVEL) {
            levelNumber = levelNumber % Constants.CHRISTMAS_STARTING_LEVEL;
        }
        String numberStr = levelNumber.toString();
        if (numberStr.length() < 2) {
            numberStr = "0" + numberStr;
        }

        if (levelNumber > 99) {

            if (num3 == null) {
                mainScene.detachChild(num1);
                mainScene.detachChild(num2);
                showStageNumber();
            } else {
                num1.setCurrentTileIndex(Character.getNumericValue(numberStr.charAt(0)));
                num2.setCurrentTileIndex(Character.getNumericValue(numberStr.charAt(1)));
                num3.setCurrentTileIndex(Character.getNumericValue(numberStr.charAt(2)));

                mainScene.attachChild(num1);
                mainScene.attachChild(num2);
                mainScene.attachChild(num3);
            }
        } else {
            num1.setCurrentTileIndex(Character.getNumericValue(numberStr.charAt(0)));
            num2.setCurrentTileIndex(Character.getNumericValue(numberStr.charAt(1)));
            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
        }
    }

    /**
     * Ignored once all three slots are full. The item is centred on the next free slot point, so
     * for a point at x 144 and an item 60 wide, its left edge goes to 114. The scene is re-sorted
     * so the item's new z-index takes effect.
     */
    public void addItem(StageSprite item) {

        if (items.size() >= itemsPositions.size()) {
            return;
        }

        PointF startPos = itemsPositions.get(items.size());

        item.setPosition(startPos.x - item.getWidth() / 2, startPos.y - item.getHeight() / 2);

        item.setZIndex(getDepth());

        items.add(item);
        selectRect.setVisible(false);
        mainScene.sortChildren();
        SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
    }

    /**
     * Packs the items into slots 0 to n-1 after a removal; if slot 1 of three is removed, the
     * third item moves to slot 1.
     */
    private void arrangeItems() {

        if (items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            PointF startPos = itemsPositions.get(i);

            StageSprite item = items.get(i);

            item.setPosition(startPos.x - item.getWidth() / 2, startPos.y - item.getHeight() / 2);
        }
    }

    public boolean isInventoryItem(StageSprite object) {
        return items.contains(object);
    }

    /**
     * The frame becomes visible only in processItemClick, so this runs only after a selection. The
     * item leaves both the scene and its touch handling.
     */
    public void removeSelectedItem() {

        if (selectRect.isVisible()) {

            StageSprite item = items.remove(selectedItemIndex);

            mainScene.unregisterTouchArea(item);
            mainScene.detachChild(item);

            selectRect.setVisible(false);
            selectedItemIndex = -1;
            arrangeItems();
        }
    }

    /**
     * Unlike removeSelectedItem, the sprite stays attached and touchable but invisible; since it
     * has left the slot list, touching it no longer selects anything.
     */
    public void hideSelectedItem() {

        if (selectRect.isVisible()) {

            StageSprite item = items.remove(selectedItemIndex);

            item.setVisible(false);

            selectRect.setVisible(false);
            selectedItemIndex = -1;
            arrangeItems();
        }
    }

    /**
     * Empties the slot list and attaches the bar, frame and buttons, then sortChildren orders
     * everything by the depths from getDepth.
     */
    public void refineInventory() {
        mainScene.attachChild(inventory);

        mainScene.attachChild(selectRect);

        mainScene.attachChild(toMenu);
        mainScene.registerTouchArea(toMenu);
        mainScene.attachChild(openShop);
        mainScene.registerTouchArea(openShop);

        items.clear();

        selectRect.setVisible(false);

        updateStageNumber();

        mainScene.sortChildren();
    }

    /**
     * The frame's user data must be a Sprite whose own user data is an ItemData; returns -1 when
     * the frame carries none.
     */
    public int getSelectedItemKey() {
        if (selectRect != null && selectRect.getUserData() != null) {
            return ((ItemData) ((Sprite) selectRect.getUserData()).getUserData()).key;
        }
        return -1;
    }

    /**
     * Returns null when nothing is selected; an index past the end of the list is reset to -1.
     */
    public StageSprite getSelectedItem() {
        try {
            if (selectedItemIndex > -1) {
                if (selectedItemIndex < items.size()) {
                    return items.get(selectedItemIndex);
                } else {
                    selectedItemIndex = -1;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Only sprites in the slot list change the selection; the frame's top-left goes to the slot's
     * select point.
     */
    public void processItemClick(Scene.ITouchArea pTouchArea) {
        if (pTouchArea instanceof BaseSprite) {
            int index = items.indexOf(pTouchArea);

            if (index > -1) {
                selectedItemIndex = index;
                selectRect.setVisible(true);
                selectRect.setPosition(selectPositions.get(index).x, selectPositions.get(index).y);
            }
        }
    }

    public void processHomeButton(Scene.ITouchArea pTouchArea) {
        if (toMenu.equals(pTouchArea)) {
            Constants.sceneManager.setMainMenuScreen();
        }

        openShop.equals(pTouchArea);
    }

    /**
     * Post-increment, so no two calls return the same depth.
     */
    private int getDepth() {
        return inventoryDepthIndex++;
    }

    public void dropSelection() {
        selectRect.setVisible(false);
        selectedItemIndex = -1;
    }

}
