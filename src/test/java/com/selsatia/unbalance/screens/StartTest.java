/*
 * Follows startup. The logo screen waits for the queued asset loading, then hands over to the
 * headphones screen, which a single touch at screen point 240, 400 replaces with the menu. The
 * language bundle must be loaded by the time the headphones screen shows.
 */
package com.selsatia.unbalance.screens;

import static com.selsatia.unbalance.GameHarness.onRender;
import static com.selsatia.unbalance.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.selsatia.unbalance.GameHarness;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.managers.Assets;

import org.junit.Test;

public class StartTest {

	@Test
	public void logoLoadsTheAssetsThenHeadphonesScreenWhichATouchSkipsToTheMenu() {
		final Unbalance game = GameHarness.game();
		// Unbalance.create ran loadStatic and queued the rest; the logo screen takes it when done.
		onRender(() -> game.setScreen(new LogoScreen(game)));
		assertTrue(waitFor(() -> game.getScreen() instanceof UseHeadphoneScreen, 5000));
		assertTrue(Assets.assetManager.isFinished());
		assertEquals("Headphones recommended", Assets.language.get("headphones_recommended"));
		onRender(() -> {
			// The touch goes to the installed processor as a down and an up on pointer 0, together
			// one tap.
			Gdx.input.getInputProcessor().touchDown(240, 400, 0, 0);
			Gdx.input.getInputProcessor().touchUp(240, 400, 0, 0);
		});
		assertTrue(onRender(() -> game.getScreen() instanceof MenuScreen));
	}
}
