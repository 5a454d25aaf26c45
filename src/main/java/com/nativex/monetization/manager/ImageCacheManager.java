/*
 * Keeps bitmaps in one shared map so callers can reuse an image by its id instead of fetching it
 * again; add stores an entry and re-arms a delayed handler message whose arrival empties the map.
 * clear recycles each stored bitmap before emptying, while release also cancels the pending purge
 * and drops the singleton so the next getInstance call builds a fresh instance.
 */
package com.nativex.monetization.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.nativex.common.Log;
import com.nativex.monetization.interfaces.IImageCacheManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton cache of bitmaps keyed by image id; every add restarts a 15 minute timer after which
 * the whole cache is emptied.
 */
public class ImageCacheManager implements IImageCacheManager{
	
	private static IImageCacheManager instance = null;
	private Map<String, Bitmap> storage = null;
	
	private static final int PURGE_PERIOD	= 900000; // 15 minutes
	private static final int MSG_PURGE		= 2342;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs it, so the first
	 * getInstance call must run on a thread that has one, and purges are delivered on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				switch(msg.what){
					case MSG_PURGE:
						removeMessages(MSG_PURGE);
						// Only drops the cache's references: views may still show these bitmaps, so
						// they are not recycled here.
						if (storage != null)
							storage.clear();
						break;
				}
			}catch(Exception e){
				Log.d("ImageCacheManager: Unexpected exception caught in handler");
				e.printStackTrace();
			}
		}
	};
	
	private ImageCacheManager(){
		storage = new HashMap<String, Bitmap>();
	}
	
	public synchronized static IImageCacheManager getInstance(){
		if(instance == null){
			instance = new ImageCacheManager();
		}
		return instance;
	}

	@Override
	public Bitmap get(String imageId) {
		Bitmap bitmap = null;
		if(storage != null){
			bitmap = storage.get(imageId);
		}
		return bitmap;
	}

	@Override
	public void clear() {
		if(storage != null){
			// Recycling frees the pixel memory, so callers must no longer draw these bitmaps once
			// clear runs; null values, which add accepts, are skipped.
			for(Bitmap bitmap : storage.values()){
				if(bitmap != null)
					bitmap.recycle();
			}
			storage.clear();
		}
	}

	@Override
	public void release() {
		try{
			clear();
			if(handler != null)
				handler.removeMessages(MSG_PURGE);
			instance = null;
		}catch(Exception e){
			Log.d("ImageCacheManager: Unexpected exception caught in release()");
			e.printStackTrace();
		}
	}

	@Override
	public void add(String imageId, Bitmap imageBitmap) {
		try{
			if(storage != null){
				storage.put(imageId, imageBitmap);
				handler.removeMessages(MSG_PURGE);
				// Cancelling before re-posting keeps at most one purge pending, timed from the
				// latest add, so adds arriving less than 900000 ms apart keep every entry alive.
				handler.sendEmptyMessageDelayed(MSG_PURGE, PURGE_PERIOD);
			}
		}catch(Exception e){
			Log.d("ImageCacheManager: Unexpected exception caught in add()");
			e.printStackTrace();
		}
	}

}
