/*
 * Bridge through which the shared game code reaches platform services: analytics, level events,
 * purchases, ads, store pages, leaderboards and login. Unbalance receives one implementation in
 * its constructor, calls getSteamLanguage in create and calls runForSteamLoop every frame.
 */
package com.selsatia.unbalance;

public interface UnbalanceInterface {
    boolean reviewApplication();

    void setAnalyticsScreen(String screenName);

    void sendUIEvent(String event);

    void sendEvent(String category, String value);

    void levelPassedEvent(String level, String moves);

    void levelFailedEvent(String level, String moves);

    void levelStartedEvent(String level, String moves);

    void purchaseIAP(String itemType);

    void openAppstorePage();

    boolean isRewardedVideoLoaded();

    void showInterstitial();

    void showRewardedVideo();

    void saveLevelPassed(String levelName);

    void publishScoreLeaderboard(int value);

    void openLeaderboard();

    void loginGameCenter();

    boolean isGameCenterLoggedIn();

    String getSteamLanguage();

    void runForSteamLoop();
}
