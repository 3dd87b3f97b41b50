/*
 * Parses a JSON body-definition file once when constructed, then builds physics bodies from it by
 * name. createBody looks up the named entry under "bodies" and stores its anchor point in a field.
 * It creates the body from the caller's BodyDef, then turns each fixture entry into a FixtureNode
 * that attaches itself to the body using the two scale factors. The anchor point is replaced on
 * every call, so getAnchorPoint reflects only the body built most recently.
 */
package com.selsatia.box2dloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class Box2DLoader {

	/**
	 * Parsed tree of the whole file, kept so that many bodies can be built without parsing the
	 * file again.
	 */
	JsonValue root;
	/**
	 * Null until the first createBody call.
	 */
	private Vector2 anchorPoint;

	public Box2DLoader(String file) {
		JsonReader reader = new JsonReader();
		root = reader.parse(Gdx.files.internal(file));
	}

	public Body createBody(String bodyName, World world, BodyDef def,
			float ppmX, float ppmY) {
		// A new vector on each call, so a vector returned earlier by getAnchorPoint is not changed
		// by later calls.
		anchorPoint = new Vector2();
		JsonValue body = root.get("bodies").get(bodyName);
		JsonValue anchorPointValue = body.get("anchorPoint");
		anchorPoint.set(anchorPointValue.getFloat("x"), anchorPointValue.getFloat("y"));
		Body actual = world.createBody(def);
		
		JsonValue fixtures = body.get("fixtures");
		for(JsonValue fixture : fixtures){
			FixtureNode fixtureNode = new FixtureNode();
			fixtureNode.density = fixture.getFloat("density");
			fixtureNode.friction = fixture.getFloat("friction");
			fixtureNode.restitution = fixture.getFloat("restitution");
			fixtureNode.filterCategoryBits = fixture.getShort("filter_categoryBits");
			fixtureNode.filterGroupIndex = fixture.getShort("filter_groupIndex");
			fixtureNode.filterMaskBits = fixture.getShort("filter_maskBits");
			fixtureNode.isSensor = fixture.getBoolean("isSensor");
			
			// The fixture type decides whether polygon data is read below; other types are passed
			// on with only the shared physics and filter settings.
			fixtureNode.fixtureType = FixtureType.fromValue(fixture.getString("fixture_type"));
			
			if(fixtureNode.fixtureType == FixtureType.POLYGON){
				JsonValue polygonArray = fixture.get("polygons");
				
				// One row per polygon, each holding that polygon's flat list of floats exactly as
				// stored in the file.
				float[][] polygons = new float[polygonArray.size][];

				for(int i = 0; i < polygons.length; ++i)
				{
					JsonValue vertices = polygonArray.get(i);
					polygons[i] = vertices.asFloatArray();
				}
				
				PolygonsNode polygonsNode = new PolygonsNode(polygons);
				// All polygons of this fixture go into a single PolygonsNode.
				fixtureNode.polygons.add(polygonsNode);
			}
			
			// Scaling is left to FixtureNode; the loader passes the pixels-per-meter factors
			// through unchanged.
			fixtureNode.addToBody(actual, ppmX, ppmY);
		}

		return actual;
	}

	public Vector2 getAnchorPoint() {
		return anchorPoint;
	}
}
