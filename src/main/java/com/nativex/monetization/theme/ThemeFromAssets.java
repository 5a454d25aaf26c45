package com.nativex.monetization.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.nativex.monetization.manager.ImageService;
import com.nativex.monetization.manager.MonetizationSharedDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A theme whose images are files in the SDK's assets. A subclass registers file names, colours,
 * drawables and animations, then calls initialize(), which loads the registered files.
 */
public class ThemeFromAssets {
	/**
	 * A HashMap, so initialize() loads the files in no set order.
	 */
	private final Map<ThemeElementTypes, String> filenames = new HashMap<ThemeElementTypes, String>();
	private final Map<ThemeElementTypes, Integer> colors = new HashMap<ThemeElementTypes, Integer>();
	private final Map<ThemeElementTypes, Drawable> drawables = new HashMap<ThemeElementTypes, Drawable>();
	private final Map<ThemeElementTypes, Animation> animations = new HashMap<ThemeElementTypes, Animation>();

	/**
	 * The SDK's context is read here, so setContext must come first. A file that fails to load is
	 * skipped and its key has no drawable. A loaded file replaces any drawable set for the same
	 * key, and calling this again loads every file again.
	 */
	public void initialize() {
		Context context = MonetizationSharedDataManager.getContext();
		ImageService images = new ImageService();
		for (Map.Entry<ThemeElementTypes, String> file : filenames.entrySet()) {
			Drawable drawable = images.loadDrawableFromAssets(context, file.getValue());
			if (drawable != null) {
				drawables.put(file.getKey(), drawable);
			}
		}
	}

	/**
	 * The path is relative to the assets' root. A later name for the same key replaces the earlier.
	 */
	public void addFilename(ThemeElementTypes type, String filename) {
		filenames.put(type, filename);
	}

	void setColor(ThemeElementTypes type, int color) {
		colors.put(type, color);
	}

	void setDrawable(ThemeElementTypes type, Drawable drawable) {
		drawables.put(type, drawable);
	}

	void setAnimation(ThemeElementTypes type, Animation animation) {
		animations.put(type, animation);
	}

	Integer getColor(ThemeElementTypes type) {
		return colors.get(type);
	}

	Drawable getDrawable(ThemeElementTypes type) {
		return drawables.get(type);
	}

	Animation getAnimation(ThemeElementTypes type) {
		return animations.get(type);
	}
}
