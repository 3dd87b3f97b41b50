package com.selsatia.unbalance;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Preferences;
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

        // Static assets load before the queue because the language selects which resources get
        // loaded.
        Assets.loadStatic(getUnbalanceInterface().getSteamLanguage());
		Assets.queueAssets();

		// Created before the first screen so that LogoScreen can already use it.
		animationManager = new Ani(16);
		setScreen(new LogoScreen(this));
	}

	/**
	 * Empty; level progress goes through UnbalanceInterface.saveLevelPassed.
	 */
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

	@Override
	public void render () {
		super.render();
		// Runs after the screen has rendered, once per frame.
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
