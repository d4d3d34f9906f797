/*
 * Stand-in for libGDX's Texture (outside code): an image file of which only the real pixel size is
 * read (bounds decoded, no pixels); binding, wrap and filter do nothing.
 */
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public class Texture {
	public enum TextureFilter {
		Linear
	}

	public enum TextureWrap {
		ClampToEdge, Repeat
	}

	private final int width;
	private final int height;

	public Texture(FileHandle file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = file.read();
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// libGDX throws GdxRuntimeException for an unreadable image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new RuntimeException("Cannot decode image " + file);
		}
		width = options.outWidth;
		height = options.outHeight;
	}

	public void bind() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWrap(TextureWrap u, TextureWrap v) {
	}

	public void setFilter(TextureFilter min, TextureFilter mag) {
	}
}
