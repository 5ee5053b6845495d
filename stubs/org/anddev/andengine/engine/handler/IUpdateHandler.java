// Stand-in for AndEngine GLES1 (not the real engine): work run once a frame.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
