/*
 * Slide-in keypad panel for a room. show and hide move only the background sprite horizontally
 * over one second, and a shared listener keeps isMotion true during the slide so neither call can
 * restart it part-way. The nine digit buttons and the keycard button sit at fixed positions and
 * stay registered as touch areas, so touches must go through processButtonsClick, which ignores
 * them unless the tab is shown and unlocked. Digits build up until the stored code appears in
 * them; then the green light runs for a second, the listener hears the code was verified, and the
 * tab slides away locked.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class CodeTab {
    private StageSprite codeBack;
    private StageObject lights;

    private ArrayList<UnseenButton> numbers;
    private UnseenButton keycardButton;

    private boolean isMotion;
    private boolean isShown;

    private float showX;
    private float hideX;
    private float tabY;

    /**
     * Tile indices into the three-frame lights texture, passed to showLight.
     */
    private static final int GREEN = 2;
    private static final int RED = 1;
    private String code;
    /**
     * Every digit accepted since construction, appended in press order; nothing here clears it, so
     * earlier presses remain part of later matches.
     */
    private String clickedData;

    /**
     * Once true, show and all keypad input are refused, while hide still works.
     */
    private boolean isLocked;

    private GameScene scene;
    private TopRoom currentRoom;

    private ICodeTabListener listener;

    public CodeTab(final GameScene scene, final TopRoom currentRoom, ICodeTabListener iListener, String code) {
        showX = 189;
        hideX = 486;
        tabY = 112;

        listener = iListener;
        this.scene = scene;
        this.currentRoom = currentRoom;

        isMotion = false;

        isLocked = false;
        isShown = false;

        clickedData = "";
        this.code = code;


        // The panel starts at hideX; the lights and buttons below are placed at fixed coordinates
        // and do not slide with it.
        codeBack = new StageSprite(hideX, tabY, 290, 372, currentRoom.getSkin("code/code_back.jpg", 512, 512), currentRoom.getDepth());
        scene.attachChild(codeBack);

        lights = new StageObject(413, 222, currentRoom.getTiledSkin("code/code_lights.png", 256, 64, 3, 1), 0, currentRoom.getDepth());
        lights.setVisible(false);
        scene.attachChild(lights);

        // Keypad grid with rows 7-8-9, 4-5-6, 1-2-3 from top to bottom; each button carries its
        // digit as data for processButtonsClick.
        numbers = new ArrayList<UnseenButton>() {
            {
                this.add(new UnseenButton(212, 153, 57, 64, currentRoom.getDepth(), "7"));
                this.add(new UnseenButton(274, 153, 57, 64, currentRoom.getDepth(), "8"));
                this.add(new UnseenButton(338, 153, 57, 64, currentRoom.getDepth(), "9"));
                this.add(new UnseenButton(212, 222, 57, 64, currentRoom.getDepth(), "4"));
                this.add(new UnseenButton(274, 222, 57, 64, currentRoom.getDepth(), "5"));
                this.add(new UnseenButton(338, 222, 57, 64, currentRoom.getDepth(), "6"));
                this.add(new UnseenButton(212, 291, 57, 64, currentRoom.getDepth(), "1"));
                this.add(new UnseenButton(274, 291, 57, 64, currentRoom.getDepth(), "2"));
                this.add(new UnseenButton(338, 291, 57, 64, currentRoom.getDepth(), "3"));
            }
        };
        for (UnseenButton number : numbers) {
            scene.attachChild(number);
            scene.registerTouchArea(number);
        }

        keycardButton = new UnseenButton(226, 380, 165, 82, currentRoom.getDepth());
        scene.attachChild(keycardButton);
        scene.registerTouchArea(keycardButton);

        // Used by both slide directions, so isMotion covers the full second of either slide and
        // makes show and hide ignore calls made meanwhile.
        motionListener = new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                isMotion = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                isMotion = false;
            }
        };
    }

    /**
     * Only the panel and lights take the room's current depth; the buttons keep the depth given at
     * construction.
     */
    public void updateDepth() {
        codeBack.setZIndex(currentRoom.getDepth());
        lights.setZIndex(currentRoom.getDepth());
    }

    public void show() {
        // isShown flips before the slide starts, so processButtonsClick accepts presses while the
        // panel is still moving in.
        if (!isMotion && !isLocked && !isShown) {
            isShown = true;
            codeBack.registerEntityModifier(new MoveXModifier(1, StagePosition.applyH(hideX), StagePosition.applyH(showX), motionListener));
            SoundsEnum.playSound(SoundsEnum.CLICK);
        }
    }

    public void hide() {
        if (!isMotion && isShown) {
            isShown = false;
            lights.setVisible(false);
            codeBack.registerEntityModifier(new MoveXModifier(1, StagePosition.applyH(showX), StagePosition.applyH(hideX), motionListener));
        }
    }

    public boolean isTabShown() {
        return isShown;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private IEntityModifier.IEntityModifierListener motionListener;

    public boolean isVisible() {
        return isShown;
    }

    public void lock() {
        isLocked = true;
    }

    /**
     * Returns true when this tab consumed the touch. The keycard button is checked first and only
     * notifies the listener, leaving the entered digits alone.
     */
    public boolean processButtonsClick(Scene.ITouchArea pTouchArea) {
        if (isVisible() && !isLocked) {
            if (keycardButton.equals(pTouchArea)) {
                listener.onKeyCardInsert();
                return true;
            } else if (code.length() > 0) {
                for (UnseenButton number : numbers) {
                    if (number.equals(pTouchArea)) {
                        clickedData += number.getData();

                        // Matching is by substring: with code "123", presses 9, 1, 2, 3 give
                        // "9123", which succeeds, so extra leading digits do not spoil an entry.
                        if (clickedData.contains(code)) {
                            showLight(GREEN);
                            isLocked = true;
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        }
                        // Plays for every accepted digit, including the one that completes the
                        // code.
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the given lights tile for one second; for GREEN the finish step notifies the listener
     * and then calls hide, which only slides if no other slide is running at that moment.
     */
    private void showLight(final int lightIndex) {
        lights.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                lights.setCurrentTileIndex(lightIndex);
                lights.setVisible(true);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                lights.setVisible(false);
                if (lightIndex == GREEN) {
                    listener.onCodeVerified();
                    hide();
                }
            }
        }));
    }
}
