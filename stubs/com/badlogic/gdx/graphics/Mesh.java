/*
 * Stand-in for libGDX's Mesh (outside code): holds its vertices; rendering does nothing.
 */
package com.badlogic.gdx.graphics;

public class Mesh {
	private float[] vertices = new float[0];

	/**
	 * All arguments are ignored, so no vertex limit is enforced.
	 */
	public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
	}

	public void setVertices(float[] vertices) {
		this.vertices = vertices.clone();
	}

	/** nothing is drawn */
	public void render(int primitiveType) {
	}
}
