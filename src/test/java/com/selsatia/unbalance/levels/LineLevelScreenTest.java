package com.selsatia.unbalance.levels;

import com.badlogic.gdx.math.Matrix4;
import com.selsatia.unbalance.GameHarness;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.objects.BaseObject;
import com.selsatia.unbalance.objects.FinishObject;
import com.selsatia.unbalance.renderer.line.Line;
import com.selsatia.unbalance.ui.CategoryDetail;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

import static com.selsatia.unbalance.GameHarness.onRender;
import static com.selsatia.unbalance.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Plays line levels: the lines come from the level's .flvl file and sit on the turning body.
 */
public class LineLevelScreenTest {

	/**
	 * Unlike a shape level, no shape sprite is loaded here.
	 */
	static LineLevelScreen open(final int number) {
		final Unbalance game = GameHarness.game();
		return onRender(() -> {
			LevelConfig config = new LevelManager("levels/levels.json").getLevelData("linesone", "linesone" + number, LevelManager.HARDNESS_1);
			LineLevelScreen screen = new LineLevelScreen(config, game, number, false, new CategoryDetail("linesone", "linesone"));
			game.setScreen(screen);
			return screen;
		});
	}

	@Test
	public void linesTurnWithTheShapeAndABallRemovesCategoryTwoLines() {
		final LineLevelScreen screen = open(1);
		// The array is read live, so the assertions below see each line's visibility change.
		final Array<Line> lines = screen.gameLogicManager.getLines();
		// A plank with a category 2 wall at each end.
		assertEquals(3, lines.size);
		// Waits for the entry cover to fade before tapping.
		LevelScreenTest.sleep(800);
		// Dropped on the left half, the ball tips the plank and rolls into the left wall.
		onRender(() -> screen.tap(-1f, 1f));
		assertTrue(waitFor(() -> !lines.get(1).isVisible, 5000));
		assertTrue(lines.get(2).isVisible);
		// The hidden wall's fixture leaves the body too.
		assertEquals(2, screen.gameLogicManager.mainShapeBody.getFixtureList().size);
		assertTrue(screen.gameLogicManager.mainShapeBody.getAngle() > 0.1f);
		// The lines are drawn turned by the body's angle.
		assertTrue(waitFor(() -> {
			float angle = screen.gameLogicManager.mainShapeBody.getAngle();
			Matrix4 transform = lines.get(0).worldTransform;
			// For a rotation about z, M10 holds sin(angle); within 0.02 means the drawn line
			// follows the body.
			return Math.abs(transform.val[Matrix4.M10] - Math.sin(angle)) < 0.02f;
		}, 1000));
	}

	@Test
	public void onlyTheFinishBallRemovesCategoryFiveLines() {
		final LineLevelScreen screen = open(2);
		final Array<Line> lines = screen.gameLogicManager.getLines();
		final Line middle = lines.get(1);
		LevelScreenTest.sleep(800);
		// A ball across the middle line leaves it.
		onRender(() -> screen.tap(0.1f, 1f));
		// Gives an ordinary ball 1.5 s to lie across the middle line, which it must not remove.
		LevelScreenTest.sleep(1500);
		assertTrue(middle.isVisible);
		onRender(() -> {
			for (BaseObject object : screen.gameLogicManager.getLevelObjects()) {
				if (object instanceof FinishObject) {
					// Moves the finish ball onto the middle line.
					object.getBody().setTransform(0, 0.3f, 0);
				}
			}
		});
		assertTrue(waitFor(() -> !middle.isVisible, 5000));
	}
}
