/*
 * Shows the reward history screen: a relative layout wraps a history view whose close button
 * finishes the activity and whose reward button opens the offer wall. On resume the history is
 * downloaded, or only refreshed when the orientation found under KEY_ORIENTATION differs from the
 * current one. The lifecycle methods register the shared context, open and end server sessions,
 * and mark history as open or closed with the result manager. One static handler clears the cached
 * history five seconds after destroy, unless a later resume cancels that message first.
 */
package com.nativex.monetization.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.nativex.common.Log;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.HistoryManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.ui.DeviceScreenSize;
import com.nativex.monetization.ui.HistoryLayout;
import com.nativex.monetization.ui.MainLayoutParams;

public class HistoryActivity extends Activity {
	
    private RelativeLayout mainLayout = null;
    private HistoryLayout history = null;
    /**
     * Static, so it is shared by every instance and outlives this activity; onCreate builds it
     * when it is null, and a finished purge sets it back to null.
     */
    private static HistoryPurger purger = null;
    private static final int MSG_PURGE = 4214;
    /**
     * 1000 * 5 gives a purge delay of 5000 ms, that is five seconds.
     */
    private static final int PURGE_CYCLE = 1000 * 5;
    private boolean orientationChange = false;
    public final static String KEY_ORIENTATION = "orientation";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // register monetization context
        MonetizationSharedDataManager.setContext(getApplicationContext());
        
        SDKResultManager.setHistoryOpen(true);
        SDKResultManager.cancelCallback(SDKResult.TYPE_NATIVE_OFFERWALL);
        OfferwallActivity.instantiated = false;
        
        // create the design
        createLayout();                                
        setContentView(mainLayout);

        if (purger == null)
        {
        	purger = new HistoryPurger();
        }
        
        int orient = getResources().getConfiguration().orientation;

        if (savedInstanceState == null)
        {
        	savedInstanceState = new Bundle();
        }
        else
        {
        	// The fallback of -100 never equals a real orientation, so a bundle without the key
        	// counts as a change; for example -100 against a current value of 1 sets
        	// orientationChange to true.
        	int savedOrientation = savedInstanceState.getInt(KEY_ORIENTATION, -100);
        	orientationChange = savedOrientation != orient;
        }
        // Writes the current orientation under KEY_ORIENTATION so a later onCreate can compare
        // against it.
        savedInstanceState.putInt(KEY_ORIENTATION, orient);
    }
    
    private void createLayout()
    {
        DeviceScreenSize screenData = DensityManager.getDeviceScreenSize(this);
        MonetizationSharedDataManager.checkTheme();
        
        mainLayout = new RelativeLayout(this);
        
        // create the different views
        history = new HistoryLayout(this, screenData);
        mainLayout.addView(history);
                           
        // create the layout parameters
        setHistoryLayout(screenData);              
        
        // handle button to close the window
        history.setOnCloseClick(new View.OnClickListener() {
            public void onClick(final View v) {
                finish();
            }
        });
        
        history.setOnRewardClick(new View.OnClickListener() {
            public void onClick(final View v) {
                // Starts the offer wall first and then finishes, so the history screen does not
                // stay on the back stack.
                ActivityManager.startOfferWallActivity(HistoryActivity.this);
    			finish();
            }
        });
    }
    
    private void setHistoryLayout(DeviceScreenSize screenData)
    {    	        
        // set the layout parameters
        RelativeLayout.LayoutParams params = new MainLayoutParams(this, screenData);
        history.setLayoutParams(params);        
    }
    
    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);

        // adjust the layout parameters since we have changed orientation
        DeviceScreenSize screenData = DensityManager.getDeviceScreenSize(this);
        // Rebuilds the layout parameters from the new screen size because the screen dimensions
        // change with orientation.
        setHistoryLayout(screenData);
    
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Cancels a purge queued by an earlier onDestroy, so reopening within five seconds keeps
        // the cached history.
        if (purger != null) {
        	purger.removeMessages(MSG_PURGE);
        }
        
        // register monetization context
        MonetizationSharedDataManager.setContext(getApplicationContext());

        // Returns before a session is created, so nothing is downloaded when the manager is
        // missing.
        if (!MonetizationSharedDataManager.isManagerInstantiated())
        {
        	// the manager is not set up, so cancel pending requests and close
        	AsyncTaskManager.cancelRequests();
        	this.finish();
        	return;
        }
             
        ServerRequestManager.getInstance().createSession();
        Log.d("HistoryActivity: History is being refreshed");

        // After an orientation change the existing data is only redrawn; otherwise a full download
        // is requested.
        if (orientationChange)
        {
        	history.refresh();
        }
        else
        {
        
	        // download the history
	        history.downloadHistory();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        ServerRequestManager.getInstance().endSession();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The empty catch swallows release errors, so the purge, theme reset, session and result
        // steps below still run.
        try {
            history.release();
            mainLayout.removeAllViews();
        } catch (Exception e) {}
        
        // clear the cached history unless the activity is opened again before the delay ends
        if (purger != null) {
        	// Queues the purge on the shared handler; onResume removes it if the activity comes
        	// back in time.
        	purger.sendEmptyMessageDelayed(MSG_PURGE, PURGE_CYCLE);
        }
        ThemeManager.reset();
        
        // create a new session when leaving a nativex page
        SessionManager.createSession();
        
        SDKResultManager.setHistoryOpen(false);
        // Reports completion for the native offer wall type, the same type whose callback onCreate
        // cancelled.
        SDKResultManager.actionCompleteStandardDelay(SDKResult.TYPE_NATIVE_OFFERWALL, true);
    }
    
    private static class HistoryPurger extends Handler 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            if (msg.what == MSG_PURGE) 
            {
            	HistoryManager.getInstance().clear();
            	// Dropping the handler makes the next onCreate build a fresh one, and an onDestroy
            	// that runs while it is null queues no purge.
            	purger = null;
            }
        }
    };

}
