/*
 * Builds a straight segment as a colored mesh with a soft fading edge and, on the same geometry, a
 * Box2D polygon fixture attached to a caller-supplied body. The constructor derives the unit
 * direction and its perpendicular, then places an inner quad at half the thickness and an outer
 * ring pushed out by a screen-width-based margin. It packs both into one mesh with transparent
 * outer vertices, then hands the inner quad to createFixture. render lowers alpha once isVisible
 * is cleared and draws the mesh as triangles.
 */
package com.selsatia.unbalance.renderer.line;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.selsatia.unbalance.Constants;

public class Line extends Renderable {

    /**
     * Overwritten in the constructor by the thickness argument divided by 120, so this default
     * only holds before the constructor body runs.
     */
    float thickness = 1f / 30;
    Vector2 temp = new Vector2();
    float alpha = 1;
    private Vector2 startPoint, endPoint;
    short categoryBit;
    /**
     * Set to 4 divided by the window width in pixels; an 800-pixel-wide window gives 0.005.
     */
    float pixel;
    Color color;
    Color color2;
    float angle;
    private Vector2 normal;
    /**
     * Set by createFixture and returned by getFixture.
     */
    private Fixture localFixture;
    public float[] vertices;
    public short[] indices;

    public boolean isVisible;

    public Line(Vector2 startPoint, Vector2 endPoint, Body body, float thickness, Color color, short categoryBit) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.categoryBit = categoryBit;
        this.pixel = 4f / Gdx.graphics.getWidth();
        System.out.println("Pixel size:" + pixel);

        // With color-blind mode on, categories 5 and 2 take their color from Constants instead of
        // the color argument; any other category keeps the argument.
        if (Constants.colorBlindnessEnabled) {
            if (categoryBit == 5) {
                color = Constants.BALL_COLOR;
            } else if (categoryBit == 2) {
                color = Constants.MAIN_COLOR;
            }
        }

        this.color = color;
        // Same RGB with alpha 0, given to the outer vertices so color fades to transparent across
        // the rim.
        color2 = color.cpy();
        color2.a = 0;
        // A thickness argument of 4 gives 4/120 ≈ 0.0333, i.e. about 0.0167 on each side of the
        // centerline.
        this.thickness = thickness / 120f;


        // Copied out of the shared temp because every later step reuses this.temp and would
        // overwrite it; angle() is in degrees, 0 for a segment from (0,0) to (1,0).
        Vector2 temp = this.temp.set(endPoint).sub(startPoint).nor().cpy();
        angle = temp.angle();

        // The direction turned +90 degrees, (1,0) → (0,1); the field keeps the unit-length copy
        // before the local one is scaled to half the thickness.
        Vector2 normal = this.temp.set(-temp.y, temp.x).cpy();
        Constants.log("angle::" + temp.angle());
        this.normal = normal.cpy();
        normal.scl(this.thickness / 2f);
        Constants.log("Vector dik 1 :" + normal.toString());

        // temp now aliases this.temp; set reads its arguments before writing, so normal2 still
        // receives the correct perpendicular.
        temp = this.temp.set(endPoint).sub(startPoint).nor();
        Vector2 normal2 = this.temp.set(-temp.y, temp.x).cpy();

        Constants.log("Angle:" + normal2.angle());
        // Axis-aligned lines get half a pixel of extra rim, slanted ones a full pixel; horizontal
        // with thickness 0.0333 and pixel 0.005 gives 0.0167 + 0.0025 ≈ 0.0192.
        if (normal2.angle() % 90 == 0) {
            normal2.scl(this.thickness / 2f + pixel / 2f);
        } else {
            normal2.scl(this.thickness / 2f + pixel);
        }

        // For (0,0)→(1,0) with half-thickness h these are p1 (0,h), p2 (1,h), p3 (1,-h), p4
        // (0,-h).
        Vector2 p1 = this.temp.set(startPoint).add(normal).cpy();
        Vector2 p2 = this.temp.set(endPoint).add(normal).cpy();
        Vector2 p3 = this.temp.set(endPoint).sub(normal).cpy();
        Vector2 p4 = this.temp.set(startPoint).sub(normal).cpy();

        Vector2 p11 = this.temp.set(startPoint).add(normal2).cpy();
        Vector2 p22 = this.temp.set(endPoint).add(normal2).cpy();
        Vector2 p33 = this.temp.set(endPoint).sub(normal2).cpy();
        Vector2 p44 = this.temp.set(startPoint).sub(normal2).cpy();

        // Inner quad in full color, outer vertices transparent for a soft edge
        vertices = new float[]{
                p4.x, p4.y, 0, color.r, color.g, color.b, color.a,
                p3.x, p3.y, 0, color.r, color.g, color.b, color.a,
                p2.x, p2.y, 0, color.r, color.g, color.b, color.a,
                p1.x, p1.y, 0, color.r, color.g, color.b, color.a,
                p44.x, p44.y, 0, color2.r, color2.g, color2.b, color2.a,
                p33.x, p33.y, 0, color2.r, color2.g, color2.b, color2.a,
                p22.x, p22.y, 0, color2.r, color2.g, color2.b, color2.a,
                p11.x, p11.y, 0, color2.r, color2.g, color2.b, color2.a
        };
        // Seven floats per vertex (x, y, z, r, g, b, a) match the Position and ColorUnpacked
        // attributes; 0–3 are the inner corners, 4–7 the rim. The first two triangles fill the
        // inner quad, the next two join edge p2–p1 to p22–p11, the last two join p4–p3 to p44–p33.
        indices = new short[]{
                0, 1, 2,
                2, 3, 0,
                2, 3, 6,
                3, 6, 7,
                0, 1, 4,
                1, 4, 5
        };
        material = new Material();
        // Capacity of 8 vertices and 18 indices equals the array lengths exactly.
        meshPart.mesh = new Mesh(false, 8, 18,
                VertexAttribute.Position(),
                VertexAttribute.ColorUnpacked()
        );
        meshPart.mesh.setVertices(vertices);
        meshPart.mesh.setIndices(indices);
        meshPart.offset = 0;
        meshPart.size = meshPart.mesh.getNumIndices();
        meshPart.primitiveType = GL20.GL_POINTS;
        meshPart.update();
        // Only the opaque inner quad collides; the faded rim has no physics shape.
        createFixture(new Vector2[]{p4, p3, p2, p1}, body);
        isVisible = true;
    }


    /**
     * Once hidden, alpha falls by 5 per second of frame time, so from 1 it passes 0.2 after about
     * 0.16 s and snaps to 0; the mesh is still drawn on every call.
     */
    public void render(ShaderProgram shader) {
        if (!isVisible) {
            alpha -= Gdx.graphics.getDeltaTime() * 5;
            if (alpha < 0.2f) {
                alpha = 0;
            }
        }
        meshPart.mesh.render(shader, GL20.GL_TRIANGLES);
    }

    public Vector2 getStartPoint() {
        return startPoint;
    }

    public Vector2 getEndPoint() {
        return endPoint;
    }


    public float getAngle() {
        return angle;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * The fixture carries the line's category bits and the Line itself as user data, so collision
     * code can map a Fixture back to its Line. The shape can be disposed right after because Box2D
     * copies it into the fixture; the body passed in is returned.
     */
    public Body createFixture(Vector2 vertex[], Body body) {
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.set(vertex);
        for (Vector2 pts : vertex) {
            System.out.println("Vertex 2:" + pts.toString());
        }
        FixtureDef fixturedef = new FixtureDef();
        fixturedef.shape = polygonShape;
        fixturedef.density = 1f;
        fixturedef.friction = 0.3f;
        fixturedef.restitution = 0.3f;
        fixturedef.filter.categoryBits = categoryBit;
        Fixture fixture = body.createFixture(fixturedef);
        fixture.setUserData(this);
        localFixture = fixture;
        polygonShape.dispose();
        return body;
    }

    public Fixture getFixture() {
        return localFixture;
    }

    /**
     * Unit length, not scaled by thickness, turned +90 degrees from start→end.
     */
    public Vector2 getNormal() {
        return normal;
    }

}
