/*
 * Horizontal progress bar made of two images that share one white sprite drawable with different
 * tints: a background, and a fill laid over it. The fill width is `width * percent /
 * percentCount`. `setPercent` resets the fill to zero and animates it to that width over one
 * second. `sizeChanged` resizes both images to the group at once, without animating.
 */
package com.selsatia.unbalance.ui.levelinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.managers.Assets;

public class LoadingBar extends  Group {

    /**
     * `percentCount` is the step count treated as full, and `percent` is the current step.
     */
    private int percentCount, percent;

    private Image loadingBackground, loadingPercent;

    public LoadingBar(int percentCount){
        this.percentCount = percentCount;

        SpriteDrawable spriteDrawable = new SpriteDrawable(Assets.whiteBackgroundSprite);

        loadingBackground = new Image(spriteDrawable);
        loadingBackground.setColor(Color.valueOf("#C7C7C7"));
        loadingPercent = new Image(spriteDrawable);
        loadingPercent.setColor(Color.valueOf("#D91304"));
        // With the origin at the left corner, the fill grows rightward from the bar's start.
        loadingPercent.setOrigin(0,0);

        addActor(loadingBackground);
        addActor(loadingPercent);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        loadingBackground.setSize(getWidth(), getHeight());
        // The float cast avoids integer division, which would make any partial fill round down to
        // zero width.
        loadingPercent.setSize(getWidth() * ((float) percent / percentCount), getHeight());

    }

    public void setPercent(int percent) {
        Constants.log("Size:" + getWidth());
        Constants.log("Size:" + (getWidth() * ((float) percent / percentCount)));

        this.percent = percent;
        loadingPercent.setWidth(0);
        // The target is worked out now from the current size, so the size must be set first; for
        // example, width 190 at 6 of 24 animates to 47.5 pixels.
        loadingPercent.addAction(Actions.sizeTo(getWidth() * ((float) percent / percentCount), getHeight(), 1f, Interpolation.pow3Out));
    }
}
