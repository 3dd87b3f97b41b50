/*
 * Starts the game on the LWJGL3 backend and supplies the desktop platform interface. That
 * interface prints one line to standard output for the calls that act, and gives constant answers
 * to the queries. Its log method is protected so a subclass can send those lines elsewhere, and
 * its queries are plain overrides a subclass can replace, as the test harness's Platform does.
 */
package com.selsatia.unbalance;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop entry point: runs the game in a portrait 480x800 window. The desktop has no store, ads
 * or sign-in, so its UnbalanceInterface only logs each call and answers false or empty.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Unbalance");
		config.setWindowedMode(480, 800);
		// The Lwjgl3Application constructor runs the application loop on the calling thread, so
		// main returns only after the window closes.
		new Lwjgl3Application(new Unbalance(new DesktopInterface()), config);
	}

	/**
	 * Public and static so code outside this class, such as the test harness, can create or extend
	 * it without a launcher instance.
	 */
	public static class DesktopInterface implements UnbalanceInterface {

		/**
		 * Every logging override passes a call name here, followed by a colon and comma-separated
		 * arguments; for example, sendEvent("rate", "yes") prints "platform: sendEvent:rate,yes".
		 */
		protected void log(String call) {
			System.out.println("platform: " + call);
		}

		@Override
		public boolean reviewApplication() {
			log("reviewApplication");
			return false;
		}

		@Override
		public void setAnalyticsScreen(String screenName) {
			log("setAnalyticsScreen:" + screenName);
		}

		@Override
		public void sendUIEvent(String event) {
			log("sendUIEvent:" + event);
		}

		@Override
		public void sendEvent(String category, String value) {
			log("sendEvent:" + category + "," + value);
		}

		@Override
		public void levelPassedEvent(String level, String moves) {
			log("levelPassedEvent:" + level + "," + moves);
		}

		@Override
		public void levelFailedEvent(String level, String moves) {
			log("levelFailedEvent:" + level + "," + moves);
		}

		@Override
		public void levelStartedEvent(String level, String moves) {
			log("levelStartedEvent:" + level + "," + moves);
		}

		@Override
		public void purchaseIAP(String itemType) {
			log("purchaseIAP:" + itemType);
		}

		@Override
		public void openAppstorePage() {
			log("openAppstorePage");
		}

		@Override
		public boolean isRewardedVideoLoaded() {
			// Answers false and logs nothing, so a rewarded video never counts as ready here.
			return false;
		}

		@Override
		public void showInterstitial() {
			log("showInterstitial");
		}

		@Override
		public void showRewardedVideo() {
			log("showRewardedVideo");
		}

		@Override
		public void saveLevelPassed(String levelName) {
			log("saveLevelPassed:" + levelName);
		}

		@Override
		public void publishScoreLeaderboard(int value) {
			log("publishScoreLeaderboard:" + value);
		}

		@Override
		public void openLeaderboard() {
			log("openLeaderboard");
		}

		@Override
		public void loginGameCenter() {
			log("loginGameCenter");
		}

		@Override
		public boolean isGameCenterLoggedIn() {
			// Answers false without logging, so sign-in never counts as done on this platform.
			return false;
		}

		@Override
		public String getSteamLanguage() {
			// Returns the empty string rather than null.
			return "";
		}

		/**
		 * Does nothing and logs nothing.
		 */
		@Override
		public void runForSteamLoop() {
		}
	}
}
