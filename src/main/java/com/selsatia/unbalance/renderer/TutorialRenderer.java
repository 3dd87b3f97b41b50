/*
 * Runs a tutorial overlay on its own Stage: a hand icon glides to a given world point, then taps
 * there every few seconds. Each tap scales the hand down and back and replays the shared Spine tap
 * effect at a fixed offset from the hand. show starts that looping action chain, update must be
 * called every frame to advance and draw both the skeleton and the stage, and tapped fades the
 * hand out and hides it once the player touches the screen. The skeleton plays at half speed here,
 * and dispose frees the stage and the atlas.
 */
package com.selsatia.unbalance.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.Unbalance;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.ExtendViewport2;
import com.selsatia.unbalance.ui.CategoryDetail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class TutorialRenderer {
    boolean animationVisible = true;
    private boolean refresh;
    private LevelConfig levelConfig;
    private CategoryDetail categoryDetail;
    private int levelNumber;
    private Unbalance game;
    private Stage stage;
    private Image backgroundImage;
    private Image handIconImage;
    private Action completeAction;
    /**
     * Target world point for the hand; each tap effect is placed at this point plus (0.25, 0.59).
     */
    Vector2 handPosition;
    //Spine Animations
    SkeletonRenderer skeletonRenderer;
    Skeleton skeleton;
    AnimationState animationState;
    private TextureAtlas playerAtlas;

    public TutorialRenderer(LevelConfig levelConfig, Unbalance game, int levelNumber, boolean refresh, CategoryDetail categoryDetail, Vector2 handPosition) {
        this.refresh = refresh;
        this.levelConfig = levelConfig;
        this.categoryDetail = categoryDetail;
        this.levelNumber = levelNumber;
        this.game = game;
        this.handPosition = handPosition;
        stage = new Stage(new ExtendViewport2(Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT));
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
        // A half time scale makes each tap effect last twice as long as in the level renderers.
        animationState.setTimeScale(0.5f);
        animationVisible = true;

        handIconImage = new Image(new SpriteDrawable(Assets.handIconSprite));
        handIconImage.setPosition(0, 0);
        // The size is in world units of the stage viewport; centring the origin makes the scale
        // pulses shrink toward the middle of the hand rather than toward a corner.
        handIconImage.setSize(0.458f, 0.633f);
        handIconImage.setOrigin(Align.center);
        stage.addActor(handIconImage);
    }

    public void update() {
        animationState.update(Gdx.graphics.getDeltaTime());
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        // The skeleton is drawn in its own begin/end pair before stage.draw, so the hand image is
        // painted over the tap effect.
        stage.getBatch().begin();
        skeletonRenderer.draw(stage.getBatch(), skeleton);
        stage.getBatch().end();
        // Acting the stage runs the hand's move, pulse and fade actions with the same frame delta
        // that advanced the skeleton.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.getViewport().apply();
        stage.draw();
    }

    public void show() {
        // The hand eases in over 1.5 seconds, then the inline action fires the first tap;
        // returning true ends that action after one call, so the sequence moves on to the endless
        // repeat.
        handIconImage.addAction(sequence(moveTo(handPosition.x, handPosition.y, 1.5f, Interpolation.pow2Out), new Action() {
            @Override
            public boolean act(float delta) {
                tapAnimation(handPosition.x + 0.25f, handPosition.y + 0.59f);
                // The pulse is added as a separate action so it runs alongside the outer sequence:
                // 0.15 s down to 90 % and 0.15 s back to full size.
                handIconImage.addAction(sequence(scaleTo(0.9f, 0.9f, 0.15f), scaleTo(1f, 1f, 0.15f)));
                return true;
            }
        }, forever(delay(2.5f, new Action() {
            @Override
            public boolean act(float delta) {
                tapAnimation(handPosition.x + 0.25f, handPosition.y + 0.59f);
                handIconImage.addAction(sequence(scaleTo(0.9f, 0.9f, 0.15f), scaleTo(1f, 1f, 0.15f)));
                return true;
            }
        }))));
    }

    public void dispose() {
        stage.dispose();
        playerAtlas.dispose();
    }

    public Stage getStage() {
        return stage;
    }


    public void tapAnimation(float x, float y) {
        skeleton.setPosition(x, y);
        // Restarts the one-shot effect on track 0 at the given point, cutting short any tap still
        // playing.
        animationState.setAnimation(0, "animation", false);
    }

    public void tapped() {
        // Only the first call while the hand is shown has an effect; once the fade hides the hand,
        // later calls do nothing.
        if (handIconImage.isVisible()) {
            // Clearing first stops the endless tap loop and any running pulse so they cannot run
            // against the fade.
            handIconImage.clearActions();
            handIconImage.addAction(sequence(fadeOut(.5f), new Action() {
                @Override
                public boolean act(float delta) {
                    // Hiding the hand after the 0.5 s fade makes isVisible false, which is what
                    // blocks repeat calls.
                    handIconImage.setVisible(false);
                    return true;
                }
            }));
        }
    }
}
