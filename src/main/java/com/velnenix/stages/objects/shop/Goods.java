/*
 * Static catalogue of four purchasable key packs, in ascending price order, each built from a
 * display name, a price, a reward count and a SKU string.
 */
package com.velnenix.stages.objects.shop;

import java.util.ArrayList;

public class Goods {
    public static ArrayList<ShopItem> items = new ArrayList<ShopItem>() {{
        add(new ShopItem("Master Key Pack 1", 0.99f, 2, "com.velnenix.stages.key1"));
        add(new ShopItem("Master Key Pack 2", 1.99f, 5, "com.velnenix.stages.key2"));
        add(new ShopItem("Master Key Pack 3", 4.99f, 20, "com.velnenix.stages.key3"));
        add(new ShopItem("Master Key Pack 4", 9.99f, 50, "com.velnenix.stages.key4"));
    }};
}
