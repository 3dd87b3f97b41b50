/*
 * A scene2d Group that runs a small Box2D scene and a Spine skeleton and draws them with its own
 * SpriteBatch and orthographic camera, inside the stage's draw pass. The constructor builds the
 * camera and loads the tap skeleton. It then creates a world with downward gravity, loads the
 * level's main shape body through Box2DLoader, pins that body to a static anchor and adds a
 * FinishObject. Each draw call advances physics and animation, then renders the level objects, the
 * shape sprite at the body's pose, and the skeleton. The owner must call dispose to release the
 * batch, atlas and world.
 */
package com.selsatia.unbalance.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.selsatia.box2dloader.Box2DLoader;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.objects.BaseObject;
import com.selsatia.unbalance.objects.FinishObject;

public class CategoryAnimation extends Group {

    /**
     * Drawn each frame at the main body's position and angle.
     */
    private Sprite shapeSprite;
    private LevelConfig levelConfig;
    /**
     * Everything here is rendered on every draw, before the shape sprite.
     */
    private Array<BaseObject> levelObjects;
    /**
     * This group's own batch, separate from the stage batch passed to draw, so it can use this
     * camera's projection.
     */
    SpriteBatch batch;
    private OrthographicCamera camera;
    Vector3 camPos;

    private SkeletonRenderer skeletonRenderer;
    private Skeleton skeleton;
    private AnimationState animationState;
    private World world;
    private Body mainShapeBody;
    private TextureAtlas playerAtlas;

    public CategoryAnimation(Sprite shapeSprite, LevelConfig levelConfig) {
        this.shapeSprite = shapeSprite;
        this.levelConfig = levelConfig;
        levelObjects = new Array<BaseObject>();

        setSize(320,200);

        batch = new SpriteBatch();

        camera = new OrthographicCamera(800.0F,480.0F);
        // setToOrtho replaces the 800x480 viewport given above and puts the origin at the
        // lower-left; the height is width*800/480, so a width of 6 gives a height of 10.
        camera.setToOrtho(false, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_WIDTH*800.0f/480.0f);
        camPos = camera.position.cpy();
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        playerAtlas = new TextureAtlas(Gdx.files.internal("misc/tapAnimation.atlas"));
        SkeletonBinary skeletonBinary = new SkeletonBinary(playerAtlas);
        // Scales skeleton units down to world units: a 100-unit bone becomes 1.3.
        skeletonBinary.setScale(0.013f);
        SkeletonData playerSkeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal("misc/tapAnimation.skel"));
        AnimationStateData playerAnimationData = new AnimationStateData(playerSkeletonData);

        skeletonRenderer = new SkeletonRenderer<>();
        skeleton = new Skeleton(playerSkeletonData);
        // Places the skeleton below and left of the view, which setToOrtho starts at (0,0).
        skeleton.setPosition(-100, -100);
        animationState = new AnimationState(playerAnimationData);

        // Create Box2D stuff
        world = new World(new Vector2(0, -9.80f), true);
        // Template that the loader uses for the main body; bullet turns on continuous collision so
        // fast motion does not tunnel.
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(0, 0);

        bodyDef.bullet = true;

        Constants.log("W:"+(Constants.VIRTUAL_WIDTH/2.0f)+" H:"+(Constants.VIRTUAL_HEIGHT/2.0f));

        Box2DLoader loader = new Box2DLoader(levelConfig.levelPath);
        // Builds the body named levelName from the file at levelPath, scaled by levelScale on both
        // axes.
        mainShapeBody = loader.createBody(levelConfig.levelName, world, bodyDef, levelConfig.levelScale, levelConfig.levelScale);

        // Must run after the body exists, because the anchor is placed at the body's current
        // position.
        createCenterJoint(mainShapeBody);

        FinishObject finishObject = new FinishObject(levelConfig.finishOffset.x, levelConfig.finishOffset.y, world);
        // Adding it to levelObjects is what makes draw render it.
        levelObjects.add(finishObject);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children draw first on the stage batch, so everything below appears on top of them.
        super.draw(batch, parentAlpha);

        //Cache the current batch state
        batch.end();

        //Get the stage position
        localToStageCoordinates(new Vector2(0,0));

        this.batch.setProjectionMatrix(camera.combined);
        this.batch.begin();

        //Step the physics world
        world.step(1 / 60f, 12, 16);

        // Order matters: advance the animation time, pose the skeleton, then compute bone world
        // transforms before the renderer reads them.
        animationState.update(Gdx.graphics.getDeltaTime());
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        for (BaseObject levelObject : levelObjects) {

            levelObject.render(this.batch, 1f);

        }

        Vector2 position = mainShapeBody.getPosition();
        shapeSprite.setSize(2.5f,2.5f);
        shapeSprite.setOrigin(levelConfig.scale.x/2,levelConfig.scale.y/2);
        // The point half of levelConfig.scale from the sprite's lower-left corner is put on the
        // body position, and the sprite rotates around that same point.
        shapeSprite.setPosition(position.x - levelConfig.scale.x/2, position.y - levelConfig.scale.y/2);
        // Box2D angles are radians; Sprite rotation takes degrees.
        shapeSprite.setRotation((mainShapeBody.getAngle() * MathUtils.radiansToDegrees));

        shapeSprite.setColor(Color.valueOf("#2D2D2D"));
        shapeSprite.draw(this.batch, 1f);

        skeletonRenderer.draw(this.batch, skeleton);
        // Flush the batch
        this.batch.end();
        // Restore the cache to keep the GUI working
        batch.begin();
    }


    public void render(Batch batch, Camera camera) {

    }

    /**
     * Destroying the world also frees the bodies and joints created in it.
     */
    public void dispose() {
        batch.dispose();
        playerAtlas.dispose();
        world.dispose();
    }

    /**
     * Creates a static body at the given body's position and joins the two with a revolute joint,
     * so the body can only rotate about that point. A motor with zero speed and a torque cap of
     * jointMaxMotorTorque acts as friction that resists rotation up to that torque.
     */
    public void createCenterJoint(Body body) {
        BodyDef rootDef = new BodyDef();
        rootDef.type = BodyDef.BodyType.StaticBody;
        rootDef.position.set(body.getPosition().x,body.getPosition().y);

        Body rootAnchorBody = world.createBody(rootDef);

        RevoluteJointDef rootDefinition = new RevoluteJointDef();
        rootDefinition.bodyA = body;
        rootDefinition.bodyB = rootAnchorBody;
        rootDefinition.collideConnected = false;
        rootDefinition.enableMotor = true;
        rootDefinition.maxMotorTorque = levelConfig.jointMaxMotorTorque;
        rootDefinition.motorSpeed = 0;
        world.createJoint(rootDefinition);
    }


}
