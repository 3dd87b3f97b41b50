/*
 * A Screen for one level. It creates the GameLogicManager with itself as the event listener, along
 * with a renderer, an input detector, a UI renderer and, for level 1 at HARDNESS_1 of "inception"
 * or "gates", a tutorial. Taps drop balls until a ball falls off screen. After that, a swipe
 * replaces the screen with a retry of the same level, as a LineLevelScreen for "linesone". Passing
 * a level stores a preference flag under levelName, and every third counted pass may schedule an
 * interstitial three seconds later.
 */
package com.selsatia.unbalance.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.TapItem;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.input.InputDetector;
import com.selsatia.unbalance.input.LevelInputListener;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.renderer.LevelRenderer;
import com.selsatia.unbalance.renderer.TutorialRenderer;
import com.selsatia.unbalance.renderer.UIRenderer;
import com.selsatia.unbalance.ui.CategoryDetail;

public class LevelScreen implements Screen, LevelInputListener, LevelEventListener {
	/**
	 * Static, so it is shared by all instances. Only the first construction sets it.
	 */
	static long startTime = 0;

	Unbalance game;
	
	//Managers
	GameLogicManager gameLogicManager;
	LevelRenderer levelRenderer;
	InputDetector inputDetector;
	UIRenderer uiRenderer;
	TutorialRenderer tutorialRenderer;

	CategoryDetail categoryDetail;
	int levelNumber;
	LevelConfig levelConfig;
	
	Array<TapItem> tapArray = new Array<TapItem>();

	Preferences prefs;
	String levelName;

	/**
	 * Set by ballOffScreen. Once set, taps stop dropping balls and swipes restart the level.
	 */
	boolean ballDropOffScreen = false;
	
	public LevelScreen(final LevelConfig levelConfig, final Unbalance game, final int levelNum, boolean retry, final CategoryDetail categoryDetail) {
		this.game = game;
		this.categoryDetail = categoryDetail;
		this.levelNumber = levelNum;

		this.levelConfig = levelConfig;

		gameLogicManager = new GameLogicManager(levelConfig, this);

		levelRenderer = new LevelRenderer(gameLogicManager, levelConfig);

		inputDetector = new InputDetector(levelRenderer.getViewport(), this);

		uiRenderer = new UIRenderer(levelConfig, game, levelNum, retry, categoryDetail);

		// The two category checks cannot both match, so at most one tutorial exists.
		if (categoryDetail.getCategoryCode().equals("inception") && levelNum == 1 && levelConfig.hardness == LevelManager.HARDNESS_1) {
			tutorialRenderer = new TutorialRenderer(levelConfig, game, levelNum, retry, categoryDetail, new Vector2(2.7f, 3.2f));
		}

		if (categoryDetail.getCategoryCode().equals("gates") && levelNum == 1 && levelConfig.hardness == LevelManager.HARDNESS_1) {
			tutorialRenderer = new TutorialRenderer(levelConfig, game, levelNum, retry, categoryDetail, new Vector2(1.81f, 4.05f));
		}

		prefs = Gdx.app.getPreferences("unbalance");

		// The preference key. Category "gates" at level 5 gives "gates5" at HARDNESS_1 and
		// "gates_harder_5" otherwise.
		if (levelConfig.hardness == LevelManager.HARDNESS_1) {
			levelName = categoryDetail.getCategoryCode() + levelNum;
		}
		else {
			levelName =  categoryDetail.getCategoryCode() + "_harder_" + levelNum;
		}

		// The UI stage sees events first, then the InputDetector directly, then a GestureDetector
		// feeding the same detector. Its arguments are a tap square half-size of 40, a tap count
		// interval of 0.2 s, a long press of 0.3 s and a maximum fling delay of 0.15 s.
		Gdx.input.setInputProcessor(new InputMultiplexer(uiRenderer.getStage(), inputDetector,
				new GestureDetector(40.0f, 0.2f, 0.3f, 0.15f, inputDetector)));
		// The back key is caught so the app can handle it instead of the system.
		Gdx.input.setCatchBackKey(true);

		if (startTime == 0) {
			startTime = TimeUtils.millis();
		}
		// The ball sprite lives in shared Assets, so its colour is reset for every level.
		Assets.ballSprite.setColor(Constants.BALL_COLOR_MAIN);
	}
	
	@Override
	public void show() {
		game.getUnbalanceInterface().setAnalyticsScreen(categoryDetail.getCategoryCode() + " " + levelNumber + " Screen");

		gameLogicManager.show();
		uiRenderer.show();

		if (tutorialRenderer != null) {
			tutorialRenderer.show();
		}

		game.getUnbalanceInterface().levelStartedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
	}
	
	public void render(float delta) {
		// Physics steps, and queued deletions run, before drawing, so each frame shows the updated
		// world.
		gameLogicManager.update();
		levelRenderer.render(delta);
		uiRenderer.update();
		if (tutorialRenderer != null) {
			tutorialRenderer.update();
		}
	}

	@Override
	public void resize(int width, int height) {
		levelRenderer.resize(width, height);
		uiRenderer.resize(width, height);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		
	}

	@Override
	public void dispose() {
		uiRenderer.dispose();
		if (tutorialRenderer != null) {
			tutorialRenderer.dispose();
		}
		gameLogicManager.dispose();
		levelRenderer.dispose();
	}

	@Override
	public void tap(float x, float y) {
		// The tutorial hears every tap, even after a ball has fallen.
		if (tutorialRenderer != null) {
			tutorialRenderer.tapped();
		}

		if (!ballDropOffScreen) {
			levelRenderer.tapAnimation(x, y);
			// The boolean result is ignored, so the tap animation and the UI tap feedback also run
			// when no ball is created.
			gameLogicManager.createBall(x, y);

			uiRenderer.tapped();
		}
	}

	@Override
	public void longPress(float x, float y) {

	}

	@Override
	public void swipe() {
		System.out.println("Swipe");
		// Only a swipe after a fallen ball restarts the level, with the retry flag set to true.
		if (ballDropOffScreen) {
			if ( categoryDetail.getCategoryCode().equals("linesone")) {
				game.setScreen(new LineLevelScreen(levelConfig, game, levelNumber, true, categoryDetail));
				game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
			} else {
				game.setScreen(new LevelScreen(levelConfig, game, levelNumber, true, categoryDetail));
				game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
			}
		}
	}

	@Override
	public void totalBallsChanged(int totalBalls) {
		uiRenderer.totalBallsChanged(totalBalls);
	}

	@Override
	public void levelPassed() {
		// Levels 24, 48 and so on pass true to the UI.
		if (levelNumber % 24 == 0) {
			uiRenderer.levelPassed(true, prefs);
		} else {
			uiRenderer.levelPassed(false, prefs);
		}
		// Flushed right away, so passedLevelCount below already counts this level.
		prefs.putBoolean(levelName, true);
		prefs.flush();

		Assets.playSound(Assets.finishLevel);

		game.getUnbalanceInterface().sendEvent("gameplay", levelName + "passed");
		game.getUnbalanceInterface().levelPassedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);

		final int passedLevelCount = passedLevelCount();
		if (categoryDetail.getCategoryCode().equals("inception")) {
			// For "inception", an interstitial also needs a level number above 3.
			if (passedLevelCount % 3 == 0 && levelNumber > 3) {
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						game.getUnbalanceInterface().showInterstitial();
					}
				}, 3.0f);
			}
		} else {
			if (passedLevelCount % 3 == 0) {
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						game.getUnbalanceInterface().showInterstitial();
					}
				}, 3.0f);
			}
		}
	}

	/**
	 * Counts stored passes across five categories, levels 1 to 24 each, using the HARDNESS_1 key
	 * form, for example "inception1" to "inception24". Keys with "_harder_" are not counted. When
	 * iCloudEnabled is set, each found pass is also sent through saveLevelPassed.
	 */
	public int passedLevelCount() {
		Array<String> categoryCodeList = new Array<String>();
		categoryCodeList.add("inception");
		categoryCodeList.add("illusion");
		categoryCodeList.add("gates");
		categoryCodeList.add("linesone");
		categoryCodeList.add("linestwo");

		int passedlevelCount = 0;
		for (String categoryCode: categoryCodeList) {
			int totalItem = 0;
			for (int i = 0; i < 24; i++) {
				// Incremented before use, so the keys run from 1 to 24.
				totalItem++;
				if (prefs.getBoolean(categoryCode + totalItem, false)) {
					if (Constants.iCloudEnabled) {
						game.getUnbalanceInterface().saveLevelPassed(categoryCode + totalItem);
					}
					passedlevelCount++;
				}
			}
		}

		return passedlevelCount;
	}

	@Override
	public void ballOffScreen() {
		ballDropOffScreen = true;
		uiRenderer.swipeAnimation();
	}

	@Override
	public void keyTaken() {

	}
}
