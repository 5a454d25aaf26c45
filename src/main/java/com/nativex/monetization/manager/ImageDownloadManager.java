package com.nativex.monetization.manager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nativex.common.GetImageRequest;
import com.nativex.common.GetImageResponse;
import com.nativex.common.Log;
import com.nativex.common.OnRequestCompletedListener;
import com.nativex.common.Response;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.interfaces.IImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton that loads bitmaps into ImageViews, serving from ImageCacheManager when possible and
 * otherwise queueing views per URL until a download finishes.
 */
public class ImageDownloadManager implements IImageDownloader {
	
	private static IImageDownloader instance = null;
	private HashMap<String, ArrayList<ImageView>> storage = null;
	// The listener each queued view was asked with, at the view's place in its queue.
	private HashMap<String, ArrayList<OnDownloadComplete>> listeners = null;

	private ImageDownloadManager() {
		storage = new HashMap<String, ArrayList<ImageView>>();
		listeners = new HashMap<String, ArrayList<OnDownloadComplete>>();
	}
	
	public synchronized static IImageDownloader getInstance() {
		if(instance == null) {
			instance = new ImageDownloadManager();
		}
		return instance;
	}

	@Override
	public void downloadBitmapToImageView(ImageView imageView, String imageUrl) {
		downloadBitmapToImageView(imageView, imageUrl, null);
	}

	@Override
	public void downloadBitmapToImageView(ImageView imageView, String imageUrl,
			OnDownloadComplete listener) {
		try{
			// get bitmap from cache, or download
			Bitmap imageBitmap = ImageCacheManager.getInstance().get(imageUrl);
			if (imageBitmap != null) {
				setImageViewBitmap(imageView, imageBitmap, listener);
			} else if (storage != null){
				ArrayList<ImageView> imageQueue = storage.get(imageUrl);
				if(imageQueue == null) {
					imageQueue = new ArrayList<ImageView>();
					storage.put(imageUrl, imageQueue);
					listeners.put(imageUrl, new ArrayList<OnDownloadComplete>());
				}
				// The view is queued with its listener before the request starts so the completion
				// callback can find them by URL.
				imageQueue.add(imageView);	
				listeners.get(imageUrl).add(listener);
				// A request is started on every cache miss, even when one for the same URL is
				// already pending; the first to finish fills and removes the whole queue, telling
				// each view's own listener, so later ones find no views and tell no one.
				downloadBitmap(imageUrl);
			} 
		}catch(Exception e){
			Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmapToImageView()");
			e.printStackTrace();
		}
	}
	
	private void setImageViewBitmap( ImageView imageView, Bitmap imageBitmap, OnDownloadComplete listener) {
		try{
			imageView.setImageBitmap(imageBitmap);
			if(listener != null)
				listener.downloadComplete(imageView, true);
		}catch(Exception e){
			Log.d("ImageDownloadManager: Unexpected exception caught in setImageViewBitmap()");
			e.printStackTrace();
		}
	}
	
	private void downloadBitmap(final String imageUrl) {
		try{
			GetImageRequest imageTask = new GetImageRequest(imageUrl);
			imageTask.setListener(new OnRequestCompletedListener() {
				
				@Override
				public void requestCompleted(boolean isSuccessful, Response response) {
					try{
						boolean complete = false;
						// The views and listeners waiting on this URL, if an earlier request has not
						// taken them already.
						ArrayList<ImageView> imageViews = storage == null ? null : storage.remove(imageUrl);
						ArrayList<OnDownloadComplete> waiting = listeners == null ? null : listeners.remove(imageUrl);
						if(isSuccessful) {
							if(storage != null) {
								if(imageViews != null && imageViews.size() > 0) {
									GetImageResponse imageResponse = (GetImageResponse)response;
									Bitmap image = imageResponse.getBitmapResponse();
									// The result is cached even when null; a null entry reads back
									// as a miss and triggers another download.
									ImageCacheManager.getInstance().add(response.getUrl(), image);
									if(image != null) {
										for(int i = 0; i < imageViews.size(); i++) {
											setImageViewBitmap(imageViews.get(i), image, waiting.get(i));	
											// Success is set only when at least one view received
											// the bitmap.
											complete = true;
										}
									}
								}
							}
						}					
						// The queue for this URL is dropped whether or not the download succeeded,
						// so waiting views are never filled by a later attempt. On failure each
						// waiting listener gets a null view, while on success each is called with its
						// filled view.
						if(!complete && waiting != null) {
							for(OnDownloadComplete listener : waiting) {
								if(listener != null)
									listener.downloadComplete(null, false);
							}
						}
					}catch(Exception e){
						Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmap() requestCompleted()");
						e.printStackTrace();
					}
				}
			});
			AsyncTaskManager.getInstance().executeImmediate(imageTask);
		}catch(Exception e){
			Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmap()");
			e.printStackTrace();
		}
	}

	@Override
	public void clear() {
		if(storage != null)
			storage.clear();
		if(listeners != null)
			listeners.clear();
	}

	@Override
	public void release() {
		clear();
		instance = null;
	}

	public interface OnDownloadComplete {
		void downloadComplete(View view, boolean success);
	}
}
