package com.selsatia.box2dloader;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

/**
 * One fixture entry of a body file; every polygon it holds becomes its own Box2D fixture with the
 * same material and filter.
 */
class FixtureNode {

	float density;
	float friction;
	float restitution;
	short filterCategoryBits;
	short filterGroupIndex;
	short filterMaskBits;
	boolean isSensor;
	FixtureType fixtureType;
	Array<PolygonsNode> polygons = new Array<PolygonsNode>();

	/**
	 * Box2D polygons must be convex with 3 to 8 vertices, so the file is expected to hold them
	 * already split that way.
	 */
	public void addToBody(Body body, float ppmX, float ppmY) {
		// One definition serves every polygon and only its shape changes, so all fixtures share
		// the material and filter.
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		fixtureDef.filter.categoryBits = filterCategoryBits;
		fixtureDef.filter.groupIndex = filterGroupIndex;
		fixtureDef.filter.maskBits = filterMaskBits;
		fixtureDef.isSensor = isSensor;

		for (PolygonsNode polygonsNode : polygons) {
			for (float[] polygon : polygonsNode.polygons) {
				float[] vertices = new float[polygon.length];
				// Even indexes are x and odd ones are y: (2, 3) with ppmX 0.5 and ppmY 0.25
				// becomes (1, 0.75). An odd-length array overruns at i + 1.
				for (int i = 0; i < polygon.length; i += 2) {
					vertices[i] = polygon[i] * ppmX;
					vertices[i + 1] = polygon[i + 1] * ppmY;
				}
				PolygonShape shape = new PolygonShape();
				shape.set(vertices);
				fixtureDef.shape = shape;
				body.createFixture(fixtureDef);
				// Box2D copies the shape into the fixture.
				shape.dispose();
			}
		}
	}
}
