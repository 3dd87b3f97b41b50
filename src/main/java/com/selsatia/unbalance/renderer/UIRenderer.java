/*
 * Builds and runs the in-level overlay of a libGDX game on a scene2d Stage with a 480x800
 * ExtendViewport. The overlay holds back, restart and skip buttons, a ball counter, tutorial and
 * swipe hints, a Spine tap hint and a full-screen background that covers the level at the start
 * and at the end. The constructor creates the actors. show() starts the intro fade, or counts a
 * restart, and update() advances and draws the stage each frame. levelPassed and skipLevel queue a
 * timed fade to a preview of the next level and then switch screens. The static refreshCount is
 * shared by every instance and decides when the skip button appears.
 */
package com.selsatia.unbalance.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.selsatia.unbalance.PurchaseListener;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.levels.LevelScreen;
import com.selsatia.unbalance.levels.LineLevelScreen;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.LevelSelectScreen;
import com.selsatia.unbalance.screens.MenuScreen;
import com.selsatia.unbalance.screens.utils.BiggerImage;
import com.selsatia.unbalance.screens.utils.LevelItem;
import com.selsatia.unbalance.screens.utils.ShaderLabel;
import com.selsatia.unbalance.ui.CategoryDetail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class UIRenderer {
    /**
     * Shared by all instances. show() sets it to 0 when a level is entered fresh and adds one when
     * it is entered through a restart, so it counts consecutive restarts of the current level.
     */
    static int refreshCount = 0;
    private Stage tutorialStage;
    /**
     * True when this overlay belongs to a restarted level; the restart button passes true and the
     * next-level path passes false. It decides whether the constructor or show() fades the
     * background out, and whether show() resets or increments refreshCount.
     */
    private boolean refresh;
    private LevelConfig levelConfig;
    private CategoryDetail categoryDetail;
    private int levelNumber;
    private Unbalance game;
    private GlyphLayout glyphLayout;
    /**
     * The "unbalance" preferences, read by skipLevel; levelPassed uses the Preferences passed to
     * it instead.
     */
    Preferences prefs;
    private Stage stage;

    SkeletonRenderer skeletonRenderer;
    Skeleton skeleton;
    AnimationState animationState;
    private ShaderProgram fontShader;
    private Label tutorialLabel;
    private Label swipeLabel;
    private ShaderLabel remainingBalls;
    private Stack remainingBallsContainer;
    private Image backgroundImage;
    private ShaderLabel levelName;
    /**
     * One-shot action queued after the intro fade. It returns true, so it finishes after a single
     * act, and it lets touches pass the background to the buttons beneath it.
     */
    private Action completeAction;
    private Image handIconImage;
    private TextureAtlas playerAtlas;

    public UIRenderer(final LevelConfig levelConfig, final Unbalance game, final int levelNumber, boolean refresh, final CategoryDetail categoryDetail) {
        this.refresh = refresh;
        this.levelConfig = levelConfig;
        this.categoryDetail = categoryDetail;
        this.levelNumber = levelNumber;
        this.game = game;
        this.glyphLayout = new GlyphLayout();
        this.prefs = Gdx.app.getPreferences("unbalance");
        // Because the world is at least 480x800 units, positions below are in world units. keyDown
        // returns true for every key, so the stage reports all key presses as handled, and BACK
        // leaves for level select.
        this.stage = new Stage(new ExtendViewport(480, 800)) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    game.setScreen(new LevelSelectScreen(game, categoryDetail));
                }
                return true;
            }
        };

        // Spine tap hint: the skeleton is read from the binary at 1.55 scale with textures from
        // playerAtlas, which must stay alive until dispose().
        playerAtlas = new TextureAtlas(Gdx.files.internal("misc/tapAnimation.atlas"));
        SkeletonBinary skeletonBinary = new SkeletonBinary(playerAtlas);
        skeletonBinary.setScale(1.55f);
        SkeletonData playerSkeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal("misc/tapAnimation.skel"));
        AnimationStateData playerAnimationData = new AnimationStateData(playerSkeletonData);

        skeletonRenderer = new SkeletonRenderer<>();
        skeleton = new Skeleton(playerSkeletonData);
        // Starts off screen at (-100, -100) until tapAnimation moves it.
        skeleton.setPosition(-100, -100);
        animationState = new AnimationState(playerAnimationData);
        // Plays the animation at half speed.
        animationState.setTimeScale(0.5f);

        // Each button is 55x55 with its origin centred, so the 0.9 press scale on touchDown and
        // the return to 1 on touchUp stay centred. Both scale changes take 0.15 s.
        final BiggerImage pauseButton = new BiggerImage(new SpriteDrawable(Assets.backButtonSprite), 12);
        // Sits 15 units from the left and 70 units below the top edge of the world.
        pauseButton.setPosition(15, stage.getViewport().getWorldHeight() - 70);
        pauseButton.setSize(55, 55);
        pauseButton.setOrigin(Align.center);
        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new LevelSelectScreen(game, categoryDetail));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pauseButton.addAction(scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pauseButton.addAction(scaleTo(1, 1, 0.15f, Interpolation.pow2));
            }
        });
        stage.addActor(pauseButton);

        final BiggerImage refreshButton = new BiggerImage(new SpriteDrawable(Assets.refreshButtonSprite), 12);
        refreshButton.setPosition(stage.getViewport().getWorldWidth() - 70, stage.getViewport().getWorldHeight() - 70);
        refreshButton.setSize(55, 55);
        refreshButton.setOrigin(Align.center);
        refreshButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A restart rebuilds the same level config with refresh=true, using
                // LineLevelScreen for "linesone" and LevelScreen for every other category.
                if (categoryDetail.getCategoryCode().equals("linesone")) {
                    game.setScreen(new LineLevelScreen(levelConfig, game, UIRenderer.this.levelNumber, true, categoryDetail));
                } else {
                    game.setScreen(new LevelScreen(levelConfig, game, UIRenderer.this.levelNumber, true, categoryDetail));
                }
                // Reports the restart as a failed level, with an id such as "level7" for level 7.
                game.getUnbalanceInterface().levelFailedEvent(categoryDetail.getCategoryCode(), "level" + UIRenderer.this.levelNumber);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                refreshButton.addAction(scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                refreshButton.addAction(scaleTo(1, 1, 0.15f, Interpolation.pow2));
            }
        });
        stage.addActor(refreshButton);

        final BiggerImage skipLevelButton = new BiggerImage(new SpriteDrawable(Assets.skipLevelIconSprite), 12);
        // Placed left of the restart button, with one button width (55) plus a 12-unit gap between
        // them. For a 480-wide world that puts it at x = 480 - 70 - 12 - 55 = 343.
        skipLevelButton.setPosition(stage.getViewport().getWorldWidth() - 70 - 12 - 55, stage.getViewport().getWorldHeight() - 70);
        skipLevelButton.setSize(55, 55);
        skipLevelButton.setOrigin(Align.center);
        skipLevelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The listener is set before showRewardedVideo() is called, so it is already in
                // place when a reward arrives.
                game.getUnbalanceInterface().sendUIEvent("skip_level_clicked");
                // The reward arrives from the platform's thread, so the skip runs on the render
                // thread.
                game.setPurchaseListener(new PurchaseListener() {
                    @Override
                    public void rewarded() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                skipLevel();
                            }
                        });
                    }
                });
                game.getUnbalanceInterface().showRewardedVideo();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                skipLevelButton.addAction(scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                skipLevelButton.addAction(scaleTo(1, 1, 0.15f, Interpolation.pow2));
            }
        });
        // Hidden and untouchable until the deferred check below enables it.
        skipLevelButton.addAction(alpha(0));
        skipLevelButton.setTouchable(Touchable.disabled);
        stage.addActor(skipLevelButton);
        // Skipping is offered only after repeated restarts and when a rewarded video is ready
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Example: a level entered fresh sets the count to 0; after the fourth restart it
                // is 4, and the button fades in after 0.5 s if a rewarded video is loaded.
                if (refreshCount >= 4 && game.getUnbalanceInterface().isRewardedVideoLoaded()) {
                    skipLevelButton.addAction(delay(0.5f, fadeIn(0.4f)));
                    skipLevelButton.setTouchable(Touchable.enabled);
                }
            }
        });

        // Distance-field font shader shared by the ShaderLabels and the next-level badge. u_scale
        // is 0.5 plus the screen height divided by 800, so a 1600-pixel screen gives 2.5. The
        // program is bound with begin() so the uniform can be set.
        fontShader = new ShaderProgram(Gdx.files.internal("shader/dffont.vert"), Gdx.files.internal("shader/dffont.frag"));
        float scale = Gdx.graphics.getHeight() / 800f;
        fontShader.begin();
        fontShader.setUniformf("u_scale", 0.5f + scale);
        fontShader.end();

        // A failed compile is only logged, and construction continues.
        if (!fontShader.isCompiled())
            Gdx.app.error("fontShader", "compilation failed:\n" + fontShader.getLog());

        // Maps physical width to the 480-unit world; a 1080-pixel-wide screen gives about 0.444.
        float fontScale = 480f / Gdx.graphics.getWidth();

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.now27;
        labelStyle.fontColor = Color.valueOf("#000000");

        // An empty string means no tutorial. The conditions need different category and level
        // pairs, so at most one text is chosen, and only at HARDNESS_1.
        String tutorialText = "";

        if (categoryDetail.getCategoryCode().equals("inception") && levelNumber == 1 && levelConfig.hardness == LevelManager.HARDNESS_1) {
            tutorialText = Assets.language.get("tutorial1");
        }

        //Gate tutorial
        if (categoryDetail.getCategoryCode().equals("gates") && levelNumber == 1 && levelConfig.hardness == LevelManager.HARDNESS_1) {
            tutorialText = Assets.language.get("tutorial2");
        }

        //line tutorial
        if (categoryDetail.getCategoryCode().equals("linesone") && levelNumber == 1 && levelConfig.hardness == LevelManager.HARDNESS_1) {
            tutorialText = Assets.language.get("tutorial3");
        }

        //second line tutorial
        if (categoryDetail.getCategoryCode().equals("linesone") && levelNumber == 2 && levelConfig.hardness == LevelManager.HARDNESS_1) {
            tutorialText = Assets.language.get("tutorial4");
        }

        boolean hasTutorialText = !tutorialText.equals("");

        // The label is built even without text, so tapped() can use it, but it is only added to
        // the stage when there is text.
        tutorialLabel = new Label(tutorialText, labelStyle);
        tutorialLabel.setFontScale(fontScale);
        tutorialLabel.setTouchable(Touchable.disabled);
        tutorialLabel.setWidth(stage.getWidth());
        glyphLayout.setText(Assets.now27, tutorialText);
        // The text is measured with the unscaled font, then the height is scaled to match the
        // label's font scale.
        tutorialLabel.setHeight(glyphLayout.height * fontScale);
        // Placed at 0.85 of the button row's y; for an 800-unit-tall world that is (800 - 70) *
        // 0.85 = 620.5.
        tutorialLabel.setPosition(0, skipLevelButton.getY() * 0.85f);
        tutorialLabel.setAlignment(Align.center);

        if (hasTutorialText)
            stage.addActor(tutorialLabel);

        swipeLabel = new Label(Assets.language.get("swipe"), labelStyle);
        swipeLabel.setFontScale(fontScale);
        swipeLabel.setTouchable(Touchable.disabled);
        swipeLabel.setWidth(stage.getWidth());
        // Placed 100 units below the button row and kept invisible at alpha 0 until swipeAnimation
        // fades it in.
        swipeLabel.setPosition(0, skipLevelButton.getY() - 100);
        swipeLabel.setAlignment(Align.center);
        swipeLabel.addAction(alpha(0));
        stage.addActor(swipeLabel);

        Label.LabelStyle labelStyle2 = new Label.LabelStyle();
        labelStyle2.font = Assets.jaapokki50;
        labelStyle2.fontColor = Color.valueOf("#3F4041");

        ShaderLabel xLabel = new ShaderLabel("x", labelStyle2, fontShader);
        xLabel.setFontScale(0.54f);
        xLabel.setWidth(20);
        // The counter row is centred on the stage and lined up vertically with the skip button:
        // the "x" is in the middle, the counter is 20 units to its right and the ball icon is 20
        // units to its left.
        xLabel.setPosition(stage.getWidth() / 2 - xLabel.getWidth() / 2, skipLevelButton.getY() + skipLevelButton.getHeight() / 2 - xLabel.getHeight() / 2);
        xLabel.setAlignment(Align.center);
        xLabel.setTouchable(Touchable.disabled);
        stage.addActor(xLabel);

        // Shows "5" until the first totalBallsChanged call.
        remainingBalls = new ShaderLabel("5", labelStyle2, fontShader);
        remainingBalls.setPosition(0, 0);
        remainingBalls.setFontScale(0.54f);
        remainingBalls.setWidth(20);
        remainingBalls.setAlignment(Align.center);
        remainingBalls.setTouchable(Touchable.disabled);
        // The label is wrapped in a Stack with transform enabled and its origin centred, so the
        // pulse in totalBallsChanged scales it around its centre.
        remainingBallsContainer = new Stack(remainingBalls);
        remainingBallsContainer.setSize(remainingBalls.getWidth(), remainingBalls.getHeight());
        remainingBallsContainer.setOrigin(remainingBallsContainer.getWidth() / 2, remainingBallsContainer.getHeight() / 2);
        remainingBallsContainer.setPosition(xLabel.getX() + 20, skipLevelButton.getY() + skipLevelButton.getHeight() / 2 - remainingBalls.getHeight() / 2 - 3);
        remainingBallsContainer.setTransform(true);
        stage.addActor(remainingBallsContainer);

        Image ballImage = new Image(new SpriteDrawable(Assets.ballSprite));
        ballImage.setPosition(xLabel.getX() - 20, skipLevelButton.getY() + skipLevelButton.getHeight() / 2 - 10 - 2);
        ballImage.setSize(18, 18);
        ballImage.setTouchable(Touchable.disabled);
        stage.addActor(ballImage);

        // Added last, so it lies above every actor added before it. While touchable it takes the
        // touches meant for those buttons.
        backgroundImage = new Image(new SpriteDrawable(Assets.whiteBackgroundSprite));
        backgroundImage.setPosition(0, 0);
        backgroundImage.setSize(stage.getWidth(), stage.getHeight());
        backgroundImage.setTouchable(Touchable.enabled);
        backgroundImage.setColor(Color.valueOf("#E3E3E3"));
        stage.addActor(backgroundImage);
        // A restarted level skips the level-number intro: the cover fades at once and stops taking
        // touches.
        if (refresh) {
            backgroundImage.addAction(fadeOut(1));
            backgroundImage.setTouchable(Touchable.disabled);
        }

        levelName = new ShaderLabel(levelNumber + "", labelStyle2, fontShader);
        // Centred on the stage, using the label's size before the font scale and alignment are
        // set.
        levelName.setPosition(stage.getWidth() / 2f - levelName.getWidth() / 2f, stage.getHeight() / 2 - levelName.getHeight() / 2f);
        levelName.setOrigin(levelName.getWidth() / 2f, levelName.getHeight() / 2f);
        levelName.setFontScale(1);
        levelName.setAlignment(Align.center);
        levelName.setTouchable(Touchable.disabled);

        completeAction = new Action() {
            @Override
            public boolean act(float delta) {
                backgroundImage.setTouchable(Touchable.disabled);
                return true;
            }
        };

        handIconImage = new Image(new SpriteDrawable(Assets.handIconSprite));
        handIconImage.setPosition(0, 0);
        handIconImage.setSize(55, 76);
        handIconImage.setOrigin(Align.center);
    }

    public void update() {
        // Actions advance with the frame delta. This stage's viewport is applied before drawing so
        // its camera and screen area are the ones used.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.getViewport().apply();
        stage.draw();
    }

    public void show() {
        // A fresh entry fades the cover out over 1 s, disables it through completeAction, and
        // fades the level number after 2.5 s.
        if (!refresh) {
            backgroundImage.setTouchable(Touchable.enabled);
            backgroundImage.addAction(sequence(delay(0, fadeOut(1)), completeAction));
            levelName.addAction(delay(2.5f, fadeOut(0.5f)));
            refreshCount = 0;
        } else {
            refreshCount++;
        }
        // The hand moves to (325, 384) over 1.5 s and taps once, then taps every 2.5 s forever.
        // Each tap places the Spine animation at (355, 455) and pulses the icon to 0.9 and back in
        // 0.3 s.
        handIconImage.addAction(sequence(moveTo(325, 384, 1.5f, Interpolation.pow2Out), new Action() {
            @Override
            public boolean act(float delta) {
                tapAnimation(355, 455);
                handIconImage.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.15f), Actions.scaleTo(1, 1, 0.15f)));
                return true;
            }
        }, forever(delay(2.5f, new Action() {
            @Override
            public boolean act(float delta) {
                tapAnimation(355, 455);
                handIconImage.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.15f), Actions.scaleTo(1, 1, 0.15f)));
                return true;
            }
        }))));
    }

    public void dispose() {
        // Frees the stage and its actors, then the atlas that holds the skeleton's textures, then
        // the font shader.
        stage.dispose();
        playerAtlas.dispose();
        fontShader.dispose();
    }

    public Stage getStage() {
        return stage;
    }

    public void levelPassed(boolean lastLevel, Preferences prefs) {
        // On the last level, the cover fades in after 1.5 s and takes 0.8 s, and then the game
        // returns to the menu.
        if (lastLevel) {
            backgroundImage.addAction(delay(1.5f, sequence(fadeIn(0.8f, Interpolation.pow3Out), new Action() {
                @Override
                public boolean act(float delta) {
                    game.setScreen(new MenuScreen(game, false));
                    return true;
                }
            })));
        } else {
            int levelType = 0;
            // The badge style comes from the next level's keys. For "gates" after level 7 these
            // are "gates8" (finished) and "gates_harder_8", and the harder key takes priority.
            if (prefs.getBoolean(categoryDetail.getCategoryCode() + (levelNumber + 1), false)) {
                levelType = LevelItem.IS_FINISHED;
            } else {
                levelType = LevelItem.ACTIVE_NOT_ANIMATED;
            }

            if (prefs.getBoolean(categoryDetail.getCategoryCode() + "_harder_" + (levelNumber + 1), false)) {
                levelType = LevelItem.ACTIVE_SECOND_LEVEL;
            }
            // The next level's number is shown as a badge centred on the stage, hidden at alpha 0
            // until its fade-in.
            LevelItem levelItem = new LevelItem(fontShader, (levelNumber + 1) + "", levelType);
            levelItem.setPosition(stage.getWidth() / 2f - levelItem.getWidth() / 2f, stage.getHeight() / 2 - levelItem.getHeight() / 2f);
            levelItem.addAction(alpha(0));
            stage.addActor(levelItem);

            // Timeline: the cover fades in from 1.5 s to 2.3 s, the badge fades in from 2.4 s to
            // 3.2 s, then the badge fades out from 4 s to 4.8 s and the screen switches.
            backgroundImage.addAction(delay(1.5f, sequence(fadeIn(0.8f, Interpolation.pow3Out), new Action() {
                @Override
                public boolean act(float delta) {
                    Gdx.app.log("tag", "background fade alpha:" + backgroundImage.getColor().a + " " + backgroundImage.getColor().toString());
                    return true;
                }
            })));

            levelItem.addAction(delay(2.4f, sequence(fadeIn(0.8f, Interpolation.pow3Out), new Action() {
                @Override
                public boolean act(float delta) {
                    return true;
                }
            })));
            levelItem.addAction(delay(4, sequence(fadeOut(0.8f, Interpolation.pow3Out), new Action() {
                @Override
                public boolean act(float delta) {
                    // levels/levels.json is read again, and the level is looked up by category and
                    // id, such as "gates8", at the chosen hardness.
                    LevelManager levelManager = new LevelManager("levels/levels.json");
                    LevelConfig levelConfig;
                    int hardness = LevelManager.HARDNESS_1;
                    // If the next level is already finished, it is loaded at HARDNESS_2. Otherwise
                    // it stays HARDNESS_1.
                    if (prefs.getBoolean(categoryDetail.getCategoryCode() + (levelNumber + 1), false)) {
                        hardness = LevelManager.HARDNESS_2;
                    }
                    if (categoryDetail.getCategoryCode().equals("linesone")) {
                        levelConfig = levelManager.getLevelData(categoryDetail.getCategoryCode(), categoryDetail.getCategoryCode() + (levelNumber + 1), hardness);
                        // The next screen gets refresh=false, so its show() plays the intro and
                        // resets refreshCount.
                        game.setScreen(new LineLevelScreen(levelConfig, game, levelNumber + 1, false, categoryDetail));
                    } else {
                        levelConfig = levelManager.getLevelData(categoryDetail.getCategoryCode(), categoryDetail.getCategoryCode() + (levelNumber + 1), hardness);
                        // Other categories load the shape sprite for the level's name before their
                        // LevelScreen is built.
                        Assets.loadShapeSprite(levelConfig.levelName);
                        game.setScreen(new LevelScreen(levelConfig, game, levelNumber + 1, false, categoryDetail));
                    }

                    return true;
                }
            })));
        }
    }

    /**
     * Moves the skeleton and puts the non-looping "animation" on track 0, replacing whatever that
     * track was playing.
     */
    public void tapAnimation(float x, float y) {
        skeleton.setPosition(x, y);
        animationState.setAnimation(0, "animation", false);
    }

    public void totalBallsChanged(int totalBalls) {
        // The counter takes the new total. The pulse grows by 0.22 and shrinks by 0.22, taking 0.1
        // s each, so once both steps finish its scale is back where it was.
        remainingBalls.setText(totalBalls + "");
        remainingBallsContainer.addAction(sequence(Actions.scaleBy(0.22f, 0.22f, 0.10f), Actions.scaleBy(-0.22f, -0.22f, 0.10f)));
    }

    public void tapped() {
        // isVisible stays true after a fade to alpha 0 and while the label is not on the stage, so
        // every tap adds another 0.5 s fade.
        if (tutorialLabel.isVisible())
            tutorialLabel.addAction(fadeOut(0.5f, Interpolation.exp5Out));
    }

    public void swipeAnimation() {
        swipeAnimation(0.5f);
    }

    public void swipeAnimation(float delay) {
        // The swipe hint fades in over 1 s after the given delay; the no-argument version waits
        // 0.5 s.
        swipeLabel.addAction(delay(delay, fadeIn(1, Interpolation.exp5)));
    }

    public void resize(int width, int height) {
        // The final true centres the camera, so the world stays centred at any window size.
        stage.getViewport().update(width, height, true);
    }

    /**
     * Runs the same preview and next-level sequence as a non-final levelPassed. The next level's
     * preference flags decide the badge style and the hardness. A world's last level has no next
     * level, so skipping it returns to the menu as passing it does.
     */
    public void skipLevel() {
        // Multiples of 24 count as a world's last level. Skipping level 24 or 48 goes to the menu,
        // while skipping level 25 moves on to 26.
        if (levelNumber % 24 == 0) {
            levelPassed(true, prefs);
            return;
        }
        // The steps below match the non-final branch of levelPassed, including the badge keys and
        // timeline, but read this overlay's own prefs.
        int levelType = 0;
        if (prefs.getBoolean(categoryDetail.getCategoryCode() + (levelNumber + 1), false)) {
            levelType = LevelItem.IS_FINISHED;
        } else {
            levelType = LevelItem.ACTIVE_NOT_ANIMATED;
        }

        if (prefs.getBoolean(categoryDetail.getCategoryCode() + "_harder_" + (levelNumber + 1), false)) {
            levelType = LevelItem.ACTIVE_SECOND_LEVEL;
        }
        LevelItem levelItem = new LevelItem(fontShader, (levelNumber + 1) + "", levelType);
        levelItem.setPosition(stage.getWidth() / 2f - levelItem.getWidth() / 2f, stage.getHeight() / 2 - levelItem.getHeight() / 2f);
        levelItem.addAction(alpha(0));
        stage.addActor(levelItem);

        backgroundImage.addAction(delay(1.5f, sequence(fadeIn(0.8f, Interpolation.pow3Out), new Action() {
            @Override
            public boolean act(float delta) {
                Gdx.app.log("tag", "background fade alpha:" + backgroundImage.getColor().a + " " + backgroundImage.getColor().toString());
                return true;
            }
        })));

        levelItem.addAction(delay(2.4f, sequence(fadeIn(0.8f, Interpolation.pow3Out), new Action() {
            @Override
            public boolean act(float delta) {
                return true;
            }
        })));
        // After 4.8 s the next level is loaded at HARDNESS_2 if its key marks it as finished, and
        // at HARDNESS_1 otherwise.
        levelItem.addAction(delay(4, sequence(fadeOut(0.8f, Interpolation.pow3Out), new Action() {
            @Override
            public boolean act(float delta) {
                LevelManager levelManager = new LevelManager("levels/levels.json");
                LevelConfig levelConfig;
                int hardness = LevelManager.HARDNESS_1;
                if (prefs.getBoolean(categoryDetail.getCategoryCode() + (levelNumber + 1), false)) {
                    hardness = LevelManager.HARDNESS_2;
                }
                if (categoryDetail.getCategoryCode().equals("linesone")) {
                    levelConfig = levelManager.getLevelData(categoryDetail.getCategoryCode(), categoryDetail.getCategoryCode() + (levelNumber + 1), hardness);
                    game.setScreen(new LineLevelScreen(levelConfig, game, levelNumber + 1, false, categoryDetail));
                } else {
                    levelConfig = levelManager.getLevelData(categoryDetail.getCategoryCode(), categoryDetail.getCategoryCode() + (levelNumber + 1), hardness);
                    Assets.loadShapeSprite(levelConfig.levelName);
                    game.setScreen(new LevelScreen(levelConfig, game, levelNumber + 1, false, categoryDetail));
                }

                return true;
            }
        })));
    }
}
