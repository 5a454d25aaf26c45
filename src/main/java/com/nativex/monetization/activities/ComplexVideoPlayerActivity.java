package com.nativex.monetization.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.nativex.common.Log;
import com.nativex.common.OnTaskCompletedListener;
import com.nativex.common.StringConstants;
import com.nativex.common.Utilities;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.communication.HttpRedirectResolver;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.custom.views.ComplexVideoPlayerLayout;
import com.nativex.monetization.dialogs.custom.CTADialog;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.CurrencyListenerV1;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnGetCTAOffersCompletedListener;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.ImageService;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.mraid.MRAIDLogger;
import com.nativex.monetization.mraid.MRAIDManager;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.ui.DeviceScreenSize;
import com.nativex.monetization.util.Unbinder;

import java.util.List;

/**
 * Plays a video offer. Complex video offers show a dialog of CTA offers, including a replay
 * option, when the video ends; MRAID video offers report their progress to the MRAID container.
 */
public class ComplexVideoPlayerActivity extends Activity {

    public static final String EXTRA_VIDEO_TYPE = "videoType";

    //for MRAID
    public static final String EXTRA_CONTAINER_NAME = "mraidContainerName";

    // important UI objects
    private ComplexVideoPlayerLayout video = null;
    private CTADialog ctaDialog;

    // video specific data
    private String videoUrl = null;
    private String actionUrl = null;
    private long parentOfferId;

    private List<CTAOffer> ctaOffers;

    // control data
    private boolean isActionTaken = false;
    private boolean isBalanceRedeemed = false;
    private String redeemedBalanceName;
    private String redeemedBalanceAmount;
    private boolean urlRedirectExecuted = false;
    private String selectedCurrencyId = null;
    private Integer actionType = 0;
    private String mraidContainerName;

    public static final int VIDEO_TYPE_COMPLEX_VIDEO_OFFER = 1;
    public static final int VIDEO_TYPE_MRAID_VIDEO_OFFER = 2;
    private int videoType;

    private void trackVideoProgress() {
        Log.d("Track Video - video view " + (video != null) + "; container name " + mraidContainerName);
        if (video != null && !Utilities.stringIsEmpty(mraidContainerName)) {
            //progress is float between 0 and 1, so multiply by 100 for percentage
            float progress = video.getVideoProgress() * 100.0f;
            MRAIDManager.trackVideoProgress(mraidContainerName, progress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        //register monetization context
        MonetizationSharedDataManager.setContext(getApplicationContext());

        // force landscape orientation, sensor based where the platform supports it
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Any value other than the MRAID type, including a missing extra, falls through to the
        // complex video flow here, but the lifecycle switches below only act on the two known
        // types.
        videoType = getIntent().getExtras().getInt(EXTRA_VIDEO_TYPE, VIDEO_TYPE_COMPLEX_VIDEO_OFFER);
        switch (videoType) {
            case VIDEO_TYPE_MRAID_VIDEO_OFFER:
                // The MRAID flow never touches SDKResultManager, so only complex video offers mark
                // the player as open and fire the action-complete callback on destroy.
                onCreateMRAIDVideo(savedInstanceState);
                break;
            case VIDEO_TYPE_COMPLEX_VIDEO_OFFER:
            default:
                onCreateComplexVideo(savedInstanceState);
                break;
        }
    }

    private void onCreateMRAIDVideo(Bundle savedInstanceState) {

        DeviceScreenSize screen = DensityManager.getDeviceScreenSize(this);
        MonetizationSharedDataManager.checkTheme();

        mraidContainerName = getIntent().getStringExtra(EXTRA_CONTAINER_NAME);
        videoUrl = getIntent().getStringExtra(StringConstants.EXTRA_VIDEO_URL);

        // A null or blank URL ends the activity before any view is created, so video stays null
        // and every later lifecycle step skips its null-guarded work.
        if (videoUrl == null || videoUrl.trim().equals("")) {
            MRAIDLogger.e("VideoPlayer error: Invalid url");
            finish();
            return;
        }

        video = new ComplexVideoPlayerLayout(this, screen);
        // MRAID videos show a play/pause button; complex video offers hide it.
        video.displayPlayPauseButton(true);
        setContentView(video);
        video.setVideoSource(videoUrl);
        // Unlike the complex flow, the MRAID URL is played as given, with no redirect resolution.
        video.start();
    }

    private void onCreateComplexVideo(Bundle savedInstanceState) {

        // This flag stays set until onDestroyComplexVideoOffer clears it, so every exit path must
        // reach onDestroy.
        SDKResultManager.setComplexVideoOpen(true);
        DeviceScreenSize screen = DensityManager.getDeviceScreenSize(this);
        MonetizationSharedDataManager.checkTheme();

        //create object for displaying video
        video = new ComplexVideoPlayerLayout(this, screen);
        video.displayPlayPauseButton(false);
        setContentView(video);

        //extract video url
        videoUrl = getIntent().getStringExtra(StringConstants.EXTRA_VIDEO_URL);
        actionUrl = getIntent().getStringExtra(StringConstants.EXTRA_COMPLEX_VIDEO_OFFER_ACTION_URL);
        parentOfferId = getIntent().getLongExtra(StringConstants.EXTRA_COMPLEX_VIDEO_OFFER_OFFER_ID, 0);
        selectedCurrencyId = getIntent().getStringExtra(StringConstants.EXTRA_COMPLEX_VIDEO_OFFER_CURRENCY_ID);
        actionType = getIntent().getIntExtra(StringConstants.EXTRA_COMPLEX_VIDEO_OFFER_IS_FEATURED, 0);
        // The extra named "IsFeatured" holds the action type that is later compared against 3, 4,
        // 6, 7, 8 and 12 on destroy; cancelling the pending callback here lets the destroy step
        // send it instead.
        SDKResultManager.cancelCallback(actionType);

        // get full video url
        HttpRedirectResolver task = new HttpRedirectResolver(StringConstants.USER_AGENT, new OnTaskCompletedListener() {
            @Override
            public void onTaskCompleted(String url) {
                try {
                    // videoUrl is replaced by the resolved URL so a later resume replays the final
                    // address instead of resolving it again.
                    videoUrl = url;
                    urlRedirectExecuted = true;
                    video.setVideoSource(url);
                    video.start();
                } catch (Exception ex) {
                    Log.d("ComplexVideoPlayerActivity: Unexpected exception caught in startComplexVideoOffer() onTaskCompleted()");
                    ex.printStackTrace();
                }
            }
        });
        // A null videoUrl is passed to Uri.parse here without a check, unlike the MRAID path.
        task.execute(new Uri[]{Uri.parse(videoUrl)});

        Log.d("ComplexVideoPlayerActivity: VideoURL = " + videoUrl + ", ActionURL = " + actionUrl);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

        //register monetization context
        MonetizationSharedDataManager.setContext(getApplicationContext());

        // open a new session
        ServerRequestManager.getInstance().createSession();

        switch (videoType) {
            case VIDEO_TYPE_MRAID_VIDEO_OFFER:
                onResumeMRAIDVideo();
                break;
            case VIDEO_TYPE_COMPLEX_VIDEO_OFFER:
                onResumeComplexVideoOffer();
                break;
            default:
                break;
        }
    }

    private void onResumeComplexVideoOffer() {
        // resume event listeners and continue upon close
        if (ctaDialog == null && video != null) {
            video.setOnCompletionListener(onVideoFinished);
            video.setOnCloseListener(onVideoCloseClicked);

            // if a redirect was already executed at least once, resume the video
            if (urlRedirectExecuted) {
                video.setVideoSource(videoUrl);
                video.start();
            }
        }
    }

    private void onResumeMRAIDVideo() {

        if (video != null) {
            video.setOnCloseListener(onVideoCloseClicked);
            video.setOnCompletionListener(onVideoFinished);
            // Playback restarts on every resume, including the first one right after
            // onCreateMRAIDVideo already started it.
            video.start();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();

        //notify that session has ended
        SessionManager.endSession();

        switch (videoType) {
            case VIDEO_TYPE_MRAID_VIDEO_OFFER:
                onPauseMRAIDVideo();
                break;
            case VIDEO_TYPE_COMPLEX_VIDEO_OFFER:
                onPauseComplexVideoOffer();
                break;
            default:
                break;
        }
    }

    private void onPauseComplexVideoOffer() {

    }

    private void onPauseMRAIDVideo() {
        // Progress is reported while pausing so the MRAID container has the latest position even
        // if the activity never comes back.
        trackVideoProgress();
    }

    @Override
    public void onBackPressed() {
        switch (videoType) {
            case VIDEO_TYPE_MRAID_VIDEO_OFFER:
                onBackPressedMRAIDVideo();
                break;
            case VIDEO_TYPE_COMPLEX_VIDEO_OFFER:
                onBackPressedComplexVideoOffer();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty on purpose so the back key cannot close a complex video offer; only the close
     * button or the CTA dialog can.
     */
    private void onBackPressedComplexVideoOffer() {
        // the back button is ignored while a complex video offer is shown
    }

    private void onBackPressedMRAIDVideo() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // create a new session when leaving a nativex page
        SessionManager.createSession();

        ThemeManager.reset();

        switch (videoType) {
            case VIDEO_TYPE_MRAID_VIDEO_OFFER:
                onDestroyMRAIDVideo();
                break;
            case VIDEO_TYPE_COMPLEX_VIDEO_OFFER:
                onDestroyComplexVideoOffer();
                break;
            default:
                break;
        }
    }

    private void onDestroyMRAIDVideo() {

        if (video != null) {
            video.release();
        }
    }

    private void onDestroyComplexVideoOffer() {
        // The dialog is dismissed before the video is released so it cannot outlive the activity
        // window.
        closeCTADialog();

        if (video != null) {
            video.release();
        }
        Unbinder.unbindReferences(video);

        SDKResultManager.setComplexVideoOpen(false);
        // Only these action types get the delayed action-complete callback; other types, cancelled
        // in onCreateComplexVideo, get no completion notice from here.
        if (actionType == SDKResult.TYPE_FEATURED_BANNER
                || actionType == SDKResult.TYPE_FEATURED_INTERSTITIAL
                || actionType == SDKResult.TYPE_FEATURED_ALERT
                || actionType == SDKResult.TYPE_NON_REWARD_BANNER
                || actionType == SDKResult.TYPE_NON_REWARD_FEATURED_ALERT
                || actionType == SDKResult.TYPE_INTERSTITIAL) {

            SDKResultManager.actionCompleteStandardDelay(actionType, true);
        }
    }

    private void closeCTADialog() {
        if (ctaDialog != null) {
            ctaDialog.dismiss();
            ctaDialog = null;
        }
    }

    //region CallbackListeners

    /**
     * Called with the response of the action taken API. On success it marks the action as taken
     * and requests the device balance.
     */
    private OnTaskCompletedListener onActionTakenResponse = new OnTaskCompletedListener() {
        @Override
        public void onTaskCompleted(String response) {
            if (response != null) {
                // A null response leaves isActionTaken false, so a replay that completes will call
                // the action taken API again.
                isActionTaken = true;
                ServerRequestManager.getInstance().getDeviceBalance(
                        ComplexVideoPlayerActivity.this,
                        onRedeemCurrencyResponse,
                        null,
                        false);
            }
        }
    };

    /**
     * Called when the Video achieves an error or finishes playing.
     */
    private ComplexVideoPlayerLayout.OnVideoCompleted onVideoFinished = new ComplexVideoPlayerLayout.OnVideoCompleted() {
        @Override
        public void videoCompleted(MediaPlayer player, boolean error) {
            Log.d("ComplexVideoPlayerActivity: in OnCompletionListener()");
            // Any playback error ends the activity without showing the CTA dialog or reporting
            // progress.
            if (noErrorCheck(error)) {
                switch (videoType) {
                    case VIDEO_TYPE_MRAID_VIDEO_OFFER:
                        onVideoCompletedMRAID();
                        break;
                    case VIDEO_TYPE_COMPLEX_VIDEO_OFFER:
                        onVideoCompletedComplex();
                        break;
                    default:
                }
            } else {
                // error during play
                finish();
            }
        }

        private boolean noErrorCheck(boolean error) {
            return !error;
        }

        private void onVideoCompletedMRAID() {
            if (video != null && mraidContainerName != null) {
                // Completion reports exactly 100 rather than reading the player, because position
                // may not equal duration at the end.
                MRAIDManager.trackVideoProgress(mraidContainerName, 100f); //100% of the video is now complete
            }
        }

        private void onVideoCompletedComplex() {
            Log.d("ComplexVideoPlayerActivity: Action taken -> " + ComplexVideoPlayerActivity.this.actionUrl);
            //init CTA dialog
            ctaDialog = new CTADialog(ComplexVideoPlayerActivity.this);

            // load the offers
            if (ctaOffers == null) {
                ServerRequestManager.getInstance().getCTAOffers(parentOfferId, onGetCTAOffersResponse);
                ctaDialog.startProgress();
            } else {
                ctaDialog.addOffers(ctaOffers);
            }

            // call the action taken
            if (!isActionTaken) {
                ServerRequestManager.getInstance().actionTaken(actionUrl, ComplexVideoPlayerActivity.this, onActionTakenResponse);
            } else if (isBalanceRedeemed && redeemedBalanceAmount != null && redeemedBalanceName != null) {
                // the action was already taken, so display the redeemed balance
                ctaDialog.setRedeemedBalance(redeemedBalanceName, redeemedBalanceAmount);
            }

            // register event handlers, then display
            ctaDialog.setOnOfferClickedListener(onCTAOfferClicked);
            ctaDialog.setOnCloseListener(onCTADialogClosed);
            ctaDialog.show();
        }
    };

    /**
     * Called with the device balance after the action is taken. It notifies the publisher's
     * currency listener and displays the redeemed balance on the CTA dialog.
     */
    private CurrencyListenerV2 onRedeemCurrencyResponse = new CurrencyListenerV2() {
        public void onRedeem(final String clientTransactionId, final List<Balance> balance) {

        	// Set before the null and empty checks so a redeem with no matching currency still
        	// counts as redeemed, although the name and amount stay null.
        	isBalanceRedeemed = true;
        	//notify the publisher's implemented currency listener
        	CurrencyListenerBase listener = MonetizationSharedDataManager.getCurrencyListener();
        	if (listener != null) {
        	    // V2 listeners also receive the transaction id; V1 listeners get only the balance
        	    // list.
        	    if (listener instanceof CurrencyListenerV2) {
        	        ((CurrencyListenerV2) listener).onRedeem(clientTransactionId, balance);
                } else if (listener instanceof CurrencyListenerV1) {
        	        ((CurrencyListenerV1) listener).onRedeem(balance);
                }
            }

            // display the redeemed balance
            if (ctaDialog == null || balance == null || balance.size() <= 0)
            	  return;

            Log.d("ComplexVideoPlayerActivity: Selected Currency ID = " + selectedCurrencyId);
            for (final Balance b : balance) {
                // Comparison is done on the balance id so a null selectedCurrencyId matches
                // nothing instead of throwing.
                if (b.getId().equals(selectedCurrencyId)) {
                    redeemedBalanceName = b.getDisplayName();
                    redeemedBalanceAmount = b.getAmount();
                    ctaDialog.setRedeemedBalance(redeemedBalanceName, redeemedBalanceAmount);
                }
            }
        }
    };

    /**
     * Called when a CTA offer clicked occurs.
     */
    private OnTaskCompletedListener onCTAOffersClickResponse = new OnTaskCompletedListener() {
        @Override
        public void onTaskCompleted(String url) {
            // stop the progress and open the returned url
            if (ctaDialog != null) {
                ctaDialog.stopProgress();
            }
            if (url != null) {
                ActivityManager.moveToMarket(ComplexVideoPlayerActivity.this, url, null);
            }
        }
    };

    /**
     * Called after the CTA offers returned to the application.
     */
    private OnGetCTAOffersCompletedListener onGetCTAOffersResponse = new OnGetCTAOffersCompletedListener() {

        @Override
        public void onCompletion(boolean success, List<CTAOffer> offers) {
            // create an object for replaying the video
            CTAOffer cta = new CTAOffer();
            cta.setDisplayName("Replay");
            cta.setShortMessage("Replay the video");
            cta.setSmallIconDrawable(new ImageService().loadDrawableFromAssets(ComplexVideoPlayerActivity.this, "replay.png"));
            // The negative id marks this entry as the replay button; onCTAOfferClicked checks
            // getOfferId() < 0 to tell it apart from real offers.
            cta.setOfferId(-1L);

            // if we have recommended offers, display them
            if (success && offers != null && offers.size() > 0) {
                offers.add(cta);
                ctaOffers = offers;
                if (ctaDialog != null) {
                    // display the offers
                    ctaDialog.addOffers(ctaOffers);
                }

            } else if (ctaDialog != null) {
                // display just the replay object, also when a successful response has no offers
                ctaDialog.addOffer(cta);
            }

            // stop loading progress bar; the dialog is gone if it was closed or replayed meanwhile
            if (ctaDialog != null) {
                ctaDialog.stopProgress();
            }
        }
    };

    /**
     * Called when a CTA offer button is clicked.
     */
    private CTADialog.OnOfferClickedListener onCTAOfferClicked = new CTADialog.OnOfferClickedListener() {
        @Override
        public void onClick(CTAOffer cta) {
            // check if it is the replay button
            if (cta.getOfferId() < 0) {
                // we are replaying the video
                video.replay();

                // close down the dialog
                ctaDialog.dismiss();
                ctaDialog = null;

            } else if (parentOfferId > 0) {
                // report the CTA offer click
                cta.setParentOfferId(parentOfferId);
                // Removed from the cached list too, so a dialog rebuilt after a replay does not
                // show the clicked offer again.
                ctaOffers.remove(cta);              // remove it permanently
                ctaDialog.removeOffer(cta);
                // Progress stays on until onCTAOffersClickResponse stops it, which blocks further
                // clicks while the request runs.
                ctaDialog.startProgress();      // disable any further button clicking
                ServerRequestManager.getInstance().ctaOfferClick(cta, onCTAOffersClickResponse);
            }
        }
    };

    /**
     * Called when the cta dialog is closed, finishes the activity.
     */
    private View.OnClickListener onCTADialogClosed = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            finish();
        }
    };

    /**
     * Called when the close button in the corner is tapped.
     */
    private View.OnClickListener onVideoCloseClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    //endregion

}
