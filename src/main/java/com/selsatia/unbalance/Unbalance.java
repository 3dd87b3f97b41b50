/*
 * Root libGDX game object. On create it loads static assets using the platform's language string,
 * queues the rest, builds the Ani animation manager and opens the logo screen. It keeps the
 * platform bridge given to the constructor and the purchase listener. Each frame renders the
 * current screen and then calls the bridge's per-frame hook.
 */
package com.selsatia.unbalance;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.nukethemoon.tools.ani.Ani;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.screens.LogoScreen;

public class Unbalance extends Game {
	private PurchaseListener purchaseListener;
	private Preferences prefs;
	private Ani animationManager;
	private UnbalanceInterface unbalanceInterface;

	public Unbalance(UnbalanceInterface unbalanceInterface) {
		this.unbalanceInterface = unbalanceInterface;
	}

	public UnbalanceInterface getUnbalanceInterface() {
		return unbalanceInterface;
	}

	@Override
	public void create () {

        Assets.loadStatic(getUnbalanceInterface().getSteamLanguage());
		Assets.queueAssets();

		animationManager = new Ani(16);
		setScreen(new LogoScreen(this));
	}

	public void savePrefValue(String levelName){

	}

	public void setPurchaseListener(PurchaseListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}

	public PurchaseListener getPurchaseListener() {
		return purchaseListener;
	}

	public Ani getAnimationManager() {
		return animationManager;
	}

	/**
	 * Each screen is made anew when it is opened, so the one left is disposed once the frame that
	 * left it is over.
	 */
	@Override
	public void setScreen(Screen screen) {
		// Captured before super.setScreen replaces it, which also calls hide on it; on the first
		// call from create it is null and nothing is posted.
		final Screen previous = getScreen();
		super.setScreen(screen);
		if (previous != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					previous.dispose();
				}
			});
		}
	}

	@Override
	public void render () {
		super.render();
		// Runs after super.render, so the bridge hook is called once per frame after the active
		// screen has drawn.
		getUnbalanceInterface().runForSteamLoop();
	}
	
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}
}
