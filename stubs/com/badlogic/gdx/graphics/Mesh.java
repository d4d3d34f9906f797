/*
 * Stand-in for libGDX's Mesh (outside code): holds its vertices; rendering does nothing.
 */
package com.badlogic.gdx.graphics;

public class Mesh {
	private float[] vertices = new float[0];

	public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
	}

	/** set vertices */
	public void a(float[] vertices) {
		this.vertices = vertices.clone();
	}

	/** render with the given primitive type: nothing is drawn */
	public void a(int primitiveType) {
	}
}
