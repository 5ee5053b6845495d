/*
 * Describes one purchasable item whose fields cannot change after construction, plus an optional
 * consume callback that can be set in the constructor or replaced later.
 */
package com.velnenix.stages.objects.shop;

import org.anddev.andengine.util.Callback;

public class ShopItem {
    private String name;
    private float price;
    private int reward;
    private String sku;

    private Callback<ShopItem> onConsumeCallback;


    public ShopItem(String name, float price, int reward, String sku) {
        this(name, price, reward, sku, null);
    }

    public ShopItem(String name, float price, int reward, String sku, Callback onConsumeCallback) {
        this.name = name;
        this.price = price;
        this.reward = reward;
        this.sku = sku;
        this.onConsumeCallback = onConsumeCallback;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getReward() {
        return reward;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Does nothing when no callback is set, as with the four-argument constructor; otherwise
     * passes this item to the callback.
     */
    public void onConsume() {
        if (onConsumeCallback != null) {
            onConsumeCallback.onCallback(this);
        }
    }

    public void setOnConsumeCallback(Callback<ShopItem> onConsumeCallback) {
        this.onConsumeCallback = onConsumeCallback;
    }
}
