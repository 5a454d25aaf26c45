/*
 * Keeps a single shared banner view: the static entry points lazily create one manager, then
 * forward creation, layout, offer, click and visibility calls to the banner it holds. createBanner
 * must run first, since the setters do nothing while no banner exists. release detaches and frees
 * the banner and drops the manager, so the next call starts from a fresh one.
 */
package com.nativex.monetization.manager;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.custom.views.Banner;

public class BannerManager {
	private ViewGroup parent;
	private Banner banner;
	private static BannerManager instance;
	
	/**
	 * The constructor registers itself as the shared instance; checkInstance relies on this rather
	 * than assigning the result.
	 */
	private BannerManager() {
		instance = this;
	}
	
	private static void checkInstance() {
		if (instance == null) {
			new BannerManager();
		}
	}
	
	public static Banner createBanner(ViewGroup parent, LayoutParams layout) {
		return createBanner(parent, layout, -1);
	}
	
	public static Banner createBanner(ViewGroup parent, LayoutParams layout, int index) {
		checkInstance();
		instance.createBannerInstance(parent, layout, index);
		return instance.banner;
	}
	
	private void createBannerInstance(ViewGroup parent, LayoutParams layout, int index) {
		this.parent = parent;
		// Only one banner is tracked, so the previous one is removed from its parent and released
		// before it is replaced.
		if (banner != null) {
			if (banner.getParent() instanceof ViewGroup) {
				((ViewGroup) banner.getParent()).removeView(banner);
			}
			banner.release();
		}
		MonetizationSharedDataManager.checkTheme();
		banner = new Banner(parent.getContext());
		banner.setVisibility(View.GONE);
		if (layout != null) {
			banner.setLayoutParams(layout);
		}

		// An index outside the current children, such as the default -1 or one equal to
		// getChildCount(), appends the banner at the end instead.
		if (index >= 0 && index < parent.getChildCount()) {
			parent.addView(banner, index);
		}
		else {
			parent.addView(banner);
		}
	}
	
	private void setLayoutParams(LayoutParams layout) {
		if (layout != null && banner != null) {
			banner.setLayoutParams(layout);
		}
	}
	
	public static void setBannerLayoutParams(LayoutParams layout) {
		checkInstance();
		instance.setLayoutParams(layout);
	}
	
	public static void setBannerOffer(OfferBasic offer) {
		checkInstance();
		if (instance.banner != null) {
			instance.banner.setOffer(offer);
		}
	}
	
	public static void setBannerOnClickListener(OnClickListener listener) {
		checkInstance();
		if (instance.banner != null) {
			instance.banner.setOnClickListener(listener);
		}
	}
	
	public static void release() {
		if (instance == null) {
			return;
		}
		instance._release();
	}
	
	private void _release() {
		if (banner != null) {
			if (parent != null) {
				parent.removeView(banner);
				parent = null;
			}
			banner.release();
			banner = null;
		}
		// Clearing the instance makes the next static call build a new manager with no banner or
		// parent.
		instance = null;
	}
	
	public static void setBannerVisibility(int visibility) {
		checkInstance();
		if (instance.banner != null) {
			instance.banner.setVisibility(visibility);
		}
	}
}
