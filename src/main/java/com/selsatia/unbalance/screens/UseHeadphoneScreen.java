/*
 * Shows a brief notice recommending headphones: a headphone image above a localized label, in a
 * table centered on a 480x800-based stage. show() fades the table in over 0.5 s. In parallel, it
 * waits 2.5 s, fades the table out over 0.5 s and then opens MenuScreen, so the notice lasts about
 * 3 s. Releasing any touch on the stage opens MenuScreen at once. The stage becomes the input
 * processor during construction, and dispose() frees only the stage.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.managers.Assets;

public class UseHeadphoneScreen implements Screen {
    Unbalance game;
    private Stage stage;
    GlyphLayout glyphLayout;
    Table container;
    private Image headphoneImage;

    public UseHeadphoneScreen(final Unbalance game) {
        this.game = game;
        stage = new Stage(new ExtendViewport(480, 800)) {
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // Fires on every touch release anywhere on the screen, not just over the image or
                // label, before normal stage handling.
                game.setScreen(new MenuScreen(game, true));
                return super.touchUp(screenX, screenY, pointer, button);
            }
        };
        Gdx.input.setInputProcessor(stage);
        glyphLayout = new GlyphLayout();
        container = new Table();
        headphoneImage = new Image(new SpriteDrawable(Assets.headphoneSprite));
        headphoneImage.setSize(100, 77);
        headphoneImage.setOrigin(Assets.headphoneSprite.getWidth() / 2, Assets.headphoneSprite.getHeight() / 2);
        container.add(headphoneImage).size(100, 77).padBottom(50).row();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.now23Bold;
        labelStyle.fontColor = Color.valueOf("#2D2D2D");
        Label headphonesLabel = new Label(Assets.language.get("headphones_recommended"), labelStyle);
        headphonesLabel.setAlignment(Align.center);
        // Scales the text by 480 over the physical screen width, for example about 0.444 on a
        // 1080-pixel-wide display, so wider screens get proportionally smaller text in world
        // units.
        float fontScale= 480f/Gdx.graphics.getWidth();
        headphonesLabel.setFontScale(fontScale);
        // Measures the same text in the unscaled font; multiplying by fontScale makes the cell
        // match the scaled text's size.
        glyphLayout.setText(Assets.now23Bold, Assets.language.get("headphones_recommended"));
        container.add(headphonesLabel).size(glyphLayout.width * fontScale, glyphLayout.height * fontScale).row();
        // Centers the table in the viewport's world using its width and height as they stand at
        // this point, before any layout pass.
        container.setPosition((stage.getViewport().getWorldWidth() / 2) - (container.getWidth() / 2), stage.getViewport().getWorldHeight() / 2 - container.getHeight() / 2);
        stage.addActor(container);
    }

    @Override
    public void show() {
        // Alpha is forced to 0 so the fade-in starts from invisible; the actions added here run
        // side by side, so the fade-out begins 2.5 s after show.
        container.addAction(Actions.alpha(0));
        container.addAction(Actions.sequence(Actions.fadeIn(0.5f)));
        container.addAction(Actions.sequence(Actions.delay(2.5f, Actions.fadeOut(0.5f)),new Action(){
            @Override
            public boolean act(float delta) {
                // Runs only after the fade-out completes; returning true then ends the action.
                game.setScreen(new MenuScreen(game, true));
                return true;
            }
        }));

    }

    @Override
    public void render(float delta) {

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
        // Only the stage is disposed; the sprite and font come from Assets.
        stage.dispose();

    }
}
