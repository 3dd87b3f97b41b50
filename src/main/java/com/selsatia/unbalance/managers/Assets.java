/*
 * All the assets live in static fields shared by every class that reads them, and these fields are
 * filled in a fixed order. loadStatic needs only the file system. queueAssets creates the asset
 * manager. load must wait until that manager has finished loading, because it reads each file back
 * with get. Each image, sound and music is named by a short key, which the code turns into a path
 * by adding a folder and an extension. Anything taken from the manager stays owned by it. The logo
 * texture and the shape texture are created directly, outside the manager.
 */
package com.selsatia.unbalance.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.selsatia.unbalance.Constants;

import java.util.Locale;

/**
 * Every image, font, sound and music of the game, the language bundle and the dialog skin.
 * loadStatic makes what the logo screen shows at once; queueAssets queues the rest on the asset
 * manager, and load takes them once the manager has finished.
 */
public class Assets {
    /**
     * Null until queueAssets runs, so load and the sprite, sound and music helpers all depend on
     * queueAssets having run first.
     */
    public static AssetManager assetManager;
    public static I18NBundle language;
    public static Skin skin;

    public static BitmapFont now27, now23, now23Bold, jaapokki50, korean50, russian50, chinese50, japanese50;

    public static Music menuMusic, ambienceMusic1, ambienceMusic2;

    public static Sound ballDropSound, ballDropSound2, ballDropSound3, ballDropSound4, ballDropSound5,
            finishLevel, uiInSound, uiOutSound;

    /**
     * tveeLogoSprite comes from loadStatic and shapeSprite from loadShapeSprite; load creates
     * every other sprite here.
     */
    public static Sprite tveeLogoSprite, headphoneSprite, logoSprite, backButtonSprite, settingsButtonSprite,
            exitIconSprite, gameCenterButtonSprite, leaderboardIconSprite, removeAdsButtonSprite,
            refreshButtonSprite, skipLevelIconSprite, handIconSprite, playIconSprite, lockSprite, dotSprite,
            baseLevelSprite, baseRectSprite, toggleBackgroundSprite, whiteBackgroundSprite,
            whiteBackgroundSprite2, worldThumb1, worldThumb2, worldThumb3, worldThumb4, worldThumb5, gemSprite,
            keySprite, ballSprite, finishBallSprite, shapeSprite;

    /**
     * Not owned by the asset manager, so loadShapeSprite disposes it itself when a new shape
     * replaces it.
     */
    private static Texture shapeTexture;

    // One file backs every font of a family: the 50 px fonts differ only in the glyphs of their
    // language, and only the English bundle ships.
    private static final String FONT = "fonts/now.fnt";
    private static final String FONT_50 = "fonts/jaapokki50.fnt";

    /**
     * Each name becomes images/<name>.png both in queueAssets and in sprite(), so a name used in
     * load must appear here; for example, "gem" becomes images/gem.png.
     */
    private static final String[] IMAGES = {"headphone", "logo", "backButton", "settingsButton", "exitIcon",
            "gameCenterButton", "leaderboardIcon", "removeAdsButton", "refreshButton", "skipLevelIcon", "handIcon",
            "playIcon", "lock", "dot", "baseLevel", "baseRect", "toggleBackground", "whiteBackground",
            "worldThumb1", "worldThumb2", "worldThumb3", "worldThumb4", "worldThumb5", "gem", "key", "ball",
            "finishBall"};

    /**
     * Each name becomes sounds/<name>.ogg.
     */
    private static final String[] SOUNDS = {"ballDrop1", "ballDrop2", "ballDrop3", "ballDrop4", "ballDrop5",
            "finishLevel", "uiIn", "uiOut"};

    /**
     * Each name becomes music/<name>.ogg; the music helper sets each one to loop when it is
     * fetched.
     */
    private static final String[] MUSIC = {"menu", "ambience1", "ambience2"};

    /**
     * An empty language takes the machine's locale; a bundle missing for the locale falls back to
     * the English one.
     */
    public static void loadStatic(String language) {
        // language must not be null, since isEmpty is called on it; for example, "ru" gives new
        // Locale("ru").
        Locale locale = language.isEmpty() ? Locale.getDefault() : new Locale(language);
        // I18NBundle reads i18n/strings.properties and its locale-suffixed variants, such as
        // i18n/strings_ru.properties.
        Assets.language = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), locale);
        Texture logoTexture = new Texture(Gdx.files.internal("images/tveeLogo.png"));
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tveeLogoSprite = new Sprite(logoTexture);
    }

    public static void queueAssets() {
        // AssetManager.load only queues a file; nothing loads until the caller keeps updating this
        // manager.
        assetManager = new AssetManager();
        // One parameter object serves both font loads, so the page textures of both fonts get
        // linear filtering.
        BitmapFontLoader.BitmapFontParameter fontParameter = new BitmapFontLoader.BitmapFontParameter();
        fontParameter.minFilter = Texture.TextureFilter.Linear;
        fontParameter.magFilter = Texture.TextureFilter.Linear;
        assetManager.load(FONT, BitmapFont.class, fontParameter);
        assetManager.load(FONT_50, BitmapFont.class, fontParameter);
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        textureParameter.minFilter = Texture.TextureFilter.Linear;
        textureParameter.magFilter = Texture.TextureFilter.Linear;
        // Every image shares the same linear-filtered texture parameter.
        for (String image : IMAGES) {
            assetManager.load("images/" + image + ".png", Texture.class, textureParameter);
        }
        for (String sound : SOUNDS) {
            assetManager.load("sounds/" + sound + ".ogg", Sound.class);
        }
        for (String music : MUSIC) {
            assetManager.load("music/" + music + ".ogg", Music.class);
        }
    }

    /**
     * Runs once the asset manager has finished everything queueAssets queued.
     */
    public static void load() {
        // AssetManager.get throws if the file is not loaded yet. now27 and now23Bold are the same
        // object as now23, so a scale or colour set on one shows on all three.
        now23 = assetManager.get(FONT, BitmapFont.class);
        now27 = now23;
        now23Bold = now23;
        jaapokki50 = assetManager.get(FONT_50, BitmapFont.class);
        // All four language fonts are the jaapokki50 object itself.
        korean50 = jaapokki50;
        russian50 = jaapokki50;
        chinese50 = jaapokki50;
        japanese50 = jaapokki50;

        headphoneSprite = sprite("headphone");
        logoSprite = sprite("logo");
        backButtonSprite = sprite("backButton");
        settingsButtonSprite = sprite("settingsButton");
        exitIconSprite = sprite("exitIcon");
        gameCenterButtonSprite = sprite("gameCenterButton");
        leaderboardIconSprite = sprite("leaderboardIcon");
        removeAdsButtonSprite = sprite("removeAdsButton");
        refreshButtonSprite = sprite("refreshButton");
        skipLevelIconSprite = sprite("skipLevelIcon");
        handIconSprite = sprite("handIcon");
        playIconSprite = sprite("playIcon");
        lockSprite = sprite("lock");
        dotSprite = sprite("dot");
        baseLevelSprite = sprite("baseLevel");
        baseRectSprite = sprite("baseRect");
        toggleBackgroundSprite = sprite("toggleBackground");
        whiteBackgroundSprite = sprite("whiteBackground");
        // A second Sprite over the same texture, so its size and colour can be set apart from
        // those of whiteBackgroundSprite.
        whiteBackgroundSprite2 = sprite("whiteBackground");
        worldThumb1 = sprite("worldThumb1");
        worldThumb2 = sprite("worldThumb2");
        worldThumb3 = sprite("worldThumb3");
        worldThumb4 = sprite("worldThumb4");
        worldThumb5 = sprite("worldThumb5");
        gemSprite = sprite("gem");
        keySprite = sprite("key");
        ballSprite = sprite("ball");
        finishBallSprite = sprite("finishBall");

        ballDropSound = sound("ballDrop1");
        ballDropSound2 = sound("ballDrop2");
        ballDropSound3 = sound("ballDrop3");
        ballDropSound4 = sound("ballDrop4");
        ballDropSound5 = sound("ballDrop5");
        finishLevel = sound("finishLevel");
        uiInSound = sound("uiIn");
        uiOutSound = sound("uiOut");

        menuMusic = music("menu");
        ambienceMusic1 = music("ambience1");
        ambienceMusic2 = music("ambience2");

        // Dialogs are built with the skin's default window style; its background is the white
        // sprite, whose minimum size the menu sets.
        skin = new Skin();
        // The title font is now23Bold, which is now23 itself, and the title colour is #565656; the
        // drawable wraps the sprite object, so resizing that sprite changes the dialog background.
        skin.add("default", new Window.WindowStyle(now23Bold, Color.valueOf("#565656"),
                new SpriteDrawable(whiteBackgroundSprite)));
    }

    /**
     * Loads levels/shapes/levelName.png as the shape sprite and frees the previous shape.
     */
    public static void loadShapeSprite(String levelName) {
        // The new texture loads before the old one is freed, so if the file is missing, the
        // exception leaves the current shape texture and sprite in place.
        Texture texture = new Texture(Gdx.files.internal("levels/shapes/" + levelName + ".png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Null only before the first call.
        if (shapeTexture != null) {
            shapeTexture.dispose();
        }
        shapeTexture = texture;
        // Code holding an earlier shapeSprite must take this new one, because the old sprite's
        // texture was disposed above.
        shapeSprite = new Sprite(texture);
    }

    /**
     * Reads Constants.soundEnabled on each call, so a change takes effect from the next sound;
     * sound must not be null.
     */
    public static void playSound(Sound sound) {
        if (Constants.soundEnabled) {
            sound.play();
        }
    }

    /**
     * Each call wraps the manager's texture in a new Sprite; the texture stays owned by the
     * manager.
     */
    private static Sprite sprite(String image) {
        return new Sprite(assetManager.get("images/" + image + ".png", Texture.class));
    }

    private static Sound sound(String sound) {
        return assetManager.get("sounds/" + sound + ".ogg", Sound.class);
    }

    private static Music music(String music) {
        // Looping is set on the manager's single Music object for the path, so every holder of it
        // loops.
        Music result = assetManager.get("music/" + music + ".ogg", Music.class);
        result.setLooping(true);
        return result;
    }
}
