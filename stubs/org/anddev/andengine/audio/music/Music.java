// Stand-in for AndEngine GLES1 (not the real engine): a piece of music; there is no audio device, so it only keeps whether it plays.
package org.anddev.andengine.audio.music;

public class Music {
    private boolean mPlaying;
    private boolean mLooping;
    private float mVolume = 1;

    public void play() { mPlaying = true; }

    public void stop() { mPlaying = false; }

    public boolean isPlaying() { return mPlaying; }

    public void setLooping(final boolean pLooping) { mLooping = pLooping; }

    public void setVolume(final float pVolume) { mVolume = pVolume; }
}
