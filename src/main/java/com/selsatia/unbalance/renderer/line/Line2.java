/*
 * Builds a fixed-thickness segment as a two-triangle mesh plus a polygon fixture on a
 * caller-supplied body. The constructor finds the unit direction and both perpendiculars, writes
 * four vertices on the endpoints that carry opposite normals, and builds the physics polygon from
 * the endpoints offset by half the thickness. render lowers alpha once isVisible is cleared and
 * draws the mesh as triangles.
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

public class Line2 extends Renderable {

    /**
     * Not taken from a parameter, unlike Line; exposed through getThickness.
     */
    float thickness = .025f;
    Vector2 temp = new Vector2();
    float alpha = 1;
    private Vector2 startPoint, endPoint;
    float pixel;
    Color color;
    Color color2;
    float angle;
    public float[] vertices;
    public short[] indices;

    public boolean isVisible;

    public Line2(Vector2 startPoint, Vector2 endPoint, Body body) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.pixel = 4f / Gdx.graphics.getWidth();
        // Angle in degrees of startPoint as a vector from the origin, not of the segment
        // direction.
        this.angle = startPoint.angle();
        this.color = Color.valueOf("#2C2C2C");
        this.color2 = Color.valueOf("#2C2C2C00");

        // Copied out of the shared temp so the later set calls on this.temp don't overwrite it.
        Vector2 temp = this.temp.set(endPoint).sub(startPoint).nor().cpy();

        // For (0,0)→(1,0), normal is (0,1) and normal2 its negation (0,-1).
        Vector2 normal = new Vector2(-temp.y, temp.x);
        Vector2 normal2 = this.temp.set(-normal.x, -normal.y).cpy();
        
        Constants.log("Normalize:" + temp.toString());
        Constants.log("Vector dik 1 : " + normal.toString()+"Vector dik 2 :"+normal2.toString());
        
        // Half-thickness offset of length 0.0125, used only for the physics corners.
        Vector2 perpVector = normal.cpy().scl(this.thickness / 2f);
        
        // For (0,0)→(1,0) these give p1 (0,-0.0125), p2 (1,-0.0125), p3 (1,0.0125), p4 (0,0.0125).
        Vector2 p1 = this.temp.set(this.startPoint).sub(perpVector).cpy();
        Vector2 p2 = this.temp.set(this.endPoint).sub(perpVector).cpy();
        Vector2 p3 = this.temp.set(this.endPoint).add(perpVector).cpy();
        Vector2 p4 = this.temp.set(this.startPoint).add(perpVector).cpy();
        
        // Ten floats per vertex (position, normal, color) match the three attributes below. Every
        // position lies on the centerline, so positions alone span no area; vertices 0 and 1 carry
        // normal and 2 and 3 carry normal2, marking each side.
        vertices = new float[]{
                startPoint.x, startPoint.y, 0,normal.x, normal.y, 0, color.r, color.g, color.b, color.a,
                endPoint.x, endPoint.y, 0, normal.x, normal.y, 0, color.r, color.g, color.b, color.a,
                endPoint.x, endPoint.y, 0,  normal2.x, normal2.y, 0, color.r, color.g, color.b, color.a,
                startPoint.x, startPoint.y,0,   normal2.x, normal2.y, 0, color.r, color.g, color.b, color.a,
        };
        
        indices = new short[]{
                0, 1, 2,
                2, 0, 3,
        };
        material = new Material();
        // Capacity of 4 vertices and 6 indices equals the array lengths.
        meshPart.mesh = new Mesh(false, 4, 6,
                VertexAttribute.Position(),
                VertexAttribute.Normal(),
                VertexAttribute.ColorUnpacked()
        );
        meshPart.mesh.setVertices(vertices);
        meshPart.mesh.setIndices(indices);
        meshPart.offset = 0;
        meshPart.size = meshPart.mesh.getNumIndices();
        meshPart.primitiveType = GL20.GL_POINTS;
        meshPart.update();
        createFixture(new Vector2[]{p4, p3, p2, p1}, body);
        isVisible = true;
    }

    /**
     * Same fade as Line: alpha drops 5 per second once hidden and snaps to 0 below 0.2.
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


    public float getThickness() {
        return thickness;
    }

    /**
     * Density 2.5 against Line's 1, and no category bits are set, so the filter keeps FixtureDef's
     * values. User data is this Line2 and the fixture is not stored; the shape is disposed once
     * Box2D has copied it.
     */
    public Body createFixture(Vector2 vertex[], Body body) {
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.set(vertex);
        for (Vector2 pts : vertex) {
            System.out.println("Vertex 2:" + pts.toString());
        }
        FixtureDef fixturedef = new FixtureDef();
        fixturedef.shape = polygonShape;
        fixturedef.density = 2.5f;
        fixturedef.friction = 0.3f;
        fixturedef.restitution = 0.3f;
        Fixture fixture = body.createFixture(fixturedef);
        fixture.setUserData(this);

        polygonShape.dispose();
        return body;
    }


}
