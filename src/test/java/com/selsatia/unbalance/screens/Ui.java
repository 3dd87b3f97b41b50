/*
 * Lookups start from the Stage behind whatever input processor is installed and walk the actor
 * tree depth first. Taps go back through that same processor in screen coordinates, so a screen
 * gets the events a real touch would give. Preferences are cleared and reseeded before a screen is
 * built, because screens read them when they are constructed.
 */
package com.selsatia.unbalance.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds actors on the current screen's stage and touches them through the input processor the
 * screen installed. They run on the render thread.
 */
final class Ui {

	static Stage stage() {
		// When the screen installed a multiplexer, its last processor is taken as the stage. Any
		// other processor must itself be a Stage, or the cast throws.
		InputProcessor processor = Gdx.input.getInputProcessor();
		if (processor instanceof InputMultiplexer) {
			processor = ((InputMultiplexer) processor).getProcessors().peek();
		}
		return (Stage) processor;
	}

	/**
	 * Each match is listed before its own descendants, and a matching group is still searched.
	 */
	static <T> List<T> find(Group group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Actor child : group.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Group) {
				found.addAll(find((Group) child, type));
			}
		}
		return found;
	}

	static <T> List<T> find(Class<T> type) {
		return find(stage().getRoot(), type);
	}

	/**
	 * Returns the first label whose text matches exactly, or null if none does.
	 */
	static Label label(Group group, String text) {
		for (Label label : find(group, Label.class)) {
			if (label.getText().toString().equals(text)) {
				return label;
			}
		}
		return null;
	}

	/**
	 * Sprites are compared by identity, so only an image drawing that same Sprite object matches.
	 */
	static Image image(Group group, Sprite sprite) {
		for (Image image : find(group, Image.class)) {
			if (image.getDrawable() instanceof SpriteDrawable && ((SpriteDrawable) image.getDrawable()).getSprite() == sprite) {
				return image;
			}
		}
		return null;
	}

	static void tap(Actor actor, int pointer) {
		// The actor's centre goes from local to stage coordinates, then to screen coordinates,
		// where y points down. The casts cut off any fraction.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage().stageToScreenCoordinates(point);
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) point.x, (int) point.y, pointer, 0);
		input.touchUp((int) point.x, (int) point.y, pointer, 0);
	}

	/**
	 * Clears the preferences, then for each pair sets a flag (key, boolean) or marks the first
	 * levels of a category as passed (prefix, count).
	 */
	static Preferences passed(Object... pairs) {
		Preferences prefs = Gdx.app.getPreferences("unbalance");
		prefs.clear();
		// Pairs are read two at a time. An Integer count writes that many keys, so ("inception",
		// 2) sets inception1 and inception2 to true. A value that is neither Boolean nor Integer
		// is skipped.
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Boolean) {
				prefs.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
			}
			for (int level = 1; pairs[i + 1] instanceof Integer && level <= (Integer) pairs[i + 1]; level++) {
				prefs.putBoolean((String) pairs[i] + level, true);
			}
		}
		// Flushing writes the values to disk, so a fresh reader of the file sees them.
		prefs.flush();
		return prefs;
	}
}
