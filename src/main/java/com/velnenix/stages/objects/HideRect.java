/*
 * Black rectangle used as a dimming overlay. It starts fully transparent; show fades it to
 * darkValue, which is 0.5 unless changed, over one second, and hide fades it back to clear. An
 * optional data string tags the instance and is empty otherwise. isShown changes at the call, not
 * when the fade ends.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;

public class HideRect extends Rectangle {
    private String data;
    private float darkValue;
    private boolean isShown;
    public HideRect(float pX, float pY, float pWidth, float pHeight, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        this.setColor(0, 0, 0);
        this.setAlpha(0);
        this.setZIndex(zIndex);
        data = "";

        darkValue = 0.5f;
        isShown = false;
    }

    public HideRect(float pX, float pY, float pWidth, float pHeight, int zIndex, String data) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        this.setColor(0, 0, 0);
        this.setAlpha(0);
        this.setZIndex(zIndex);
        this.data = data;

        darkValue = 0.5f;
        isShown = false;
    }

    public String getData() {
        return data;
    }

    public void show() {

        // Always fades up from 0, so calling it on an already dark rect drops it to clear and
        // fades up again.
        registerEntityModifier(new AlphaModifier(1, 0f, darkValue));
        isShown = true;
    }

    public void hide() {
        // The fade is skipped when the overlay is already clear, so hiding an unshown rect does
        // not flash it up to darkValue. It starts from the current alpha, so it never jumps.
        if (getAlpha() > 0) {
            registerEntityModifier(new AlphaModifier(1, getAlpha(), 0f));
        }
        isShown = false;
    }

    /**
     * Affects only later show calls; a fade already running keeps its own target.
     */
    public void setDarkValue(float darkValue) {
        this.darkValue = darkValue;
    }

    public boolean isShown() {
        return isShown;
    }
}
