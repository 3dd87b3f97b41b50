/*
 * Exercises MenuScreen. The menu helper seeds preferences, installs a new menu on the render
 * thread and waits until its container takes touches. Tests scroll the PagedScrollPane and watch
 * it snap and move the indicator dot, read the progress bars, check which world pages are locked,
 * and tap the purchase, leaderboard, settings and rating controls. They then check the calls the
 * platform recorded and the saved preferences. The last test builds a PagedScrollPane on its own
 * and steps it by hand to check that it snaps by its page spacing.
 */
package com.selsatia.unbalance.screens;

import static com.selsatia.unbalance.GameHarness.onRender;
import static com.selsatia.unbalance.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.selsatia.unbalance.GameHarness;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.utils.PagedScrollPane;
import com.selsatia.unbalance.screens.utils.ScrollIndicator;
import com.selsatia.unbalance.screens.utils.World1Page;
import com.selsatia.unbalance.ui.CategoryLockedDialog;
import com.selsatia.unbalance.ui.RateDialog;
import com.selsatia.unbalance.ui.levelinfo.LoadingBar;

import org.junit.Test;

import java.util.List;

public class MenuScreenTest {

	/**
	 * Calling this again within one test clears and reseeds the preferences and replaces the
	 * screen, so a test can see the menu react to new saved state.
	 */
	static MenuScreen menu(final Unbalance game, final Object... passed) {
		final MenuScreen menu = onRender(() -> {
			Ui.passed(passed);
			MenuScreen screen = new MenuScreen(game, false);
			game.setScreen(screen);
			return screen;
		});
		// Pages take touches once the buttons have faded in.
		assertTrue(waitFor(() -> menu.container.getTouchable() == Touchable.enabled, 3000));
		return menu;
	}

	/**
	 * The bar's second child is taken as its fill, whose width grows with progress.
	 */
	private static float fill(LoadingBar bar) {
		return bar.getChildren().get(1).getWidth();
	}

	@Test
	public void pagesShowWorldsWithProgressSnapWithTheDotAndSettingsOpens() {
		final Unbalance game = GameHarness.game();
		final MenuScreen menu = menu(game, "inception", 9, "inception_harder_", 6);
		String[] names = {"Inception", "Lines", "Illusions", "Gates", "Lines II"};
		Sprite[] thumbs = {Assets.worldThumb1, Assets.worldThumb4, Assets.worldThumb2, Assets.worldThumb3, Assets.worldThumb5};
		List<World1Page> pages = onRender(() -> Ui.find(menu.scroll, World1Page.class));
		assertEquals(5, pages.size());
		for (int i = 0; i < 5; i++) {
			assertNotNull(names[i], Ui.label(pages.get(i), names[i]));
			assertNotNull(names[i], Ui.image(pages.get(i), thumbs[i]));
		}
		final List<LoadingBar> bars = Ui.find(pages.get(0), LoadingBar.class);
		// A full bar fills 190: 9 of 24 levels gives 71.25 and 6 of 24 gives 47.5. waitFor polls
		// until the animated widths reach these values.
		assertTrue(waitFor(() -> fill(bars.get(0)) == 190 * 9 / 24f && fill(bars.get(1)) == 190 * 6 / 24f, 3000));
		// No progress is seeded for the second page's world, so its first bar stays empty.
		assertEquals(0, fill(Ui.find(pages.get(1), LoadingBar.class).get(0)), 0);

		// Let go past most of the second page: the pane snaps to centre it and the dot follows.
		onRender(() -> {
			// A scroll to 500 followed by a weak fling must settle with the second page's left
			// edge 80 from the pane's left edge.
			menu.scroll.setScrollX(500);
			menu.scroll.updateVisualScroll();
			menu.scroll.fling(0.05f, 100, 0);
		});
		assertTrue(waitFor(() -> menu.scroll.getScrollX() == pages.get(1).getX() - 80, 2000));
		// The indicator's last child is taken as the dot that moves with the page.
		final Actor dot = onRender(() -> Ui.find(ScrollIndicator.class).get(0).getChildren().peek());
		assertTrue(waitFor(() -> dot.getX() == 20, 2000));

		onRender(() -> Ui.tap(Ui.image(Ui.stage().getRoot(), Assets.settingsButtonSprite), 0));
		assertTrue(waitFor(() -> game.getScreen() instanceof SettingsScreen, 2000));
	}

	@Test
	public void worldsOpenAfterSixteenLevelsOfTheOneBeforeOrTheirFlagAndLockedOnesOfferToUnlock() {
		// Seeds 16 inception levels, 15 linesone levels and the unlock_gates flag. The four
		// assertions fix which pages this state unlocks.
		final MenuScreen menu = menu(GameHarness.game(), "inception", 16, "linesone", 15, "unlock_gates", true, "reviewed2", true);
		assertFalse(menu.page4.isLocked());
		assertTrue(menu.page2.isLocked());
		assertFalse(menu.page3.isLocked());
		assertTrue(menu.page5.isLocked());

		onRender(() -> {
			// The page is scrolled into place first, so that a tap at its centre reaches it on
			// screen.
			menu.scroll.setScrollX(menu.page2.getX() - 80);
			menu.scroll.updateVisualScroll();
		});
		onRender(() -> Ui.tap(menu.page2, 0));
		final CategoryLockedDialog dialog = onRender(() -> Ui.find(CategoryLockedDialog.class).get(0));
		onRender(() -> Ui.tap(Ui.label(dialog, "Unlock now"), 0));
		// The platform records each call as a string, and the purchase call is recorded as soon as
		// the button is tapped.
		assertTrue(GameHarness.platform().calls().contains("purchaseIAP:unlock_illusions"));
		onRender(() -> Ui.tap(Ui.label(dialog, "Okay"), 0));
		assertTrue(waitFor(() -> dialog.getStage() == null, 2000));
		// The purchase completing opens the world's level select.
		onRender(() -> GameHarness.game().getPurchaseListener().rewarded());
		assertTrue(waitFor(() -> GameHarness.game().getScreen() instanceof LevelSelectScreen, 2000));
	}

	@Test
	public void removeAdsRewardHidesItsButtonAndTheLeaderboardSignsInOrOpensWithTheScore() {
		final Unbalance game = GameHarness.game();
		final List<String> calls = GameHarness.platform().calls();
		menu(game, "unbalance_premium", true, "reviewed2", true);
		// With the premium flag saved, the menu builds no remove-ads image, so the lookup returns
		// null.
		assertTrue(onRender(() -> Ui.image(Ui.stage().getRoot(), Assets.removeAdsButtonSprite) == null));
		menu(game, "inception", 2, "inception_harder_", 1, "reviewed2", true);
		final Actor removeAds = onRender(() -> Ui.image(Ui.stage().getRoot(), Assets.removeAdsButtonSprite));
		onRender(() -> Ui.tap(removeAds, 0));
		assertTrue(calls.contains("purchaseIAP:unbalance_premium"));
		onRender(() -> game.getPurchaseListener().rewarded());
		assertTrue(waitFor(() -> !removeAds.isVisible(), 2000));

		onRender(() -> Ui.tap(Ui.image(Ui.stage().getRoot(), Assets.leaderboardIconSprite), 0));
		assertTrue(calls.contains("loginGameCenter"));
		// Without sign-in, the tap asks to log in and no score is published.
		assertFalse(calls.contains("publishScoreLeaderboard:4"));
		// The flag is reset in finally so that later tests in the same JVM start signed out.
		GameHarness.platform().signedIn = true;
		try {
			// Signed in, the menu publishes two levels and one harder level as 4.
			menu(game, "inception", 2, "inception_harder_", 1, "reviewed2", true);
			assertTrue(calls.contains("publishScoreLeaderboard:4"));
			onRender(() -> Ui.tap(Ui.image(Ui.stage().getRoot(), Assets.leaderboardIconSprite), 0));
			assertTrue(calls.contains("openLeaderboard"));
		} finally {
			GameHarness.platform().signedIn = false;
		}
	}

	@Test
	public void rateDialogShowsOnceTenInceptionLevelsArePassed() throws InterruptedException {
		final Unbalance game = GameHarness.game();
		menu(game, "inception", 9);
		// The sleep lets the time pass in which the dialog shows at ten levels, so its absence at
		// nine is checked.
		Thread.sleep(2600);
		assertTrue(onRender(() -> Ui.find(RateDialog.class).isEmpty()));
		menu(game, "inception", 10);
		assertTrue(waitFor(() -> !Ui.find(RateDialog.class).isEmpty(), 4000));
		// reviewCount goes up by one each time the dialog is shown.
		assertEquals(1, GameHarness.prefs().getInteger("reviewCount", 0));
		onRender(() -> Ui.tap(Ui.label(Ui.find(RateDialog.class).get(0), "No"), 0));
		assertTrue(GameHarness.platform().calls().contains("sendUIEvent:rate_no"));
		// No leaves reviewed2 false, which is why the next menu with ten levels shows the dialog
		// again.
		assertFalse(GameHarness.prefs().getBoolean("reviewed2", false));

		menu(game, "inception", 10);
		assertTrue(waitFor(() -> !Ui.find(RateDialog.class).isEmpty(), 4000));
		onRender(() -> Ui.tap(Ui.label(Ui.find(RateDialog.class).get(0), "Rate"), 0));
		assertTrue(GameHarness.platform().calls().contains("openAppstorePage"));
		assertTrue(GameHarness.prefs().getBoolean("reviewed2", false));
	}

	@Test
	public void aPaneBuiltWithAStyleSnapsByTheSpacingItWasGiven() {
		GameHarness.game();
		float scrollX = onRender(() -> {
			PagedScrollPane pane = new PagedScrollPane(null, new ScrollPane.ScrollPaneStyle());
			pane.addPages(new Actor(), new Actor(), new Actor());
			pane.setWidth(480);
			pane.setHeight(300);
			pane.setPageSpacing(20);
			pane.validate();
			// Pages start at 0, 500 and 1000; 480 is past the first page's snap point, 452.
			pane.setScrollX(480);
			// Two manual act steps, 1.1 s in all, run the fling and the snap without a render
			// loop.
			pane.fling(1, 0, 0);
			pane.act(0.5f);
			pane.act(0.6f);
			return pane.getScrollX();
		});
		// The pane settles on the second page's start, 500.
		assertEquals(500, scrollX, 0);
	}
}
