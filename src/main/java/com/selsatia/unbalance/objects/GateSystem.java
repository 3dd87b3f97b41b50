/*
 * Ties a gate line to a spring-loaded button. The constructor builds the gate on the main body,
 * places a button beside the gate centre along the line normal, and joins the two with a motorised
 * prismatic joint. Each render draws the line with its own shader in the main body's frame, then
 * the button. Once the joint reaches its lower limit, both are hidden, and the line fixture and
 * button body are queued in the caller's lists. This happens only once.
 */
package com.selsatia.unbalance.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.utils.Array;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.levels.GateConfig;

public class GateSystem implements BaseObject {
    private ShaderProgram shader;
    private GateObject gateObject;
    private ButtonObject buttonObject;
    private Body mainBody;
    private boolean pressed = false;
    private PrismaticJoint prismaticJoint;
    private Array<Fixture> toBeDeleted;
    private Array<Body> toBeDeletedBody;

    public GateSystem(World world, Body mainBody, GateConfig gateConfig, float scale, Array<Fixture> toBeDeleted, Array<Body> toBeDeletedBody) {
        this.toBeDeleted = toBeDeleted;
        this.toBeDeletedBody = toBeDeletedBody;
        shader = new ShaderProgram(Gdx.files.internal("shader/lineShader.vert"), Gdx.files.internal("shader/lineShader.frag"));
        // Button height grows with gate thickness; for example, a thickness of 12 gives 12 / 480 *
        // 4 = 0.1.
        float buttonHeight = (gateConfig.thickness / 480) * (2f * 2f);
        gateObject = new GateObject(gateConfig.startPoint, gateConfig.endPoint, gateConfig.thickness, mainBody, scale);
        Constants.log("Center point:" + gateObject.getCenterPoint().toString());
        Constants.log("Button height:" + buttonHeight);
        Vector2 differenceFromMain;
        float prismaticV2;
        if (gateConfig.upwards) {
            // Offset from the gate centre along the line's normal, sign set by upwards, so the
            // button sits on the chosen side.
            differenceFromMain = gateObject.getLine().getNormal().cpy().scl(buttonHeight);
            prismaticV2 = 1;
        } else {
            differenceFromMain = gateObject.getLine().getNormal().cpy().scl(-buttonHeight);
            prismaticV2 = -1;
        }
        // Scales the gate's stored centre in place, so from here on getCenterPoint returns the
        // scaled value used for the button position.
        gateObject.getCenterPoint().scl(0.008333334f);
        Constants.log("Difference X:" + differenceFromMain.toString());
        // The button centre is the main body's position plus the scaled gate centre plus the
        // normal offset; the main body's angle is not applied here.
        buttonObject = new ButtonObject(mainBody.getPosition().x + gateObject.getCenterPoint().x + differenceFromMain.x, mainBody.getPosition().y + gateObject.getCenterPoint().y + differenceFromMain.y, new Vector2(0.166f, buttonHeight), world, gateConfig.upwards, differenceFromMain, gateObject.getLine().getAngle());
        //Joint
        PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
        // getNormal is not copied here, so scl flips the line's own vector when prismaticV2 is
        // -1.
        prismaticJointDef.initialize(mainBody, buttonObject.getBody(), buttonObject.getBody().getWorldCenter(), gateObject.getLine().getNormal().scl(prismaticV2));
        // The button travels from 0 down to minus its own height along the axis. The motor drives
        // it at 0.7 with at most 1.5 force toward the upper limit, so it springs back unless held
        // down.
        prismaticJointDef.lowerTranslation = -buttonHeight;
        prismaticJointDef.upperTranslation = 0;
        prismaticJointDef.enableLimit = true;
        prismaticJointDef.enableMotor = true;
        prismaticJointDef.maxMotorForce = 1.5f;
        prismaticJointDef.motorSpeed = 0.7f;
        prismaticJoint = (PrismaticJoint) world.createJoint(prismaticJointDef);
        this.mainBody = mainBody;
    }

    @Override
    public void render(SpriteBatch batch, float alpha) {
        // Expects the batch to be begun on entry; it is ended for the shader pass and begun again
        // before the button is drawn.
        batch.end();
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shader.begin();
        shader.setUniformMatrix("u_projTrans", batch.getProjectionMatrix());

        // Rebuilt every frame from the main body's angle and position, so the line follows that
        // body.
        gateObject.getLine().worldTransform
                .setToRotation(Vector3.Z, mainBody.getAngle() * MathUtils.radiansToDegrees)
                .trn(mainBody.getPosition().x, mainBody.getPosition().y, 0);
        shader.setUniformf("u_alpha", gateObject.getLine().getAlpha());
        shader.setUniformMatrix("u_transform", gateObject.getLine().worldTransform);
        gateObject.getLine().render(shader);
        shader.end();
        batch.begin();
        buttonObject.render(batch, alpha);
        // A press is a joint translation within 0.005 of the lower limit; for a 0.1 button, that
        // means below -0.095.
        if (!pressed && prismaticJoint != null && prismaticJoint.getJointTranslation() < (prismaticJoint.getLowerLimit() + 0.005f)) {
            gateObject.setVisible(false);
            buttonObject.setVisible(false);
            // The fixture and body are added to the caller's lists instead of being destroyed
            // here.
            toBeDeleted.add(gateObject.getLine().getFixture());
            toBeDeletedBody.add(buttonObject.getBody());
            pressed = true;
        }
    }

    @Override
    public Body getBody() {
        return mainBody;
    }

    public void dispose() {
        shader.dispose();
    }
}
