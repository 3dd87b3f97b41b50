/*
 * Declares an empty public class in the levels package.
 */
package com.selsatia.unbalance.levels;

public class GameScreen {}
