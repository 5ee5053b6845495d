/*
 * Runs a battery puzzle: the player takes a battery from a hidden box, presses a button that
 * starts smoke, opens the compartment and taps to stop the smoke and empty it, inserts the new
 * battery, closes the compartment and presses the button again to open the door. The flags
 * isButtonTaped and isNewBatterySet, together with batterySet's visibility and tile, record the
 * step reached, and onAreaTouched checks them in order on every tap.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage155 extends TopRoom {

    private StageObject batterySet, smokeAnimation;
    private StageSprite batteryHide, battery, button;
    private boolean isNewBatterySet = false, isButtonTaped = false, isDoorOpened = false;

    public Stage155(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The compartment starts on tile 2, goes to tile 0 once emptied and to tile 1 once the new
        // battery is in.
        batterySet = new StageObject(307, 458, 174, 56, getTiledSkin("stage155/battery_set.png", 256, 256, 1, 3),2,getDepth());
        attachAndRegisterTouch(batterySet);
        batterySet.setVisible(false);

        // The box and the battery start hidden but are registered for touch, so the first tap on
        // the box's area reveals them.
        batteryHide = new StageSprite(0,432,134, 67,getSkin("stage155/battery_hide.jpg", 256, 128),getDepth());
        attachAndRegisterTouch(batteryHide);
        batteryHide.setVisible(false);

        battery = new StageSprite(0, 0, 128, 64, getSkin("stage155/battery.png", 128, 64),getDepth());
        attachAndRegisterTouch(battery);
        battery.setVisible(false);

        smokeAnimation = new StageObject(354, 335, 137,205, getTiledSkin("stage155/smoke_animation.png", 512, 512, 2, 2),0,getDepth());
        attachChild(smokeAnimation);
        smokeAnimation.setVisible(false);


        button = new StageSprite(198, 252, 82, 82, getSkin("stage155/button.png", 128, 128),getDepth());
        attachAndRegisterTouch(button);
        button.setVisible(false);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }
        try {
            if (pSceneTouchEvent.isActionDown()) {
              // Happens only once: the box stays visible afterwards, and the battery, resized to
              // 80x80, goes into the inventory.
              if (batteryHide.equals(pTouchArea) && !batteryHide.isVisible()) { // on battery box
                  batteryHide.setVisible(true);
                  battery.setVisible(true);
                  battery.setSize(StagePosition.applyH(80), StagePosition.applyV(80));
                  addItem(battery);

                  return true;

              }


                if(batterySet.equals(pTouchArea)){
                   // Insertion needs the battery selected and the compartment emptied to tile 0,
                   // which only happens after the button has been pressed.
                   if(isSelectedItem(battery) && batterySet.getCurrentTileIndex() == 0){
                     removeSelectedItem();
                      isNewBatterySet = true;
                      batterySet.setCurrentTileIndex(1);
                      return true;
                   } else if (!isNewBatterySet) {

                     // After the button press, a tap on the open compartment stops and hides the
                     // smoke and empties it, leaving it open; without the press, taps only open
                     // and close it.
                     if(isButtonTaped && batterySet.isVisible()){
                         smokeAnimation.stopAnimation();
                         smokeAnimation.setVisible(false);
                         batterySet.setCurrentTileIndex(0);
                         return true;
                     }

                      batterySet.setVisible(!batterySet.isVisible());
                      return true;
                   }

                    // Once the new battery is in, any other tap on the compartment closes it.
                    if(isNewBatterySet) {
                        batterySet.setVisible(false);
                    }
                }
                if(button.equals(pTouchArea) && !isDoorOpened && !isLevelComplete){

                    // The button sprite is revealed on its first tap.
                    button.setVisible(true);

                    // The door opens only with the new battery in and the compartment closed; the
                    // button is hidden and isDoorOpened blocks further presses.
                    if(isNewBatterySet && !batterySet.isVisible()){
                        button.hide();
                        isDoorOpened = true;
                        openDoors();
                        return false;
                    }

                    // Only the first press starts the looping smoke, showing three tiles for 150
                    // ms each and the fourth for 0 ms; later presses do not restart it.
                    if(!isButtonTaped){
                        smokeAnimation.setVisible(true);
                        smokeAnimation.animate(new long[]{150,150,150,0}, true);
                    }
                    isButtonTaped = true;
                }

            }

        } catch (Exception ignored) {}
        return false;
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
    }
}
