/*
 * Each test builds a fresh launcher, runs the main looper's queued work, and then calls into the
 * game's platform interface. Results are checked through four things: the "unbalance" preference
 * flags, messages logged under a tag, activities the launcher started, and a counter that the
 * game's purchase listener increments. BillingClient.grantPurchases and
 * GoogleApiClient.setSignedIn are static controls. They are reset before every test and flipped
 * partway through some tests to change what the next call finds. Most actions post their results,
 * so a test must call idle before asserting on them.
 */
package com.selsatia.unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The Android launcher built by Robolectric, driven through its own UnbalanceInterface, with the
 * platform stand-ins from stubs/ behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * The shared tail of the market and web store addresses checked in appstorePageFallsBackToWeb.
	 */
	private static final String STORE = "details?id=com.selsatia.unbalance";
	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher launcher;
	/**
	 * JUnit creates a new test instance for each test, so this counter starts at 0 every time.
	 */
	private int rewards;

	/**
	 * Runs before each test, so grants and sign-in state set by an earlier test do not carry over.
	 */
	@Before
	public void unpaidAndSignedOut() {
		BillingClient.grantPurchases();
		GoogleApiClient.setSignedIn(false);
	}

	private UnbalanceInterface start() {
		// setup() drives the activity through create, start and resume, so the launcher is in the
		// foreground when start returns.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		// Runs the callbacks posted while the launcher started, before the game is read.
		idle();
		Unbalance game = (Unbalance) launcher.getApplicationListener();
		// Each reward the game is told about increments rewards; the purchase and rewarded-video
		// tests count on this.
		game.setPurchaseListener(() -> rewards++);
		return game.getUnbalanceInterface();
	}

	private static void idle() {
		// Runs every task queued on the main looper, so results the launcher posted are visible to
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean flag(String key) {
		// Mode 0 is private; a missing key reads as false, so an item never bought reads as
		// unpaid.
		return launcher.getSharedPreferences("unbalance", 0).getBoolean(key, false);
	}

	private static List<String> logs(String tag) {
		// Keeps only the message text of each entry logged under the tag, in logging order.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void startRestoresOwnedPurchase() {
		BillingClient.grantPurchases("unlock_gates");
		// The owned item is found during start's idle, before any call through the interface.
		start();
		assertTrue(flag("unlock_gates"));
		assertFalse(flag("unbalance_premium"));
	}

	@Test
	public void purchaseKeepsFlagAndTellsGameOnlyWhenPaid() {
		UnbalanceInterface ui = start();
		ui.purchaseIAP("unlock_lines");
		idle();
		// Nothing was granted yet, so the flow brings no purchase: no flag is stored and the game
		// gets no reward.
		assertFalse(flag("unlock_lines"));
		assertEquals(0, rewards);

		// After the grant, the same call stores the flag and rewards exactly once.
		BillingClient.grantPurchases("unlock_lines");
		ui.purchaseIAP("unlock_lines");
		idle();
		assertTrue(flag("unlock_lines"));
		assertEquals(1, rewards);
	}

	@Test
	public void interstitialShowsUntilPremium() throws Exception {
		UnbalanceInterface ui = start();
		// Reads the field by its name, so renaming it in the launcher breaks this test.
		Field field = AndroidLauncher.class.getDeclaredField("mInterstitialAd");
		field.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) field.get(launcher);
		assertTrue(ad.isLoaded());
		ui.showInterstitial();
		assertFalse(ad.isLoaded());
		idle(); // reloaded on close
		assertTrue(ad.isLoaded());

		BillingClient.grantPurchases("unbalance_premium");
		ui.purchaseIAP("unbalance_premium");
		idle();
		// Once premium is owned, showInterstitial leaves the loaded ad unshown, so isLoaded stays
		// true.
		ui.showInterstitial();
		assertTrue(ad.isLoaded());
	}

	@Test
	public void rewardedVideoRewardsGameAndReloads() {
		UnbalanceInterface ui = start();
		assertTrue(ui.isRewardedVideoLoaded());
		ui.showRewardedVideo();
		// The reward is counted before any idle, while the reload only completes when the looper
		// runs.
		assertEquals(1, rewards);
		assertFalse(ui.isRewardedVideoLoaded());
		idle();
		assertTrue(ui.isRewardedVideoLoaded());
	}

	@Test
	public void leaderboardSignsInThenOpensAndTakesScores() {
		UnbalanceInterface ui = start();
		// the sign-in tried at start found no resolution; a click may try again
		ui.openLeaderboard();
		idle();
		assertFalse(ui.isGameCenterLoggedIn());
		// Two BaseGameUtils lines: one from the sign-in tried at start and one from this retry.
		assertEquals(2, logs("BaseGameUtils").size());
		assertNull(shadowOf(launcher).getNextStartedActivity());

		GoogleApiClient.setSignedIn(true);
		ui.openLeaderboard();
		idle();
		assertTrue(ui.isGameCenterLoggedIn());
		ui.openLeaderboard();
		ShadowActivity.IntentForResult board = shadowOf(launcher).getNextStartedActivityForResult();
		// Once signed in, the board opens as a for-result start with request code 5001, and the
		// board id goes in the games LEADERBOARD_ID extra.
		assertEquals(5001, board.requestCode);
		assertEquals("unbalance_global_leaderboard",
				board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		ui.publishScoreLeaderboard(42);
		assertEquals(Arrays.asList("submitScore unbalance_global_leaderboard 42"), logs("Leaderboards"));
	}

	@Test
	public void analyticsGetTheGamesValues() {
		UnbalanceInterface ui = start();
		ui.sendEvent("rate", "yes");
		ui.sendUIEvent("settings");
		ui.setAnalyticsScreen("menu");
		ui.levelStartedEvent("inception", "3");
		ui.levelPassedEvent("inception", "3");
		ui.levelFailedEvent("gates", "7");
		// sendEvent logs its value as item_name and its category as both item_category and
		// content_type; UI events log content_type ui. Level events reach only GameAnalytics, and
		// Answers gets only the sendEvent and sendUIEvent values.
		assertEquals(Arrays.asList("game_event item_name=yes item_category=rate content_type=rate",
				"ui_event item_name=settings content_type=ui", "screen menu"), logs("FirebaseAnalytics"));
		assertEquals(Arrays.asList("yes", "settings"), logs("Answers"));
		assertEquals(Arrays.asList("build android 1.0.0", "design menu", "Start inception 3",
				"Complete inception 3", "Fail gates 7"), logs("GameAnalytics"));
	}

	@Test
	public void appstorePageFallsBackToWeb() throws Exception {
		UnbalanceInterface ui = start();
		ui.openAppstorePage();
		assertEquals("market://" + STORE, shadowOf(launcher).getNextStartedActivity().getDataString());

		String web = "https://play.google.com/store/apps/" + STORE;
		ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(browser, filter);
		// With checkActivities on, starting an intent that no activity resolves throws, so the
		// market intent fails and the https address is started; the browser registered above is
		// what resolves it.
		shadowOf(launcher.getApplication()).checkActivities(true);
		ui.openAppstorePage();
		assertEquals(web, shadowOf(launcher).getNextStartedActivity().getDataString());
	}

	@Test
	public void purchasesBroadcastRequeriesOnlyInFront() {
		start();
		BillingClient.grantPurchases("unlock_illusions");
		controller.pause();
		launcher.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		idle();
		// While the launcher is paused, the broadcast does not trigger a new query, so the fresh
		// grant goes unseen.
		assertFalse(flag("unlock_illusions"));

		controller.resume();
		// After resume, the same broadcast queries again and stores the flag.
		launcher.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		idle();
		assertTrue(flag("unlock_illusions"));
	}

	@Test
	public void signInResultConnectsOrShowsErrorAndStopDisconnects() {
		UnbalanceInterface ui = start();
		launcher.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		// The error is the second BaseGameUtils line, after the one logged at start.
		assertEquals("There was an issue with sign-in, please try again later.",
				logs("BaseGameUtils").get(1));

		GoogleApiClient.setSignedIn(true);
		launcher.onActivityResult(9001, Activity.RESULT_OK, null);
		idle();
		assertTrue(ui.isGameCenterLoggedIn());
		controller.pause().stop();
		// Stopping disconnects; starting again reconnects once the looper runs.
		assertFalse(ui.isGameCenterLoggedIn());
		controller.start();
		idle();
		assertTrue(ui.isGameCenterLoggedIn());
	}

	@Test
	public void backPressLeavesWhenNoAdTakesIt() {
		start();
		launcher.onBackPressed();
		assertTrue(launcher.isFinishing());
	}
}
