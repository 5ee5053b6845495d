// Stand-in for AndEngine GLES1 (not the real engine): the game activity. It asks its subclass for the engine, the resources and the first
// scene, shows a plain view whose touches go to the engine, and runs the engine while resumed.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onLoadEngine();
        final View view = new View(this);
        view.setOnTouchListener(mEngine);
        setContentView(view);
        onLoadResources();
        mEngine.setScene(onLoadScene());
        onLoadComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    public Engine getEngine() { return mEngine; }
}
