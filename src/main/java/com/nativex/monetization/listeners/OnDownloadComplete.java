/*
 * Download callback keyed by id, passing the bitmap as an untyped Object.
 */
package com.nativex.monetization.listeners;

public interface OnDownloadComplete
{
    public void setOnDownloadComplete(String id, Object bitmap);
}
