/*
 * Ani animation that interpolates a sprite's uniform scale linearly from its current X scale to a
 * target.
 */
package com.selsatia.unbalance.animations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.nukethemoon.tools.ani.BaseAnimation;

public class ScaleToAnimation extends BaseAnimation {
    private Sprite sprite;
    private float targetScale;
    private float initialScale;

    public ScaleToAnimation(Sprite sprite, int duration, float scale) {
        super(duration);
        this.sprite = sprite;
        this.targetScale = scale;
        initialScale = sprite.getScaleX();
    }

    @Override
    public void onProgress(float progress) {
        // From 1.0 to 2.0, progress 0.25 gives 1.25, applied to both axes by setScale.
        sprite.setScale(initialScale+(targetScale-initialScale)*progress);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reading the scale again at start picks up any change made after construction, such as
        // one left by an earlier scale animation.
        initialScale = sprite.getScaleX();
    }
}
