/*
 * Builds one diamond-shaped level button on an 88x88 group out of stacked images rotated 45
 * degrees, plus the level number. The levelType constants decide which layers are added and how
 * they are coloured. For example, a LOCKED item shows the faded outer frame, a lock icon and a
 * hidden number. For type ACTIVE and level "1" a pulsing frame repeats until stopAnimation clears
 * it. animateIn and animateOut later tween only the outer frame's colour.
 */
package com.selsatia.unbalance.screens.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.selsatia.unbalance.managers.Assets;

public class LevelItem extends Group {
    /**
     * States the caller passes as levelType. The constructor compares against these values, so
     * they must stay distinct.
     */
    public static int LOCKED = 0;
    public static int IS_FINISHED = 1;
    public static int ACTIVE = 2;
    public static int ACTIVE_SECOND_LEVEL = 3;
    public static int ACTIVE_NOT_ANIMATED = 4;

    static Color WHITE_COLOR = Color.WHITE;
    static Color MAIN_COLOR = Color.valueOf("#2D2D2D");
    static Color MAIN_COLOR_RED = Color.valueOf("#D91304");
    static Color MAIN_COLOR_INNER = Color.valueOf("#0272FC");
    static Color MAIN_COLOR_ALPHA = Color.valueOf("#2D2D2D99");

    Image baseLevelFrame2;
    Image baseLevelFrame;
    Image baseAnimFrame;
    Image lockImage;
    ShaderLabel numberText;
    private float size = 88;

    private int levelType;

    public LevelItem(ShaderProgram fontShader, String level, int levelType){
        setSize(size, size);
        setOrigin(size/2, size/2);

        this.levelType = levelType;

        // The filled square is 38x38, centred in the 88 box at 25,25. Only finished items and
        // items of type ACTIVE_SECOND_LEVEL add it.
        SpriteDrawable spriteDrawable = new SpriteDrawable(Assets.whiteBackgroundSprite);
        Image background = new Image(spriteDrawable);
        background.setSize(38,38);
        background.setPosition(size/2-background.getWidth()/2, size/2-background.getHeight()/2);
        background.setOrigin(background.getWidth()/2, background.getHeight()/2);
        background.setRotation(45);
        background.setColor(MAIN_COLOR);

        if(levelType == IS_FINISHED || levelType == ACTIVE_SECOND_LEVEL) {
            addActor(background);
        }


        baseLevelFrame2 = new Image(new SpriteDrawable(Assets.baseLevelSprite));
        // The inner frame is 10 larger than the fill (48). The outer frames use its size as their
        // base, so it is built even when it is not added.
        baseLevelFrame2.setSize(background.getWidth()+10, background.getHeight()+10);
        baseLevelFrame2.setOrigin(baseLevelFrame2.getWidth()/2, baseLevelFrame2.getHeight()/2);
        baseLevelFrame2.setRotation(45);
        baseLevelFrame2.setPosition(size/2-baseLevelFrame2.getWidth()/2, size/2-baseLevelFrame2.getHeight()/2);
        if(levelType == ACTIVE_SECOND_LEVEL) {
            baseLevelFrame2.setColor(MAIN_COLOR_INNER);
        }else if(levelType == LOCKED){
            baseLevelFrame2.setColor(MAIN_COLOR_ALPHA);
        }

        if(levelType == ACTIVE_SECOND_LEVEL) {
            addActor(baseLevelFrame2);
        }


        baseLevelFrame = new Image(new SpriteDrawable(Assets.baseLevelSprite));
        // The outer frame is 16 larger again (64). Centred in 88, it sits at 12,12 with its origin
        // at 32,32, so it turns about the item's centre.
        baseLevelFrame.setSize(baseLevelFrame2.getWidth()+16, baseLevelFrame2.getHeight()+16);
        baseLevelFrame.setOrigin(baseLevelFrame2.getWidth()/2+8, baseLevelFrame2.getHeight()/2+8);
        baseLevelFrame.setRotation(45);
        baseLevelFrame.setPosition(size/2-(baseLevelFrame2.getWidth()/2+8), size/2-(baseLevelFrame2.getHeight()/2+8));


        if(levelType == ACTIVE || levelType == IS_FINISHED || levelType == ACTIVE_SECOND_LEVEL || levelType ==  ACTIVE_NOT_ANIMATED) {
            baseLevelFrame.setColor(MAIN_COLOR);
        }else if(levelType == LOCKED){
            baseLevelFrame.setColor(MAIN_COLOR_ALPHA);
        }

        addActor(baseLevelFrame);


        baseAnimFrame = new Image(new SpriteDrawable(Assets.baseRectSprite));
        baseAnimFrame.setSize(baseLevelFrame2.getWidth()+16, baseLevelFrame2.getHeight()+16);
        baseAnimFrame.setOrigin(baseLevelFrame2.getWidth()/2+8, baseLevelFrame2.getHeight()/2+8);
        baseAnimFrame.setRotation(45);
        baseAnimFrame.setPosition(size/2-(baseLevelFrame2.getWidth()/2+8), size/2-(baseLevelFrame2.getHeight()/2+8));
        baseAnimFrame.setColor(MAIN_COLOR);

        // The pulse frame is only shown for the active item whose level string is exactly "1".
        if(levelType == ACTIVE && level.equals("1")) {
            addActor(baseAnimFrame);
        }

        // The action runs forever (repeat -1). Each cycle snaps the frame to full alpha and scale
        // 1, then over 1.4 s scales it to 1.4 while fading it out. The action is attached even
        // when the frame is not added. It only advances while the frame is a child that gets
        // acted.
        baseAnimFrame.addAction(Actions.repeat(-1, Actions.sequence(Actions.parallel(Actions.alpha(1), Actions.scaleTo(1,1)), Actions.parallel(Actions.scaleTo(1.4f, 1.4f, 1.4f), Actions.fadeOut(1.4f)))));

        lockImage =  new Image(new SpriteDrawable(Assets.lockSprite));
        lockImage.setSize(24,29);
        lockImage.setPosition((size)/2-lockImage.getWidth()/2+1, (size)/2-lockImage.getHeight()/2+2);
        lockImage.setColor(MAIN_COLOR_ALPHA);
        // The lock has touches disabled, so it never becomes the hit target in place of the item's
        // other children.
        lockImage.setTouchable(Touchable.disabled);
        if(levelType == LOCKED) {
            addActor(lockImage);
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.jaapokki50;
        // Filled items get white text over the dark fill. Locked items get the translucent colour.
        // Every other type gets the dark main colour.
        if(levelType == IS_FINISHED || levelType == ACTIVE_SECOND_LEVEL){
            labelStyle.fontColor = WHITE_COLOR;
        }else if (levelType == LOCKED){
            labelStyle.fontColor = MAIN_COLOR_ALPHA;
        }else{
            labelStyle.fontColor = MAIN_COLOR;
        }


        numberText = new ShaderLabel(level, labelStyle, fontShader);
        numberText.setFontScale(.6f);
        numberText.setPosition((size)/2-numberText.getWidth()/2, (size)/2-numberText.getHeight()/2);
        numberText.setAlignment(Align.center);
        if(levelType == LOCKED) {
            // A zero-length fade hides the number at once while it stays a child of the group.
            numberText.addAction(Actions.fadeOut(0));
        }
        addActor(numberText);


    }

    /**
     * Removes every action on the pulse frame, including the endless pulse. The frame stays at
     * whatever alpha and scale it had reached.
     */
    public void stopAnimation(){
        baseAnimFrame.clearActions();
    }

    public void animateIn(){

        // Tweens the outer frame to the opaque main colour over 1 s.
        baseLevelFrame.addAction(Actions.color(MAIN_COLOR, 1f, Interpolation.exp5Out));
    }

    public void animateOut(){
        // Waits 1 s, then tweens the outer frame to the same value as MAIN_COLOR_ALPHA over 1 s.
        baseLevelFrame.addAction(Actions.delay(1,Actions.color(Color.valueOf("#2D2D2D99"), 1f, Interpolation.exp5Out)));
    }

}
