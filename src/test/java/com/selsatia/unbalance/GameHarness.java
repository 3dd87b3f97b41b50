/*
 * Starts one game on a daemon thread and blocks until the first screen exists. It then clears the
 * stored preferences and waits for the game to move past the logo screen. Calls to game() start it
 * again if that thread has died, and each restart brings a new Platform and a new Unbalance.
 * onRender hands work to the render thread through postRunnable and polls a future for the answer;
 * waitFor repeats such checks until they hold. Platform records calls in a list instead of
 * printing them, and tests flip its volatile answers.
 */
package com.selsatia.unbalance;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.selsatia.unbalance.screens.LogoScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the real game on the desktop backend, as DesktopLauncher joins it, once per test JVM, and
 * lets tests run code on its render thread.
 */
public final class GameHarness {

	/**
	 * The list is synchronized because the render thread adds calls while a test thread reads
	 * them; iterating it still needs a lock on the list.
	 */
	public static class Platform extends DesktopLauncher.DesktopInterface {
		/**
		 * volatile, so a value a test sets is seen by the render thread.
		 */
		public volatile boolean rewardedVideoLoaded;
		public volatile boolean signedIn;
		private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

		@Override
		protected void log(String call) {
			calls.add(call);
		}

		@Override
		public boolean isRewardedVideoLoaded() {
			return rewardedVideoLoaded;
		}

		@Override
		public boolean isGameCenterLoggedIn() {
			return signedIn;
		}

		public List<String> calls() {
			return calls;
		}
	}

	/**
	 * Written by start under game()'s lock.
	 */
	private static Unbalance game;
	private static Platform platform;
	private static volatile Thread renderThread;
	/**
	 * Set on the render thread and read by the thread that waits for it, hence volatile.
	 */
	private static volatile Throwable failure;

	private GameHarness() {
	}

	public static synchronized Unbalance game() {
		// A dead thread, for example after create threw, leads to a fresh start.
		if (renderThread == null || !renderThread.isAlive()) {
			start();
		}
		return game;
	}

	public static Platform platform() {
		// Ensures the game is running, since start replaces platform.
		game();
		return platform;
	}

	public static Preferences prefs() {
		return onRender(() -> Gdx.app.getPreferences("unbalance"));
	}

	private static void start() {
		platform = new Platform();
		game = new Unbalance(platform);
		failure = null;
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setTitle("Unbalance");
			config.setWindowedMode(480, 800);
			// Preferences are stored as local files under target/prefs/.
			config.setPreferencesConfig("target/prefs/", Files.FileType.Local);
			try {
				// Blocks this thread for the life of the application; a throw is kept in failure
				// so the waiting calls can report it.
				new Lwjgl3Application(game, config);
			} catch (Throwable t) {
				failure = t;
			}
		}, "gdx-test");
		// A daemon thread, so an open window does not keep the test JVM alive.
		thread.setDaemon(true);
		thread.start();
		renderThread = thread;
		// Allows 60 s for the first screen; the loop stops early if the thread dies and reports
		// failure as the cause.
		long end = System.currentTimeMillis() + 60000;
		// Unbalance.create sets the first screen, so a screen means the game has started.
		while (game.getScreen() == null) {
			if (!thread.isAlive() || System.currentTimeMillis() > end) {
				throw new AssertionError("the game did not start", failure);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Clearing on the render thread and flushing means each fresh start begins with no stored
		// values.
		onRender(() -> {
			Gdx.app.getPreferences("unbalance").clear();
			Gdx.app.getPreferences("unbalance").flush();
		});
		// The logo screen hands on once the queued assets are loaded.
		waitFor(() -> !(game.getScreen() instanceof LogoScreen), 20000);
	}

	public static <T> T onRender(final Callable<T> callable) {
		game();
		// Already on the render thread, so the callable runs directly; posting it and waiting
		// would block the thread that must run it.
		if (Thread.currentThread() == renderThread) {
			try {
				return callable.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		final CompletableFuture<T> result = new CompletableFuture<T>();
		// The callable runs on a later frame, and its result or throw completes the future.
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(callable.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			try {
				// Waits in 100 ms slices, so a dead render thread is noticed within one slice
				// rather than after the whole 30 s.
				return result.get(100, TimeUnit.MILLISECONDS);
			} catch (java.util.concurrent.TimeoutException e) {
				if (!renderThread.isAlive()) {
					throw new AssertionError("the game stopped", failure);
				}
			} catch (Exception e) {
				// ExecutionException wraps the callable's throw; the cause is what gets reported.
				throw new AssertionError(e.getCause() != null ? e.getCause() : e);
			}
		}
		throw new AssertionError("the render thread did not answer");
	}

	public static void onRender(final Runnable runnable) {
		onRender(() -> {
			runnable.run();
			return null;
		});
	}

	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// The first check runs even when millis is 0, and each check runs on the render thread,
		// between frames.
		boolean value = onRender(condition::getAsBoolean);
		while (!value && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and returns the last value checked.
				Thread.currentThread().interrupt();
				break;
			}
			value = onRender(condition::getAsBoolean);
		}
		return value;
	}
}
