/*
 * Loads a Spine skeleton from a binary file and its texture atlas, then plays and draws its
 * animations. The constructor builds the skeleton, its animation state and a renderer;
 * setAnimation picks what plays, setPosition places it, and render advances and draws it each
 * frame into the caller's batch.
 */
package com.selsatia.unbalance.managers;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

public class AnimationManager {

    SkeletonRenderer skeletonRenderer;

    Skeleton skeleton;

    AnimationState animationState;

    public AnimationManager (TextureAtlas animationAtlas, FileHandle animationFile) {
        SkeletonBinary skeletonBinary = new SkeletonBinary(animationAtlas);
        // Scale is applied while reading, so all bone lengths and positions come out multiplied by
        // 0.0075.
        skeletonBinary.setScale(0.0075f);
        SkeletonData playerSkeletonData = skeletonBinary.readSkeletonData(animationFile);
        AnimationStateData playerAnimationData = new AnimationStateData(playerSkeletonData);
        skeletonRenderer = new SkeletonRenderer<Batch>();
        skeleton = new Skeleton(playerSkeletonData);
        animationState = new AnimationState(playerAnimationData);
    }

    public void setPosition(float x, float y) {
        skeleton.setPosition(x, y);
    }



    /**
     * Order is required: advance the state by delta, pose the skeleton from it, recompute world
     * transforms, then draw; skipping updateWorldTransform would draw bones at stale positions.
     */
    public void render(float delta, Batch batch) {
        animationState.update(delta);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        skeletonRenderer.draw(batch, skeleton);

    }

    /**
     * Uses track 0 only, so each call replaces whatever animation was playing there.
     */
    public void setAnimation(String animationName, boolean loop) {
        animationState.setAnimation(0, animationName, loop);
    }
}
