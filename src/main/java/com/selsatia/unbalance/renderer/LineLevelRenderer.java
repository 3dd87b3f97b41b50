/*
 * Draws one frame of a line-based level in two passes: first every line from the logic manager
 * through a custom shader, each transformed to follow the main shape body's position and rotation,
 * then a SpriteBatch pass with the level objects and the Spine tap effect on top. Alpha blending
 * is switched on every frame so the per-line u_alpha uniform fades lines against what is already
 * drawn. Unlike the plain level renderer, the batch projection is refreshed from the camera on
 * every render, and resize leaves the camera where it is. tapAnimation repositions the skeleton
 * and restarts its one-shot animation, and dispose also frees the shader.
 */
package com.selsatia.unbalance.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.managers.LineGameLogicManager;
import com.selsatia.unbalance.objects.BaseObject;
import com.selsatia.unbalance.renderer.line.Line;
import com.selsatia.unbalance.screens.ExtendViewport2;

public class LineLevelRenderer {
    LevelConfig levelConfig;
    Viewport viewport;
    Matrix4 debugMatrix;
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private FPSLogger fpsLogger;
    private LineGameLogicManager gameLogicManager;
    private Box2DDebugRenderer box2DDebugRenderer;

    //Spine Animations
    SkeletonRenderer skeletonRenderer;
    Skeleton skeleton;
    AnimationState animationState;

    ShaderProgram shader;
    private TextureAtlas playerAtlas;

    public LineLevelRenderer(LineGameLogicManager gameLogicManager, LevelConfig levelConfig) {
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
        skeletonBinary.setScale(0.013f);
        SkeletonData playerSkeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal("misc/tapAnimation.skel"));
        AnimationStateData playerAnimationData = new AnimationStateData(playerSkeletonData);
        skeletonRenderer = new SkeletonRenderer();
        skeleton = new Skeleton(playerSkeletonData);
        skeleton.setPosition(-100, -100);
        animationState = new AnimationState(playerAnimationData);
        // Built from the line vertex and fragment sources; render sets its u_projTrans,
        // u_transform and u_alpha uniforms while it is bound.
        shader = new ShaderProgram(
                Gdx.files.internal("shader/lineShader.vert"),
                Gdx.files.internal("shader/lineShader.frag"));
    }

    public void render(float delta) {
        viewport.apply();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glClearColor(0.8901961f, 0.8901961f, 0.8901961f, 1f);
        // Standard source-alpha blending lets each line's u_alpha value control how much of the
        // background shows through it.
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glBlendFunc(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
        if (Constants.LOG_FPS) fpsLogger.log();
        // Advancing and applying the animation before any drawing keeps the skeleton pose in step
        // with this frame's delta.
        animationState.update(delta);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        shader.begin();
        shader.setUniformMatrix("u_projTrans", camera.combined);

        for (Line line : gameLogicManager.getLines()) {
            // Each line's matrix is rebuilt every frame, rotation first and then translation, so
            // its local geometry turns about the body origin and is then moved to the body
            // position; a body at (2, 3) turned by π/2 radians maps a local point (1, 0) to (2,
            // 4).
            line.worldTransform.setToRotation(Vector3.Z, gameLogicManager.mainShapeBody.getAngle() * MathUtils.radiansToDegrees).trn(gameLogicManager.mainShapeBody.getPosition().x, gameLogicManager.mainShapeBody.getPosition().y, 0);
            // Uniforms are set per line while the shader is bound, before line.render issues that
            // line's draw.
            shader.setUniformf("u_alpha", line.getAlpha());
            shader.setUniformMatrix("u_transform", line.worldTransform);
            line.render(shader);
        }

        shader.end();
        // The batch takes the camera projection every frame, so drawing here does not depend on
        // resize having run first.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();


        for (BaseObject object : gameLogicManager.getLevelObjects()) {
            object.render(batch, 1);
        }

        // Drawn last inside the batch, the tap effect sits above both the level objects and the
        // lines.
        skeletonRenderer.draw(batch, skeleton);

        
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
        animationState.setAnimation(0, "animation", false);
    }

    public void resize(int width, int height) {
        // false keeps the camera's current position rather than recentring it on the virtual area.
        viewport.update(width, height, false);
        batch.setProjectionMatrix(camera.combined);
    }

    public void dispose() {
        batch.dispose();
        playerAtlas.dispose();
        box2DDebugRenderer.dispose();
        shader.dispose();
    }
}
