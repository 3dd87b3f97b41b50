/*
 * Checks that the four settings toggles start at their defaults, that one tap on each flips the
 * live Constants, and that the values survive a restart. The preferences file is read back through
 * a fresh Lwjgl3Preferences, Constants are reset by hand, and a new MenuScreen must restore them
 * from the file. Taps run on the render thread, and the Constants assertions follow once that call
 * returns.
 */
package com.selsatia.unbalance.screens;

import static com.selsatia.unbalance.GameHarness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.GameHarness;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.ui.SettingsRow;
import com.selsatia.unbalance.ui.ToggleButton;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class SettingsScreenTest {

	@Test
	public void togglesAreSavedAppliedAndReadAgainAfterARestart() {
		final Unbalance game = GameHarness.game();
		List<ToggleButton> toggles = onRender(() -> {
			// Calling passed with no pairs only clears the preferences, so the toggles show their
			// defaults.
			Ui.passed();
			game.setScreen(new SettingsScreen(game));
			return Ui.find(ToggleButton.class);
		});
		assertEquals(4, toggles.size());
		assertEquals(4, onRender(() -> Ui.find(SettingsRow.class).size()).intValue());
		// Defaults: sound, music and hardness on, colour blindness off.
		assertTrue(toggles.get(0).isOn() && toggles.get(1).isOn() && !toggles.get(2).isOn() && toggles.get(3).isOn());
		onRender(() -> {
			for (ToggleButton toggle : toggles) {
				Ui.tap(toggle, 0);
			}
		});
		assertFalse(Constants.soundEnabled);
		assertFalse(Constants.musicEnabled);
		assertSame(Constants.BLINDNESS_COLOR, Constants.BALL_COLOR);
		assertFalse(Constants.hardness);

		// A restart reads the preferences file anew, and the menu applies it to Constants.
		Preferences saved = new Lwjgl3Preferences(new Lwjgl3FileHandle(new File("target/prefs/unbalance"), Files.FileType.Local));
		assertFalse(saved.getBoolean("sound", true));
		assertFalse(saved.getBoolean("music", true));
		assertTrue(saved.getBoolean("colorBlindness", false));
		assertFalse(saved.getBoolean("gameHardness", true));
		// Constants go back to their defaults so that the menu's reload from the file can be seen.
		Constants.soundEnabled = Constants.musicEnabled = Constants.hardness = true;
		Constants.colorBlindnessEnabled = false;
		Constants.BALL_COLOR = Constants.MAIN_COLOR;
		onRender(() -> game.setScreen(new MenuScreen(game, false)));
		assertFalse(Constants.soundEnabled || Constants.musicEnabled || Constants.hardness);
		assertTrue(Constants.colorBlindnessEnabled);
		assertSame(Constants.BLINDNESS_COLOR, Constants.BALL_COLOR);
		List<ToggleButton> again = onRender(() -> {
			game.setScreen(new SettingsScreen(game));
			return Ui.find(ToggleButton.class);
		});
		assertTrue(!again.get(0).isOn() && !again.get(1).isOn() && again.get(2).isOn() && !again.get(3).isOn());
		// The cleared preferences put the defaults back into Constants.
		onRender(() -> {
			Ui.passed();
			game.setScreen(new MenuScreen(game, false));
		});
	}
}
