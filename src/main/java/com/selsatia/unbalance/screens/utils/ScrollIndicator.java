/*
 * Draws a row of grey dots, one per page, with a red dot over them. scrollToPercent slides the red
 * dot to the dot for a scroll fraction.
 */
package com.selsatia.unbalance.screens.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.selsatia.unbalance.managers.Assets;

public class ScrollIndicator extends Table {
    int indicatorSize;
    Image activeDot;
    public ScrollIndicator(int indicatorSize){
        this.indicatorSize = indicatorSize;

        for(int i = 0; i<indicatorSize; i++) {
            Image dot = new Image(new SpriteDrawable(Assets.dotSprite));
            dot.setOrigin(Assets.dotSprite.getWidth()/2, Assets.dotSprite.getHeight()/2);
            dot.setSize(10,10);
            dot.setColor(Color.valueOf("#898989"));
            // Each dot is 10 wide with 10 padding on its right, which is why the active dot moves
            // in steps of 20.
            add(dot).fill().padRight(10);
        }

        activeDot = new Image(new SpriteDrawable(Assets.dotSprite));
        activeDot.setOrigin(Assets.dotSprite.getWidth()/2, Assets.dotSprite.getHeight()/2);
        activeDot.setPosition(0,0);
        activeDot.setSize(10,10);
        activeDot.setColor(Color.valueOf("#D91304"));
        // Added as a free actor rather than as a cell, so it can be moved over the row.
        addActor(activeDot);
    }


    public void scrollToPercent(float percent){
        // A fraction from 0 to 1 maps to a dot index. With 5 dots, 0.5 gives 2 (x 40), and 1.0
        // gives 5, which is clamped to 4.
        int page = (int) (indicatorSize*percent);


        page = MathUtils.clamp(page, 0, indicatorSize-1);
        // Moves 20 per index: dot width 10 plus padding 10.
        activeDot.addAction(Actions.moveTo(10*page+10*page,0,.2f, Interpolation.exp5In));
    }
}
