/*
 * Plays the game through Game to check how rooms built from level 10 on count down to
 * interstitials, how the master key opens doors and skips the next room's ad, and when the store
 * offer takes an interstitial's place.
 */
package com.velnenix.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velnenix.stages.scenes.GameScenes;
import com.velnenix.stages.vo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Home to the menu, then continue: one more room built. */
    private static void buildAgain(Game game) {
        // Home in the room, then Continue on the menu, which builds the saved room again and
        // counts as one more room built.
        game.tap(395, 610, 78, 84);
        game.tap(97, 154, 288, 80);
        game.room();
    }

    @Test
    public void theMasterKeyOpensTheDoorsAndTheNextRoomSkipsItsInterstitial() {
        Game game = Game.start("lastSavedStagesData", 20).toMenu();
        game.tap(97, 154, 288, 80);
        game.room();
        buildAgain(game);
        buildAgain(game);
        // Three rooms built at level 20 bring AD_SHOW_COUNTDOWN from 3 to 0.
        assertEquals("the next room built is due an interstitial", 0, (int) Constants.AD_SHOW_COUNTDOWN);

        game.pressMasterKey();
        assertTrue(game.solved());
        game.goThroughTheDoor();
        assertEquals("Stage22", game.room().getClass().getSimpleName());
        // Going through the door after the master key reaches Stage22 without an interstitial
        // turn, so DOORS_XL_AD stays 3 and the flag is cleared.
        assertEquals(3, (int) Constants.DOORS_XL_AD);
        assertFalse(Constants.isPrevLevelSolvedWithAd);
    }

    @Test
    public void theMasterKeyIsHiddenOnXmasRoomsAndAPressThereDoesNothing() {
        Game game = Game.start().toMenu();
        game.tap(70, 370, 158, 94);
        game.room();
        game.pressMasterKey();
        // Waits the doors' sliding time from goThroughTheDoor, so any opening would have begun.
        game.frames(1.1);
        assertFalse(game.solved());
    }

    @Test
    public void fromLevel10OnEveryThirdRoomBuiltAsksForAnInterstitial() {
        Game game = Game.start("lastSavedStagesData", 9).toMenu();
        game.tap(97, 154, 288, 80);
        game.room();
        for (int i = 0; i < 4; i++) buildAgain(game);
        // Five builds of Stage10, level index 9, touch neither countdown.
        assertEquals("below level 10, never", 3, (int) Constants.DOORS_XL_AD);
        assertEquals(3, (int) Constants.AD_SHOW_COUNTDOWN);

        game.pressMasterKey();
        game.goThroughTheDoor();
        assertEquals("Stage11", game.room().getClass().getSimpleName());
        // The room reached through the door does not count; after it, the third and sixth builds
        // each take one from DOORS_XL_AD.
        int[] doorsXlCountdown = {3, 3, 2, 2, 2, 1};
        for (int expected : doorsXlCountdown) {
            buildAgain(game);
            assertEquals(expected, (int) Constants.DOORS_XL_AD);
        }
    }

    @Test
    public void everyThirdInterstitialTurnShowsTheDoorsXlOfferInstead() {
        Game game = Game.start("lastSavedStagesData", 10).toMenu();
        game.tap(97, 154, 288, 80);
        game.room();
        // Nine builds from level index 10 leave DOORS_XL_AD at 1; the tenth takes the offer's turn
        // and resets it to 3.
        for (int i = 0; i < 8; i++) buildAgain(game);
        assertEquals(1, (int) Constants.DOORS_XL_AD);
        buildAgain(game);
        GameScenes room = game.room();
        assertEquals(3, (int) Constants.DOORS_XL_AD);

        game.tap(339, 330, 119, 132);
        // A tap on the offer's area before it has shown starts nothing.
        assertNull("no answer before the dialog shows", shadowOf(game.activity).getNextStartedActivity());
        game.pressMasterKey();
        game.goThroughTheDoor();
        // While the offer shows, the master key and the door leave the same room current.
        assertSame("the room takes no touch while the offer shows", room, game.room());

        game.frames(8);
        game.tap(339, 330, 119, 132);
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("doors"));

        // The tap at the offer's left, then the doorway and the fade, lead on to Stage12.
        game.tap(24, 330, 119, 132);
        game.tap(136, 164, 206, 271);
        game.frames(1.2);
        assertEquals("Stage12", game.room().getClass().getSimpleName());
    }
}
