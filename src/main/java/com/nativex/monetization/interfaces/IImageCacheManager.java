/*
 * Contract for a cache of Bitmaps keyed by string, with add, get, clear and release.
 */
package com.nativex.monetization.interfaces;

import android.graphics.Bitmap;

public interface IImageCacheManager
{
    void release();
    void clear();
    Bitmap get(String key);
    void add(String key, Bitmap value);
}
