/*
 * Ani animation that raises a music track's volume linearly from 0 to targetProgress, which serves
 * as the final volume.
 */
package com.selsatia.unbalance.animations;

import com.badlogic.gdx.audio.Music;
import com.nukethemoon.tools.ani.BaseAnimation;
import com.selsatia.unbalance.Constants;

public class MusicFadeIn extends BaseAnimation {
    private Music music;
    private float targetProgress;

    public MusicFadeIn(Music music, int duration, float targetProgress) {
        super(duration);
        this.music = music;
        this.targetProgress = targetProgress;
        // Playback starts here at volume 0 when music is enabled; otherwise the track is paused,
        // and the ramp still runs but nothing is heard.
        music.setVolume(0f);
        if (Constants.musicEnabled) {
            music.play();
        }
        else {
            music.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the volume to 0 in case it changed between construction and start.
        music.setVolume(0f);
    }

    @Override
    public void onProgress(float progress) {
        // With targetProgress 0.8, progress 0.5 gives volume 0.4.
        music.setVolume(targetProgress*progress);
    }
}
