// Stand-in for AndEngine GLES1 (not the real engine): a sound effect; there is no audio device, so playing it makes no sound.
package org.anddev.andengine.audio.sound;

public class Sound {
    public void play() {
    }
}
