/*
 * Keeps one shared list of offer history entries on top of ItemManager, stored in
 * ManagementService so every caller reuses the same instance. Entries are added only when their id
 * is not already held, and sortByStatus reorders the list returned by getItems by status.
 * downloadHistory raises a downloading flag, asks ServerRequestManager for the history, and on
 * completion clears the flag and tells the stored listener whether a result arrived. calculateDate
 * turns a server date string into month/day/year text.
 */
package com.nativex.monetization.manager;

import android.content.Context;

import com.nativex.common.Log;
import com.nativex.common.OnTaskCompletedListener;
import com.nativex.monetization.business.GetOfferHistoryResponseData;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.ConversionStatus;
import com.nativex.monetization.listeners.ResponseListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * History Manager
 * Maintains the users history using item manager
 */
public class HistoryManager  extends ItemManager<GetOfferHistoryResponseData>
{
    /**
     * True from the start of downloadHistory until its completion callback runs; isDownloading
     * reads it.
     */
    private boolean downloading = false;
    /**
     * Each downloadHistory call or setOnHistoryDownloadComplete replaces this, so only the latest
     * listener hears about a completion.
     */
    private ResponseListener onDownloadCompleteListener = null;


    /**
     * Batch size and both item limits all start at 20.
     */
    private HistoryManager(){
        super.setBatchSize(20);
        super.setOriginalMax(20);
        super.setMaxItemsAvailable(20);
    }

    /**
     * Synchronized so that concurrent first calls through this method create and register only one
     * instance.
     */
    public static synchronized HistoryManager getInstance() {
        HistoryManager instance = ManagementService.getInstance().getHistoryManager();
        if (instance == null) {
            instance = new HistoryManager();
            ManagementService.getInstance().setHistoryManager(instance);
        }
        return instance;
    }


    public int count(){
        return super.size();
    }

    public void add(GetOfferHistoryResponseData entry){
        if (!this.contains(entry)) {
            super.add(entry);
        }
    }

    /**
     * Linear scan by id, so each add costs time proportional to the list size.
     */
    private boolean contains(GetOfferHistoryResponseData entry) {
        for (GetOfferHistoryResponseData item : this.getItems()) {
            if (item.getId() == entry.getId()) return true;
        }
        return false;
    }

    @Override
    public HistoryDownloadParams getDownloadParams() {
        // Keeps the range from the base parameters and adds the fixed sort settings.
        return new HistoryDownloadParams(super.getDownloadParams());
    }

	/**
	 * Calculates the date for the offer.
	 * @return The calculated date MM/DD/YY
	 */
    public static String calculateDate(String cal)
    {
        Long date;
        Date d;
        String mCalculatedDate="";
        try {

            // Takes the 13 characters at positions 6 to 18 as a millisecond timestamp. A null
            // input, a string shorter than 19 characters or any non-digit in that span throws, and
            // the catch returns "Unknown".
            String dateAsString = cal.substring(6,19);
            date = Long.parseLong(dateAsString);
            d = new Date(date);
            // Formats as two-digit month, day and year in the default time zone.
            mCalculatedDate=String.format("%1$tm/%1$td/%1$ty", d);

        }
        catch (Exception e)
        {
            Log.d("Problem parsing the date: " + e.getMessage());
            mCalculatedDate = "Unknown";
        }
        return mCalculatedDate;
    }

    public static void sortByStatus(){

        // An empty history skips sorting.
        if (HistoryManager.getInstance().size() > 0) {
            List<GetOfferHistoryResponseData> history = HistoryManager.getInstance().getItems();
            Collections.sort(history, new Comparator<GetOfferHistoryResponseData>() {
                public int compare(GetOfferHistoryResponseData object1, GetOfferHistoryResponseData object2) {
                    // Two pending entries are ordered with the one that has a redirect URL first.
                    // Any other pair is ordered by status priority, lower value first.
                    // Collections.sort is stable, so ties keep their earlier order.
                    if (object1.getStatus() == ConversionStatus.PENDING && object2.getStatus() == ConversionStatus.PENDING) {
                        if (object1.hasRedirectUrl() && !object2.hasRedirectUrl()) {
                            return -1;
                        }
                        else if(object2.hasRedirectUrl() && !object1.hasRedirectUrl()) {
                            return 1;
                        }
                        else {
                            return 0;
                        }
                    }
                    else if (object1.getStatus().getPriority() > object2.getStatus().getPriority())
                        return 1;
                    else if (object1.getStatus().getPriority() < object2.getStatus().getPriority())
                        return -1;
                    else
                        return 0;
                }
            });
        }
    }


    public static boolean isDownloading(){
        return HistoryManager.getInstance().downloading;
    }

    public static void setOnHistoryDownloadComplete(ResponseListener listener){
        HistoryManager.getInstance().onDownloadCompleteListener = listener;
    }


    public static void downloadHistory(Context context, ResponseListener listener) {

        // Replaces any earlier listener, so a download still running from a previous call reports
        // to this one.
        HistoryManager.getInstance().onDownloadCompleteListener = listener;


        // Set before the request so isDownloading reports true while it is in flight.
        HistoryManager.getInstance().downloading = true;

        ServerRequestManager.getInstance().getHistory(context, new OnTaskCompletedListener() {

            @Override
            public void onTaskCompleted(String result) {
                // Cleared before notifying, so the flag resets even if the listener throws.
                HistoryManager.getInstance().downloading = false;
                try {
                    // Any non-null result counts as success; its content is not examined here.
                    if (result != null) {
                        if (HistoryManager.getInstance().onDownloadCompleteListener != null) {
                            HistoryManager.getInstance().onDownloadCompleteListener.onComplete(true);
                        }
                        return;
                    }
                } catch (Exception ee) {
                    Log.d("HistoryLayout: Unexpected exception caught in getHistoy() onTaskCompleted().");
                    ee.printStackTrace();
                    // The result arrived; a listener that throws on it is not told of a failure.
                    return;
                }
                // A null result tells the listener the download failed.
                if (HistoryManager.getInstance().onDownloadCompleteListener != null) {
                    HistoryManager.getInstance().onDownloadCompleteListener.onComplete(false);
                }
            }
        });
    }

}
