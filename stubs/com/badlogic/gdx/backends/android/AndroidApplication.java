/*
 * Stand-in for libGDX's AndroidApplication (outside code): an Activity that runs an
 * ApplicationListener on one render thread, without GL. The view is a plain View; once it has a
 * size, the thread calls create, resize, then render frame after frame, running posted runnables
 * before each frame. Activity pause, resume and destroy reach the listener on that thread.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for libGDX's AndroidApplication; unlike it, no GL surface or context is ever created,
 * and Gdx.gl10 is this stub's own GL10 object.
 */
public class AndroidApplication extends Activity {
	private final Object lock = new Object();
	private final GL10 gl = new GL10();
	private final Backend backend = new Backend();
	private ApplicationListener listener;
	private Thread renderThread;
	private volatile int width;
	private volatile int height;
	private volatile float deltaTime;

	// Guarded by lock.
	private final List<Runnable> runnables = new ArrayList<Runnable>();
	private boolean running;
	private boolean created;
	private boolean paused;
	private boolean listenerPaused;
	private boolean destroyed;

	/**
	 * The config argument is ignored in this stub, while libGDX reads it to set up its GL view.
	 */
	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		setGdx();
		View view = new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				if (w > 0 && h > 0) {
					width = w;
					height = h;
					startRenderThread();
				}
			}
		};
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	public void postRunnable(Runnable runnable) {
		synchronized (lock) {
			runnables.add(runnable);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		synchronized (lock) {
			paused = true;
			lock.notifyAll();
			// Wait briefly, as the engine does, until the listener has been paused.
			long end = System.currentTimeMillis() + 1000;
			long left;
			while (running && created && !listenerPaused && (left = end - System.currentTimeMillis()) > 0) {
				try {
					lock.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setGdx();
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Thread thread;
		synchronized (lock) {
			destroyed = true;
			lock.notifyAll();
			thread = renderThread;
		}
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void setGdx() {
		Gdx.graphics = backend;
		Gdx.input = backend;
		Gdx.files = backend;
		Gdx.gl10 = gl;
	}

	private void startRenderThread() {
		synchronized (lock) {
			if (renderThread != null || destroyed) {
				return;
			}
			running = true;
			renderThread = new Thread(new Runnable() {
				@Override
				public void run() {
					renderLoop();
				}
			}, "render");
			renderThread.setDaemon(true);
			renderThread.start();
		}
	}

	private void renderLoop() {
		int listenerWidth = 0;
		int listenerHeight = 0;
		long lastFrame = 0;
		try {
			while (true) {
				boolean pause;
				boolean resume = false;
				Runnable[] tasks = null;
				synchronized (lock) {
					while (paused && !destroyed && (listenerPaused || !created)) {
						lock.wait();
					}
					if (destroyed) {
						break;
					}
					pause = paused;
					if (!pause) {
						resume = listenerPaused;
						listenerPaused = false;
						tasks = runnables.toArray(new Runnable[0]);
						runnables.clear();
					}
				}
				if (pause) {
					listener.pause();
					synchronized (lock) {
						listenerPaused = true;
						lock.notifyAll();
					}
					continue;
				}
				if (resume) {
					listener.resume();
					lastFrame = 0;
				}
				if (!created) {
					listener.create();
					synchronized (lock) {
						created = true;
					}
				}
				if (width != listenerWidth || height != listenerHeight) {
					listenerWidth = width;
					listenerHeight = height;
					listener.resize(listenerWidth, listenerHeight);
				}
				for (Runnable task : tasks) {
					task.run();
				}
				long now = System.nanoTime();
				deltaTime = lastFrame == 0 ? 0 : (now - lastFrame) / 1000000000f;
				lastFrame = now;
				listener.render();
			}
			if (created) {
				listener.dispose();
			}
		} catch (Throwable t) {
			// The engine stops here, as a crash would stop it, but the process goes on.
			t.printStackTrace();
		} finally {
			synchronized (lock) {
				running = false;
				lock.notifyAll();
			}
		}
	}

	/** Gdx.graphics, Gdx.input and Gdx.files of this app: its GL, view size, frame time, input and assets. */
	private class Backend implements Graphics, Input, Files {
		private InputProcessor processor;

		@Override
		public GL10 getGL10() {
			return gl;
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public float getDeltaTime() {
			return deltaTime;
		}

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public FileHandle internal(String path) {
			return new FileHandle(getAssets(), path);
		}
	}
}
