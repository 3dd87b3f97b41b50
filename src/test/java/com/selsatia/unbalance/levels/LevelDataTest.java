/*
 * Loads every level of four categories through LevelManager in both hardnesses and checks each
 * against its assets. Line levels only need their .flvl file; shape levels are built into a Box2D
 * body, whose vertex bounds are compared with a sprite rectangle made from the loader's anchor
 * point and the level's scale. All of this runs inside onRender, so the world, loader and texture
 * are created and disposed on the render thread. A second test checks that PolygonNode hands back
 * its added coordinates in order.
 */
package com.selsatia.unbalance.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.selsatia.unbalance.GameHarness;
import com.selsatia.box2dloader.Box2DLoader;
import com.selsatia.box2dloader.PolygonNode;
import com.selsatia.unbalance.importer.LevelManager;
import org.junit.Test;

import static com.selsatia.unbalance.GameHarness.onRender;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The level files against each other: every level of the four worlds loads in both hardnesses, and
 * every shape body, built as GameLogicManager builds it, fills the sprite LevelRenderer draws.
 */
public class LevelDataTest {

	/**
	 * Returns the axis-aligned box around every vertex of every fixture, in body-local
	 * coordinates. The first vertex seeds a zero-size rectangle and merge grows it for each later
	 * vertex. A body with no fixtures gives null, and any fixture that is not a PolygonShape makes
	 * the cast throw.
	 */
	static Rectangle bounds(Body body) {
		Rectangle bounds = null;
		Vector2 vertex = new Vector2();
		for (Fixture fixture : body.getFixtureList()) {
			PolygonShape shape = (PolygonShape) fixture.getShape();
			for (int i = 0; i < shape.getVertexCount(); i++) {
				shape.getVertex(i, vertex);
				bounds = bounds == null ? new Rectangle(vertex.x, vertex.y, 0, 0) : bounds.merge(vertex);
			}
		}
		return bounds;
	}

	@Test
	public void everyLevelLoadsAndEveryShapeBodyFillsItsSprite() {
		GameHarness.game();
		onRender(() -> {
			LevelManager manager = new LevelManager("levels/levels.json");
			// Each category is looked up as levels 1 to 24, named category plus number, for
			// example gates7.
			for (String category : new String[]{"inception", "illusion", "gates", "linesone"}) {
				for (int n = 1; n <= 24; n++) {
					LevelConfig easy = manager.getLevelData(category, category + n, LevelManager.HARDNESS_1);
					LevelConfig hard = manager.getLevelData(category, category + n, LevelManager.HARDNESS_2);
					// The two hardnesses must put the gem more than half a unit apart, and the
					// easy config must allow at least three balls; the level name labels any
					// failure.
					assertTrue(easy.levelName, easy.gemPosition.dst(hard.gemPosition) > 0.5f && easy.maxBalls > 2);
					// Line levels build no shape body here, so only their file under levels/lines
					// is checked before the gate and geometry checks are skipped.
					if (category.equals("linesone")) {
						assertTrue(Gdx.files.internal("levels/lines/" + easy.levelName + ".flvl").exists());
						continue;
					}
					// hasGate must be true for the gates category and false for each other one.
					assertEquals(category.equals("gates"), easy.hasGate);
					World world = new World(new Vector2(0, -9.8f), true);
					Box2DLoader loader = new Box2DLoader(easy.levelPath);
					// The body is built with the same scale on both axes, so its bounds can be set
					// against the sprite's width and height.
					Rectangle body = bounds(loader.createBody(easy.levelName, world, new BodyDef(), easy.levelScale, easy.levelScale));
					// The sprite is scale wide and high, with the anchor point (a fraction of it) on
					// the body's origin; its PNG keeps a thin clear border.
					Vector2 anchor = loader.getAnchorPoint();
					// For example, scale (4, 2) with anchor (0.5, 0.5) gives a sprite from -2 to 2
					// in x and -1 to 1 in y.
					Rectangle sprite = new Rectangle(-anchor.x * easy.scale.x, -anchor.y * easy.scale.y, easy.scale.x, easy.scale.y);
					assertTrue(easy.levelName, sprite.contains(body));
					// The 0.05 tolerance leaves room for the PNG's clear border.
					assertEquals(easy.levelName, sprite.width, body.width, 0.05f);
					assertEquals(easy.levelName, sprite.height, body.height, 0.05f);
					Texture texture = new Texture(Gdx.files.internal("levels/shapes/" + easy.levelName + ".png"));
					// The sprite's aspect ratio must match the PNG's within 0.01. The float cast
					// avoids integer division, which would turn 256 by 512 into 0.
					assertEquals(easy.levelName, sprite.height / sprite.width, texture.getHeight() / (float) texture.getWidth(), 0.01f);
					texture.dispose();
					// Each axis takes its own scale.
					Rectangle stretched = bounds(loader.createBody(easy.levelName, world, new BodyDef(), easy.levelScale, 2 * easy.levelScale));
					assertEquals(body.width, stretched.width, 0.001f);
					assertEquals(2 * body.height, stretched.height, 0.001f);
					// One world holds both bodies of a level and is disposed before the next
					// level.
					world.dispose();
				}
			}
		});
	}

	@Test
	public void aPolygonNodeGivesBackItsPointsInOrder() {
		PolygonNode node = new PolygonNode();
		node.addPoint(1.5f);
		node.addPoint(-2f);
		assertArrayEquals(new Float[]{1.5f, -2f}, node.getVertices());
	}
}
