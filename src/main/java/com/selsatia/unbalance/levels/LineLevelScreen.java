/*
 * Runs one level of the line-based puzzle by wiring a physics logic manager, a level renderer, a
 * UI renderer and an input detector to the same level config. Each frame draws the level, steps
 * physics and refreshes the UI, in that order. Taps become dropped balls through the logic
 * manager, which reports back through the totalBallsChanged, levelPassed and ballOffScreen
 * callbacks. Once a ball falls off screen, taps are ignored and a swipe rebuilds the level.
 * Passing a level stores a flag in preferences, then counts the stored flags to decide whether to
 * schedule an interstitial.
 */
package com.selsatia.unbalance.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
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
import com.selsatia.unbalance.managers.LineGameLogicManager;
import com.selsatia.unbalance.renderer.LineLevelRenderer;
import com.selsatia.unbalance.renderer.UIRenderer;
import com.selsatia.unbalance.ui.CategoryDetail;

public class LineLevelScreen implements Screen, LevelInputListener, LevelEventListener {

    Array<TapItem> tapArray = new Array<TapItem>();
    
    /**
     * Set to the construction time in milliseconds; nothing else in this class reads it.
     */
    long startTime = 0;

    /**
     * Becomes true on the first ballOffScreen callback and stays true for the life of this screen;
     * from then on taps are ignored and swipes restart the level.
     */
    boolean ballDropOffScreen = false;

    Unbalance game;

    LevelConfig levelConfig;

    CategoryDetail categoryDetail;

    int levelNumber;

    LineGameLogicManager gameLogicManager;

    LineLevelRenderer levelRenderer;

    InputDetector inputDetector;

    UIRenderer uiRenderer;

    Preferences prefs;

    /**
     * Preferences key for this level's passed flag, also used by levelPassed.
     */
    String levelName;

    public LineLevelScreen(LevelConfig levelConfig, Unbalance game, int levelNumber, boolean refresh,
                           CategoryDetail categoryDetail) {
       
        this.game = game;
        this.levelConfig = levelConfig;
        this.categoryDetail = categoryDetail;
        this.levelNumber = levelNumber;
        // Construction order matters: the renderer reads from the logic manager, and the input
        // detector needs the renderer's viewport to map screen touches.
        gameLogicManager = new LineGameLogicManager(levelConfig, this);
        levelRenderer = new LineLevelRenderer(gameLogicManager, levelConfig);
        inputDetector = new InputDetector(levelRenderer.getViewport(), this);
        uiRenderer = new UIRenderer(levelConfig, game, levelNumber, refresh, categoryDetail);
        prefs = Gdx.app.getPreferences("unbalance");
        // The key depends on hardness: for category "linesone" and level 5 it is "linesone5" on
        // HARDNESS_1 and "linesone_harder_5" otherwise.
        if (levelConfig.hardness == LevelManager.HARDNESS_1) {
            levelName = categoryDetail.getCategoryCode() + levelNumber;
        }
        else {
            levelName = categoryDetail.getCategoryCode() + "_harder_" + levelNumber;
        }
        // The stage comes first, so UI widgets can consume a touch before the level sees it. The
        // GestureDetector arguments are the half tap square size, tap count interval, long press
        // duration and max fling delay.
        Gdx.input.setInputProcessor(new InputMultiplexer(uiRenderer.getStage(), inputDetector,
                                                         new GestureDetector(40, 0.2f, 0.3f, 0.15f, inputDetector)));
        // Stops the Android back key from being handled by the system, so the app receives it.
        Gdx.input.setCatchBackKey(true);
        startTime = TimeUtils.millis();
        // Changes the colour of the shared ball sprite in Assets, so every later ball drawn with
        // it uses this colour.
        if (Constants.colorBlindnessEnabled) {
            Assets.ballSprite.setColor(Constants.MAIN_COLOR);
        }else {
            Assets.ballSprite.setColor(Constants.BALL_COLOR_LINES);
        }
    }

    @Override
    public void show() {
        gameLogicManager.show();
        uiRenderer.show();
       
        game.getUnbalanceInterface().levelStartedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
        game.getUnbalanceInterface().setAnalyticsScreen(categoryDetail.getCategoryCode() + " " + levelNumber + " Screen");
          
    }

    @Override
    public void render(float delta) {
        // Drawing runs before the physics step, so each frame shows the state left by the previous
        // update.
        levelRenderer.render(delta);
        gameLogicManager.update();
        uiRenderer.update();
        
    }

    @Override
    public void resize(int width, int height) {
        levelRenderer.resize(width, height);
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
        gameLogicManager.dispose();
        uiRenderer.dispose();
        levelRenderer.dispose();
        
    }

    @Override
    public void tap(float x, float y) {
        // The tap animation and the UI tap run even when createBall refuses the ball (limit
        // reached or point blocked); its return value is not checked.
        if (!ballDropOffScreen) {
            levelRenderer.tapAnimation(x, y);
            gameLogicManager.createBall(x, y);
            uiRenderer.tapped();
        }
    }

    @Override
    public void longPress(float x, float y) {
    }

    @Override
    public void swipe() {
        // Swipes do nothing until a ball has left the screen.
        if (ballDropOffScreen) {
            // Only "linesone" restarts into a LineLevelScreen; any other category restarts into
            // LevelScreen. Both pass refresh as true and report the failure.
            if (categoryDetail.getCategoryCode().equals("linesone")) {
                game.setScreen(new LineLevelScreen(levelConfig, game, levelNumber, true, categoryDetail));
                game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
                
            }
            else {
                game.setScreen(new LevelScreen(levelConfig, game, levelNumber, true, categoryDetail));
                game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
                
            }
            
        }
        
    }

    @Override
    public void keyTaken() {

    }

    @Override
    public void totalBallsChanged(int totalBalls) {
        uiRenderer.totalBallsChanged(totalBalls);
    }



    @Override
    public void levelPassed() {
        // The flag is true for level numbers divisible by 24, for example 24 or 48, and false for
        // the rest, for example 23.
        if (levelNumber % 24 == 0) {
            uiRenderer.levelPassed(true, prefs);
        }
        else {
           uiRenderer.levelPassed(false, prefs);
        }
        // Flushed right away so the passedLevelCount call below already sees this level.
        prefs.putBoolean(levelName, true);
        prefs.flush();
        Assets.playSound(Assets.finishLevel);
        game.getUnbalanceInterface().sendEvent("gameplay", categoryDetail.getCategoryCode() + levelNumber + "passed");
        game.getUnbalanceInterface().levelPassedEvent(categoryDetail.getCategoryCode(), "level" + levelNumber);
       
        // An interstitial is scheduled 3 seconds later when the count is a multiple of 3, for
        // example at 3, 6 or 9 passed levels. A harder level's key is not counted, so with no
        // other passes the count is 0, which also triggers it.
        int passedLevelCount = passedLevelCount();
        if (passedLevelCount % 3 == 0) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    game.getUnbalanceInterface().showInterstitial();
                }
            }, 3);
        }

        

    }

    /**
     * Counts saved passed flags over five fixed category codes, checking keys code plus number for
     * levels 1 to 24, so the result ranges from 0 to 120.
     */
    public int passedLevelCount() {
       Array<String> categoryCodeList = new Array<String>();
       categoryCodeList.add("inception");
       categoryCodeList.add("illusion");
       categoryCodeList.add("gates");
       categoryCodeList.add("linesone");
       categoryCodeList.add("linestwo");
       int passedlevelCount = 0;
       for (String categoryCode : categoryCodeList) {
           int totalItem = 0;
           // totalItem runs from 1 to 24, giving keys such as "gates1" to "gates24".
           for (int i = 0; i < 24; i++) {
               totalItem++;
               boolean levelPassed = prefs.getBoolean(categoryCode + totalItem, false);
               if (levelPassed) {
                   // While the flag is set, each counted level is also sent through
                   // saveLevelPassed on every call.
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
        // The flag is set before the swipe hint appears, so the swipe that hint asks for is
        // accepted.
        ballDropOffScreen = true;
        uiRenderer.swipeAnimation();
    }
}
