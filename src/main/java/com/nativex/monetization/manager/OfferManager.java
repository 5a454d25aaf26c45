/*
 * Keeps the shared list of downloaded offers, rejects a second offer whose id is already held, and
 * exposes icon URLs and publisher currencies read from that list. A single instance lives in
 * ManagementService, and getInstance creates and registers it on first use. downloadOffers marks a
 * download as running, stores the completion listener and asks ServerRequestManager for qualified
 * offers. The server callbacks clear the flag and report success or failure to whichever listener
 * is stored when they run. getInstalledApps checks package names against the device inside an
 * AsyncRunnable and hands the result to a callback.
 */
package com.nativex.monetization.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.business.VirtualCurrency;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.SortOrder;
import com.nativex.monetization.listeners.ProcessCompleteListener;
import com.nativex.monetization.listeners.ResponseListener;
import com.nativex.monetization.util.AsyncRunnable;

import java.util.ArrayList;
import java.util.List;

public class OfferManager extends ItemManager<OfferBasic> {
	
	/**
	 * Receives the installed subset of the checked package names, or null when the check itself
	 * threw.
	 */
	protected static interface OnAppsObtained {
		public void installedApps(List<String> apps);
	}
	
	public static final String SELECTED_OFFER_INDEX = "SELECTED_OFFER_INDEX";
	
	private boolean isDownloading = false;
	private ResponseListener onOffersDownloaded = null;
	
	/**
	 * Only setSelectedOffer changes this; the manager never sets it by itself.
	 */
	private OfferBasic selectedOffer;
	
	private OfferManager() {}
	
	/**
	 * Synchronized so two threads cannot each create and register a separate instance.
	 */
	public static synchronized OfferManager getInstance() {
		OfferManager instance = ManagementService.getInstance().getOfferManager();
		if (instance == null) {
			instance = new OfferManager();
			ManagementService.getInstance().setOfferManager(instance);
		}
		
		return instance;
	}
	
	public OfferDownloadParams getDownloadParams(SortOrder sortOrder) {
		return new OfferDownloadParams(super.getDownloadParams(), sortOrder);
	}
	
	public String getIconUrl(int location) {
		return this.getItems().get(location).getSmallIconUrl();
	}
	
	/**
	 * Reads the currencies from the first offer only, so at least one offer must be loaded or
	 * get(0) throws.
	 */
	public List<VirtualCurrency> getOfferCurrencies() {
		return this.getItems().get(0).getPublisherCurrencies();
	}
	
	public int getNumberOfCurrencies() {
		if (this.getItems().isEmpty()) {
			return 0;
		} else {
			return this.getItems().get(0).getPublisherCurrencies().size();
		}
	}
	
	public boolean hasCurrencies() {		
		if (this.getItems().isEmpty()) {
			return false;
		} else {
			return getNumberOfCurrencies() > 0;
		}		
	}
	
	public OfferBasic getSelectedOffer() {
		return this.selectedOffer;
	}
	
	public void setSelectedOffer(OfferBasic offer) {
		this.selectedOffer = offer;
	}
	
	/**
	 * Skips offers whose id matches one already held; adding two offers with id "A" leaves one
	 * entry.
	 */
	@Override
	public void add(OfferBasic offer) {
	
		if(!contains(offer)){
			super.add(offer);
		}
	}
	
	/**
	 * Linear scan comparing ids with equals; every held offer must have a non-null id.
	 */
	public boolean contains(OfferBasic offer){
		
		for(OfferBasic item : this.getItems()){
			
			if(item.getId().equals(offer.getId())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The listener is invoked from the task started here, receiving null if any exception escapes
	 * the check.
	 */
	protected static void getInstalledApps(final List<String> appsToCheck, final OnAppsObtained listener) {
		new AsyncRunnable() {
			public void task() {
				try {
					List<String> apps = checkInstalledApps(appsToCheck);
					if (listener != null) {
						listener.installedApps(apps);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.installedApps(null);
					}
				}
			}
		}.start();
	}
	
	/**
	 * getApplicationInfo throws for a package that is not installed, so such names are skipped and
	 * the result keeps installed names in input order.
	 */
	private static List<String> checkInstalledApps(List<String> appsToCheck) {
		List<String> installedApps = new ArrayList<String>();
		PackageManager pm = MonetizationSharedDataManager.getContext().getPackageManager();
		for (String app : appsToCheck) {
			try {
				pm.getApplicationInfo(app, 0);
				installedApps.add(app);
			} catch (Exception e) {
				continue;
			}
		}
		
		return installedApps;
	}
	
	public static void downloadOffers(Context context, ResponseListener onOffersDownloaded, SortOrder sortOrder) {
		OfferManager om = getInstance();
		OfferDownloadParams params = om.getDownloadParams(sortOrder);
		// Flag and listener are set before the request starts, so isDownloading reports true at
		// once.
		om.isDownloading = true;
		om.onOffersDownloaded = onOffersDownloaded; 
		ServerRequestManager.getInstance().getQualifiedOffers(context, params, new ProcessCompleteListener() {
			
			@Override
			public void onSuccess() {
				// Reads the listener through getInstance at callback time, so a listener set later
				// with setOnDownloadOffersListener replaces the one passed to downloadOffers.
				getInstance().isDownloading = false;
				ResponseListener rl = getInstance().onOffersDownloaded;
				if (rl != null) {
					rl.onComplete(true);
				}
			}
			
			@Override
			public void onFailure() {
				getInstance().isDownloading = false;
				ResponseListener rl = getInstance().onOffersDownloaded;
				if (rl != null) {
					rl.onComplete(false);
				}
			}
		});
	}

	public static boolean isDownloading() {
		return getInstance().isDownloading;
	}
	
	public static void setOnDownloadOffersListener(ResponseListener listener) {
		getInstance().onOffersDownloaded = listener;
	}
}
