package com.selsatia.unbalance.screens;

import static com.selsatia.unbalance.GameHarness.onRender;
import static com.selsatia.unbalance.GameHarness.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.selsatia.unbalance.GameHarness;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.ui.CategoryLockedDialog;

import org.junit.Test;

/**
 * Leaving the game ends its window, so this runs in a JVM of its own (surefire does not reuse
 * forks): a game started again in the same JVM may not get a window on every machine.
 */
public class MenuBackTest {

	@Test
	public void backClosesTheLockedDialogThenLeavesTheGame() throws InterruptedException {
		final Unbalance game = GameHarness.game();
		final MenuScreen menu = MenuScreenTest.menu(game, "reviewed2", true);
		onRender(() -> {
			// Page 4 is scrolled to its snap position, its x less 80, so the tap lands on it.
			menu.scroll.setScrollX(menu.page4.getX() - 80);
			menu.scroll.updateVisualScroll();
		});
		onRender(() -> Ui.tap(menu.page4, 0));
		final CategoryLockedDialog dialog = onRender(() -> Ui.find(CategoryLockedDialog.class).get(0));
		// The first BACK closes only the dialog.
		onRender(() -> Ui.stage().keyDown(Input.Keys.BACK));
		assertTrue(waitFor(() -> dialog.getStage() == null, 2000));
		// The second BACK leaves the game. The render thread is captured and must end within 10 s.
		final Thread renderThread = onRender(() -> {
			Ui.stage().keyDown(Input.Keys.BACK);
			return Thread.currentThread();
		});
		renderThread.join(10000);
		assertFalse(renderThread.isAlive());
	}
}
