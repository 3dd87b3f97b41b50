/*
 * Builds a static mesh of four vertices with position-only attributes, three floats each, with no
 * indices.
 */
package com.selsatia.unbalance.managers;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;

public class MeshManager {

    public static Mesh createFullScreenQuad() {
        // Twelve floats laid out as x, y, z per vertex, with z always 0.
        float[] verts = new float[12];
        int i = 0;

        verts[i++] = 0f;
        verts[i++] = 0f;
        verts[i++] = 0f;

        verts[i++] = 5f;
        verts[i++] = -5f;
        verts[i++] = 0f;

        verts[i++] = 100f;
        verts[i++] = 100f;
        verts[i++] = 0f;

        verts[i++] = 95f;
        verts[i++] = 105f;
        verts[i++] = 0f;

        // Static with 4 vertices and 0 indices, so a draw call must pick a primitive type that
        // uses the four vertices in this order.
        Mesh mesh = new Mesh(true, 4, 0, new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"));
        mesh.setVertices(verts);
        return mesh;
    }
}
