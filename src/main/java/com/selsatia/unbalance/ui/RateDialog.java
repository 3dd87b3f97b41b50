/*
 * A rating prompt built from absolutely positioned actors in a 350-wide layout. A red left button
 * calls the listener's yes and a grey right button calls no; both then hide the dialog. Their
 * captions are ShaderLabels that ignore touches, with the font chosen by locale. A bold title sits
 * centered above a description, both scaled by 480 over the screen width.
 */
package com.selsatia.unbalance.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.utils.ShaderLabel;

import java.util.Locale;

public class RateDialog extends Dialog {

    GlyphLayout glyphLayout = new GlyphLayout();

    public RateDialog(Skin skin, ShaderProgram shaderProgram, final DialogListener dialogListener) {
        super("", skin);

        SpriteDrawable buttonDrawable = new SpriteDrawable(Assets.whiteBackgroundSprite);
        final Image buttonBackground = new Image(buttonDrawable);
        buttonBackground.setColor(Color.valueOf("#D91304"));
        buttonBackground.setSize(175, 50);
        buttonBackground.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The listener runs before hide, while the dialog is still shown.
                dialogListener.yes();
                hide();
            }
        });
        addActor(buttonBackground);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        BitmapFont buttonFont;

        // Exact locale match, so language-plus-country locales fall through to the default font.
        if (Assets.language.getLocale().equals(Locale.KOREAN)) {
            buttonFont = Assets.korean50;
        } else if (Assets.language.getLocale().equals(new Locale("ru"))) {
            buttonFont = Assets.russian50;
        } else if (Assets.language.getLocale().equals(Locale.CHINESE)) {
            buttonFont = Assets.chinese50;
        } else if (Assets.language.getLocale().equals(Locale.JAPANESE)) {
            buttonFont = Assets.japanese50;
        } else {
            buttonFont = Assets.jaapokki50;
        }

        labelStyle.font = buttonFont;
        labelStyle.fontColor = Color.valueOf("#FFFFFF");

        String buttonName = Assets.language.get("review");
        ShaderLabel shaderLabel = new ShaderLabel(buttonName, labelStyle, shaderProgram);
        shaderLabel.setFontScale(0.45f);
        shaderLabel.setWidth(175);
        shaderLabel.setHeight(50);
        shaderLabel.setTouchable(Touchable.disabled);
        shaderLabel.setAlignment(Align.center);
        addActor(shaderLabel);


        // Uses its own drawable; the tint is set on the Image, so the two buttons keep separate
        // colors.
        SpriteDrawable buttonDrawable2 = new SpriteDrawable(Assets.whiteBackgroundSprite);
        final Image buttonBackground2 = new Image(buttonDrawable2);
        buttonBackground2.setColor(Color.valueOf("#999999"));
        buttonBackground2.setPosition(175,0);
        buttonBackground2.setSize(175, 50);
        buttonBackground2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                dialogListener.no();
                // Both buttons close the dialog after notifying the listener.
                hide();
            }
        });
        addActor(buttonBackground2);

        String buttonNameNo = Assets.language.get("no");
        ShaderLabel shaderLabel2 = new ShaderLabel(buttonNameNo, labelStyle, shaderProgram);
        shaderLabel2.setFontScale(0.45f);
        shaderLabel2.setPosition(175,0);
        shaderLabel2.setWidth(175);
        shaderLabel2.setHeight(50);
        // Touches pass through to the grey image, which is drawn beneath because it was added
        // first.
        shaderLabel2.setTouchable(Touchable.disabled);
        shaderLabel2.setAlignment(Align.center);
        addActor(shaderLabel2);

        // For a 960-pixel-wide screen this is 0.5.
        float fontScale = 480f / Gdx.graphics.getWidth();
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.now23Bold;
        style.fontColor = Color.valueOf("#565656");

        String title = Assets.language.get("rate");
        final Label label = new Label(title, style);
        label.setAlignment(Align.center);

        glyphLayout.setText(Assets.now23Bold, title);

        label.setSize(glyphLayout.width * fontScale,80);
        // Centered within 350 with no shift because there is no icon: measured width 200 at scale
        // 0.5 gives x = 125.
        label.setPosition((350 - glyphLayout.width * fontScale) / 2, 230);
        label.setFontScale(fontScale);
        addActor(label);

        Label.LabelStyle desStyle = new Label.LabelStyle();
        desStyle.font = Assets.now23;
        desStyle.fontColor = Color.valueOf("#000000");

        String rateDescription = Assets.language.get("rate_desc");

        final Label descriptionLabel = new Label(rateDescription, desStyle);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setWidth(350);
        descriptionLabel.setHeight(170);
        descriptionLabel.setPosition(0, 90);
        // Changes the shared now23 font scale that the description label draws with, along with
        // any other user of that font.
        Assets.now23.getData().setScale(fontScale);
        addActor(descriptionLabel);
    }
}
