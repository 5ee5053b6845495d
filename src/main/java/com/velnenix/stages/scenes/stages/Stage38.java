/*
 * Runs a card-matching puzzle. A card sheet shows one card at a time, and the player tags each
 * card with a value button and a suit button before tapping the card. A matching pair reveals that
 * value's HideRect and moves on to the next card, while any mismatch makes refresh return to the
 * first card with every value hidden. When all five values are revealed, checkCodeIsReady unlocks
 * the code tab. The current choices live in three fields that the card tap reads and then clears.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.HideRect;
import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage38 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;
    /**
     * Value buttons; each can be used only once, since a revealed one no longer accepts a
     * selection.
     */
    private ArrayList<HideRect> cardValues;
    /**
     * Suit buttons; tapping one stores its data string as the chosen suit.
     */
    private ArrayList<UnseenButton> cardTypes;
    private UnseenButton refreshButton;
    /**
     * Value button picked last; it is revealed when the answer is correct.
     */
    private HideRect currentHideRect;
    private StageSprite code_hood;
    /**
     * Set once all values are revealed; it opens the tab to touches and blocks further card taps.
     */
    private boolean isCodeReady;
    private String currentCardType;
    private String currentCardValue;
    private StageObject cards;
    /**
     * Expected value-plus-suit string for each card, indexed by the card's current tile.
     */
    private String[] answers;

    public Stage38(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isCodeReady = false;
        currentHideRect = null;
        currentCardType = "";
        currentCardValue = "";
        // Each entry is value data followed by suit data; for example, tile 2 expects value "11"
        // and suit "H", which together make "11H".
        answers = new String[] {"8H","10T","11H","14B","13P"};

        refreshButton = new UnseenButton(374, 112, 56, 56, getDepth());

        cardTypes = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(374, 182, 56, 56, getDepth(), "H"));
                add(new UnseenButton(374, 242, 56, 56, getDepth(), "T"));
                add(new UnseenButton(374, 302, 56, 56, getDepth(), "B"));
                add(new UnseenButton(374, 364, 56, 56, getDepth(), "P"));
            }
        };

        cardValues = new ArrayList<HideRect>() {
            {
                add(new HideRect(39, 188, 40, 40, getDepth(), "8"));
                add(new HideRect(39, 233, 40, 40, getDepth(), "14"));
                add(new HideRect(39, 281, 40, 40, getDepth(), "13"));
                add(new HideRect(39, 326, 40, 40, getDepth(), "11"));
                add(new HideRect(39, 374, 40, 40, getDepth(), "10"));
            }
        };

        // The tab gets a fixed code string here, and onCodeVerified opens the doors when the tab
        // calls back.
        tab = new CodeTab(mainScene, this, this, "61191718");
        // The tab button shares its rectangle with code_hood, the flap that slides away once the
        // code is ready.
        showTab = new UnseenButton(31,109,58,67, getDepth());

        code_hood = new StageSprite(31, 109, 58, 67, getSkin("stage38/flap.png", 64, 128), getDepth());

        // Starts on tile 0, the first card; showNextCard then steps through tiles 0 to 4.
        cards = new StageObject(192, 225, 100, 150, getTiledSkin("stage38/cards.png", 512, 512, 3, 2), 0, getDepth());

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(refreshButton);
        attachChild(code_hood);
        attachAndRegisterTouch(cards);
        for (UnseenButton cv : cardTypes) {
            attachAndRegisterTouch(cv);
        }
        for (HideRect hr : cardValues) {
            attachAndRegisterTouch(hr);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            // Before the code is ready, a tap on showTab is not handled here and falls through to
            // the checks below, none of which match it.
            if (isCodeReady) {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();

                    } else {
                        tab.hide();
                    }
                    return true;
                }
            }
            if (refreshButton.equals(pTouchArea)) {
                refresh();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
            // Choosing a suit or a value only records it, because the answer is checked on the
            // card tap. Either can be chosen first, and a later pick replaces an earlier one.
            for (UnseenButton cv : cardTypes) {
                if (cv.equals(pTouchArea)) {
                    currentCardType = cv.getData();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
            for (HideRect hr : cardValues) {
                if (hr.equals(pTouchArea)) {
                    // A revealed value still consumes the tap but cannot be selected again.
                    if (!hr.isShown()) {
                        currentCardValue = hr.getData();
                        currentHideRect = hr;
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                    return true;
                }
            }

            if (cards.equals(pTouchArea) && !isCodeReady) {
                // All three selections are needed; a card tap with any of them missing does
                // nothing and plays no sound.
                if (currentCardType.length() > 0 && currentCardValue.length() > 0 && currentHideRect != null) {
                    String answ = currentCardValue + currentCardType;
                    // Example: on tile 0 with value "8" and suit "H" chosen, answ is "8H" and
                    // matches; any other pair resets the round.
                    if (answers[cards.getCurrentTileIndex()].equals(answ)) {
                        currentCardValue = "";
                        currentCardType = "";
                        currentHideRect.show();
                        currentHideRect = null;
                        showNextCard();
                    } else {
                        refresh();
                    }
                    // Runs after both outcomes; after a reset it finds every value hidden and
                    // leaves isCodeReady false.
                    checkCodeIsReady();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }
        }
        return false;
    }

    /**
     * Full reset: back to card 0, every value hidden, all selections cleared and the tab hidden.
     */
    private void refresh() {
        cards.setCurrentTileIndex(0);
        cards.show();
        for (HideRect h : cardValues) {
            h.hide();
        }
        isCodeReady = false;
        currentCardType = "";
        currentCardValue = "";
        currentViewIndex = 0;
        currentHideRect = null;
        tab.hide();
    }

    /**
     * Finishes the round when all five values are shown: the flap slides to its own width left of
     * where it starts, to uncover the tab button, and the card is hidden. A later round ends it
     * there again.
     */
    private void checkCodeIsReady() {
        boolean res = true;
        // Stops at the first hidden value.
        for (HideRect hr : cardValues) {
            if (!hr.isShown()) {
                res = false;
                break;
            }
        }
        isCodeReady = res;
        if (res) {
            code_hood.registerEntityModifier(
            new MoveXModifier(1,
                    code_hood.getX(), StagePosition.applyH(31) - code_hood.getWidth()));
            cards.hide();
        }
    }

    /**
     * Stops at tile 4, the last answer; after the fifth match, checkCodeIsReady hides the card
     * instead.
     */
    private void showNextCard(){
        if(cards.getCurrentTileIndex() + 1 < 5){
            cards.setCurrentTileIndex(cards.getCurrentTileIndex() + 1);
        }
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Hides the card after the base class has run.
        cards.hide();
    }
}
