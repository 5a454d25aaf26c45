/*
 * Contract for downloading an image URL into an ImageView, optionally notifying an
 * ImageDownloadManager.OnDownloadComplete callback when done.
 */
package com.nativex.monetization.interfaces;

import android.widget.ImageView;

import com.nativex.monetization.manager.ImageDownloadManager;

public interface IImageDownloader
{
    void clear();
    void release();
    void downloadBitmapToImageView(ImageView imageView, String imgUrl);
    void downloadBitmapToImageView(ImageView imageView, String imgUrl, ImageDownloadManager.OnDownloadComplete downloadCompleted);
}
