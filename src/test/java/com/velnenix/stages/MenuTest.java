/*
 * Drives the menu through Game touches in stage coordinates, checking Continue, the level and
 * winter grids, the xmas rooms with their music, the exit question and the SMS share. Each test
 * starts with fresh progress and waits out the splash.
 */
package com.velnenix.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;

import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.MenuScene;
import com.velnenix.stages.scenes.stages.Stage142;
import com.velnenix.stages.scenes.stages.Stage3;
import com.velnenix.stages.scenes.stages.Stage5;
import com.velnenix.stages.scenes.xmas.Xmas1;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static final int SAVED_PROGRESS = 4;

    private Game menu(Object... saved) {
        return Game.start(saved).toMenu();
    }

    /** The level block of a zero-based level index, while the grid is unscrolled. */
    private void tapLevelBlock(Game game, int index) {
        // Four columns 112 apart from x 24, rows 112 apart going up from y 467: index 6 gives x
        // 248, y 355, a tap at its middle 299, 407.
        game.tap(24 + index % 4 * 112, 467 - index / 4 * 112, 102, 104);
    }

    private void tapWinterBlock(Game game, int number) {
        // Five columns 88.8 apart from x 21, rows 87 apart going down from y 82: number 1 gives x
        // 109.8, y 82.
        game.tap(21 + 88.8f * (number % 5), 82 + 87 * (number / 5), 80, 80);
    }

    @Test
    public void continueOpensTheRoomOfTheSavedProgress() {
        Game game = menu("lastSavedStagesData", SAVED_PROGRESS);
        game.tap(97, 154, 288, 80);
        assertTrue(game.scene() instanceof GameScene);
        assertTrue(game.room() instanceof Stage5);
    }

    @Test
    public void levelSelectOpensAnOpenBlockAndNotALockedOne() {
        Game game = menu("lastSavedStagesData", SAVED_PROGRESS);
        MenuScene menu = (MenuScene) game.scene();
        // Opens the level select grid.
        game.tap(97, 266, 280, 80);

        // With progress 4, index 6 is locked, so the menu stays the scene.
        tapLevelBlock(game, SAVED_PROGRESS + 2);
        assertSame(menu, game.scene());

        tapLevelBlock(game, 2);
        assertTrue(game.room() instanceof Stage3);
        // CURRENT_LEVEL is the zero-based index: block 2 opens Stage3.
        assertEquals(2, (int) Constants.CURRENT_LEVEL);
    }

    @Test
    public void draggingScrollsTheBlocksOnlyPastTheThresholdAndBackHidesThem() {
        Game game = menu();
        MenuScene menu = (MenuScene) game.scene();
        game.tap(97, 266, 280, 80);
        IEntity firstBlock = firstLevelBlock(menu);
        float top = firstBlock.getY();
        assertTrue(firstBlock.isVisible());

        game.touch(MotionEvent.ACTION_DOWN, 10, 300);
        game.touch(MotionEvent.ACTION_MOVE, 10, 303);
        // A move of 3 stage units is under the drag threshold, so the blocks stay put.
        assertEquals(top, firstBlock.getY(), 0.01);
        game.touch(MotionEvent.ACTION_MOVE, 10, 340);
        game.touch(MotionEvent.ACTION_UP, 10, 340);
        // The 40-unit drag moves the blocks by 40 stage units, converted to screen by applyV.
        assertEquals(top + StagePosition.applyV(40), firstBlock.getY(), 0.5);

        // Starts on the scrolled first block: the release after a drag is not taken as a tap on a
        // block.
        game.touch(MotionEvent.ACTION_DOWN, 75, 559);
        game.touch(MotionEvent.ACTION_MOVE, 75, 479);
        game.touch(MotionEvent.ACTION_UP, 75, 479);
        assertSame("a drag that ends on an open block opens no room", menu, game.scene());

        // Back on the level select hides the grid and leaves the menu scene in place.
        game.tap(10, 574, 101, 95);
        assertFalse(firstBlock.isVisible());
        assertSame(menu, game.scene());
    }

    private IEntity firstLevelBlock(MenuScene menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            IEntity child = menu.getChild(i);
            // Matched by block 0's screen position, so it must be looked up before any scrolling.
            if (child.getY() == StagePosition.applyV(467) && child.getX() == StagePosition.applyH(24)) return child;
        }
        throw new AssertionError("no level block");
    }

    @Test
    public void winterGridOpensAnOpenRoomNotALockedOneAndHomeClosesIt() {
        Game game = menu();
        MenuScene menu = (MenuScene) game.scene();
        // Opens the winter grid; block 1 there is locked.
        game.tap(252, 370, 158, 94);

        tapWinterBlock(game, 1);
        assertSame(menu, game.scene());

        // Home closes the grid, after which a tap on block 0's place opens nothing.
        game.tap(118, 438, 248, 109);
        tapWinterBlock(game, 0);
        assertSame("the closed grid takes no touch", menu, game.scene());

        game.tap(252, 370, 158, 94);
        tapWinterBlock(game, 0);
        assertTrue(game.room() instanceof Stage142);
        // Winter block 0 is the level at CHRISTMAS_STARTING_LEVEL, built as Stage142.
        assertEquals(Constants.CHRISTMAS_STARTING_LEVEL, (int) Constants.CURRENT_LEVEL);
    }

    @Test
    public void xmasAreaOpensTheSavedXmasRoomWithItsMusicWhichStopsAtTheMenu() {
        Game game = menu();
        game.tap(70, 370, 158, 94);
        assertTrue(Constants.IS_XMAS_LEVELS);
        assertTrue(game.room() instanceof Xmas1);
        assertTrue(SoundsEnum.XMAS_THEME.isPlaying());

        // Going back to the menu stops the theme and ends the xmas mode.
        Constants.sceneManager.setMainMenuScreen();
        assertFalse(SoundsEnum.XMAS_THEME.isPlaying());
        assertFalse(Constants.IS_XMAS_LEVELS);
    }

    @Test
    public void exitAsksAndYesLeavesTheGame() {
        Game game = menu();
        // The Exit button raises the question without finishing the activity.
        game.tap(97, 492, 288, 80);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(game.activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the looper's queued work so the click reaches the yes listener.
        game.frames(0);
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void shareOnTheMenuAndTellOnTheLevelSelectSendAnSms() {
        Game game = menu();
        // The share button at the menu's top right.
        game.tap(375, 14, 78, 75);
        assertSms(shadowOf(game.activity).getNextStartedActivity());

        game.tap(97, 266, 280, 80);
        // The tell button at the level select's bottom right.
        game.tap(368, 574, 101, 95);
        assertSms(shadowOf(game.activity).getNextStartedActivity());
        // Each tap started exactly one activity, so none remain.
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    private void assertSms(Intent intent) {
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto", intent.getData().getScheme());
        assertTrue(intent.getStringExtra("sms_body").contains(RuntimeEnvironment.getApplication().getPackageName()));
    }
}
