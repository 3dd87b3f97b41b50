/*
 * Shows a centred logo that fades in while the asset manager loads in the background, then hands
 * off to the headphone notice screen. render() advances loading each frame. On the first frame
 * loading reports done, Assets.load() runs once, guarded by isLoaded. A half-second delay and a
 * half-second fade-out then come before the screen switch.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.managers.Assets;

public class LogoScreen implements Screen {
    Unbalance game;
    /**
     * Guards the one-time hand-off, because update() keeps returning true on every frame after
     * loading completes.
     */
    boolean isLoaded = false;
    private Stage stage;
    private Image tveelogoImage;


    public LogoScreen(Unbalance game) {
        this.game = game;
        stage = new Stage(new ExtendViewport(480f, 800f));
        tveelogoImage = new Image(new SpriteDrawable(Assets.tveeLogoSprite));
        tveelogoImage.setSize(220, 78);
        tveelogoImage.setOrigin(Assets.tveeLogoSprite.getWidth() / 2, Assets.tveeLogoSprite.getHeight() / 2);
        // Centred in the world; at the base width of 480, x = 240 - 110 = 130.
        tveelogoImage.setPosition(stage.getViewport().getWorldWidth() / 2 - tveelogoImage.getWidth() / 2, stage.getViewport().getWorldHeight() / 2 - tveelogoImage.getHeight() / 2);
        stage.addActor(tveelogoImage);
    }


    @Override
    public void show() {
        game.getUnbalanceInterface().setAnalyticsScreen("Logo Screen");
        tveelogoImage.addAction(Actions.alpha(0));
        tveelogoImage.addAction(Actions.sequence(Actions.fadeIn(0.5f)));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        Gdx.gl.glClearColor(0.8901961f, 0.8901961f, 0.8901961f, 1);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        // Each update() call does a step of loading, so loading moves forward one frame at a time
        // while the logo animates.
        if (Assets.assetManager.update() && !isLoaded) {
            Assets.load();
            isLoaded = true;
            // The next screen is built as soon as loading completes, while the logo still plays
            // its delay and fade before the switch.
            final Screen screen = new UseHeadphoneScreen(game);
            tveelogoImage.addAction(Actions.sequence(Actions.delay(0.5f, Actions.fadeOut(0.5f)), new Action() {
                @Override
                public boolean act(float delta) {
                    game.setScreen(screen);
                    return true;
                }
            }));

        }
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
    }
}
