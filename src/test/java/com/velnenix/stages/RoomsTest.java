/*
 * Drives the game under Robolectric through the Game helper: each test seeds saved progress, opens
 * the menu, taps rectangles given in stage coordinates, feeds touches or accelerometer readings
 * and advances frames. It then checks which room or scene is showing, whether the room reports
 * itself solved, and what progress was stored in Game.prefs() and the static Constants fields.
 * Rooms are reached either by continuing a saved level with playLevel or, in
 * everyRoomOfBothListsLoads, by setting Constants.CURRENT_LEVEL and asking the scene manager for
 * the game screen. childAt finds objects by matching their positions after StagePosition scaling.
 */
package com.velnenix.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnenix.stages.objects.Door;
import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.GameScenes;
import com.velnenix.stages.scenes.MenuScene;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.ITexture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /** Continue from the menu into the room of this zero-based level. */
    private Game playLevel(int level) {
        // The saved level is the count of rooms already done, so continuing opens room level+1:
        // level 0 opens Stage1, level 6 opens Stage7.
        Game game = Game.start("lastSavedStagesData", level).toMenu();
        game.tap(97, 154, 288, 80);
        game.room();
        return game;
    }

    @Test
    public void solvingStage1LeadsThroughTheDoorToStage2AndSavesTheProgress() {
        Game game = playLevel(0);
        GameScenes stage1 = game.room();

        // The door is tapped before the room is solved; the 2.5 s of frames give any door
        // transition time to run, and assertSame shows the room was neither left nor rebuilt.
        game.tap(136, 164, 206, 271);
        game.frames(2.5);
        assertSame("a closed door leads nowhere", stage1, game.room());

        game.tap(342, 268, 60, 60);
        assertTrue(game.solved());
        game.goThroughTheDoor();
        assertEquals("Stage2", game.room().getClass().getSimpleName());
        // Progress is stored as a completed-room count, so finishing zero-based level 0 writes 1.
        assertEquals(1, Game.prefs().getInt("lastSavedStagesData", 0));

        // After a restart Constants.COMPLETED_LEVELS reads 1, so the count written above outlives
        // the running game.
        Game.restart();
        assertEquals(1, (int) Constants.COMPLETED_LEVELS);
    }

    @Test
    public void replayingAnEarlierRoomKeepsTheSavedProgress() {
        Game game = Game.start("lastSavedStagesData", 5).toMenu();
        // This menu button and the first grid cell below open Stage1 again with five rooms already
        // done.
        game.tap(97, 266, 280, 80);
        game.tap(24, 467, 102, 104);
        game.room();
        game.tap(342, 268, 60, 60);
        game.goThroughTheDoor();
        assertEquals("Stage2", game.room().getClass().getSimpleName());
        // Finishing Stage1 again must not lower the count from 5 to 1, either in memory or in the
        // preferences.
        assertEquals(5, (int) Constants.COMPLETED_LEVELS);
        assertEquals(5, Game.prefs().getInt("lastSavedStagesData", 0));
    }

    @Test
    public void everyRoomOfBothListsLoads() {
        Game game = Game.start().toMenu();
        // Room numbers run from Stage1 to Stage161 for CURRENT_LEVEL 0 to 160; each room gets 0.1
        // s of frames before the next replaces it.
        for (int level = 0; level < 161; level++) {
            Constants.CURRENT_LEVEL = level;
            Constants.sceneManager.setGameScreen();
            assertEquals("Stage" + (level + 1), game.room().getClass().getSimpleName());
            game.frames(0.1);
        }
        // With IS_XMAS_LEVELS set, setGameScreen picks from the Xmas list by XMAS_CURRENT_LEVEL
        // instead, giving Xmas1 to Xmas5.
        Constants.IS_XMAS_LEVELS = true;
        for (int level = 0; level < 5; level++) {
            Constants.XMAS_CURRENT_LEVEL = level;
            Constants.sceneManager.setGameScreen();
            assertEquals("Xmas" + (level + 1), game.room().getClass().getSimpleName());
            game.frames(0.1);
        }
    }

    @Test
    public void anItemPickedUpIsSelectedInTheBarAndUsedAndHomeLeadsToTheMenu() {
        Game game = playLevel(6);
        // The bar shows the room number as two digit tiles: Stage7 shows tile 0 at x 420 and tile
        // 7 at x 440.
        assertEquals(0, barDigit(game, 420));
        assertEquals(7, barDigit(game, 440));
        GameScene scene = (GameScene) game.scene();

        // Picking the item up does not select it; only tapping its slot in the bar at 119,637
        // does.
        game.tap(0, 546, 69, 54);
        assertEquals(null, scene.getInventory().getSelectedItem());
        game.tap(119, 637, 50, 50);
        assertTrue(scene.getInventory().getSelectedItem() != null);

        game.tap(34, 221, 50, 61);
        game.frames(1.1);
        game.tap(226, 380, 165, 82);
        assertTrue(game.solved());
        // Using the item clears the selection.
        assertEquals(null, scene.getInventory().getSelectedItem());

        // The bar's home button at 395,610 leaves the room for the menu.
        game.tap(395, 610, 78, 84);
        assertTrue(game.scene() instanceof MenuScene);
    }

    /** The tile shown by the bar's room-number digit at this stage x. */
    private static int barDigit(Game game, float x) {
        // The bar's digits sit on the row at stage y 618.
        return childAt(game, StageObject.class, x, 618).getCurrentTileIndex();
    }

    /** The first of the scene's children of this type at this stage position. */
    private static <T extends IEntity> T childAt(Game game, Class<T> type, float x, float y) {
        // Only the scene's direct children are searched, in attach order, so the first match wins
        // where objects overlap.
        Scene scene = game.scene();
        for (int i = 0; i < scene.getChildCount(); i++) {
            IEntity child = scene.getChild(i);
            // Stage coordinates are converted with StagePosition before comparing; the 0.01
            // tolerance absorbs float rounding from the scaling.
            if (type.isInstance(child) && Math.abs(child.getX() - StagePosition.applyH(x)) < 0.01
                    && Math.abs(child.getY() - StagePosition.applyV(y)) < 0.01) {
                return type.cast(child);
            }
        }
        // A missing object fails with its type and position rather than a NullPointerException
        // later on.
        throw new AssertionError("no " + type.getSimpleName() + " at " + x + "," + y);
    }

    @Test
    public void theOldLayoutsBottomStripEndsAtTheBar() {
        Game game = playLevel(129);
        Door door = childAt(game, Door.class, 120, 174);
        // Door height is in scaled units, so dividing by STAGE_SCALE_Y gives the door's bottom
        // edge in stage units, where the strip below it starts at x 0.
        StageSprite bottom = childAt(game, StageSprite.class, 0, 174 + door.getHeight() / Constants.STAGE_SCALE_Y);
        // The strip's bottom edge must land exactly on stage y 600, the top of the bar.
        assertEquals(StagePosition.applyV(600), bottom.getY() + bottom.getHeight(), 0.01);
    }

    @Test
    public void anXmasRoomCutsItsDoorwayFromItsOwnBackgroundAndFreesItAtTheMenu() {
        Game game = Game.start().toMenu();
        // With no Xmas progress saved, this menu button opens Xmas1.
        game.tap(70, 370, 158, 94);
        game.room();
        ITexture background = childAt(game, StageSprite.class, 0, 0).getTextureRegion().getTexture();
        // The doorway sprite at 186,159 draws from the same texture as the full background at 0,0.
        assertSame(background, childAt(game, StageSprite.class, 186, 159).getTextureRegion().getTexture());

        game.tap(395, 610, 78, 84);
        // Going home must unload that shared texture.
        assertFalse(Constants.defaultEngine.getTextureManager().isTextureLoaded(background));
    }

    @Test
    public void theKeypadOpensTheDoorsOnItsCodeAfterWrongDigits() {
        Game game = playLevel(68);
        // This tap opens the keypad; each 1.1 s wait lets the keypad's animation or check finish
        // before the next step.
        game.tap(20, 226, 74, 85);
        game.frames(1.1);
        game.tap(338, 153, 57, 64);
        game.tap(212, 291, 57, 64);
        game.tap(274, 291, 57, 64);
        game.tap(338, 291, 57, 64);
        game.frames(1.1);
        // The four digits so far leave the door shut.
        assertFalse(game.solved());

        game.tap(212, 222, 57, 64);
        game.frames(1.1);
        assertTrue(game.solved());
    }

    @Test
    public void stage2OpensOnlyWhileTheDeviceIsHeldUpsideDown() {
        Game game = playLevel(1);
        // A y reading of +9.8 m/s² is the device held upright; -9.8 below is upside down, and each
        // is held for 3 s of frames.
        game.accelerometer(0, 9.8f, 0);
        game.frames(3);
        assertFalse(game.solved());

        game.accelerometer(0, -9.8f, 0);
        game.frames(3);
        assertTrue(game.solved());
    }

    @Test
    public void aShakeLetsStage4sKeyOutWhichOpensTheDoor() {
        Game game = playLevel(3);
        GameScene scene = (GameScene) game.scene();
        game.accelerometer(0, 9.8f, 0);
        // Before the shake this spot gives nothing, so the bar slot selects no item.
        game.tap(198, 406, 63, 63);
        game.tap(119, 637, 50, 50);
        assertEquals("no key before the shake", null, scene.getInventory().getSelectedItem());

        // A reading this strong sets IS_SHAKE at once, and the calm readings after it clear it.
        game.accelerometer(12, -9.8f, 6);
        assertTrue(Constants.IS_SHAKE);
        game.frames(0.1);
        game.accelerometer(0, 9.8f, 0);
        game.accelerometer(0, 9.8f, 0);
        assertFalse(Constants.IS_SHAKE);

        // After the shake the same spot yields the key, which is selected and then used on the
        // door at 137,165.
        game.tap(198, 406, 63, 63);
        game.tap(119, 637, 50, 50);
        game.tap(137, 165, 103, 270);
        assertTrue(game.solved());
    }

    @Test
    public void afterTheLastRoomTheMenuAndTheExitDialogShow() {
        // Stage141 ends the main list: the winter rooms begin at Stage142, as
        // winterRoomsKeepTheirProgressInStep shows.
        Game game = playLevel(140);
        for (float[] key : new float[][]{{278, 182}, {278, 312}, {212, 248}, {212, 312}, {212, 182}, {278, 248}}) {
            game.tap(key[0], key[1], 60, 60);
        }
        assertTrue(game.solved());
        game.frames(1.1);
        // Once the last main room is solved, this small target brings back the menu with a dialog
        // showing.
        game.tap(113, 480, 30, 30);
        assertTrue(game.scene() instanceof MenuScene);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Pointer index 1 shifted into the index bits marks the event as the second finger's: 5 | 1 <<
     * 8 gives 0x105, and the up action 6 gives 0x106.
     */
    private static final int SECOND_FINGER_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    private static final int SECOND_FINGER_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void xmas5sLampBurstsOnlyWhileBothWiresAreHeldAndItsKeyEndsTheXmasRooms() {
        // Four Xmas rooms done means the same menu button that opened Xmas1 now opens Xmas5.
        Game game = Game.start("xmasLastSavedStagesData", 4).toMenu();
        game.tap(70, 370, 158, 94);
        assertEquals("Xmas5", game.room().getClass().getSimpleName());
        for (int tap = 0; tap < 3; tap++) {
            game.tap(15, 157, 83, 109);
            game.tap(383, 158, 83, 109);
        }
        // The first round holds only the first wire and must leave the room unsolved; the second
        // holds both for 3.5 s with the second finger at 422,203.
        for (boolean bothWires : new boolean[]{false, true}) {
            game.touch(MotionEvent.ACTION_DOWN, 59, 213);
            game.frames(0.5);
            if (bothWires) game.touch(SECOND_FINGER_DOWN, 59, 213, 422, 203);
            game.frames(3.5);
            if (bothWires) game.touch(SECOND_FINGER_UP, 59, 213, 422, 203);
            game.touch(MotionEvent.ACTION_UP, 59, 213);
            // Each round then tries the same three taps to take the key, select it and open the
            // door, so only the lamp's state differs between rounds.
            game.tap(195, 482, 100, 50);
            game.tap(134, 652, 20, 20);
            game.tap(142, 155, 95, 292);
            assertEquals(bothWires, game.solved());
        }
        // Xmas5 is the last Xmas room, so its door leads to the menu and a dialog.
        game.goThroughTheDoor();
        assertTrue(game.scene() instanceof MenuScene);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void stage123sPlugsPulledUpTogetherByTwoFingersOpenTheDoors() {
        Game game = playLevel(122);
        game.touch(MotionEvent.ACTION_DOWN, 199, 470);
        // Both fingers start on the plugs at y 470, the second at x 276.
        game.touch(SECOND_FINGER_DOWN, 199, 470, 276, 470);
        // Fourteen moves from y 450 to 125 in steps of 25 carry both pointers in each event, so
        // both plugs rise together.
        for (float y = 450; y >= 125; y -= 25) game.touch(MotionEvent.ACTION_MOVE, 199, y, 276, y);
        assertTrue(game.solved());
        game.goThroughTheDoor();
        assertEquals("Stage124", game.room().getClass().getSimpleName());
    }

    @Test
    public void theBackKeyGoesToTheRoomAndLeavesTheGameRunning() {
        Game game = playLevel(0);
        GameScenes room = game.room();
        // A full back press, down then up, must neither finish the activity nor replace the room
        // instance.
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        game.frames(0.1);
        assertFalse(game.activity.isFinishing());
        assertSame(room, game.room());
    }

    @Test
    public void xmas1sLightsInOrderOpenItsDoorsAndTheNextXmasRoomIsSaved() {
        Game game = Game.start().toMenu();
        game.tap(70, 370, 158, 94);
        game.room();
        // Letters are labels for the six lights, mapped through "ABCEFJ" to indexes 0 to 5: A is
        // tapped six times at 4,85, B three times, C and F twice, E and J once, with 0.35 s
        // between taps.
        for (char light : "AAAAAABBBCCEFFJ".toCharArray()) {
            int index = "ABCEFJ".indexOf(light);
            float[][] lights = {{4, 85}, {4, 209}, {4, 328}, {390, 328}, {390, 209}, {390, 95}};
            game.tap(lights[index][0], lights[index][1], 90, 90);
            game.frames(0.35);
        }
        assertTrue(game.solved());
        game.frames(1.1);
        // After 1.1 s for the doors to open, this is Xmas1's doorway; 1.2 s lets the move to Xmas2
        // finish.
        game.tap(186, 159, 109, 290);
        game.frames(1.2);
        assertEquals("Xmas2", game.room().getClass().getSimpleName());
        // Xmas progress has its own preference key, set to 1 after Xmas1.
        assertEquals(1, Game.prefs().getInt("xmasLastSavedStagesData", 0));
    }

    @Test
    public void winterRoomsKeepTheirProgressInStepSoTheGridOpensTheNextOne() {
        Game game = Game.start().toMenu();
        // This button opens the winter grid; its first cell at 21,82 is Stage142.
        game.tap(252, 370, 158, 94);
        game.tap(21, 82, 80, 80);
        game.room();
        game.pressMasterKey();
        game.goThroughTheDoor();
        assertEquals("Stage143", game.room().getClass().getSimpleName());
        // The winter count is kept in CHRISTMAS_CURRENT_LEVEL and in the preferences, and both
        // must read 1.
        assertEquals(1, Constants.CHRISTMAS_CURRENT_LEVEL);
        assertEquals(1, Game.prefs().getInt("christmasLastSavedStagesData", 0));

        game.tap(395, 610, 78, 84);
        game.tap(252, 370, 158, 94);
        // The grid's second cell, 88.8 units right of the first, now opens Stage143.
        game.tap(109.8f, 82, 80, 80);
        assertEquals("Stage143", game.room().getClass().getSimpleName());
    }

    @Test
    public void stage157sRocketHeldUpsideDownLeavesInTimeWithTheHundredthsShownAsOneDigit() throws InterruptedException {
        Game game = playLevel(156);
        // The device is held upside down before the rocket is tapped, and 2.05 s of frames reach
        // the launch.
        game.accelerometer(0, -9.8f, 0);
        game.tap(392, 209, 87, 129);
        game.frames(2.05);
        // The counter starts 10 ms of wall-clock time after the launch, then moves once a frame.
        Thread.sleep(15);
        StageObject hundredths = childAt(game, StageObject.class, 56, 57);
        int highest = 0;
        // 150 frames of 0.017 s cover about 2.55 s, and the highest hundredths tile seen must be
        // 9, so the digit never shows more than one figure.
        for (int frame = 0; frame < 150; frame++) {
            game.frames(0.017);
            highest = Math.max(highest, hundredths.getCurrentTileIndex());
        }
        assertEquals(9, highest);
        assertTrue(game.solved());
    }

    @Test
    public void stage159sWrongLightLocksTheLightsAtOnceAndTheFiveRoundsThenOpenIt() {
        Game game = playLevel(158);
        // Seven lights; sequence holds 18 light indexes, and each round replays a longer prefix of
        // it.
        float[][] lights = {{25, 349}, {52, 220}, {20, 70}, {149, 41}, {403, 115}, {364, 186}, {388, 361}};
        int[] sequence = {1, 0, 2, 5, 4, 3, 4, 5, 2, 0, 1, 6, 0, 6, 0, 6, 3, 0};
        game.frames(1.6);
        // Light 0 is not the sequence's first light (light 1), so this tap is wrong; the lights
        // lock at once, so the tap on light 1 after it must not count.
        game.tap(lights[0][0], lights[0][1], 70, 70);
        game.tap(lights[1][0], lights[1][1], 70, 70);
        for (int length : new int[]{1, 3, 6, 11, 18}) {
            // Each round waits 1 s plus 0.3 s per light for the sequence to play, e.g. 2.8 s for
            // six lights, before it is tapped back.
            game.frames(1 + 0.3 * length);
            for (int step = 0; step < length; step++) {
                game.tap(lights[sequence[step]][0], lights[sequence[step]][1], 70, 70);
            }
        }
        assertTrue(game.solved());
    }

    @Test
    public void stage50sBlanksGoOnlyInPairsNotByTappingOneTwice() {
        Game game = playLevel(49);
        // The grid has two blocks of 6 by 3 cells, 54 by 55 units, starting at y 108 and 277;
        // tapping any one cell twice must clear nothing.
        for (int column = 0; column < 6; column++) {
            for (int row = 0; row < 3; row++) {
                for (float top : new float[]{108, 277}) {
                    game.tap(78 + column * 54, top + row * 55, 54, 55);
                    game.tap(78 + column * 54, top + row * 55, 54, 55);
                    game.frames(0.9);
                }
            }
        }
        assertFalse(game.solved());

        for (int column = 0; column < 6; column++) {
            for (int row = 0; row < 3; row++) {
                game.tap(78 + column * 54, 108 + row * 55, 54, 55);
                // Each top cell pairs with the point-mirrored bottom cell: column 0 row 0 at
                // 78,108 pairs with column 5 row 2 at 348,387.
                game.tap(78 + (5 - column) * 54, 277 + (2 - row) * 55, 54, 55);
                // 0.9 s lets each pair's match finish before the next pair is tapped.
                game.frames(0.9);
            }
        }
        assertTrue(game.solved());
    }

    @Test
    public void stage90sQuickTurnsEachTurnTheViewAndItsPathOpensIt() {
        Game game = playLevel(89);
        // L and R tap the turn arrows, F steps forward, a dot waits 0.6 s and spaces do nothing,
        // so the two quick L taps in "LL" must each turn the view.
        String turnsAndSteps = "LL.LL.FF R.FF L.F R.F R.FF L.FF";
        for (char move : turnsAndSteps.toCharArray()) {
            if (move == 'L') game.tap(3, 264, 100, 100);
            if (move == 'R') game.tap(370, 264, 100, 100);
            if (move == 'F') game.tap(188, 348, 100, 100);
            if (move == '.') game.frames(0.6);
        }
        game.frames(1.1);
        assertTrue(game.solved());
    }
}
