/*
 * Android activity that starts the game and connects it to platform services. onCreate sets up
 * billing, crash reporting, analytics, rewarded and interstitial ads and a Play Games client, then
 * hands the game an anonymous UnbalanceInterface for submitting scores, showing ads, logging
 * events and starting purchases. Purchase results come back through UpdateListener, which writes
 * unlock flags into the "unbalance" preferences that showInterstitial also reads. Lifecycle
 * methods connect the games client on start, register the purchase-update receiver on resume, and
 * release them on stop, pause and destroy, while the rewarded-ad callbacks keep a loaded flag
 * current and request the next ad.
 */
package com.selsatia.unbalance;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.littleDog.LittleDog;
import com.selsatia.unbalance.billing.BillingManager;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class AndroidLauncher extends AndroidApplication implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,RewardedVideoAdListener {
	private Unbalance unbalance;
	private RewardedVideoAd mAd;
	/**
	 * Set by onRewardedVideoAdLoaded and cleared when an ad opens, closes or fails to load; the
	 * game reads it through isRewardedVideoLoaded.
	 */
	private boolean isRewardedVideoLoaded = false;
	private BillingManager mBillingManager;
	/**
	 * Receives billing results; the SKU handling that sets unlock flags lives in
	 * onPurchasesUpdated.
	 */
	private UpdateListener mUpdateListener;
	/**
	 * Registered in onResume and unregistered in onPause, so purchase broadcasts are handled only
	 * while the activity is in the foreground.
	 */
	private BroadcastReceiver myPromoReceiver;

	private FirebaseAnalytics mFirebaseAnalytics;

	private InterstitialAd mInterstitialAd;
	/**
	 * Assigned near the end of onCreate, after the game is initialized; holds the purchase flags
	 * written by UpdateListener.
	 */
	Preferences prefs;

	// Client used to interact with Google APIs.
	private GoogleApiClient mGoogleApiClient;

	// Are we currently resolving a connection failure?
	private boolean mResolvingConnectionFailure = false;

	// Set to true to automatically start the sign in flow when the Activity starts.
	// Set to false to require the user to click the button in order to sign in.
	private boolean mAutoStartSignInFlow = true;

	/**
	 * Request code passed when launching sign-in resolution and matched again in onActivityResult.
	 */
	private static int RC_SIGN_IN = 9001;
	// Has the user clicked the sign-in button?
	private boolean mSignInClicked = false;
	/**
	 * Read from string resources in onCreate and used for both score submission and showing the
	 * leaderboard.
	 */
	private String LEADERBOARD_ID;

	/**
	 * Resolution runs only when the user asked to sign in or auto sign-in is still allowed;
	 * otherwise the failure is ignored.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (mResolvingConnectionFailure) {
			// Already resolving.
			return;
		}

		// If the sign-in button was clicked or if auto sign-in is enabled,
		// launch the sign-in flow.
		if (mSignInClicked || mAutoStartSignInFlow) {
			// Clearing both triggers means a failed or cancelled attempt is not retried on its
			// own; the next one needs signInClicked.
			mAutoStartSignInFlow = false;
			mSignInClicked = false;
			mResolvingConnectionFailure = true;

			// Attempt to resolve the connection failure using BaseGameUtils.
			if (!BaseGameUtils.resolveConnectionFailure(AndroidLauncher.this, mGoogleApiClient,
					connectionResult, RC_SIGN_IN, 0)) {
				// Resolution could not be started, so the flag is cleared to let a later failure
				// try again.
				mResolvingConnectionFailure = false;
			}
		}
	}

	/**
	 * Called when we are connected to the Google APIs
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {

	}


	@Override
	public void onConnectionSuspended(int cause) {
		// Attempt to reconnect.
		mGoogleApiClient.connect();
	}

	/**
	 * Marks the attempt as user-requested before connecting, so a connection failure leads
	 * onConnectionFailed into the sign-in flow.
	 */
	private void signInClicked() {
		mSignInClicked = true;
		mGoogleApiClient.connect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUpdateListener = new UpdateListener();
		mBillingManager = new BillingManager(this, mUpdateListener);
		// Re-queries purchases on a purchase-update broadcast, but only once the billing client
		// reports an OK response code.
		myPromoReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (mBillingManager!=null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK){
					mBillingManager.queryPurchases();
					System.out.println("Broadcast Receiver unbalance");
				}
			}
		};

		Fabric.with(this, new Crashlytics());
		Fabric.with(this, new Answers());

		// make sure to configure the sdk before initialise
		GameAnalytics.configureBuild("android 1.0.0");

		GameAnalytics.initializeWithGameKey(this, "YOUR_GAME_KEY", "YOUR_SECRET_KEY");
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		AppLovinSdk.initializeSdk(this);
		// This activity is the listener, so the rewarded-ad callbacks below keep
		// isRewardedVideoLoaded in step with the ad.
		mAd = MobileAds.getRewardedVideoAdInstance(this);
		mAd.setRewardedVideoAdListener(this);
		mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
				new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
						.build());


		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());

		// Requests a new interstitial as soon as one is closed, so an ad can be ready for the next
		// showInterstitial; this request adds no test device.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		LEADERBOARD_ID = getString(R.string.leaderboard_unbalance_global_leaderboard);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


		// Create the Google Api Client with access to the Play Games services
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.build();

		// Asks for 4x multisampling and 8 bits for each of the red, green, blue and alpha
		// channels.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.numSamples = 4;
		config.r = 8;
		config.g = 8;
		config.b = 8;
		config.a = 8;

		// The game reaches every platform service through this interface; each method below maps
		// one game request to an SDK call.
		unbalance = new Unbalance(new UnbalanceInterface() {
									  @Override
									  public void publishScoreLeaderboard(int score) {
										  Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID,
												  score);
									  }

									  @Override
									  public void loginGameCenter() {
										  signInClicked();
									  }

									  @Override
									  public void openLeaderboard() {
										  // Opens the leaderboard when connected and starts
										  // sign-in otherwise; its result comes back with code
										  // 5001, which onActivityResult ignores because it only
										  // matches RC_SIGN_IN.
										  if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
											  startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
													  LEADERBOARD_ID), 5001);
										  }else {
											  signInClicked();
										  }
									  }

									  @Override
									  public boolean isGameCenterLoggedIn() {
										  return mGoogleApiClient.isConnected();
									  }

									  @Override
									  public void saveLevelPassed(String level) {}

									  @Override
									  public void sendEvent(String category, String label) {
										  // The category is stored as both content type and item
										  // category, and the label also becomes the name of a
										  // custom event.
										  Bundle bundle = new Bundle();
										  bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
										  bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
										  bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
										  mFirebaseAnalytics.logEvent("game_event", bundle);
										  Answers.getInstance().logCustom(new CustomEvent(label));
									  }

									  @Override
									  public void sendUIEvent(String label) {
										  // Same as sendEvent but with the fixed content type "ui"
										  // and a separate event name.
										  Bundle bundle = new Bundle();
										  bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ui");
										  bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
										  mFirebaseAnalytics.logEvent("ui_event", bundle);
										  Answers.getInstance().logCustom(new CustomEvent(label));
									  }

									  @Override
									  public void levelStartedEvent(String world,String level) {
										  // The three level events differ only in the progression
										  // status: Start, Complete or Fail.
										  GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start,world,level);

									  }

									  @Override
									  public void levelPassedEvent(String world,String level) {
										  GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete,world,level);
									  }

									  @Override
									  public void levelFailedEvent(String world,String level) {
										  GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail,world,level);
									  }

									  @Override
									  public void showInterstitial() {
										  // Players with the premium flag never see interstitials;
										  // the game calls in from its own thread, so the show is
										  // posted to the UI thread and happens only if an ad has
										  // finished loading.
										  if (!prefs.getBoolean("unbalance_premium", false)) {
											  runOnUiThread(new Runnable() {
												  public void run() {
													  if (mInterstitialAd.isLoaded()) {
														  mInterstitialAd.show();
													  }
												  }
											  });
										  }

									  }

									  @Override
									  public void runForSteamLoop() {

									  }

									  @Override
									  public void setAnalyticsScreen(final String screenName) {
										  //FirebaseAnalytics takes the screen on the main thread only
										  runOnUiThread(new Runnable() {
											  public void run() {
												  mFirebaseAnalytics.setCurrentScreen(AndroidLauncher.this, screenName, null);
											  }
										  });

										  // Each screen name is also logged as a design event.
										  GameAnalytics.addDesignEventWithEventId(screenName);

									  }

									  @Override
									  public void showRewardedVideo() {
										  // Does nothing when no ad is loaded; the game can check
										  // isRewardedVideoLoaded first.
										  runOnUiThread(new Runnable() {
											  public void run() {
												  if (mAd.isLoaded()) {
													  mAd.show();
												  }
											  }
										  });
									  }

									  @Override
									  public boolean isRewardedVideoLoaded() {
										  return isRewardedVideoLoaded;
									  }

									  @Override
									  public String getSteamLanguage() {
										  return "";
									  }

									  @Override
									  public void openAppstorePage() {
										  // Tries the store app first and falls back to the store
										  // web page when no activity can handle the market URI.
										  try {
											  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selsatia.unbalance")));
										  } catch(ActivityNotFoundException activityNotFound){
											  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selsatia.unbalance")));
										  }
									  }

									  @Override
									  public void purchaseIAP(String sku) {
										  // Only in-app (non-subscription) products; the outcome
										  // arrives through UpdateListener.onPurchasesUpdated.
										  mBillingManager.initiatePurchaseFlow(sku, BillingClient.SkuType.INAPP);

									  }

									  @Override
									  public boolean reviewApplication() {
										  return false;
									  }
								  });
		// Starts the game with the render configuration above.
		initialize(unbalance,config);

		// Checks existing purchases at startup when billing is already ready, so unlock flags can
		// be restored.
		if (mBillingManager!=null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK){
			mBillingManager.queryPurchases();
		}
		// Assigned after initialize, which is when Gdx.app refers to this application.
		prefs= Gdx.app.getPreferences("unbalance");

		LittleDog.onCreate(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears both sign-in flags; on success it connects again, and on any other result it
		// shows an error dialog.
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (resultCode == RESULT_OK) {
				mGoogleApiClient.connect();
			} else {
				// Bring up an error dialog to alert the user that sign-in
				// failed.
				BaseGameUtils
						.showActivityResultError(this, requestCode, resultCode, R.string.signin_other_error);
			}
		}
	}

	/**
	 * Turns reported purchases into stored unlock flags; setup and consume callbacks do nothing.
	 */
	private class UpdateListener implements BillingManager.BillingUpdatesListener {

		@Override
		public void onBillingClientSetupFinished() {

		}

		@Override
		public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {

		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchases) {
			System.out.println("purchases updated");
			// Each known SKU sets its own flag, flushes it to storage at once and notifies the
			// game's purchase listener if one is set; unknown SKUs are skipped, and a SKU reported
			// again just sets the same flag again.
			for (Purchase purchase : purchases) {
				switch (purchase.getSku()) {
					case "unbalance_premium":
						System.out.println("Premium purchased");
						// This flag is the one showInterstitial checks to suppress ads.
						prefs.putBoolean("unbalance_premium",true);
						prefs.flush();
						if (unbalance.getPurchaseListener()!=null){
							unbalance.getPurchaseListener().rewarded();
						}
						break;
					case "unlock_illusions":
						System.out.println("SKU_UNLOCK_ILLUSIONS purchased");
						prefs.putBoolean("unlock_illusions",true);
						prefs.flush();
						if (unbalance.getPurchaseListener()!=null){
							unbalance.getPurchaseListener().rewarded();
						}
						break;
					case "unlock_lines":
						System.out.println("SKU_UNLOCK_LINESONE purchased");
						prefs.putBoolean("unlock_lines",true);
						prefs.flush();
						if (unbalance.getPurchaseListener()!=null){
							unbalance.getPurchaseListener().rewarded();
						}
						break;
					case "unlock_gates":
						System.out.println("SKU_UNLOCK_GATES purchased");
						prefs.putBoolean("unlock_gates",true);
						prefs.flush();
						if (unbalance.getPurchaseListener()!=null){
							unbalance.getPurchaseListener().rewarded();
						}
						break;
				}

			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the disconnect in onStop, so the games client is connected only while the
		// activity is visible.
		mGoogleApiClient.connect();
		Chartboost.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();
		Chartboost.onStop(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		// Listens for the store's purchases-updated broadcast, which triggers myPromoReceiver.
		final IntentFilter promoFilter=new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

		registerReceiver(myPromoReceiver, promoFilter);
		LittleDog.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Chartboost.onPause(this);
		// Matches the registration in onResume; the receiver is registered anew on each resume.
		unregisterReceiver(myPromoReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
		// Releases the billing client when the activity is destroyed.
		if ( mBillingManager != null ) {
			mBillingManager.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		// The ad SDK gets the back press first; the activity handles it only when the SDK does not
		// consume it.
		if (!Chartboost.onBackPressed())
			super.onBackPressed();
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		isRewardedVideoLoaded = true;
	}

	@Override
	public void onRewardedVideoAdOpened() {
		// The next ad is requested as soon as this one opens, and the flag stays false until that
		// request reports a load.
		mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
				new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
						.build());
		isRewardedVideoLoaded = false;

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		// Requests the next ad after close and clears the flag again.
		mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
				new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
						.build());
		isRewardedVideoLoaded = false;
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		System.out.println("rewarded video");
		// A completed rewarded video notifies the same purchase listener that purchases use.
		if (unbalance.getPurchaseListener()!=null){
			unbalance.getPurchaseListener().rewarded();
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// Only clears the flag; no new request is made here.
		isRewardedVideoLoaded = false;
	}
}
