package com.nativex.monetization.manager;

import com.nativex.common.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks items loaded page by page and computes the inclusive index range of the next batch to
 * request.
 */
public class ItemManager<T> {

	/** Value the number of available items is reset to on clear **/
	private int originalMax = 100;
	/** Total number of items available for download **/
	private int maxItemsAvailable = 0;
	/** Keeps track of the maximum amount you can download from the webservice at once **/
	private int batchSize = 10;

	private List<T> items = null;

	public ItemManager(){
		items = new ArrayList<T>();
	}

	public void setMaxItemsAvailable(int maxItemsAvailable) {
		this.maxItemsAvailable = maxItemsAvailable;
	}

	public int getMaxItemsAvailable(){
		return maxItemsAvailable;
	}

	public void setOriginalMax(int original){
		this.originalMax = original;
	}

	public int getOriginalMax(){
		return originalMax;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public int getBatchSize(){
		return batchSize;
	}

	public DownloadParams getDownloadParams(){
		int start = items.size();
		// The range is inclusive: with 20 items loaded and a batch size of 10, start is 20 and
		// stop is 29.
		int stop = items.size()+(batchSize-1);

		//We do not download more offers than available, we instead change the batch size: the
		//last index is one below the number available.
		if(maxItemsAvailable <= stop) 
			stop = maxItemsAvailable - 1;                

		return new DownloadParams(start, stop);
	}

	public void add(T item){
		items.add(item);
	}

	public void setOffers(List<T> items){
		// Copies the list so later changes by the caller do not affect this manager.
		this.items = new ArrayList<T>(items);
	}
	
	public List<T> getItems(){
		if(items == null)
			items  = new ArrayList<T>();
		return items;
	}

	public void clear(){
		items.clear();
		// After a clear, hasMore() reports true until the real total is set again.
		maxItemsAvailable = originalMax;
		Log.d("Bertram: OfferManager.clear() called");
	}
	
	public boolean isEmpty(){
		return items.isEmpty();
	}

	public int size(){
		if(items == null) return 0;
		return items.size();
	}

	public boolean hasMore(){
		if(items.size() < maxItemsAvailable)
			return true;
		return false;
	}

	public T get(int location){
		if(location < items.size())
			return items.get(location);
		return null;
	}
}
