/*
 * A dialog reporting that a category is locked, built from absolutely positioned actors in a
 * 350-wide layout. Along the bottom sit two 175x50 colored images used as buttons: the left one
 * hides the dialog, the right one calls the listener's yes. Their captions are ShaderLabels that
 * ignore touches so clicks reach the images beneath. Above them sit a bold title with a lock icon
 * to its right and a description, all scaled by 480 over the screen width. The listener's no is
 * not called here.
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

public class CategoryLockedDialog extends Dialog {

    /**
     * Measures the title's unscaled width to size the title and place the lock icon.
     */
    GlyphLayout glyphLayout = new GlyphLayout();

    public CategoryLockedDialog(Skin skin, ShaderProgram shaderProgram, final DialogListener dialogListener) {
        super("", skin);

        SpriteDrawable buttonDrawable = new SpriteDrawable(Assets.whiteBackgroundSprite);
        final Image buttonBackground = new Image(buttonDrawable);
        buttonBackground.setColor(Color.valueOf("#D91304"));
        buttonBackground.setSize(175, 50);
        buttonBackground.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Dismisses only; the listener is not told.
                hide();
            }
        });
        addActor(buttonBackground);

        final Image unlockButtonBackground = new Image(buttonDrawable);
        unlockButtonBackground.setColor(Color.valueOf("#11ca11"));
        unlockButtonBackground.setX(175);
        unlockButtonBackground.setSize(175, 50);
        unlockButtonBackground.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Does not hide the dialog; closing is left to the listener.
                dialogListener.yes();
            }
        });
        addActor(unlockButtonBackground);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        BitmapFont buttonFont;

        // Locale.equals compares language, country and variant, so a locale with a country such as
        // ko_KR matches none of these and gets the default font.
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

        String buttonName = Assets.language.get("okey");
        ShaderLabel shaderLabel = new ShaderLabel(buttonName, labelStyle, shaderProgram);
        // Both captions share labelStyle and the same 0.45 scale, so they match.
        shaderLabel.setFontScale(0.45f);
        shaderLabel.setWidth(175);
        shaderLabel.setHeight(50);
        // Lets clicks fall through to the image underneath; labels added later draw on top of it.
        shaderLabel.setTouchable(Touchable.disabled);
        shaderLabel.setAlignment(Align.center);
        addActor(shaderLabel);

        String unlockButtonName = Assets.language.get("unlock_now");
        ShaderLabel shaderLabel2 = new ShaderLabel(unlockButtonName, labelStyle, shaderProgram);
        shaderLabel2.setFontScale(0.45f);
        shaderLabel2.setX(175);
        shaderLabel2.setWidth(175);
        shaderLabel2.setHeight(50);
        shaderLabel2.setTouchable(Touchable.disabled);
        shaderLabel2.setAlignment(Align.center);
        addActor(shaderLabel2);

        // Maps fonts to a 480-pixel-wide reference: a 1080-pixel screen gives about 0.444, a
        // 480-pixel one gives 1.
        float fontScale = 480f / Gdx.graphics.getWidth();
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.now23Bold;
        style.fontColor = Color.valueOf("#565656");

        String title = Assets.language.get("locked");
        final Label label = new Label(title, style);
        label.setAlignment(Align.center);

        glyphLayout.setText(Assets.now23Bold, title);

        label.setSize(glyphLayout.width * fontScale,80);
        // Centers the scaled title in 350 and shifts it 20 left to make room for the icon:
        // measured width 200 at scale 0.5 gives width 100 and x = 105.
        label.setPosition((350 - glyphLayout.width * fontScale) / 2 - 20, 230);
        label.setFontScale(fontScale);
        addActor(label);

        Label.LabelStyle desStyle = new Label.LabelStyle();
        desStyle.font = Assets.now23;
        desStyle.fontColor = Color.valueOf("#000000");

        String categoryLock = Assets.language.get("category_lock");

        final Label lockedLabel = new Label(categoryLock, desStyle);
        lockedLabel.setAlignment(Align.center);
        lockedLabel.setWidth(350);
        lockedLabel.setHeight(170);
        lockedLabel.setPosition(0, 90);
        // Scales the shared now23 font data, which every label using that font sees; the
        // description has no scale of its own and relies on it.
        Assets.now23.getData().setScale(fontScale);
        addActor(lockedLabel);

        Image lockImage = new Image(new SpriteDrawable(Assets.lockSprite));
        lockImage.setSize(20,24.1f);
        lockImage.setColor(Color.valueOf("#565656"));
        // Places the icon 10 past the end of the scaled title and 30 above the label's bottom, so
        // with the numbers above it lands at (215, 260).
        lockImage.setPosition(label.getX() + glyphLayout.width * fontScale + 10,
                label.getY() + 28 + 2);

        addActor(lockImage);
    }

}
