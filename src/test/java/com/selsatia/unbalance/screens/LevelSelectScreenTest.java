/*
 * Drives LevelSelectScreen for the inception category. Preferences are seeded through Ui.passed
 * before the screen is built, and the helper waits until the grid has finished sliding in. The
 * tests then read each LevelItem's number colour and frame children, or tap items through the
 * stage's input processor. One test checks numbering, the saved states and the back button. The
 * other checks that a second pointer is ignored and that a first-pointer tap fades the music and
 * opens a LevelScreen.
 */
package com.selsatia.unbalance.screens;

import static com.selsatia.unbalance.GameHarness.onRender;
import static com.selsatia.unbalance.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.selsatia.unbalance.GameHarness;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.levels.LevelScreen;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.utils.LevelItem;
import com.selsatia.unbalance.screens.utils.ShaderLabel;
import com.selsatia.unbalance.ui.CategoryDetail;

import org.junit.Test;

import java.util.List;

public class LevelSelectScreenTest {

	/**
	 * Seeding, setting the screen and collecting the items happen in one render-thread call, so
	 * the screen reads the fresh preferences when it is built. Waiting for the first item's parent
	 * to reach x 0 keeps taps from landing while the grid is still moving.
	 */
	private static List<LevelItem> open(final Unbalance game, final Object... passed) {
		List<LevelItem> items = onRender(() -> {
			Ui.passed(passed);
			game.setScreen(new LevelSelectScreen(game, new CategoryDetail("Inception", "inception")));
			return Ui.find(LevelItem.class);
		});
		// The grid slides in from the right.
		assertTrue(waitFor(() -> items.get(0).getParent().getX() == 0, 3000));
		return items;
	}

	/**
	 * The first ShaderLabel found inside the item is taken as its number.
	 */
	private static Color numberColor(LevelItem item) {
		return Ui.find(item, ShaderLabel.class).get(0).getStyle().fontColor;
	}

	/**
	 * Only the item's direct children are checked, and the colour must match exactly.
	 */
	private static boolean hasFrame(LevelItem item, Color color) {
		for (Actor child : item.getChildren()) {
			if (child.getColor().equals(color)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gridShowsTwentyFourNumberedLevelsInTheirSavedStatesAndBackReturnsToTheMenu() {
		final Unbalance game = GameHarness.game();
		// Inception levels 1 and 2 and harder level 1 are marked passed, so items 0, 1 and 2 show
		// three different states.
		List<LevelItem> items = open(game, "inception", 2, "inception_harder_", 1);
		assertEquals(24, items.size());
		for (int i = 0; i < 24; i++) {
			assertEquals(String.valueOf(i + 1), Ui.find(items.get(i), ShaderLabel.class).get(0).getText().toString());
		}
		// Passed in the harder mode: a white number and the blue inner frame.
		assertEquals(Color.WHITE, numberColor(items.get(0)));
		assertTrue(hasFrame(items.get(0), Color.valueOf("#0272FC")));
		// Passed: a white number on the filled diamond, no blue frame.
		assertEquals(Color.WHITE, numberColor(items.get(1)));
		assertFalse(hasFrame(items.get(1), Color.valueOf("#0272FC")));
		// Not passed yet: a dark number.
		assertEquals(Color.valueOf("#2D2D2D"), numberColor(items.get(2)));

		onRender(() -> Ui.tap(Ui.image(Ui.stage().getRoot(), Assets.backButtonSprite), 0));
		assertTrue(onRender(() -> game.getScreen() instanceof MenuScreen));
	}

	@Test
	public void aTapWithOneFingerSwapsMenuMusicForAmbienceAndOpensTheLevel() {
		final Unbalance game = GameHarness.game();
		final List<LevelItem> items = open(game);
		// A second finger does not reach the grid.
		onRender(() -> Ui.tap(items.get(0), 1));
		// A false from waitFor is the expected result here: within 300 ms no action may start on
		// the item after a pointer 1 tap.
		assertFalse(waitFor(() -> items.get(0).getActions().size > 0, 300));
		// The volume is raised first, so a later drop to 0.01 shows that the tap started the fade.
		onRender(() -> Assets.menuMusic.setVolume(0.2f));
		onRender(() -> Ui.tap(items.get(0), 0));
		// Either ambience track may be the one playing, so the larger of the two volumes is
		// checked.
		assertTrue(waitFor(() -> Math.abs(Assets.menuMusic.getVolume() - 0.01f) < 1e-4f
				&& Math.max(Assets.ambienceMusic1.getVolume(), Assets.ambienceMusic2.getVolume()) > 0, 4000));
		assertTrue(waitFor(() -> game.getScreen() instanceof LevelScreen, 4000));
	}
}
