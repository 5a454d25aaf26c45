/*
 * Image view contract: load an image from a URL, and release it.
 */
package com.nativex.monetization.interfaces;

public interface ICustomImageView
{
    void setImageFromInternet(String url);
    void release();
}
