package com.selsatia.unbalance.screens.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A Label drawn through the given font shader; the batch gets its previous shader back after the
 * text is drawn.
 */
public class ShaderLabel extends Label {
    private ShaderProgram shader;

    public ShaderLabel(CharSequence text, LabelStyle style, ShaderProgram shader) {
        super(text, style);
        this.shader = shader;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Kept and restored so actors drawn after this label do not inherit its shader.
        ShaderProgram previous = batch.getShader();
        batch.setShader(shader);
        super.draw(batch, parentAlpha);
        batch.setShader(previous);
    }
}
