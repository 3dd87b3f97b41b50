/*
 * Draws a 75x35 toggle switch made of a background image and a 24x19 knob image. The constructor
 * builds the "#919191" off look and, when `on` is true, switches straight to the "#d91304" on look
 * with zero-length actions. `onState` and `offState` tint both images and slide the knob between
 * x=8 and x=43 over 0.5 seconds, then set the flag that `isOn` returns. Nothing here handles
 * input, so callers must call those methods themselves.
 */
package com.selsatia.unbalance.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.selsatia.unbalance.managers.Assets;

public class ToggleButton extends Group{
    /**
     * Set only by the constructor, `onState` and `offState`; the knob's actual position is never
     * read back.
     */
    boolean on;

    Image background, button;

    public ToggleButton(float x, float y, boolean on) {

        this.on = on;
        setPosition(x, y);
        setSize(75, 35);

        background = new Image(new SpriteDrawable(Assets.toggleBackgroundSprite));
        background.setPosition(0, 0);
        background.setColor(Color.valueOf("#919191"));
        addActor(background);

        button = new Image(new SpriteDrawable(Assets.whiteBackgroundSprite));
        button.setSize(24, 19);
        // x=8 is the off position; the on position x=43 plus the knob width of 24 ends at 67,
        // leaving the same 8-pixel inset from the 75-wide edge.
        button.setPosition(8, 8);
        button.setColor(Color.valueOf("#919191"));
        addActor(button);

        // Zero-duration actions still run only when the stage calls `act`, so the on look appears
        // on the first update, not during construction.
        if(on){
            background.addAction(Actions.color(Color.valueOf("#d91304"), 0.0f, Interpolation.pow3));
            button.addAction(Actions.moveTo(43, 8, 0.0f, Interpolation.pow3));
            button.addAction(Actions.color(Color.valueOf("#d91304"), 0.0f, Interpolation.pow3));
        }
    }

    public void onState(){
        background.addAction(Actions.color(Color.valueOf("#d91304"), 0.5f, Interpolation.pow3));
        button.addAction(Actions.moveTo(43, 8, 0.5f, Interpolation.pow3));
        button.addAction(Actions.color(Color.valueOf("#d91304"), 0.5f, Interpolation.pow3));

        on = true;
    }

    public void offState(){
        background.addAction(Actions.color(Color.valueOf("#919191"), 0.5f, Interpolation.pow3));
        button.addAction(Actions.moveTo(8, 8, 0.5f, Interpolation.pow3));
        button.addAction(Actions.color(Color.valueOf("#919191"), 0.5f, Interpolation.pow3));

        on = false;
    }

    public boolean isOn() {
        return on;
    }
}
