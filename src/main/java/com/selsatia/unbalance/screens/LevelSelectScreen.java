/*
 * Builds the level-selection screen for one category: a 6 by 4 grid of numbered level items, a
 * back button, and a title label over a red band. Each item's look and starting hardness come from
 * boolean flags in the "unbalance" preferences. The constructor builds the whole stage and wires
 * the listeners. show() then slides the grid in from the right, fades the title in, widens the
 * band to fit the measured title, and starts the menu music. A tapped level launches after the
 * release: the page fades, the music crossfades, a copy of the item flies to the centre, and a
 * delayed action opens a line or shape level screen with that level's config.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.nukethemoon.tools.ani.Ani;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.animations.MusicFadeIn;
import com.selsatia.unbalance.animations.MusicFadeOut;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.levels.LevelScreen;
import com.selsatia.unbalance.levels.LineLevelScreen;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.utils.LevelItem;
import com.selsatia.unbalance.screens.utils.ShaderLabel;
import com.selsatia.unbalance.ui.CategoryDetail;
import com.selsatia.unbalance.ui.DisableMultiTouch;

import java.util.Locale;
import java.util.Random;

public class LevelSelectScreen implements Screen {
    private Unbalance game;
    private Ani animationManager;
    private Random rand;
    private CategoryDetail categoryDetail;
    private Stage stage;
    /**
     * Distance-field font shader shared by every level item, the flying copy and the title label;
     * it is created once here and released in dispose().
     */
    private final ShaderProgram fontShader;
    private Table container;
    /**
     * Reads level definitions from levels/levels.json, and is queried only when a level is
     * launched.
     */
    private LevelManager levelManager;
    /**
     * Used in show() to measure the title text, so the red band behind it can be stretched to fit.
     */
    private GlyphLayout layout;
    private BitmapFont font;
    private ShaderLabel shaderLabel;
    private Image background;
    /**
     * Holds the red band; the band scales inside this group, while the group's position decides
     * where the band sits under the title.
     */
    private Group titleGroup;

    public LevelSelectScreen(final Unbalance game, CategoryDetail categoryDetail) {
        this.game = game;
        this.animationManager = game.getAnimationManager();
        this.rand = new Random();
        this.categoryDetail = categoryDetail;
        // A 480 by 800 virtual world that extends along the longer side; keyDown sends the Android
        // back key to the menu and returns true for every key, so each key event counts as
        // handled.
        stage = new Stage(new ExtendViewport(480f, 800f)) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    game.setScreen(new MenuScreen(game, false));
                }
                return true;
            }
        };
        // DisableMultiTouch comes first in the multiplexer, so it sees input before the stage;
        // catching the back key lets keyDown handle it instead of the platform.
        Gdx.input.setInputProcessor(new InputMultiplexer(new DisableMultiTouch(), stage));
        Gdx.input.setCatchBackKey(true);
        final Image backButton = new Image(new SpriteDrawable(Assets.backButtonSprite));
        backButton.setOrigin(Assets.backButtonSprite.getWidth() / 2, Assets.backButtonSprite.getHeight() / 2);
        // Sitting 70 units below the top with a 55-unit height leaves a 15-unit top margin, which
        // matches the 15-unit left margin.
        backButton.setPosition(15, stage.getViewport().getWorldHeight() - 70f);
        backButton.setSize(55, 55);
        System.out.println("Height:" + stage.getViewport().getWorldHeight());
        // The origin is set again after setSize, so scaling pivots on the centre of the 55-unit
        // button rather than on the sprite's own size.
        backButton.setOrigin(backButton.getWidth() / 2, backButton.getHeight() / 2);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiOutSound);
                game.setScreen(new MenuScreen(game, false));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks to 90% on press, and touchUp restores it, so the button shows feedback
                // even when the touch does not end as a click.
                backButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                backButton.addAction(Actions.scaleTo(1f, 1f, 0.15f, Interpolation.pow2));
            }
        });
        stage.addActor(backButton);
        fontShader = new ShaderProgram(
                Gdx.files.internal("shader/dffont.vert"),
                Gdx.files.internal("shader/dffont.frag"));
        // A 1280-pixel-high screen gives 1.6, so u_scale is 2.1.
        float scale = Gdx.graphics.getHeight() / 800f;
        // A uniform can only be set while the program is bound, hence the begin/end pair around
        // it.
        fontShader.begin();
        fontShader.setUniformf("u_scale", 0.5f + scale);
        fontShader.end();
        if (!fontShader.isCompiled()) {
            Gdx.app.error("fontShader", "compilation failed:\n" + fontShader.getLog());
        }
        container = new Table();
        container.setFillParent(true);
        // The full-screen grid starts one stage width to the right, off-screen, until show()
        // slides it to x 0.
        container.setX(container.getX() + stage.getWidth());
        final Preferences prefs = Gdx.app.getPreferences("unbalance");
        levelManager = new LevelManager("levels/levels.json");
        int totalItem = 0;
        // Six rows of four give levels 1 to 24; totalItem counts across rows, so each item's
        // number is its 1-based position in the grid.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                totalItem++;
                int levelState;
                int hardness = LevelManager.HARDNESS_1;
                // The finish flag key is the category code plus the level number; for example,
                // category "linesone" and level 3 give "linesone3". A finished level shows as
                // finished and launches at HARDNESS_2; any other level is active and launches at
                // HARDNESS_1.
                if (prefs.getBoolean(categoryDetail.getCategoryCode() + totalItem, false)) {
                    levelState = LevelItem.IS_FINISHED;
                    hardness = LevelManager.HARDNESS_2;
                } else {
                    levelState = LevelItem.ACTIVE;

                }
                // This flag changes only the displayed state; the hardness chosen above stays, so
                // a level with both flags still launches at HARDNESS_2.
                if (prefs.getBoolean(categoryDetail.getCategoryCode() + "_harder_" + totalItem, false)) {
                    levelState = LevelItem.ACTIVE_SECOND_LEVEL;
                }
                final LevelItem levelItem = new LevelItem(fontShader, totalItem + "", levelState);
                // An active level whose next level is already finished has its animation stopped.
                if (levelState == LevelItem.ACTIVE) {
                    if (prefs.getBoolean(categoryDetail.getCategoryCode() + (totalItem + 1), false)) {
                        levelItem.stopAnimation();
                    }
                }
                // Final copies let the anonymous listener and the queued actions capture this
                // iteration's values.
                final int levelNumber = totalItem;
                final int levelState2 = levelState;
                final int levelHardness = hardness;
                levelItem.addListener(new ClickListener() {
                    // Set in clicked(), which ClickListener calls from inside super.touchUp; that
                    // call comes after touchUp queues its action, and the action reads this flag
                    // only later, when the stage acts.
                    boolean clicked = false;

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        clicked = true;
                        levelItem.stopAnimation();
                        // Disabling touch on the item and on the whole grid stops a second level
                        // from being picked while the transition runs.
                        if (levelState2 != LevelItem.LOCKED) {
                            levelItem.setTouchable(Touchable.disabled);
                            container.setTouchable(Touchable.disabled);
                        }
                    }

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // animateOut on press pairs with animateIn on release; only items that are
                        // not locked grow to 110%.
                        levelItem.animateOut();
                        if (levelState2 != LevelItem.LOCKED) {
                            levelItem.addAction(Actions.scaleTo(1.1f, 1.1f, 0.15f, Interpolation.pow2));
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        levelItem.animateIn();
                        // The custom action runs once the 0.15 s scale-back ends, and starts the
                        // transition only if a click registered, so a drag off the item just
                        // restores its size.
                        levelItem.addAction(Actions.sequence(
                                Actions.scaleTo(1f, 1f, 0.15f, Interpolation.pow2),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        if (clicked && levelState2 != LevelItem.LOCKED) {
                                            Assets.playSound(Assets.finishLevel);
                                            container.setTouchable(Touchable.disabled);
                                            // A new copy is placed on the stage at the original's
                                            // stage position, so it can move freely while the
                                            // table that lays out the original fades away.
                                            final LevelItem animateItem = new LevelItem(fontShader, levelNumber + "", levelState2);
                                            animateItem.stopAnimation();
                                            Vector2 pos = levelItem.localToStageCoordinates(new Vector2(0, 0));
                                            animateItem.setPosition(pos.x, pos.y);
                                            stage.addActor(animateItem);
                                            // The animation manager is reset before the crossfade
                                            // is queued; one of two ambience tracks is picked at
                                            // random and queued with a delay of 1500, while the
                                            // menu music fade-out is queued with none.
                                            animationManager.resetHard();
                                            Constants.log("animation count:" + animationManager.getAnimationCount());
                                            if (rand.nextInt(2) == 0) {
                                                animationManager.add(1500, new MusicFadeIn(Assets.ambienceMusic1, 5000, 0.35f));
                                            } else {
                                                animationManager.add(1500, new MusicFadeIn(Assets.ambienceMusic2, 3000, 0.35f));
                                            }
                                            animationManager.add(0, new MusicFadeOut(Assets.menuMusic, 2000, 0.01f));
                                            container.addAction(Actions.fadeOut(0.3f, Interpolation.pow3));
                                            shaderLabel.addAction(Actions.fadeOut(0.3f, Interpolation.pow3));
                                            titleGroup.addAction(Actions.fadeOut(0.3f, Interpolation.pow3));
                                            backButton.addAction(Actions.fadeOut(0.3f, Interpolation.pow3));
                                            // These delayed actions run side by side on the copy,
                                            // so each delay counts from the same start. At 0.3 s,
                                            // when the page fade ends, the copy moves to the stage
                                            // centre over 1 s. It fades from 1.3 s for 0.8 s, and
                                            // at 2.1 s, just as the fade ends, the next screen is
                                            // built.
                                            animateItem.addAction(Actions.delay(0.3f,
                                                    Actions.moveTo(stage.getWidth() / 2 - levelItem.getWidth() / 2,
                                                            stage.getHeight() / 2 - levelItem.getHeight() / 2,
                                                            1f, Interpolation.pow3)));
                                            animateItem.addAction(Actions.delay(1.3f, Actions.fadeOut(0.8f, Interpolation.pow3)));
                                            animateItem.addAction(Actions.delay(2.1f, new Action() {
                                                @Override
                                                public boolean act(float delta) {
                                                    Screen screen;
                                                    String categoryCode = categoryDetail.getCategoryCode();
                                                    // The "linesone" category opens a LineLevelScreen;
                                                    // any other category first loads its shape sprite by
                                                    // the config's level name and opens a LevelScreen.
                                                    // Both look up the config by category, by category
                                                    // code plus level number, and by the hardness fixed
                                                    // when the grid was built.
                                                    if (categoryCode.equals("linesone")) {
                                                        LevelConfig levelConfig = levelManager.getLevelData(categoryCode, categoryCode + levelNumber, levelHardness);
                                                        screen = new LineLevelScreen(levelConfig, game, levelNumber, false, categoryDetail);

                                                    } else {
                                                        LevelConfig levelConfig = levelManager.getLevelData(categoryCode, categoryCode + levelNumber, levelHardness);
                                                        Assets.loadShapeSprite(levelConfig.levelName);
                                                        screen = new LevelScreen(levelConfig, game, levelNumber, false, categoryDetail);

                                                    }

                                                    game.setScreen(screen);
                                                    return true;
                                                }
                                            }
                                            ));
                                        }
                                        // Returning true in every case removes this action after
                                        // its first run, whether or not the transition started.
                                        return true;
                                    }
                                }));
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
                // Each item gets 6 units of padding on every side; row() after each fourth item
                // starts the next row.
                container.add(levelItem).pad(6);
            }
            container.row();
        }
        stage.addActor(container);
        layout = new GlyphLayout();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // The title font follows the current locale, with dedicated fonts for Korean, Russian,
        // Chinese and Japanese and jaapokki50 for any other locale.
        if (Assets.language.getLocale().equals(Locale.KOREAN)) {
            font = Assets.korean50;
        } else if (Assets.language.getLocale().equals(new Locale("ru"))) {
            font = Assets.russian50;
        } else if (Assets.language.getLocale().equals(Locale.CHINESE)) {
            font = Assets.chinese50;
        } else if (Assets.language.getLocale().equals(Locale.JAPANESE)) {
            font = Assets.japanese50;
        } else {
            font = Assets.jaapokki50;
        }
        labelStyle.font = font;
        labelStyle.fontColor = Color.valueOf("#D91304");
        shaderLabel = new ShaderLabel(categoryDetail.getCategoryName(), labelStyle, fontShader);
        // Uses the same 0.74 factor that show() applies to the measured text width when sizing the
        // red band.
        shaderLabel.setFontScale(0.74f);
        shaderLabel.setWidth(stage.getWidth());
        // The label and the band group share the height of world height minus 90, so the band sits
        // behind the text.
        shaderLabel.setPosition(0, stage.getViewport().getWorldHeight() - 90);
        shaderLabel.setAlignment(Align.center);
        shaderLabel.setTouchable(Touchable.disabled);
        stage.addActor(shaderLabel);
        SpriteDrawable spriteDrawable = new SpriteDrawable(Assets.whiteBackgroundSprite);
        background = new Image(spriteDrawable);
        // The band starts as a 4 by 5 patch with its origin at its centre; show() scales only its
        // width.
        background.setSize(4, 5);
        background.setOrigin(2, 2.5f);
        background.setPosition(0, 0);
        background.setColor(Color.valueOf("#D91304"));
        background.setAlign(Align.center);
        titleGroup = new Group();
        titleGroup.addActor(background);
        titleGroup.setSize(4, 5);
        // The group sits at the horizontal middle of the stage, and the band scales about its own
        // origin, so it widens to both sides of roughly the screen's centre.
        titleGroup.setPosition(stage.getWidth() / 2, stage.getViewport().getWorldHeight() - 90);
        stage.addActor(titleGroup);
    }

    @Override
    public void show() {
        // Reports a name such as "linesone Select Screen" to the platform's analytics hook.
        game.getUnbalanceInterface().setAnalyticsScreen(categoryDetail.getCategoryCode() + " Select Screen");
        container.addAction(Actions.moveTo(0, 0, 0.7f, Interpolation.exp5));
        // Alpha is set to zero first, so the fade-in always starts from invisible.
        shaderLabel.addAction(Actions.alpha(0));
        shaderLabel.addAction(Actions.fadeIn(0.7f, Interpolation.exp5));
        layout.setText(font, categoryDetail.getCategoryName());
        // The x-scale makes the band's width equal the scaled text width plus 40. For text
        // measuring 200 units, (200 * 0.74 + 40) / 4 = 47, and 47 times the 4-unit base width
        // gives 188.
        background.addAction(Actions.scaleTo((layout.width * 0.74f + 40) / 4, 1, 0.7f, Interpolation.exp5));
        // Both ambience tracks are stopped in case a level left them playing. The menu music fades
        // in only when it is not already playing, so an entry from the menu does not restart it.
        Assets.ambienceMusic1.stop();
        Assets.ambienceMusic2.stop();
        if (!Assets.menuMusic.isPlaying()) {
            animationManager.add(0, new MusicFadeIn(Assets.menuMusic, 3000, 0.20f));
        }
    }

    @Override
    public void render(float delta) {
        // The coverage buffer bit is added only when the buffer format reports coverage sampling.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        Gdx.gl.glClearColor(0.8901961f, 0.8901961f, 0.8901961f, 1);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        // Advances the music fades queued in show() and at level launch, so it must run every
        // frame.
        animationManager.update();
    }

    @Override
    public void resize(int width, int height) {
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
        stage.dispose();
        // The shader is created once in the constructor and shared by every item and the title, so
        // it is released once here.
        fontShader.dispose();
    }
}
