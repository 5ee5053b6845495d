/*
 * Runs a two-part keypad puzzle hidden behind two trees. Tapping an invisible area on either side
 * slides that side's tree into view and makes its letter code the active one. Twelve invisible
 * letter buttons append their letters to clickedData, and once that record contains the active
 * code, the tree slides away and is marked solved. Each tree's selected flag records that it is
 * solved, while the show buttons' flags record which tree is currently showing. When the second
 * solved tree finishes sliding away, the doors open, and isHold blocks input during these
 * one-second slides.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage160 extends TopRoom {

    private UnseenButton showLeft;
    private UnseenButton showRight;
    private StageSprite leftTree;
    private StageSprite rightTree;

    /**
     * Two target sequences, code1 for the left tree and code2 for the right. currentCode holds
     * whichever side was last shown and stays empty until then, which keeps the keypad inactive.
     */
    private String code1;
    private String code2;
    private String currentCode;
    /**
     * True while a solved tree is sliding away; set and cleared by the modifier listeners.
     */
    private boolean isHold;

    public Stage160(final GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        try {
            initSides();
            isHold = false;
            code2 = "XJKFAC";
            code1 = "BGDJZX";
            currentCode = "";
            // clickedData is reset only here, so it keeps every letter tapped in the room, across
            // both codes.
            clickedData = "";

            // Twelve invisible 60×62 buttons in a grid of 3 columns and 4 rows, with rows 67 px
            // apart; each carries the letter it appends.
            buttons = new ArrayList<UnseenButton>() {
                {
                    add(new UnseenButton(141, 171, 60, 62, getDepth(), "A"));
                    add(new UnseenButton(209, 171, 60, 62, getDepth(), "B"));
                    add(new UnseenButton(276, 171, 60, 62, getDepth(), "C"));
                    add(new UnseenButton(141, 238, 60, 62, getDepth(), "D"));
                    add(new UnseenButton(209, 238, 60, 62, getDepth(), "F"));
                    add(new UnseenButton(276, 238, 60, 62, getDepth(), "G"));
                    add(new UnseenButton(141, 305, 60, 62, getDepth(), "H"));
                    add(new UnseenButton(209, 305, 60, 62, getDepth(), "J"));
                    add(new UnseenButton(276, 305, 60, 62, getDepth(), "K"));
                    add(new UnseenButton(141, 372, 60, 62, getDepth(), "X"));
                    add(new UnseenButton(209, 372, 60, 62, getDepth(), "Y"));
                    add(new UnseenButton(276, 372, 60, 62, getDepth(), "Z"));
                }
            };

            // Invisible tap areas near the top corners that reveal the left and right trees.
            showLeft = new UnseenButton(5, 93, 111, 119, getDepth());
            showRight = new UnseenButton(362, 93, 111, 119, getDepth());

            // Each tree starts fully off its side: the left one at x -170 with width 170, the
            // right one at x 480.
            leftTree = new StageSprite(-170, 166, 170, 316, getSkin("stage160/tree_left.png", 256, 512), getDepth());
            rightTree = new StageSprite(480, 166, 170, 316, getSkin("stage160/tree_right.png", 256, 512), getDepth());

            attachAndRegisterTouch(showLeft);
            attachAndRegisterTouch(showRight);
            attachChild(leftTree);
            attachChild(rightTree);

            super.initRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
        try {
            if (pSceneTouchEvent.isActionDown() && !isHold && !isLevelComplete) {
                if (showLeft.equals(pTouchArea) && !showLeft.isSelected()) {
                    // If the other tree is showing and not yet solved, it slides back to its
                    // hidden x and its show button is cleared, so only one code is active at a
                    // time.
                    if (showRight.isSelected() && !rightTree.isSelected()) {
                        rightTree.registerEntityModifier(new MoveXModifier(0.25f, rightTree.getX(), StagePosition.applyH(480)));
                        showRight.setSelected(false);
                    }
                    currentCode = code1;
                    playClickSound();
                    showLeft.setSelected(true);
                    // Slides the left tree in to x 0 over 0.25 s.
                    leftTree.registerEntityModifier(new MoveXModifier(0.25f, leftTree.getX(), StagePosition.applyH(0)));
                    return true;
                } else if (showRight.equals(pTouchArea) && !showRight.isSelected()) {
                    if (showLeft.isSelected() && !leftTree.isSelected()) {
                        leftTree.registerEntityModifier(new MoveXModifier(0.25f, leftTree.getX(), StagePosition.applyH(-170)));
                        showLeft.setSelected(false);
                    }
                    currentCode = code2;
                    playClickSound();
                    showRight.setSelected(true);
                    // Since 310 + 170 = 480, the right tree slides in until its right edge sits
                    // where its hidden left edge started.
                    rightTree.registerEntityModifier(new MoveXModifier(0.25f, rightTree.getX(), StagePosition.applyH(310)));
                    return true;
                } else {
                    if (currentCode.length() > 0) {
                        for (final UnseenButton button : buttons) {
                            if (button.equals(pTouchArea)) {
                                clickedData += button.getData();
                                playClickSound();
                                // Uses contains rather than equals, so earlier wrong letters do
                                // not matter: with a code of "ABC", taps that build "XXABC" also
                                // solve it.
                                if (clickedData.contains(currentCode)) {
                                    if (currentCode.equals(code1)) {
                                        leftTree.setSelected(true);
                                        // Solving the left code slides the left tree for 1 s to x
                                        // 480, on the opposite side; its selected flag now means
                                        // solved.
                                        leftTree.registerEntityModifier(new MoveXModifier(1.f, leftTree.getX(), StagePosition.applyH(480), new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                isHold = true;
                                                playSuccessSound();
                                            }

                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                isHold = false;
                                                // Checked in each tree's finish listener, so the
                                                // doors open when whichever solve slide ends second.
                                                if (leftTree.isSelected() && rightTree.isSelected()) {
                                                    openDoors();
                                                }
                                            }
                                        }));
                                        // Both show buttons are cleared, so either tree can be
                                        // shown again with a fresh tap.
                                        showLeft.setSelected(false);
                                        showRight.setSelected(false);
                                    } else if (currentCode.equals(code2)) {
                                        rightTree.setSelected(true);
                                        // The right tree likewise slides out to the opposite side,
                                        // ending at x -174.
                                        rightTree.registerEntityModifier(new MoveXModifier(1.f, rightTree.getX(), StagePosition.applyH(-174), new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                isHold = true;
                                                playSuccessSound();
                                            }

                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                isHold = false;
                                                if (leftTree.isSelected() && rightTree.isSelected()) {
                                                    openDoors();
                                                }
                                            }
                                        }));
                                        showLeft.setSelected(false);
                                        showRight.setSelected(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Swallowed exceptions also end here, as an unhandled tap.
        return false;
    }
}
