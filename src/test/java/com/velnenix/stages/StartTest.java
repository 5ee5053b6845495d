/*
 * Starts the game with all three saved progress keys set and checks that they are loaded into
 * Constants while the splash shows, and that the menu replaces the splash between 4.0 and 4.5 s of
 * frames.
 */
package com.velnenix.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velnenix.stages.scenes.MenuScene;
import com.velnenix.stages.scenes.PreviewScene;
import com.velnenix.stages.vo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheSplashThenTheMenuWithTheSavedProgress() {
        Game game = Game.start("lastSavedStagesData", 12, "christmasLastSavedStagesData", 3, "xmasLastSavedStagesData", 2);

        assertTrue(game.scene() instanceof PreviewScene);
        assertEquals(12, (int) Constants.COMPLETED_LEVELS);
        assertEquals(3, Constants.CHRISTMAS_COMPLETED_LEVELS);
        // The Xmas key loads into XMAS_CURRENT_LEVEL, the room to open next, not into a completed
        // count.
        assertEquals(2, Constants.XMAS_CURRENT_LEVEL);

        game.frames(4.0);
        assertTrue(game.scene() instanceof PreviewScene);
        game.frames(0.5);
        assertTrue(game.scene() instanceof MenuScene);
    }
}
