package com.selsatia.box2dloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads a body-definition JSON once and builds Box2D bodies from it by name. The anchor point of
 * the most recent createBody call is kept for getAnchorPoint.
 */
public class Box2DLoader {

	JsonValue root;
	private Vector2 anchorPoint;

	/**
	 * The path is resolved as an internal asset, so the file must be bundled with the app.
	 */
	public Box2DLoader(String file) {
		JsonReader reader = new JsonReader();
		root = reader.parse(Gdx.files.internal(file));
	}

	/**
	 * Creates the body in the world first, then adds one fixture per JSON entry. Missing keys for
	 * bodyName, the anchor point or the fixtures make the get calls return null, and the next
	 * access throws.
	 */
	public Body createBody(String bodyName, World world, BodyDef def,
			float ppmX, float ppmY) {
		// A fresh vector each call, so a Vector2 returned earlier by getAnchorPoint is not
		// overwritten by later calls.
		anchorPoint = new Vector2();
		JsonValue body = root.get("bodies").get(bodyName);
		JsonValue anchorPoint_ = body.get("anchorPoint");
		anchorPoint.set(anchorPoint_.getFloat("x"), anchorPoint_.getFloat("y"));
		Body actual = world.createBody(def);
		
		JsonValue fixtures = body.get("fixtures");
		for(JsonValue fixture : fixtures){
			FixtureNode fixturenode = new FixtureNode();
			fixturenode.density = fixture.getFloat("density");
			fixturenode.friction = fixture.getFloat("friction");
			fixturenode.restitution = fixture.getFloat("restitution");
			fixturenode.filterCategoryBits = fixture.getShort("filter_categoryBits");
			fixturenode.filterGroupIndex = fixture.getShort("filter_groupIndex");
			fixturenode.filterMaskBits = fixture.getShort("filter_maskBits");
			fixturenode.isSensor = fixture.getBoolean("isSensor");
			
			fixturenode.fixtureType = FixtureType.fromValue(fixture.getString("fixture_type"));
			
			// Only polygon fixtures read "polygons"; other types add no polygon node here.
			if(fixturenode.fixtureType == FixtureType.POLYGON){
				JsonValue polygonArray = fixture.get("polygons");
				
				// Each polygon keeps its own flat coordinate array, so polygons can differ in
				// vertex count.
				float[][] polygons = new float[polygonArray.size][];

				for(int ii = 0; ii < polygons.length; ++ii)
				{
					JsonValue verticies = polygonArray.get(ii);
					polygons[ii] = verticies.asFloatArray();
				}
				
				PolygonsNode polygonsNode = new PolygonsNode(polygons);
				fixturenode.polygons.add(polygonsNode);
			}
			
			// Scaling by ppmX and ppmY happens inside addToBody, so the JSON coordinates stay
			// unscaled.
			fixturenode.addToBody(actual, ppmX, ppmY);
		}

		return actual;
	}

	public Vector2 getAnchorPoint() {
		return anchorPoint;
	}
}
