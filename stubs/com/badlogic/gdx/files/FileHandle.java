/*
 * Stand-in for libGDX's FileHandle (outside code): a file in the app's assets.
 */
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class FileHandle {
	private final AssetManager assets;
	private final String path;

	public FileHandle(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	public InputStream read() {
		try {
			return assets.open(path);
		} catch (IOException e) {
			// libGDX throws GdxRuntimeException here instead.
			throw new RuntimeException("Cannot open asset " + path, e);
		}
	}

	@Override
	public String toString() {
		return path;
	}
}
