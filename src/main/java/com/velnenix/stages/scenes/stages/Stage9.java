/*
 * Opens each side door when the device is tilted. Every frame reads the X accelerometer value, and
 * a strong tilt to one side opens that side's door while a matching sprite swings and slides out
 * of the way. Both sprites draw the same texture region, the right one through a deep copy. Both
 * are hidden when the level is passed.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage9 extends TopRoom {

    private StageSprite bulavaLeft;
    private StageSprite bulavaRight;


    public Stage9(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        final TextureRegion bulavaTexture = getSkin("stage9/bulava.png", 64, 128);

        bulavaLeft = new StageSprite(183, 170, 48, 128, bulavaTexture, getDepth());
        // The pivot sits near the top of the 48x128 sprite and is passed through StagePosition,
        // the same way as the move targets below.
        bulavaLeft.setRotationCenter(StagePosition.applyH(22f), StagePosition.applyV(10f));
        bulavaRight = new StageSprite(243, 170, 48, 128, bulavaTexture.deepCopy(), getDepth());
        bulavaRight.setRotationCenter(StagePosition.applyH(22f), StagePosition.applyV(10f));
        attachChild(bulavaLeft);
        attachChild(bulavaRight);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Any exception from the sensor block is caught and dropped, so the frame carries on
        // without opening anything further.
        try {
            //<editor-fold desc="Sensors">
            if (Constants.ACC_X < -8f && !leftDoor.isOpen() && !leftDoor.isDoorOpenInProcess()) {
                // This runs when X reads below -8 and the left door is neither open nor opening,
                // so each door's swing starts only once.
                leftDoor.openDoor();
                // Over one second, the sprite rotates from its current angle to 90 while sliding
                // to x 115.
                bulavaLeft.registerEntityModifier(new RotationModifier(1, bulavaLeft.getRotation(), 90));
                bulavaLeft.registerEntityModifier(new MoveXModifier(1, bulavaLeft.getX(), StagePosition.applyH(115)));
            }
            if (Constants.ACC_X > 8f && !rightDoor.isOpen() && !rightDoor.isDoorOpenInProcess()) {
                // Mirrors the left case: a reading above 8 opens the right door, rotates its
                // sprite to -90 and slides it to x 313.
                rightDoor.openDoor();
                bulavaRight.registerEntityModifier(new RotationModifier(1, bulavaRight.getRotation(), -90));
                bulavaRight.registerEntityModifier(new MoveXModifier(1, bulavaRight.getX(), StagePosition.applyH(313)));
            }
            //</editor-fold>
        } catch (Exception e) {
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        bulavaLeft.hide();
        bulavaRight.hide();
    }
}
