/*
 * Builds the settings screen: a stage with a back button, a title with a widening colored bar
 * behind it, and a table of four toggle rows separated by gray dividers. Each row starts from a
 * stored preference. Toggling a row writes and flushes that preference and updates shared values
 * in Constants, so the change takes effect at once and is kept for later runs. One distance-field
 * font shader, scaled to the screen height, is shared by the title and every row. The back button
 * and the device back key both open MenuScreen, show() starts the title animations, and render()
 * drives the stage.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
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
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.utils.ShaderLabel;
import com.selsatia.unbalance.ui.SettingsRow;
import com.selsatia.unbalance.ui.ToggleButtonListener;

import java.util.Locale;

public class SettingsScreen implements Screen {

    private BitmapFont textBounds;
    private Stage stage;
    private final ShaderProgram fontShader;
    Table container;
    private GlyphLayout layout;
    private BitmapFont font;
    private ShaderLabel shaderLabel;
    private Image background;

    public SettingsScreen(final Unbalance game) {
        // The 480x800 ExtendViewport keeps that world size as a minimum and extends one axis to
        // match the screen's aspect, so positions below are computed from the viewport's world
        // height rather than a fixed 800.
        stage = new Stage(new ExtendViewport(480, 800)) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    game.setScreen(new MenuScreen(game, false));
                }
                return true;
            }
        };
        Gdx.input.setInputProcessor(stage);
        // Catching the back key keeps the system from acting on it, so the keyDown override above
        // receives it.
        Gdx.input.setCatchBackKey(true);
        Image backButton = new Image(new SpriteDrawable(Assets.backButtonSprite));
        backButton.setPosition(15, stage.getViewport().getWorldHeight() - 70);
        backButton.setSize(55, 55);
        // The origin is the button's center, so the press scale-down shrinks it toward its middle.
        backButton.setOrigin(backButton.getWidth() / 2, backButton.getHeight() / 2);
        System.out.println("Height:" + stage.getViewport().getWorldHeight());
        backButton.addListener(new ClickListener() {
            // Set inside clicked(), which ClickListener invokes from super.touchUp only when the
            // release lands over the button; the action queued in touchUp reads it after the
            // scale-back animation.
            boolean clicked = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.playSound(Assets.uiOutSound);
                clicked = true;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks the button to 90% over 0.15 s while it is held down.
                backButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.15f, Interpolation.pow2));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The release first restores full size over 0.15 s, and only then does the custom
                // action check clicked. The screen therefore changes after the animation, and a
                // release dragged off the button only restores the size.
                backButton.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.15f, Interpolation.pow2),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                if (clicked) {

                                    game.setScreen(new MenuScreen(game, false));
                                }
                                // Returning true ends this action after one frame, whether or not
                                // it switched screens.
                                return true;
                            }
                        }));
            }
        });
        stage.addActor(backButton);

        fontShader = new ShaderProgram(Gdx.files.internal("shader/dffont.vert"),
                Gdx.files.internal("shader/dffont.frag"));
        // A 1280-pixel-high display gives 1.6, so u_scale is 2.1.
        float scale = Gdx.graphics.getHeight() / 800f;
        fontShader.begin();
        // A uniform can only be set while the program is bound, hence the begin/end pair around
        // this call.
        fontShader.setUniformf("u_scale", 0.5f + scale);
        fontShader.end();
        if (!fontShader.isCompiled()) {
            Gdx.app.error("fontShader", "compilation failed:" + "\n" + fontShader.getLog());
        }

        container = new Table();
        container.setSize(400, 580);
        // Centers the 400-wide table horizontally in the stage and keeps its bottom 100 units up,
        // leaving room above it for the title.
        container.setPosition((stage.getWidth() - 400) / 2, 100);
        // With clipping off, cells such as the 480-wide dividers can reach past the table's
        // 400-unit width without being cut.
        container.setClip(false);
        stage.addActor(container);

        // One "unbalance" preferences store backs all four rows, and each listener flushes right
        // after putting, so the value is written to storage immediately.
        final Preferences prefs = Gdx.app.getPreferences("unbalance");
        // Calling row().expandX() before every cell lets each cell take the table's full width;
        // top() packs the rows against the top of the 580-unit height.
        container.row().expandX();
        container.top();
        // If no value is stored, the defaults are sound on, music on, color blindness off and
        // hardness on.
        SettingsRow soundRow = new SettingsRow(Assets.language.get("sound"), fontShader, prefs.getBoolean("sound", true), new ToggleButtonListener() {
            @Override
            public void toggled(boolean result) {
                prefs.putBoolean("sound", result);
                prefs.flush();
                Constants.soundEnabled = result;
            }
        });
        soundRow.setSize(400, 80);
        container.add(soundRow);
        container.row().expandX();
        container.add(tableDivider()).size(480, 2);
        container.row().expandX();
        SettingsRow rowMusic = new SettingsRow(Assets.language.get("music"), fontShader, prefs.getBoolean("music", true), new ToggleButtonListener() {
            @Override
            public void toggled(boolean result) {
                prefs.putBoolean("music", result);
                prefs.flush();
                // Besides storing the flag, this starts or pauses menuMusic right away, so the
                // change is heard on this screen.
                if (result) {
                    Assets.menuMusic.play();
                } else {
                    Assets.menuMusic.pause();
                }
                Constants.musicEnabled = result;
            }
        });
        rowMusic.setSize(400, 80);
        container.add(rowMusic);
        container.row().expandX();
        container.add(tableDivider()).size(480, 2);
        container.row().expandX();
        SettingsRow colorBlindnessRow = new SettingsRow(Assets.language.get("color_blindness"), fontShader, prefs.getBoolean("colorBlindness", false), new ToggleButtonListener() {
            @Override
            public void toggled(boolean result) {
                prefs.putBoolean("colorBlindness", result);
                prefs.flush();
                // Swaps the shared BALL_COLOR between the two color constants, so later reads of
                // it get the chosen one.
                if (result) {
                    Constants.BALL_COLOR = Constants.BLINDNESS_COLOR;
                } else {
                    Constants.BALL_COLOR = Constants.MAIN_COLOR;
                }
            }
        });
        colorBlindnessRow.setSize(400, 80);
        container.add(colorBlindnessRow);
        container.row().expandX();
        container.add(tableDivider()).size(480, 2);
        container.row().expandX();
        SettingsRow hardnessRow = new SettingsRow(Assets.language.get("game_hardness"), fontShader, prefs.getBoolean("gameHardness", true), new ToggleButtonListener() {
            @Override
            public void toggled(boolean result) {
                prefs.putBoolean("gameHardness", result);
                prefs.flush();
                if (result) {
                    Constants.hardness = true;
                } else {
                    Constants.hardness = false;
                }
            }
        });
        hardnessRow.setSize(400, 80);
        container.add(hardnessRow);
        container.row().expandX();
        container.add(tableDivider()).size(480, 2);
        container.row().expandX();
        layout = new GlyphLayout();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // Locale.equals compares language, country and variant. Only a locale with exactly that
        // language and no country, such as plain "ko", picks the matching font; anything else,
        // including "ko_KR", falls through to jaapokki50.
        if(Assets.language.getLocale().equals(Locale.KOREAN)){
            font=Assets.korean50;
        }else if(Assets.language.getLocale().equals(new Locale("ru"))){
            font=Assets.russian50;
        }else if(Assets.language.getLocale().equals(Locale.CHINESE)){
            font=Assets.chinese50;
        }else if(Assets.language.getLocale().equals(Locale.JAPANESE)){
            font=Assets.japanese50;
        }else{
            font=Assets.jaapokki50;
        }
        labelStyle.font =font;
        // Same color string as the bar set up below, so the title and its bar match.
        labelStyle.fontColor = Color.valueOf("#D91304");
        shaderLabel = new ShaderLabel(Assets.language.get("settings"), labelStyle, fontShader);
        // The 0.74 scale is reused in show() to size the bar to the drawn text width.
        shaderLabel.setFontScale(0.74f);
        shaderLabel.setWidth(stage.getWidth());
        // The label spans the full stage width with centered text, 90 units below the top; touches
        // are disabled so it never intercepts input.
        shaderLabel.setPosition(0, stage.getViewport().getWorldHeight() - 90);
        shaderLabel.setAlignment(Align.center);
        shaderLabel.setTouchable(Touchable.disabled);
        stage.addActor(shaderLabel);
        SpriteDrawable spriteDrawable = new SpriteDrawable(Assets.whiteBackgroundSprite);
        background = new Image(spriteDrawable);
        // The bar is a 4x5 image with its origin at its center (2, 2.5), so the scaling in show()
        // grows it equally to both sides.
        background.setSize(4, 5);
        background.setOrigin(2, 2.5f);
        background.setPosition(0, 0);
        background.setColor(Color.valueOf("#D91304"));
        background.setAlign(Align.center);
        Group group = new Group();
        group.addActor(background);
        group.setSize(4, 5);
        // The group sits at the stage's horizontal middle and at the same height as the title
        // label.
        group.setPosition(stage.getWidth() / 2, stage.getViewport().getWorldHeight() - 90);
        stage.addActor(group);


    }

    @Override
    public void show() {
        // Alpha is forced to 0 first, so the 0.7 s fade-in starts from invisible on every show.
        shaderLabel.addAction(Actions.alpha(0));
        shaderLabel.addAction(Actions.fadeIn(0.7f, Interpolation.exp5));
        // Measures the unscaled title text in the same font so the bar width can be derived from
        // it.
        layout.setText(font,Assets.language.get("settings"));
        // Target x scale is (text width × 0.74 + 40) / 4 because the bar is 4 units wide. For
        // example, text 200 wide gives (148 + 40) / 4 = 47, a 188-unit bar that leaves 20 units on
        // each side of the scaled text; the height scale stays 1.
        background.addAction(Actions.scaleTo((layout.width * 0.74f + 40) / 4, 1, 0.7f, Interpolation.exp5));
    }

    @Override
    public void render(float delta) {

        // The coverage buffer bit is added only when the buffer format reports coverage sampling;
        // otherwise OR-ing 0 leaves the mask unchanged.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | (
                Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

        Gdx.gl.glClearColor(
                0.8901960784313725f,
                0.8901960784313725f,
                0.8901960784313725f, 1.0f);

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
        // Only the stage and the shader created in the constructor are disposed here; the sprites
        // and fonts come from Assets.
        stage.dispose();
        fontShader.dispose();
    }

    /**
     * Returns a new gray-tinted image on each call because an actor can sit in only one cell; the
     * caller sets its size through the cell, 480x2 on this screen.
     */
    public Image tableDivider() {
        Image image = new Image(new SpriteDrawable(Assets.whiteBackgroundSprite));
        image.setColor(Color.valueOf("#c7c7c7"));
        return image;
    }
}
