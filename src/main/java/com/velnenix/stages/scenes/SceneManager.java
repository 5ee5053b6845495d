/*
 * Keeps one shared scene manager and switches the engine between the splash, main-menu and game
 * scenes. Every switch builds a new scene object and records it as the current scene. init must be
 * called with the activity before getManager, which otherwise throws IllegalStateException and
 * creates the shared instance on first use.
 */
package com.velnenix.stages.scenes;

import com.velnenix.stages.MainActivity;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {

    private Scene mScene;

    private static SceneManager sm;
    private static MainActivity game;

    private SceneManager() {
    }

    public static void init(MainActivity game) {
        SceneManager.game = game;
    }

    public static SceneManager getManager() {
        if (game == null)
            throw new IllegalStateException(
                    "You must first initialize scenemanager class");

        if (sm == null)
            sm = new SceneManager();
        return sm;
    }

    /**
     * Before building the menu, this unloads the textures of any stage left from a game and clears
     * it, then stops the Christmas music that setGameScreen may have started.
     */
    public void setMainMenuScreen() {
        if (Constants.currentStage != null) {
            Constants.currentStage.unloadTextures();
            Constants.currentStage = null;
        }
        SoundsEnum.stopXmasMusic();
        mScene = new MenuScene();
        game.getEngine().setScene(mScene);
    }

    public void setPreviewScreen() {
        mScene = new PreviewScene();
        game.getEngine().setScene(mScene);
    }

    public void setGameScreen() {
        if (Constants.IS_XMAS_LEVELS) {
            SoundsEnum.XMAS_THEME.play();
        }

        mScene = new GameScene();
        game.getEngine().setScene(mScene);
    }

    public Scene getCurrScene() {
        return mScene;
    }
}
