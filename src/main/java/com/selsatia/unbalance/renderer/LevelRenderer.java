/*
 * Draws one frame of a level: it clears to a light grey, advances a shared Spine tap effect, then
 * in one SpriteBatch pass draws every level object, the main shape sprite posed from its Box2D
 * body, the tap skeleton and, when debugging, the physics world outlines. The camera and viewport
 * are created here and handed out to callers. resize is the only place the batch receives the
 * camera projection, so it must run before render can draw in world space. tapAnimation moves the
 * skeleton and restarts its one-shot animation, which render then plays out frame by frame.
 */
package com.selsatia.unbalance.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.levels.GameLogicManager;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.objects.BaseObject;
import com.selsatia.unbalance.screens.ExtendViewport2;

public class LevelRenderer {
    LevelConfig levelConfig;
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private Viewport viewport;
    private FPSLogger fpsLogger;
    private float alpha = 1;
    private GameLogicManager gameLogicManager;
    private Box2DDebugRenderer box2DDebugRenderer;

    //Spine Animations
    SkeletonRenderer skeletonRenderer;
    Skeleton skeleton;
    AnimationState animationState;
    /**
     * Fraction of the main shape's scaled width and height, read once from the logic manager; it
     * serves both as the sprite's rotation origin and as the point pinned to the body position.
     */
    Vector2 anchorPoint;
    private TextureAtlas playerAtlas;


    public LevelRenderer(GameLogicManager gameLogicManager, LevelConfig levelConfig) {
        this.levelConfig = levelConfig;
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        viewport = new ExtendViewport2(Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT, camera);
        fpsLogger = new FPSLogger();
        this.gameLogicManager = gameLogicManager;
        box2DDebugRenderer = new Box2DDebugRenderer();

        //Setting up the Spine Animations
        playerAtlas = new TextureAtlas(Gdx.files.internal("misc/tapAnimation.atlas"));
        SkeletonBinary skeletonBinary = new SkeletonBinary(playerAtlas);
        // Shrinks skeleton units by this factor so the tap effect's attachments are sized in the
        // same world units as the level.
        skeletonBinary.setScale(0.013f);
        SkeletonData playerSkeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal("misc/tapAnimation.skel"));
        AnimationStateData playerAnimationData = new AnimationStateData(playerSkeletonData);
        skeletonRenderer = new SkeletonRenderer();
        skeleton = new Skeleton(playerSkeletonData);
        // Starts away from the play area so nothing shows until the first tapAnimation call moves
        // it.
        skeleton.setPosition(-100, -100);
        animationState = new AnimationState(playerAnimationData);
        anchorPoint = gameLogicManager.getAnchorPoint();
    }

    public void render(float delta) {
        viewport.apply();
        Gdx.gl.glClearColor(0.8901961f, 0.8901961f, 0.8901961f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT); // Clears the screen

        if (Constants.LOG_FPS) {
            fpsLogger.log();
        }

        // The skeleton has to be posed from the animation state and its world transform recomputed
        // before drawing; with no animation set it simply stays in its setup pose.
        animationState.update(delta);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();


        batch.begin();
        for (BaseObject object : gameLogicManager.getLevelObjects()) {
            object.render(batch, 1);
        }

        Vector2 mainShapePosition = gameLogicManager.mainShapeBody.getPosition();
        Assets.shapeSprite.setSize(levelConfig.scale.x, levelConfig.scale.y);
        // The origin is the anchor point inside the sprite, and subtracting the same offset from
        // the body position pins that point onto the body, so rotation turns the sprite around it;
        // for example scale (2, 1), anchor (0.5, 0.25) and a body at (3, 4) give origin (1, 0.25)
        // and position (2, 3.75).
        Assets.shapeSprite.setOrigin(levelConfig.scale.x * anchorPoint.x, levelConfig.scale.y * anchorPoint.y);
        Assets.shapeSprite.setPosition(mainShapePosition.x - (levelConfig.scale.x) * anchorPoint.x, mainShapePosition.y - (levelConfig.scale.y) * anchorPoint.y);
        // Box2D reports the body angle in radians while Sprite rotation takes degrees.
        Assets.shapeSprite.setRotation(gameLogicManager.mainShapeBody.getAngle() * MathUtils.radiansToDegrees);
        Assets.shapeSprite.setColor(Color.valueOf("#000000"));
        Assets.shapeSprite.draw(batch);

        skeletonRenderer.draw(batch, skeleton);

        if (Constants.DEBUG) {
            box2DDebugRenderer.render(gameLogicManager.getWorld(), camera.combined);
        }
        batch.end();
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void tapAnimation(float x, float y) {
        skeleton.setPosition(x, y);
        // Replaces whatever plays on track 0 with the non-looping animation from its start, so
        // rapid taps restart the effect at the newest point instead of stacking copies.
        animationState.setAnimation(0, "animation", false);
    }

    public void resize(int width, int height) {
        // Passing true recentres the camera on the virtual area; the projection is then copied
        // into the batch, because render never sets it itself.
        viewport.update(width, height, true);
        batch.setProjectionMatrix(camera.combined);
    }

    public void dispose() {
        batch.dispose();
        playerAtlas.dispose();
        box2DDebugRenderer.dispose();
    }
}
