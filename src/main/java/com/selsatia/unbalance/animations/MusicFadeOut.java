/*
 * Ani animation that moves a track's volume linearly from its level at construction to
 * targetProgress, then pauses the track.
 */
package com.selsatia.unbalance.animations;

import com.badlogic.gdx.audio.Music;
import com.nukethemoon.tools.ani.BaseAnimation;

public class MusicFadeOut extends BaseAnimation {
    private Music music;
    private float targetProgress;
    private float startVolume;

    public MusicFadeOut(Music music, int duration, float targetProgress) {
        super(duration);
        this.music = music;
        this.targetProgress = targetProgress;
        // Read at construction rather than at start, so volume changes made before the animation
        // runs are not picked up.
        startVolume = music.getVolume();
    }

    @Override
    public void onProgress(float progress) {
        // Start 1.0, target 0.2, progress 0.5 gives 1.0 - 0.8 * 0.5 = 0.6.
        music.setVolume(startVolume -(startVolume-targetProgress)*progress);
        if (progress>=1f) {
            music.pause();
        }
    }
}
