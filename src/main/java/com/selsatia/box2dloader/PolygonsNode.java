package com.selsatia.box2dloader;

/**
 * The polygons of one fixture entry, each a flat x, y array in unscaled file units.
 */
class PolygonsNode {

	float[][] polygons;

	public PolygonsNode(float[][] polygons) {
		// Keeps the caller's array itself, so later changes to it show here.
		this.polygons = polygons;
	}
}
