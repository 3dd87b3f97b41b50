/*
 * A settings line: a Group holding a 400x80 Table with the setting's name on the left and a
 * ToggleButton on the right. Each click flips the button's state and passes the new state to the
 * listener.
 */
package com.selsatia.unbalance.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.selsatia.unbalance.managers.Assets;

public class SettingsRow extends Group {

    private Table table;
    private ToggleButton toggleButton;

    public SettingsRow(String settingsName, ShaderProgram textShader, boolean isToggleOn, final ToggleButtonListener toggleButtonListener) {
        table = new Table();
        table.setSize(400, 80);
        table.center();

        Label.LabelStyle labelStyle = new Label.LabelStyle();

        labelStyle.font = Assets.now23Bold;
        labelStyle.fontColor = Color.valueOf("#343434");

        Label shaderLabel = new Label(settingsName,labelStyle);

        // Maps the label to a 480-pixel-wide reference, e.g. 0.5 on a 960-pixel screen.
        float fontScale = 480f / Gdx.graphics.getWidth();
        shaderLabel.setFontScale(fontScale);
        shaderLabel.setAlignment(Align.center);
        shaderLabel.setTouchable(Touchable.disabled);

        // Starts in the given state without calling the listener; only clicks report changes.
        toggleButton = new ToggleButton(0, 0, isToggleOn);

        toggleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Reads the state before flipping it, so the listener always receives the new
                // state.
                if(toggleButton.isOn()) {
                    toggleButton.offState();
                    toggleButtonListener.toggled(false);
                } else {
                    toggleButton.onState();
                    toggleButtonListener.toggled(true);
                }
            }
        });

        addActor(table);

        // Expands the row's cells to fill the table, pushing the label left and the toggle right.
        table.row().expand();
        table.add(shaderLabel).left();
        table.add(toggleButton).right();
    }
}
