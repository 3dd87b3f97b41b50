/*
 * Sets alpha to 1 minus progress, so progress 0.25 gives alpha 0.75 and progress 1 gives 0.
 */
package com.selsatia.unbalance.animations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.nukethemoon.tools.ani.BaseAnimation;

public class FadeOutAnimation extends BaseAnimation {

    private Sprite sprite;

    public FadeOutAnimation(Sprite sprite, int duration) {
        super(duration);
        this.sprite = sprite;
    }

    @Override
    public void onProgress(float progress) {
        sprite.setAlpha(1f-progress);
    }
}
