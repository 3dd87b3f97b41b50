/*
 * Ani animation that sets a sprite's alpha equal to progress, so at progress 0.5 the alpha is 0.5.
 */
package com.selsatia.unbalance.animations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.nukethemoon.tools.ani.BaseAnimation;

public class FadeInAnimation extends BaseAnimation {

    private Sprite sprite;

    public FadeInAnimation(Sprite sprite, int duration) {
        super(duration);
        this.sprite = sprite;
    }

    @Override
    public void onProgress(float progress) {
        sprite.setAlpha(progress);
    }

}
