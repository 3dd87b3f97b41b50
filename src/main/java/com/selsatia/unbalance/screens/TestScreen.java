/*
 * Builds a short-lived stage on each show: a shape image tinted black and a plain white image,
 * both stretched to the stage size. The white one is added second, so it is drawn over the black
 * one. render() clears the color buffer and acts and draws the stage, hide() releases what show()
 * made, and dispose() does nothing.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.selsatia.unbalance.managers.Assets;

public class TestScreen implements Screen {
	
	SpriteBatch spriteBatch;
	Stage stage;

	@Override
	public void show() {
		// Built in show() instead of the constructor, so each show makes a new stage and batch;
		// hide() frees both.
		stage = new Stage();
		spriteBatch = new SpriteBatch();
		// Logs the alpha of the new batch's default color as a diagnostic.
		Gdx.app.log("test", "color:" + spriteBatch.getColor().a);
		Image backgroundImage2 = new Image(new SpriteDrawable(Assets.shapeSprite));
		backgroundImage2.setPosition(0, 0);
		backgroundImage2.setSize(stage.getWidth(), stage.getHeight());
		backgroundImage2.setTouchable(Touchable.enabled);
		backgroundImage2.setColor(Color.valueOf("#000000"));
		stage.addActor(backgroundImage2);
		
		Image backgroundImage = new Image(new SpriteDrawable(Assets.whiteBackgroundSprite));
		backgroundImage.setPosition(0, 0);
		backgroundImage.setSize(stage.getWidth(), stage.getHeight());
		backgroundImage.setTouchable(Touchable.enabled);
		
		stage.addActor(backgroundImage);
	}

	@Override
	public void render(float delta) {
		// Only the color buffer is cleared, using whatever clear color is currently set.
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		stage.dispose();
		spriteBatch.dispose();
	}

	@Override
	public void dispose() {

	}

}
