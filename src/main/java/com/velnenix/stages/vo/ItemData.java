/*
 * Pairs an item key with selection and inventory flags; new items start outside the inventory.
 */
package com.velnenix.stages.vo;

public class ItemData {

    public int key;
    public boolean isSelected;
    public boolean isInventoryItem;

    public ItemData(int key, boolean isSelect) {
        this.key = key;
        this.isSelected = isSelect;
        isInventoryItem = false;
    }
}
