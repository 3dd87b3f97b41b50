/*
 * Holds a body's fixture nodes and an anchor-point string; the constructor sets only the fixtures.
 */
package com.selsatia.box2dloader;

import java.util.List;

class BodyNode {

    String anchorpoint;
    List<FixtureNode> fixtures;

    public BodyNode(List<FixtureNode> fixtures) {
        this.fixtures = fixtures;
    }
}
