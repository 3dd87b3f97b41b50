package com.selsatia.box2dloader;

/**
 * Fixture kinds named by the "fixture_type" field; only polygons are read.
 */
public enum FixtureType {
	POLYGON;

	/**
	 * Throws IllegalArgumentException for a name that is not listed.
	 */
	public static FixtureType fromValue(String value) {
		// Case-sensitive: "polygon" throws, and null throws NullPointerException.
		return valueOf(value);
	}
}
