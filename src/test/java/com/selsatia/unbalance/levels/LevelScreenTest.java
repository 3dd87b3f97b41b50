package com.selsatia.unbalance.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.BufferUtils;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.GameHarness;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.objects.BallObject;
import com.selsatia.unbalance.objects.BaseObject;
import com.selsatia.unbalance.objects.FinishObject;
import com.selsatia.unbalance.objects.GemObject;
import com.selsatia.unbalance.renderer.UIRenderer;
import com.selsatia.unbalance.screens.LevelSelectScreen;
import com.selsatia.unbalance.screens.MenuScreen;
import com.selsatia.unbalance.screens.SettingsScreen;
import com.selsatia.unbalance.screens.utils.BiggerImage;
import com.selsatia.unbalance.ui.CategoryDetail;
import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import static com.selsatia.unbalance.GameHarness.onRender;
import static com.selsatia.unbalance.GameHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Plays shape levels on the running game: taps go in as world coordinates through the screen's
 * LevelInputListener, or as touches through the input processor the screen installed.
 */
public class LevelScreenTest {

	/** Opens a level as LevelSelectScreen does. */
	static LevelScreen open(final String category, final int number, final int hardness) {
		final Unbalance game = GameHarness.game();
		// The level data and the shape sprite are loaded on the render thread, before the screen
		// is built.
		return onRender(() -> {
			LevelConfig config = new LevelManager("levels/levels.json").getLevelData(category, category + number, hardness);
			Assets.loadShapeSprite(config.levelName);
			LevelScreen screen = new LevelScreen(config, game, number, false, new CategoryDetail(category, category));
			game.setScreen(screen);
			return screen;
		});
	}

	/** Read on the render thread, whose own loops share the array's iterator. */
	static <T> List<T> objects(final LevelScreen screen, final Class<T> type) {
		// The matches are copied into a new list so the caller can use them off the render thread.
		return onRender(() -> {
			List<T> found = new ArrayList<T>();
			for (BaseObject object : screen.gameLogicManager.getLevelObjects()) {
				if (type.isInstance(object)) {
					found.add(type.cast(object));
				}
			}
			return found;
		});
	}

	/** The remaining-balls count the UI shows. */
	static String remaining(LevelScreen screen) {
		// The first Stack on the stage is taken, and its first child must be a Label. Returns null
		// if the stage has no Stack.
		for (Actor actor : screen.uiRenderer.getStage().getActors()) {
			if (actor instanceof Stack) {
				return ((Label) ((Stack) actor).getChildren().first()).getText().toString();
			}
		}
		return null;
	}

	/** Back, refresh and skip, in the order UIRenderer adds them. */
	static BiggerImage button(LevelScreen screen, int index) {
		List<BiggerImage> buttons = new ArrayList<BiggerImage>();
		for (Actor actor : screen.uiRenderer.getStage().getActors()) {
			if (actor instanceof BiggerImage) {
				buttons.add((BiggerImage) actor);
			}
		}
		// Index 0 is back, 1 refresh, 2 skip. Fewer buttons throw IndexOutOfBoundsException.
		return buttons.get(index);
	}

	static void click(final Actor actor) {
		onRender(() -> {
			Stage stage = actor.getStage();
			// The actor's centre, taken through stage to screen coordinates, so the touch follows
			// the same path as a finger.
			Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		});
	}

	static void tap(final LevelScreen screen, final float x, final float y) {
		onRender(() -> screen.tap(x, y));
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupted wait fails the test rather than silently cutting the wait short.
			throw new AssertionError(e);
		}
	}

	@Test
	public void tapsDropBallsAndTheFinishOnTheGemPassesIntoTheHarderNextLevel() {
		// Cleared so the later pass shows up as this flag turning true.
		GameHarness.prefs().remove("inception1");
		// A level passed before opens with its harder gem.
		GameHarness.prefs().putBoolean("inception2", true);
		GameHarness.prefs().flush();
		final LevelScreen screen = open("inception", 1, LevelManager.HARDNESS_1);
		assertNotNull(screen.tutorialRenderer);
		final Actor hand = screen.tutorialRenderer.getStage().getActors().first();
		assertTrue(hand.isVisible());
		// Gives the entry cover time to fade so that taps reach the level.
		sleep(1000);
		assertEquals("4", onRender(() -> remaining(screen)));

		// Refused inside the shape and on the finish ball; the hand goes on the first tap.
		tap(screen, Constants.VIRTUAL_WIDTH / 2, Constants.VIRTUAL_HEIGHT / 2);
		final FinishObject finish = objects(screen, FinishObject.class).get(0);
		onRender(() -> screen.tap(finish.getPosition().x, finish.getPosition().y + 0.1f));
		assertTrue(waitFor(() -> !hand.isVisible(), 3000));
		assertEquals(0, objects(screen, BallObject.class).size());

		// The tutorial's tap, as a touch through the screen's input processor, drops a ball.
		onRender(() -> {
			Vector2 point = screen.levelRenderer.getViewport().project(new Vector2(2.95f, 3.79f));
			InputProcessor input = Gdx.input.getInputProcessor();
			// The viewport projects with y up, while touches count y down from the top, so y is
			// flipped against the window height.
			input.touchDown((int) point.x, Gdx.graphics.getHeight() - (int) point.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) point.x, Gdx.graphics.getHeight() - (int) point.y, 0, Input.Buttons.LEFT);
			// A second ball on the same spot is refused.
			screen.tap(2.95f, 3.79f);
		});
		// Only the touch made a ball; the second tap on the same spot did not.
		assertEquals(1, objects(screen, BallObject.class).size());
		assertEquals("3", onRender(() -> remaining(screen)));

		assertTrue(waitFor(() -> GameHarness.prefs().getBoolean("inception1", false), 10000));
		assertTrue(GameHarness.platform().calls().contains("levelPassedEvent:inception,level1"));
		assertTrue(waitFor(() -> GameHarness.game().getScreen() instanceof LevelScreen && ((LevelScreen) GameHarness.game().getScreen()).levelNumber == 2, 10000));
		LevelScreen next = (LevelScreen) GameHarness.game().getScreen();
		Vector2 harderGem = onRender(() -> new LevelManager("levels/levels.json").getLevelData("inception", "inception2", LevelManager.HARDNESS_2).gemPosition);
		assertEquals(LevelManager.HARDNESS_2, next.levelConfig.hardness);
		// Because inception2 was already passed, the next screen opens at hardness 2 with its gem
		// at the harder position.
		assertEquals(harderGem, objects(next, GemObject.class).get(0).getBody().getPosition());
	}

	@Test
	public void noBallsLeftRefusesTapsAndPassingTheLastLevelReturnsToTheMenu() {
		// Passing inception24 makes three passed levels: every third pass shows an interstitial.
		GameHarness.prefs().clear();
		GameHarness.prefs().putBoolean("inception1", true);
		GameHarness.prefs().putBoolean("illusion1", true);
		GameHarness.prefs().flush();
		// Cleared so a showInterstitial call can come only from this pass.
		GameHarness.platform().calls().clear();
		final LevelScreen screen = open("inception", 24, LevelManager.HARDNESS_1);
		assertNull(screen.tutorialRenderer);
		onRender(() -> {
			// Six taps along y 6.8, at x 0.4, 1.1, 1.8, 2.5, 3.2 and 3.9. The ball count must stop
			// at maxBalls.
			for (float x = 0.4f; x < 4; x += 0.7f) {
				screen.tap(x, 6.8f);
			}
		});
		assertEquals(screen.levelConfig.maxBalls, objects(screen, BallObject.class).size());
		assertEquals("0", onRender(() -> remaining(screen)));

		// Moving the finish ball onto the gem passes the level without waiting on the physics.
		onRender(() -> objects(screen, FinishObject.class).get(0).getBody().setTransform(screen.levelConfig.gemPosition, 0));
		assertTrue(waitFor(() -> GameHarness.game().getScreen() instanceof MenuScreen, 10000));
		assertTrue(GameHarness.prefs().getBoolean("inception24", false));
		assertTrue(waitFor(() -> GameHarness.platform().calls().contains("showInterstitial"), 5000));
	}

	@Test
	public void aFallenFinishAsksForASwipeThatRestartsAndBackLeaves() {
		final LevelScreen screen = open("inception", 1, LevelManager.HARDNESS_1);
		sleep(1000);
		// Tipped to the left, the finish ball rolls off the far end.
		tap(screen, 1.3f, 4.6f);
		// Up to 10 s for the finish ball to roll off.
		assertTrue(waitFor(() -> screen.ballDropOffScreen, 10000));
		final Label swipe = onRender(() -> {
			for (Actor actor : screen.uiRenderer.getStage().getActors()) {
				if (actor instanceof Label && ((Label) actor).getText().toString().equals(Assets.language.get("swipe"))) {
					return (Label) actor;
				}
			}
			return null;
		});
		// The label fades in, and alpha above 0.9 counts as shown. If no label matched, swipe is
		// null and the wait throws.
		assertTrue(waitFor(() -> swipe.getColor().a > 0.9f, 3000));
		// Once the finish ball has fallen, taps are refused, so the count stays at 1.
		tap(screen, 3.5f, 6.5f);
		assertEquals(1, objects(screen, BallObject.class).size());

		onRender(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			// A 200-pixel horizontal drag is the swipe that restarts the level as a new screen.
			input.touchDown(100, 400, 0, Input.Buttons.LEFT);
			input.touchDragged(300, 400, 0);
			input.touchUp(300, 400, 0, Input.Buttons.LEFT);
		});
		LevelScreen retry = (LevelScreen) GameHarness.game().getScreen();
		assertTrue(retry != screen && retry.levelNumber == 1);
		assertTrue(GameHarness.platform().calls().contains("levelFailedEvent:inception,level1"));

		click(button(retry, 0));
		assertTrue(GameHarness.game().getScreen() instanceof LevelSelectScreen);
	}

	@Test
	public void theButtonPressedDownOpensTheGate() {
		final LevelScreen screen = open("gates", 1, LevelManager.HARDNESS_1);
		assertNotNull(screen.tutorialRenderer);
		sleep(800);
		// Two shape halves and the gate line.
		assertEquals(3, screen.gameLogicManager.mainShapeBody.getFixtureList().size);
		tap(screen, 2.06f, 4.64f);
		// Pressing the button takes the gate's fixture off the body, leaving the two halves.
		assertTrue(waitFor(() -> screen.gameLogicManager.mainShapeBody.getFixtureList().size == 2, 5000));
	}

	@Test
	public void fourRestartsWithAVideoReadyOfferASkipWhoseRewardOpensTheNextLevel() {
		GameHarness.platform().rewardedVideoLoaded = true;
		GameHarness.prefs().remove("inception5");
		GameHarness.prefs().flush();
		LevelScreen screen = open("inception", 5, LevelManager.HARDNESS_1);
		// A fresh entry's cover takes touches until it has faded.
		sleep(1000);
		for (int i = 0; i < 4; i++) {
			sleep(300);
			// Skip stays disabled through the first four plays.
			assertEquals(Touchable.disabled, button(screen, 2).getTouchable());
			click(button(screen, 1));
			LevelScreen restarted = (LevelScreen) GameHarness.game().getScreen();
			assertTrue(restarted != screen && restarted.levelNumber == 5);
			screen = restarted;
		}
		final BiggerImage skip = button(screen, 2);
		assertTrue(waitFor(() -> skip.getTouchable() == Touchable.enabled, 2000));
		// The restarted screen's cover must fade before the click can reach skip.
		sleep(1200);
		click(skip);
		assertTrue(GameHarness.platform().calls().contains("showRewardedVideo"));
		// Showing the video leaves the screen in place; only the reward moves on.
		assertTrue(GameHarness.game().getScreen() == screen);
		// The platform reports the reward from its own thread.
		GameHarness.game().getPurchaseListener().rewarded();
		assertTrue(waitFor(() -> GameHarness.game().getScreen() instanceof LevelScreen && ((LevelScreen) GameHarness.game().getScreen()).levelNumber == 6, 10000));
		// A skipped level is not saved as passed.
		assertFalse(GameHarness.prefs().getBoolean("inception5", false));
		GameHarness.platform().rewardedVideoLoaded = false;
	}

	@Test
	public void skippingAWorldsLastLevelReturnsToTheMenu() {
		final LevelScreen screen = open("gates", 24, LevelManager.HARDNESS_1);
		onRender(() -> screen.uiRenderer.skipLevel());
		assertTrue(waitFor(() -> GameHarness.game().getScreen() instanceof MenuScreen, 10000));
	}

	@Test
	public void screensThatAreLeftReleaseTheirTexturesAndShaders() {
		final Unbalance game = GameHarness.game();
		int[][] counts = new int[2][];
		// Round one loads the shared assets. Round two must end at the same counts, so anything a
		// left screen keeps shows up as growth.
		for (int round = 0; round < 2; round++) {
			// A gate level with its tutorial, restarted by a swipe after a fall, then a line level
			// and the menu's screens.
			final LevelScreen screen = open("gates", 1, LevelManager.HARDNESS_1);
			onRender(() -> {
				screen.ballOffScreen();
				screen.swipe();
			});
			LineLevelScreenTest.open(1);
			onRender(() -> game.setScreen(new MenuScreen(game, false)));
			onRender(() -> game.setScreen(new SettingsScreen(game)));
			onRender(() -> game.setScreen(new LevelSelectScreen(game, new CategoryDetail("gates", "gates"))));
			sleep(200);
			// Read on the render thread, where the managed resource lists are kept.
			counts[round] = onRender(() -> new int[]{Texture.getNumManagedTextures(), ShaderProgram.getNumManagedShaderPrograms()});
		}
		assertArrayEquals(counts[0], counts[1]);
	}

	@Test
	public void theFontShaderScalesWithTheWindowHeight() throws Exception {
		onRender(() -> Gdx.graphics.setWindowedMode(480, 1000));
		try {
			assertTrue(waitFor(() -> Gdx.graphics.getHeight() == 1000, 3000));
			LevelScreen screen = open("inception", 2, LevelManager.HARDNESS_1);
			Field field = UIRenderer.class.getDeclaredField("fontShader");
			field.setAccessible(true);
			final ShaderProgram shader = (ShaderProgram) field.get(screen.uiRenderer);
			float scale = onRender(() -> {
				FloatBuffer value = BufferUtils.newFloatBuffer(16);
				// The buffer has room for up to a 4x4 matrix; only the first float is read.
				Gdx.gl20.glGetUniformfv(shader.getHandle(), shader.fetchUniformLocation("u_scale", true), value);
				return value.get(0);
			});
			// 0.5 plus the height in units of 800 pixels.
			assertEquals(1.75f, scale, 0.001f);
		} finally {
			// Restores 480 by 800 for the tests that follow in this JVM.
			onRender(() -> Gdx.graphics.setWindowedMode(480, 800));
			waitFor(() -> Gdx.graphics.getHeight() == 800, 3000);
		}
	}
}
