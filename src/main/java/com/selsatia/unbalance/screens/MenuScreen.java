/*
 * Builds and runs the main menu: a stage that always shows at least 480 by 800 world units and
 * holds a paged, horizontally scrolling row of category cards, corner buttons chosen by
 * Constants.PLATFORM, and an optional logo intro. The constructor copies saved settings into the
 * global Constants fields and works out each card's lock state and progress counts from per-level
 * boolean preference keys named category code plus a 1-based index. It then wires the buttons so
 * that most screen changes wait for the press animation to finish. show() fades the buttons in
 * after the intro and only then makes the card container touchable, while purchase results come
 * back through a PurchaseListener set on the game.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.PurchaseListener;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.utils.PagedScrollPane;
import com.selsatia.unbalance.screens.utils.ScrollIndicator;
import com.selsatia.unbalance.screens.utils.World1Page;
import com.selsatia.unbalance.ui.CategoryDetail;
import com.selsatia.unbalance.ui.CategoryLockedDialog;
import com.selsatia.unbalance.ui.DialogListener;
import com.selsatia.unbalance.ui.RateDialog;

/**
 * Owns the stage and the distance-field font shader and releases both in dispose(). Every card and
 * dialog built here is given that same shader.
 */
public class MenuScreen implements Screen {
    private Stage stage;
    private Unbalance game;

    FPSLogger fpsLogger;

    private BitmapFont textBounds;

    /**
     * One shader shared by all five cards and by the locked and rate dialogs. It is compiled and
     * given its u_scale value once, in the constructor.
     */
    private final ShaderProgram fontShader;

    /**
     * The "unbalance" preferences store. It is read for settings, for per-level pass flags such as
     * "gates3" or "gates_harder_3", for unlock and purchase flags, and for the review counters.
     */
    private Preferences prefs;

    private Image settingsButton;
    private Image exitButton;
    private Image gameCenterButton;
    private Image removeAdsButton;

    /**
     * Full-screen table that centers the scroll pane. The constructor makes it untouchable, and
     * only the actions queued in show() enable it again, so cards cannot be tapped during the
     * intro.
     */
    Table container;

    private Image logoImage;

    PagedScrollPane scroll;
    World1Page page1;
    World1Page page2;
    World1Page page3;
    World1Page page4;
    World1Page page5;
    private ScrollIndicator scrollIndicator;
    /**
     * When true, the logo is added to the stage and every intro delay in show() is pushed back by
     * 2.3 seconds.
     */
    private boolean firstShowUp;


    public MenuScreen(final Unbalance game, boolean firstShowUp) {
        this.firstShowUp = firstShowUp;
        // ExtendViewport keeps at least 480 by 800 world units visible and stretches the world
        // along one axis to fit the screen's aspect. Stage width and height read later can
        // therefore be larger than these numbers, and the button and card positions below are
        // computed from them.
        stage = new Stage(new ExtendViewport(480f, 800f)) {
            @Override
            public boolean keyDown(int keyCode) {
                // setCatchBackKey below stops the OS from handling the back key. Back first closes
                // an open category-locked dialog. Only when none is open does it quit the app.
                if(keyCode == Input.Keys.BACK){
                    if(categoryLockedDialog != null && categoryLockedDialog.isVisible()){
                        categoryLockedDialog.hide();
                        categoryLockedDialog = null;
                    }else{
                        Gdx.app.exit();
                    }
                }

                return true;
            }
        };
        this.game = game;
        fpsLogger = new FPSLogger();


        fontShader = new ShaderProgram(Gdx.files.internal("shader/dffont.vert"),
                Gdx.files.internal("shader/dffont.frag"));

        // The height in units of 800 pixels, plus 0.5. For example, 1280 / 800 is 1.6, so u_scale
        // is 2.1.
        float scale = Gdx.graphics.getHeight()/800f;
        // The program must be bound with begin() before a uniform can be set. The value then stays
        // in the program for every later draw that uses it.
        fontShader.begin();
        fontShader.setUniformf("u_scale", scale+0.5f);
        fontShader.end();
        // A failed compile is only logged, and construction carries on with the same shader
        // object.
        if (!fontShader.isCompiled())
            Gdx.app.error("fontShader", "compilation failed:\n" + fontShader.getLog());


        // The stage becomes the input processor, so the keyDown override above receives the back
        // key caught on the next line.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);


        prefs = Gdx.app.getPreferences("unbalance");
        // colorBlindness defaults to false when unset. The chosen palette is written to
        // Constants.BALL_COLOR, so any code that reads that field picks it up.
        if(prefs.getBoolean("colorBlindness", false)){
            Constants.colorBlindnessEnabled = true;
            Constants.BALL_COLOR = Constants.BLINDNESS_COLOR;
        }else{
            Constants.colorBlindnessEnabled = false;
            Constants.BALL_COLOR = Constants.MAIN_COLOR;
        }

        // Music, sound and gameHardness all default to true when they have never been saved.
        Constants.musicEnabled = prefs.getBoolean("music", true);
        Constants.soundEnabled = prefs.getBoolean("sound", true);
        Constants.hardness = prefs.getBoolean("gameHardness", true);

        if(Constants.musicEnabled){
            Assets.menuMusic.play();
        }

        Image backButton = new Image(new SpriteDrawable(Assets.backButtonSprite));
        backButton.setOrigin(Assets.backButtonSprite.getWidth()/2, Assets.backButtonSprite.getHeight()/2);
        backButton.setPosition(15, stage.getViewport().getWorldHeight() -85f);
        backButton.setSize(55,55);
        System.out.println("Width:" + stage.getViewport().getWorldWidth()+"Height:"+stage.getViewport().getWorldHeight());
        backButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Settings button sits in the bottom-left corner at (15, 15), 55 by 55 units.
        settingsButton = new Image(new SpriteDrawable(Assets.settingsButtonSprite));
        settingsButton.setOrigin(Assets.settingsButtonSprite.getWidth()/2, Assets.settingsButtonSprite.getHeight()/2);
        settingsButton.setPosition(15, 15);
        settingsButton.setSize(55,55);
        // The origin is reset to the center of the 55-unit box, replacing the one taken from the
        // sprite size, so the press scale shrinks the button around its middle.
        settingsButton.setOrigin(settingsButton.getWidth() / 2, settingsButton.getHeight() / 2);
        // touchDown shrinks the button to 90%. touchUp scales it back over 0.15 s and then runs an
        // action that opens settings only if clicked() fired, that is, only if the finger was
        // released over the button. super.touchUp raises clicked() before the sequence is queued,
        // so the flag is already set when the action runs.
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiInSound);
                clicked = true;
            }

            boolean clicked = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                settingsButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                settingsButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.15f, Interpolation.pow2), new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (clicked) {
                            game.setScreen(new SettingsScreen(game));
                        }
                        // Returning true marks the action as finished, so the check runs once per
                        // release.
                        return true;
                    }
                }));
            }
        });

        exitButton = new Image(new SpriteDrawable(Assets.exitIconSprite));
        exitButton.setOrigin(Assets.exitIconSprite.getWidth()/2, Assets.exitIconSprite.getHeight()/2);
        // Exit button is placed near the top-left corner, 70 units below the world's top edge.
        exitButton.setPosition(15, stage.getViewport().getWorldHeight() -  70f);
        exitButton.setSize(55,55);
        exitButton.setOrigin(exitButton.getWidth() / 2, exitButton.getHeight() / 2);
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiInSound);
                clicked = true;
            }

            boolean clicked = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Same deferred pattern as settings: the app exits only after the 0.15 s
                // scale-back, and only for a press released over the button.
                exitButton.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.15f, Interpolation.pow2), new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (clicked) {
                            Gdx.app.exit();
                        }
                        return true;
                    }
                }));
            }
        });

        Sprite gameCenterSprite;
        // PLATFORM 0 uses gameCenterButtonSprite, and any other value uses the leaderboard icon.
        if(Constants.PLATFORM == 0){
            gameCenterSprite = Assets.gameCenterButtonSprite;
        }else{
            gameCenterSprite = Assets.leaderboardIconSprite;
        }
        gameCenterButton = new Image(new SpriteDrawable(gameCenterSprite));
        // Right-aligned with a 15-unit margin. At a world width of 480 the x position is 480 - 55
        // - 15 = 410.
        gameCenterButton.setPosition(stage.getViewport().getWorldWidth() - 55 - 15, 15);
        gameCenterButton.setSize(55,55);
        gameCenterButton.setOrigin(gameCenterButton.getWidth()/2, gameCenterButton.getHeight()/2);
        gameCenterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The current login state is checked on each click: if logged in, the leaderboard
                // opens; otherwise a login is started.
                if(game.getUnbalanceInterface().isGameCenterLoggedIn()){
                    game.getUnbalanceInterface().openLeaderboard();
                }else{
                    game.getUnbalanceInterface().loginGameCenter();
                }

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameCenterButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // No deferred action is needed here because clicked() does its work straight away.
                gameCenterButton.addAction(Actions.scaleTo(1f, 1f, 0.15f, Interpolation.pow2));
            }
        });

        removeAdsButton = new Image(new SpriteDrawable(Assets.removeAdsButtonSprite));
        // Placed 70 units left of the leaderboard button. At width 480 its x is 340, which leaves
        // a 15-unit gap before the button at 410.
        removeAdsButton.setPosition(stage.getViewport().getWorldWidth() - 55 - 15 - 70, 15);
        removeAdsButton.setSize(55,55);
        removeAdsButton.setOrigin(removeAdsButton.getWidth()/2, removeAdsButton.getHeight()/2);
        removeAdsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.getUnbalanceInterface().purchaseIAP("unbalance_premium");
                game.getUnbalanceInterface().sendUIEvent("unbalance_premium purchase dialog");
                // This replaces whatever PurchaseListener the game held. rewarded() posts its work
                // with postRunnable, so the button is hidden on the render thread whichever thread
                // reports the purchase.
                game.setPurchaseListener(new PurchaseListener() {
                    @Override
                    public void rewarded() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                removeAdsButton.setVisible(false);
                            }
                        });
                    }
                });
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                removeAdsButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                removeAdsButton.addAction(Actions.scaleTo(1f, 1f, 0.15f, Interpolation.pow2));
            }
        });

        container = new Table();
        // setFillParent makes the table take its parent's size when it is laid out, so the 320 by
        // 470 size only holds until the first layout.
        container.setSize(320,470);
        container.setClip(false);
        container.setPosition(0,0);
        container.setFillParent(true);


        int dotSize = 5;
        scrollIndicator = new ScrollIndicator(dotSize);
        // At a stage width of 480 the indicator spans x 195 to 295 at a height of 100.
        scrollIndicator.setPosition(stage.getWidth()/2 - 45, 100);
        scrollIndicator.setSize(100, 10f);
        scrollIndicator.setTransform(false);
        stage.addActor(scrollIndicator);

        float width = stage.getWidth();
        // This is the margin that centers one 320-wide card. At width 480 it is (480 - 320) / 2 =
        // 80.
        final float worldPadding = (width-320) /2;
        // Every scroll event copies the pane's horizontal scroll percent to the dot indicator. The
        // callback reads the scroll field, which is assigned as soon as this constructor call
        // returns and before any scroll can happen.
        scroll = new PagedScrollPane(worldPadding, new PagedScrollPane.ScrollListener() {
            @Override
            public void scrolled() {
                scrollIndicator.scrollToPercent(scroll.getScrollPercentX());
            }
        });
        scroll.setFlingTime(0.05f);
        // At width 480, pageSpacing = ((480 - (320 + 80)) / 2) + 10 = 50.
        final float pageSpacing = ((width-(320+worldPadding))/2) + 10;
        System.out.println("Spacing:"+pageSpacing);
        scroll.setPageSpacing(pageSpacing);


        // The first card is never locked. Its two progress counts come from the keys inception1 to
        // inception24 and inception_harder_1 to inception_harder_24.
        page1 = new World1Page(fontShader, Assets.language.get("inception"), Assets.worldThumb1, false, calculatePassedLevels("inception"), calculatePassedLevels("inception_harder_"), false);
        page1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiInSound);
                clicked = true;
            }

            boolean clicked = false;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                page1.addAction(Actions.scaleTo(0.97f,0.97f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Same deferred pattern as the settings button: the level select for "inception"
                // opens after the card has scaled back, and only for a completed click.
                page1.addAction(Actions.sequence(Actions.scaleTo(1f,1f, 0.15f, Interpolation.pow2), new Action() {
                    @Override
                    public boolean act(float delta) {
                        if(clicked){
                            game.setScreen(new LevelSelectScreen(game, new CategoryDetail(Assets.language.get("inception"), "inception")));
                        }
                        return true;
                    }
                }));
            }
        });
        // Each card is 320 by 470 with its origin at the center (160, 235), so the 0.97 press
        // scale shrinks it around its middle. The same values are repeated for every card.
        page1.setSize(320,470);
        page1.setOrigin(160,235);
        // The order of addPage calls is the display order: inception, lines1, illusions, gates,
        // lines2.
        scroll.addPage(page1);

        // A saved unlock_lines purchase flag overrides the check. Otherwise the card stays locked
        // until at least 16 of the 24 inception levels are passed.
        boolean lock;
        if(prefs.getBoolean("unlock_lines",false)){
            lock = false;
        }else{
            lock = calculateCategoryLock("inception");
        }
        page4 = new World1Page(fontShader, Assets.language.get("lines1"), Assets.worldThumb4, lock, calculatePassedLevels("linesone"), calculatePassedLevels("linesone_harder_"),false);
        page4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiInSound);
                // isLocked() is read at click time. A locked card opens the purchase dialog
                // instead of navigating.
                if(page4.isLocked()){

                    // The dialog is stored in the field so the back-key handler can close it.
                    categoryLockedDialog  = new CategoryLockedDialog(Assets.skin, fontShader, new DialogListener() {
                        @Override
                        public void yes() {
                            game.getUnbalanceInterface().purchaseIAP("unlock_lines");
                            game.getUnbalanceInterface().sendUIEvent("linesone purchase dialog");
                        }

                        @Override
                        public void no() {

                        }
                    });
                    // The minimum background size makes the dialog at least 350 by 310 units. The
                    // same values are used for every dialog on this screen.
                    categoryLockedDialog.getBackground().setMinHeight(310);
                    categoryLockedDialog.getBackground().setMinWidth(350);
                    categoryLockedDialog.setTransform(true);
                    categoryLockedDialog.show(stage);

                    // This listener replaces any earlier one each time the dialog opens. After a
                    // successful purchase it goes straight to the linesone level select on the
                    // render thread, without rebuilding this menu.
                    game.setPurchaseListener(new PurchaseListener() {
                        @Override
                        public void rewarded() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    game.setScreen(new LevelSelectScreen(game, new CategoryDetail(Assets.language.get("lines1"), "linesone")));
                                }
                            });
                        }
                    });
                    game.getUnbalanceInterface().sendUIEvent("linesone locked dialog");
                }else{
                    // Unlocked cards navigate inside clicked() right away, without waiting for the
                    // scale-back that the inception card waits for.
                    game.setScreen(new LevelSelectScreen(game, new CategoryDetail(Assets.language.get("lines1"), "linesone")));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                page4.addAction(Actions.scaleTo(0.97f,0.97f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                page4.addAction(Actions.scaleTo(1f,1f, 0.15f, Interpolation.pow2));
            }
        });
        page4.setSize(320,470);
        page4.setOrigin(160,235);
        scroll.addPage(page4);

        // Illusions unlock through the saved unlock_illusions flag, or once at least 16 linesone
        // levels are passed.
        boolean lock2;
        if(prefs.getBoolean("unlock_illusions",false)){
            lock2 = false;
        }else{
            lock2 = calculateCategoryLock("linesone");
        }

        page2 = new World1Page(fontShader, Assets.language.get("illusions"), Assets.worldThumb2, lock2, calculatePassedLevels("illusion"), calculatePassedLevels("illusion_harder_"), false);
        page2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiInSound);
                // Same flow as the lines card, with the unlock_illusions product and the illusion
                // category code.
                if(page2.isLocked()){
                    //locked

                    categoryLockedDialog  = new CategoryLockedDialog(Assets.skin, fontShader, new DialogListener() {
                        @Override
                        public void yes() {
                            game.getUnbalanceInterface().purchaseIAP("unlock_illusions");
                            game.getUnbalanceInterface().sendUIEvent("illusions purchase dialog");
                        }

                        @Override
                        public void no() {

                        }
                    });
                    categoryLockedDialog.getBackground().setMinHeight(310);
                    categoryLockedDialog.getBackground().setMinWidth(350);
                    categoryLockedDialog.setTransform(true);
                    categoryLockedDialog.show(stage);

                    game.setPurchaseListener(new PurchaseListener() {
                        @Override
                        public void rewarded() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    game.setScreen(new LevelSelectScreen(game, new CategoryDetail(Assets.language.get("illusions"), "illusion")));
                                }
                            });
                        }
                    });
                    game.getUnbalanceInterface().sendUIEvent("illusions locked dialog");
                }else{
                    //open
                    game.setScreen(new LevelSelectScreen(game, new CategoryDetail(Assets.language.get("illusions"), "illusion")));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                page2.addAction(Actions.scaleTo(0.97f,0.97f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                page2.addAction(Actions.scaleTo(1f,1f, 0.15f, Interpolation.pow2));
            }
        });
        page2.setSize(320,470);
        page2.setOrigin(160,235);
        scroll.addPage(page2);

        // Gates unlock through the saved unlock_gates flag, or once at least 16 illusion levels
        // are passed.
        boolean lock3;
        if(prefs.getBoolean("unlock_gates",false)){
            lock3 = false;
        }else{
            lock3 = calculateCategoryLock("illusion");
        }

        page3 = new World1Page(fontShader, Assets.language.get("gates"), Assets.worldThumb3, lock3, calculatePassedLevels("gates"), calculatePassedLevels("gates_harder_"),false);
        page3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiInSound);
                // Same flow as the lines card, with the unlock_gates product and the gates
                // category code.
                if(page3.isLocked()){

                    categoryLockedDialog  = new CategoryLockedDialog(Assets.skin, fontShader, new DialogListener() {
                        @Override
                        public void yes() {
                            game.getUnbalanceInterface().purchaseIAP("unlock_gates");
                            game.getUnbalanceInterface().sendUIEvent("gates purchase dialog");

                        }

                        @Override
                        public void no() {

                        }
                    });
                    categoryLockedDialog.getBackground().setMinHeight(310);
                    categoryLockedDialog.getBackground().setMinWidth(350);
                    categoryLockedDialog.setTransform(true);
                    categoryLockedDialog.show(stage);
                    game.setPurchaseListener(new PurchaseListener() {
                        @Override
                        public void rewarded() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    game.setScreen(new LevelSelectScreen(game, new CategoryDetail(Assets.language.get("gates"), "gates")));
                                }
                            });
                        }
                    });
                    game.getUnbalanceInterface().sendUIEvent("gates locked dialog");
                }else{
                    game.setScreen(new LevelSelectScreen(game, new CategoryDetail(Assets.language.get("gates"), "gates")));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                page3.addAction(Actions.scaleTo(0.97f,0.97f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                page3.addAction(Actions.scaleTo(1f,1f, 0.15f, Interpolation.pow2));
            }
        });
        page3.setSize(320,470);
        page3.setOrigin(160,235);
        scroll.addPage(page3);

        // The fifth card is always built locked with its last flag set to true. Its clicked() only
        // calls super, so tapping it gives press feedback and does nothing else.
        page5 = new World1Page(fontShader, Assets.language.get("lines2"), Assets.worldThumb5, true, calculatePassedLevels("linestwo"), calculatePassedLevels("linestwo_harder_"),true);
        page5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                page5.addAction(Actions.scaleTo(0.97f,0.97f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                page5.addAction(Actions.scaleTo(1f,1f, 0.15f, Interpolation.pow2));
            }
        });
        page5.setSize(320,470);
        page5.setOrigin(160,235);
        scroll.addPage(page5);

        // The scroll pane expands and fills the container's single cell.
        container.add(scroll).center().expand().fill();

        stage.addActor(container);

        stage.addActor(settingsButton);

        // PLATFORM decides which corner buttons are added. The leaderboard button is added for
        // every value except 2, and the exit button only for 2.
        if(Constants.PLATFORM != 2){
            stage.addActor(gameCenterButton); //gamecenter button
        }

        if(Constants.PLATFORM == 2){
            stage.addActor(exitButton);
        }

        // Remove-ads is shown only when PLATFORM is 1 and the unbalance_premium purchase flag has
        // not been saved.
        if(Constants.PLATFORM == 1){
            if(!prefs.getBoolean("unbalance_premium", false)){
                stage.addActor(removeAdsButton);
            }
        }

        // The logo is 428 by 54 units and centered in the world. It is added only on the first
        // show-up and ignores touches, so it never blocks taps on what lies beneath it.
        logoImage = new Image(new SpriteDrawable(Assets.logoSprite));
        logoImage.setSize(428,54);
        logoImage.setOrigin(Assets.logoSprite.getWidth()/2, Assets.logoSprite.getHeight()/2);
        logoImage.setPosition(stage.getViewport().getWorldWidth()/2 - 428f/2, stage.getViewport().getWorldHeight()/2 - logoImage.getHeight()/2);
        logoImage.setTouchable(Touchable.disabled);
        if(firstShowUp){
            stage.addActor(logoImage);
        }

        container.setTouchable(Touchable.disabled);

        Image backgroundImage = new Image(new SpriteDrawable(Assets.whiteBackgroundSprite));
        backgroundImage.setPosition(0,0);
        backgroundImage.setSize(stage.getWidth(), stage.getHeight());
        backgroundImage.setTouchable(Touchable.enabled);
        backgroundImage.setColor(Color.valueOf("#E3E3E3"));
        backgroundImage.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        // Review prompts are skipped when PLATFORM is 2. Both the native review request and the
        // in-game rate dialog need at least 10 inception levels passed and no reviewed2 flag.
        if(Constants.PLATFORM != 2){
            int totalLevels = calculatePassedLevels("inception");
            boolean showed = false;
            int reviewCount = prefs.getInteger("reviewCount", 0);
            // The native request is tried while reviewCount is at most 2. If it reports that it
            // was shown, the counter goes up and reviewed2 is set, which also rules out the dialog
            // below.
            if(totalLevels >= 10 && !prefs.getBoolean("reviewed2", false) && reviewCount <= 2){ //if not skipped so many times
                showed = game.getUnbalanceInterface().reviewApplication();
                if(showed) {
                    reviewCount = prefs.getInteger("reviewCount", 0)+1;
                    prefs.putInteger("reviewCount", reviewCount);
                    prefs.putBoolean("reviewed2", true);
                    prefs.flush();
                }
            }
            // The dialog is always built on these platforms, but it is shown only when the
            // condition further down holds.
            final RateDialog rateDialog = new RateDialog(Assets.skin, fontShader, new DialogListener() {
                @Override
                public void yes() {
                    game.getUnbalanceInterface().openAppstorePage();
                    game.getUnbalanceInterface().sendUIEvent("rate_yes");

                    // Only "yes" sets reviewed2. "No" leaves it unset, so the dialog can come back
                    // while the counter allows it.
                    prefs.putBoolean("reviewed2", true);
                    prefs.flush();
                }

                @Override
                public void no() {
                    game.getUnbalanceInterface().sendUIEvent("rate_no");
                }
            });
            rateDialog.getBackground().setMinHeight(310);
            rateDialog.getBackground().setMinWidth(350);
            rateDialog.setTransform(true);

            // The count is read again to pick up the increment above. Worked example with
            // reviewed2 never set and the native request never shown: count 0 shows the dialog and
            // becomes 1; count 1 shows it and becomes 2; count 2 still allows the native request
            // but not the dialog.
            reviewCount = prefs.getInteger("reviewCount", 0);
            if(totalLevels >= 10 && !showed && !prefs.getBoolean("reviewed2", false) && reviewCount <= 1){
                System.out.println("showed on top");
                // The 2.3 s delay matches the intro length that show() uses on a first show-up.
                stage.addAction(Actions.delay(2.3f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The counter is read and raised only when the dialog is actually shown,
                        // and it is flushed right away so a later launch sees the new value.
                        int reviewCount = prefs.getInteger("reviewCount", 0);
                        reviewCount++;
                        prefs.putInteger("reviewCount", reviewCount);
                        prefs.flush();

                        game.getUnbalanceInterface().sendUIEvent("rate_dialog_showed");
                        rateDialog.show(stage);
                        return true;
                    }
                }));
            }
        }
    }

    /**
     * The last locked-card dialog that was opened, or null. The back key hides it and clears it
     * only while it is still visible.
     */
    CategoryLockedDialog categoryLockedDialog;

    @Override
    public void show() {
        game.getUnbalanceInterface().setAnalyticsScreen("Menu Screen");

        // Actions.alpha(0) with no duration takes effect on the first stage act, and render()
        // always acts before it draws, so the buttons never flash at full opacity.
        settingsButton.addAction(Actions.alpha(0));
        gameCenterButton.addAction(Actions.alpha(0));
        removeAdsButton.addAction(Actions.alpha(0));
        exitButton.addAction(Actions.alpha(0));
        scrollIndicator.addAction(Actions.alpha(0));
        logoImage.addAction(Actions.alpha(0));

        // totalTime stays 0 unless this is the first show-up, in which case it becomes the 2.3 s
        // logo intro.
        float totalTime = 0;
        if(firstShowUp)
        {
            float time = 2.3f; //total time for animation
            totalTime = time;
            logoImage.addAction(Actions.delay(0.2f, Actions.fadeIn(0.6f)));
            // The logo fades in from 0.2 s to 0.8 s. At 2 s it starts a 1 s move to worldHeight +
            // imageHeight + 40, which is fully above the visible top edge.
            logoImage.addAction(Actions.delay(2f, Actions.moveTo(logoImage.getX(), stage.getViewport().getWorldHeight() + logoImage.getImageHeight() + 40, 1f, Interpolation.pow3)));
        }


        // Cards start 0.2 s apart in display order, offset by totalTime. On a first show-up that
        // gives 2.5, 2.7, 2.9 and 3.1 seconds.
        page1.startAnimation(0.2f + totalTime);
        page4.startAnimation(0.4f + totalTime);
        page2.startAnimation(0.6f + totalTime);
        page3.startAnimation(0.8f + totalTime);

        // After the delay and the 0.7 s fade, the trailing action enables the card container.
        // Because it returns false it stays attached and runs again every frame, and whichever of
        // the four buttons is on the stage sets it. With totalTime 2.3 that happens at 3.0 s, or
        // at 0.7 s when there is no intro.
        settingsButton.addAction(Actions.sequence(Actions.delay(totalTime),Actions.fadeIn(0.7f), new Action(){
            @Override
            public boolean act(float delta) {
                container.setTouchable(Touchable.enabled);
                return false;
            }
        }));
        gameCenterButton.addAction(Actions.sequence(Actions.delay(totalTime),Actions.fadeIn(0.7f), new Action(){
            @Override
            public boolean act(float delta) {
                container.setTouchable(Touchable.enabled);
                return false;
            }
        }));
        removeAdsButton.addAction(Actions.sequence(Actions.delay(totalTime), Actions.fadeIn(0.7f), new Action() {
            @Override
            public boolean act(float delta) {
                container.setTouchable(Touchable.enabled);
                return false;
            }
        }));
        exitButton.addAction(Actions.sequence(Actions.delay(totalTime), Actions.fadeIn(0.7f), new Action() {
            @Override
            public boolean act(float delta) {
                container.setTouchable(Touchable.enabled);
                return false;
            }
        }));
        scrollIndicator.addAction(Actions.delay(totalTime, Actions.fadeIn(0.7f)));

        // The leaderboard score is recomputed on every show, but only while the player is logged
        // in.
        if(game.getUnbalanceInterface().isGameCenterLoggedIn()){
            calculateLeaderboardScore();
        }
    }

    @Override
    public void render(float delta) {
        fpsLogger.log();
        // 227/255 on each channel is the same grey as the #E3E3E3 background color used in the
        // constructor.
        Gdx.gl.glClearColor(227f/255f, 227f/255f, 227f/255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);


        // Advances every queued action, such as the press scales, the fades, the delayed rate
        // dialog and the deferred screen switches, before drawing.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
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
        // The cards and dialogs draw with fontShader, so after this call none of them can be drawn
        // again.
        stage.dispose();
        fontShader.dispose();
    }

    /**
     * Counts which of the keys categoryCode1 to categoryCode24 are set to true, and locks when
     * fewer than 16 are. For example, 15 passed levels return true and 16 return false; an empty
     * store counts 0 and locks.
     */
    public boolean calculateCategoryLock(String categoryCode){
        boolean lock = false;
        int totalItem = 0;
        int passedlevelCount = 0;
        // i runs from 0 to 23 while totalItem runs from 1 to 24, so the keys are 1-based and have
        // no zero padding.
        for (int i = 0; i < 24; i+=1) {
            totalItem += 1;
            if (prefs.getBoolean(categoryCode+ totalItem, false)) { //loads the data
                passedlevelCount += 1;
            }
        }

        if(passedlevelCount < 16) {
            lock = true;
        }

        return lock;
    }

    /**
     * Returns 0 to 24 using the same key scheme. Codes ending in "_harder_" yield keys such as
     * inception_harder_1.
     */
    public int calculatePassedLevels(String categoryCode){
        int totalItem = 0;
        int passedlevelCount = 0;
        for (int i = 0; i < 24; i+=1) {
            totalItem += 1;
            if (prefs.getBoolean(categoryCode+ totalItem, false)) { //loads the data
                passedlevelCount += 1;
            }
        }
        return  passedlevelCount;
    }

    /**
     * Builds the leaderboard score across the five category codes: each passed normal level adds 1
     * and each passed harder level adds 2, so the maximum is 5 × 24 × 3 = 360. For example, 10
     * normal and 3 harder levels in one category give 10 + 6 = 16.
     */
    public void calculateLeaderboardScore(){

        Array<String> categoryCodeList = new Array<String>();
        categoryCodeList.add("inception");
        categoryCodeList.add("illusion");
        categoryCodeList.add("gates");
        categoryCodeList.add("linesone");
        categoryCodeList.add("linestwo");


        int passedlevelCount = 0;
        for (String categoryCode : categoryCodeList) {
            int totalItem = 0;
            for (int i = 0; i < 24; i += 1) {
                totalItem += 1;
                if (prefs.getBoolean(categoryCode + totalItem, false)) { //loads the data
                    // When Constants.iCloudEnabled is set, each passed key is also passed to
                    // saveLevelPassed as it is counted.
                    if(Constants.iCloudEnabled){
                        game.getUnbalanceInterface().saveLevelPassed(categoryCode + totalItem);
                    }
                    passedlevelCount += 1;
                }
                if (prefs.getBoolean(categoryCode + "_harder_" + totalItem, false)) { //loads the data
                    if(Constants.iCloudEnabled){
                        game.getUnbalanceInterface().saveLevelPassed(categoryCode + "_harder_" + totalItem);
                    }
                    passedlevelCount += 2;
                }
            }
        }

        Constants.log("Total Passed Levels:"+passedlevelCount);

        // A score of 0 is never published.
        if(passedlevelCount != 0){
            game.getUnbalanceInterface().publishScoreLeaderboard(passedlevelCount);
        }

    }
}
