/*
 * Builds one 320x470 world card: a background, the level picture, the localised title, a 50-high
 * button bar with a label and icon, and a LevelInfoSection for gem and key progress. Everything
 * goes into an inner group, so startAnimation can slide and fade the whole card while the page
 * itself keeps its place. The locked and coming-soon flags choose the bar colour, its text and its
 * icon. Coming soon wins over locked.
 */
package com.selsatia.unbalance.screens.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.ui.levelinfo.LevelInfoSection;

import java.util.Locale;

public class World1Page extends Group {
    GlyphLayout glyphLayout;
    Group group;
    Image background;
    boolean isLocked = false;
    boolean comingSoon = false;
    public World1Page(ShaderProgram fontShader, String levelName, Sprite levelSprite, boolean isLocked, int gemProgress, int keyProgress, boolean comingSoon){
        setSize(320, 470);
        glyphLayout = new GlyphLayout();
        group = new Group();
        this.isLocked = isLocked;
        this.comingSoon = comingSoon;

        SpriteDrawable spriteDrawable = new SpriteDrawable(Assets.whiteBackgroundSprite);
        background = new Image(spriteDrawable);
        background.setSize(320, 470);

        Image item = new Image(new SpriteDrawable(levelSprite));
        // Keeps the sprite's aspect ratio at height 195. A 400x300 sprite becomes 260 wide. At y
        // 245 its top reaches 440.
        item.setSize(195*(levelSprite.getWidth()/levelSprite.getHeight()), 195);
        item.setPosition(getWidth()/2-item.getWidth()/2, 245);
        item.setAlign(Align.center);

        group.addActor(background);
        group.addActor(item);


        Label.LabelStyle labelStyle = new Label.LabelStyle();
        BitmapFont font = Assets.jaapokki50;
        // Picks a font that matches the current locale. Other locales keep the default font.
        if(Assets.language.getLocale().equals(Locale.KOREAN)){
            font = Assets.korean50;
        }else if(Assets.language.getLocale().equals(new Locale("ru"))){
            font = Assets.russian50;
        }else if(Assets.language.getLocale().equals(Locale.CHINESE)){
            font = Assets.chinese50;
        }else if(Assets.language.getLocale().equals(Locale.JAPANESE)){
            font = Assets.japanese50;
        }

        labelStyle.font = font;
        labelStyle.fontColor = Color.valueOf("#D91304");

        ShaderLabel shaderLabel = new ShaderLabel(levelName, labelStyle, fontShader);
        shaderLabel.setFontScale(0.64f);
        shaderLabel.setSize(getWidth(), shaderLabel.getHeight()*0.64f);
        shaderLabel.setPosition(0, 180);
        shaderLabel.setAlignment(Align.center);

        group.addActor(shaderLabel);


        SpriteDrawable drawable = new SpriteDrawable(Assets.whiteBackgroundSprite);
        Image button = new Image(drawable);

        // The bar is grey when the page can't be played and red otherwise.
        if(isLocked || comingSoon){
            button.setColor(Color.valueOf("#898989"));
        }else{
            button.setColor(Color.valueOf("#D91304"));
        }

        button.setSize(320, 50);

        group.addActor(button);

        Label.LabelStyle labelStyle2 = new Label.LabelStyle();
        labelStyle2.font = font;
        labelStyle2.fontColor = Color.valueOf("#FFFFFF");

        String buttonName = "";

        if(comingSoon){
            buttonName = Assets.language.get("comingSoon");
        }else if (isLocked){
            buttonName = Assets.language.get("locked");
        }else{
            buttonName = Assets.language.get("play");
        }

        ShaderLabel shaderLabel2 = new ShaderLabel(buttonName, labelStyle2, fontShader);
        shaderLabel2.setFontScale(0.45f);
        // Shrinks the label's width by the same 0.45 as the font scale.
        shaderLabel2.setWidth(shaderLabel2.getWidth()*0.45f);
        shaderLabel2.setHeight(50);
        shaderLabel2.setAlignment(Align.center);
        Group nGroup = new Group();


        // glyphLayout measures the text at full size, so widths are multiplied by 0.45. For a
        // 200-wide text that gives 90. With the play icon the width is 90+16+8=114, and the group
        // sits at 160-57=103 to centre it.
        if(comingSoon){
            glyphLayout.setText(font, buttonName);
            nGroup.addActor(shaderLabel2);
            nGroup.setWidth(glyphLayout.width*0.45f);
            nGroup.setPosition((getWidth())/2-(glyphLayout.width*0.45f)/2, 0);
        }else if(!isLocked) {
            float padRight = 8f;

            Image playImage = new Image(new SpriteDrawable(Assets.playIconSprite));
            playImage.setSize(16, 18);
            glyphLayout.setText(font, buttonName);
            playImage.setPosition(glyphLayout.width * 0.45f + padRight, 16);
            nGroup.addActor(shaderLabel2);
            nGroup.addActor(playImage);
            nGroup.setWidth(glyphLayout.width * 0.45f + playImage.getWidth() + padRight);
            nGroup.setPosition((getWidth())/2 - (glyphLayout.width * 0.45f + playImage.getWidth() + padRight) / 2, 0);
        }else{

            Image lockImage = new Image(new SpriteDrawable(Assets.lockSprite));
            lockImage.setSize(20, 24.1f);
            glyphLayout.setText(font, buttonName);
            nGroup.addActor(shaderLabel2);
            nGroup.addActor(lockImage);
            // Sits 8 past the scaled text, like the play icon's padRight, but 2 lower (14 instead
            // of 16).
            lockImage.setPosition(glyphLayout.width * 0.45f + 8, 14);
            nGroup.setWidth(glyphLayout.width * 0.45f + lockImage.getWidth() + 8);
            nGroup.setPosition((getWidth())/2-(glyphLayout.width*0.45f+lockImage.getWidth()+8)/2, 0);

        }

        group.addActor(nGroup);

        LevelInfoSection levelInfoSection = new LevelInfoSection(gemProgress, keyProgress);
        levelInfoSection.setSize(220,90);
        levelInfoSection.setPosition(45, 80);
        group.addActor(levelInfoSection);

        group.setPosition(0, 0);

        addActor(group);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * The flag passed in at construction. Nothing here changes it.
     */
    public boolean isLocked(){
        return isLocked;
    }
    public Group getGroup(){
        return group;
    }

    public Image getBackground(){
        return background;
    }

    public void startAnimation(float offset){
        // Hides the group and drops it 150 units at once. After offset seconds it rises 150 over
        // 0.7 s while fading in over 0.5 s. Both delayed actions run in parallel.
        getGroup().addAction(Actions.alpha(0));
        getGroup().addAction(Actions.moveBy(0, -150));
        getGroup().addAction(Actions.delay(offset,Actions.moveBy(0, 150, 0.7f, Interpolation.pow5Out)));
        getGroup().addAction(Actions.delay(offset,Actions.fadeIn(0.5f, Interpolation.linear)));

    }
}
