/*
 * Collects float points in insertion order and returns them as a boxed Float array.
 */
package com.selsatia.box2dloader;

import com.badlogic.gdx.utils.Array;

public class PolygonNode {
	private Array<Float> points = new Array<Float>();

	public void addPoint(float point){
		points.add(point);
	}
	
	public Float[] getVertices(){
		// Builds a new array from the current points on every call.
		return points.toArray(Float.class);
	}
}
