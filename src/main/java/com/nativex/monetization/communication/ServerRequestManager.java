/*
 * Most public methods build one request, attach a listener that hands the reply to the matching
 * handle method, and send it. Most of them go through execute, which queues the request while
 * there is no usable session and asks for one. The shared state is the queue of waiting requests,
 * the callbacks waiting for a session, and two flags for a create or end request in flight; the
 * session itself lives in SessionManager. handleCreateSession sends the queue on success or fails
 * each waiting request, then runs the waiting callbacks. Results are reported through
 * SDKResultManager under the action type of the screen involved.
 */
package com.nativex.monetization.communication;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nativex.common.Log;
import com.nativex.common.OnRequestCompletedListener;
import com.nativex.common.OnTaskCompletedListener;
import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.business.CTAOfferClickResponseData;
import com.nativex.monetization.business.DeviceHistoryResponseData;
import com.nativex.monetization.business.GetCTAOffersResponseData;
import com.nativex.monetization.business.GetDeviceBalanceResponseData;
import com.nativex.monetization.business.GetFeaturedOfferResponseData;
import com.nativex.monetization.business.GetOfferHistoryResponseData;
import com.nativex.monetization.business.GetQualifiedOffersResponseData;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.business.RedeemDeviceBalanceResponseData;
import com.nativex.monetization.business.SaveOfferClickResponseData;
import com.nativex.monetization.business.SessionResponseData;
import com.nativex.monetization.business.VirtualCurrency;
import com.nativex.monetization.communication.requests.ActionTakenRequest;
import com.nativex.monetization.communication.requests.CTAOfferClickRequest;
import com.nativex.monetization.communication.requests.CreateSessionRequest;
import com.nativex.monetization.communication.requests.EndSessionRequest;
import com.nativex.monetization.communication.requests.GetCTAOffersRequest;
import com.nativex.monetization.communication.requests.GetDeviceBalanceRequest;
import com.nativex.monetization.communication.requests.GetFeaturedOfferRequest;
import com.nativex.monetization.communication.requests.GetHistoryRequest;
import com.nativex.monetization.communication.requests.GetQualifiedOffersRequest;
import com.nativex.monetization.communication.requests.RedeemCurrencyRequest;
import com.nativex.monetization.communication.requests.SaveOfferClickRequest;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.interfaces.IServerRequestManager;
import com.nativex.monetization.interfaces.IServerResponseHandler;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.CurrencyListenerV1;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnGetCTAOffersCompletedListener;
import com.nativex.monetization.listeners.ProcessCompleteListener;
import com.nativex.monetization.listeners.ResponseListener;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.BannerManager;
import com.nativex.monetization.manager.DialogManager;
import com.nativex.monetization.manager.HistoryManager;
import com.nativex.monetization.manager.JsonParserFactory;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.OfferDownloadParams;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SelectedCurrencyManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.manager.SharedPreferenceManager;
import com.nativex.monetization.nonreward.NonRewardFeaturedOfferRequest;
import com.nativex.monetization.nonreward.NonRewardFeaturedOfferResponseData;
import com.nativex.monetization.nonreward.NonRewardManager;
import com.nativex.monetization.nonreward.NonRewardSaveOfferClickResponseData;
import com.nativex.monetization.nonreward.NonRewardSaveOfferClickRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every server request, runs it through AsyncTaskManager and hands the replies on.
 * Requests that need a session wait until there is one: the screens ask for a session and
 * download in the same moment.
 */
public class ServerRequestManager implements IServerRequestManager, IServerResponseHandler {
	/**
	 * Created on the first getInstance call; the queue and flags below are shared by every caller
	 * of that one instance.
	 */
	private static ServerRequestManager instance;

	/**
	 * Requests held back by execute until handleCreateSession sends them or fails them, in the
	 * order they arrived.
	 */
	private final List<Request> pendingRequests = new ArrayList<Request>();
	/**
	 * One wrapper for each createSession call made while no usable session exists; all of them run
	 * with the same id, or with null, when the create reply comes.
	 */
	private final List<OnTaskCompletedListener> sessionCallbacks = new ArrayList<OnTaskCompletedListener>();
	/**
	 * True from sending a CreateSessionRequest until its reply is handled, so later createSession
	 * calls wait on that request instead of sending another.
	 */
	private boolean creatingSession = false;
	/**
	 * True while an EndSessionRequest is in flight; execute queues requests meanwhile, since the
	 * session they would carry is about to be cleared.
	 */
	private boolean endingSession = false;

	private ServerRequestManager() {
	}

	public static synchronized ServerRequestManager getInstance() {
		if (instance == null) {
			instance = new ServerRequestManager();
		}
		return instance;
	}

	// ---------------------------------------------------------------- sending

	/**
	 * Queues a request that needs a session until the session that is coming exists.
	 */
	private void execute(Request request) {
		// A request is queued not only when there is no session but also while one is being made
		// or ended. When a create is already in flight, createSession only adds another callback
		// and sends nothing.
		if (creatingSession || endingSession || !SessionManager.hasSession()) {
			pendingRequests.add(request);
			createSession();
			return;
		}
		AsyncTaskManager.getInstance().executeRequest(request);
	}

	@Override
	public void executePendingRequests() {
		// The list is copied and cleared before sending, so a request queued while the loop runs
		// stays in pendingRequests instead of changing the list being iterated.
		List<Request> requests = new ArrayList<Request>(pendingRequests);
		pendingRequests.clear();
		for (Request request : requests) {
			AsyncTaskManager.getInstance().executeRequest(request);
		}
	}

	private void failPendingRequests() {
		List<Request> requests = new ArrayList<Request>(pendingRequests);
		pendingRequests.clear();
		for (Request request : requests) {
			// Each listener sees succeeded as false and a null response; the listeners built in
			// this class check succeeded before reading the response.
			request.executeListener(false, null);
		}
	}

	@Override
	public void createSession() {
		createSession(null, null, null);
	}

	@Override
	public void createSession(SDKResult sdkResult, Integer offers) {
		createSession(null, sdkResult, offers);
	}

	/**
	 * The callback gets the session id, or null when no session could be made; a failure is then
	 * reported as sdkResult for the action type offers.
	 */
	@Override
	public void createSession(final OnTaskCompletedListener callback, final SDKResult sdkResult, final Integer offers) {
		// A usable session answers at once with its id, and sdkResult is never sent. A session
		// that is being ended does not count, so a new one is requested.
		if (SessionManager.hasSession() && !endingSession) {
			if (callback != null) {
				callback.onTaskCompleted(String.valueOf(SessionManager.getSessionId()));
			}
			return;
		}
		// Added before the in-flight check, so a caller arriving while a create is running still
		// hears that create's result. The caller's own callback runs before any failure is
		// reported.
		sessionCallbacks.add(new OnTaskCompletedListener() {
			public void onTaskCompleted(String data) {
				if (callback != null) {
					callback.onTaskCompleted(data);
				}
				if (data == null && sdkResult != null) {
					SDKResultManager.sendResult(sdkResult, offers);
				}
			}
		});
		if (creatingSession) {
			return;
		}
		// Set before sending, so any createSession call made before the reply joins this request.
		creatingSession = true;
		CreateSessionRequest request = new CreateSessionRequest();
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// A failed request reaches handleCreateSession as null, which fails the queue and
				// calls every waiting callback with null.
				handleCreateSession(succeeded ? response : null);
			}
		});
		AsyncTaskManager.getInstance().executeRequest(request);
	}

	@Override
	public void endSession() {
		endSession(null, false);
	}

	/**
	 * The body holds the session's id when the request is made. A final end also drops the
	 * requests that still wait for a session.
	 */
	@Override
	public void endSession(final OnTaskCompletedListener callback, boolean isFinal) {
		// A final end drops waiting requests and session callbacks without calling them, and
		// forgets a create in flight; that create's reply still reaches handleCreateSession when
		// it arrives.
		if (isFinal) {
			pendingRequests.clear();
			sessionCallbacks.clear();
			creatingSession = false;
		}
		// With no session, or with an end already in flight, the callback hears null at once and
		// no request is sent.
		if (!SessionManager.hasSession() || endingSession) {
			if (callback != null) {
				callback.onTaskCompleted(null);
			}
			return;
		}
		// From here until handleEndSession runs, execute queues every request.
		endingSession = true;
		EndSessionRequest request = new EndSessionRequest();
		request.preGenerateRequest();
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// handleEndSession runs whether the request succeeded or not, so the flag is reset
				// and the local session cleared even when the server never heard the end. The
				// callback then gets the raw body, or null on failure.
				handleEndSession(response);
				if (callback != null) {
					callback.onTaskCompleted(succeeded ? response.getResponse() : null);
				}
			}
		});
		AsyncTaskManager.getInstance().executeRequest(request);
	}

	@Override
	public void getHistory(Context context, final OnTaskCompletedListener callback) {
		GetHistoryRequest request = new GetHistoryRequest();
		// The page to fetch comes from HistoryManager's current download parameters.
		request.setParams(HistoryManager.getInstance().getDownloadParams());
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// The callback gets the body only when the request succeeded and the reply parsed;
				// a parsed reply with no entries still counts.
				boolean handled = succeeded && addHistory(response);
				if (callback != null) {
					callback.onTaskCompleted(handled ? response.getResponse() : null);
				}
			}
		});
		execute(request);
	}

	@Override
	public void getDeviceBalance(Context context, CurrencyListenerBase callback, boolean showMessages) {
		getDeviceBalance(context, callback, null, showMessages);
	}

	/**
	 * Gets the balance, then redeems it. customListener gets the redeem reply, or null.
	 */
	@Override
	public void getDeviceBalance(final Context context, final CurrencyListenerBase callback, final OnTaskCompletedListener customListener, final boolean showMessages) {
		final GetDeviceBalanceRequest request = new GetDeviceBalanceRequest();
		request.setContext(context);
		request.setCurencyListener(callback);
		request.setShowMessages(showMessages);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// The balance is parsed here for the redeem call, and again inside
				// handleGetDeviceBalance, which also stores the raw body.
				GetDeviceBalanceResponseData balance = succeeded ? JsonParserFactory.getAvailableDeviceBalance(response.getResponse()) : null;
				if (handleGetDeviceBalance(succeeded ? response : null, request.getContext(), request.getCurrencyListener(), request.getShowMessages())) {
					// The redeem goes through execute too, so it waits for a session again if this
					// one has ended. The currency listener is only reached through this redeem; a
					// failed balance request reports to SDKResultManager alone.
					redeemCurrency(balance, request.getCurrencyListener(), request.getContext(), customListener, request.getShowMessages());
				}
				else if (customListener != null) {
					customListener.onTaskCompleted(null);
				}
			}
		});
		execute(request);
	}

	/**
	 * Gets the balance and redeems it, keeping both replies for MonetizationSDK.transferBalances.
	 * The listener hears whether they are kept.
	 */
	public void getDeviceBalanceAndCache(final Context context, final ResponseListener listener) {
		GetDeviceBalanceRequest request = new GetDeviceBalanceRequest();
		request.setContext(context);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				GetDeviceBalanceResponseData balance = succeeded ? JsonParserFactory.getAvailableDeviceBalance(response.getResponse()) : null;
				// A failed request, an unparsable reply or an empty list all end here with false,
				// and nothing is stored or redeemed.
				if (balance == null || balance.getBalances() == null || balance.getBalances().isEmpty()) {
					balancesCached(listener, false);
					return;
				}
				// The balance body is stored before the redeem is sent and stays stored even when
				// the redeem fails; the listener then hears false.
				new SharedPreferenceManager(context).storeBalances(response.getResponse());
				RedeemCurrencyRequest redeem = new RedeemCurrencyRequest();
				redeem.setDeviceBalance(balance);
				redeem.setListener(new OnRequestCompletedListener() {
					public void requestCompleted(boolean succeeded, Response response) {
						// Success needs both a successful request and a reply that parses.
						boolean redeemed = succeeded && JsonParserFactory.getRedeemDeviceBalance(response.getResponse()) != null;
						if (redeemed) {
							new SharedPreferenceManager(context).storeRedeemBalance(response.getResponse());
						}
						balancesCached(listener, redeemed);
					}
				});
				execute(redeem);
			}
		});
		execute(request);
	}

	/**
	 * The listener hears first, then the currency dialog action is reported complete or failed.
	 */
	private static void balancesCached(ResponseListener listener, boolean cached) {
		if (listener != null) {
			listener.onComplete(cached);
		}
		if (cached) {
			SDKResultManager.actionComplete(SDKResult.TYPE_CURRENCY_DIALOG);
		} else {
			SDKResultManager.actionFailed(SDKResult.TYPE_CURRENCY_DIALOG);
		}
	}

	@Override
	public void redeemCurrency(GetDeviceBalanceResponseData balanceData, CurrencyListenerBase callback, Context context, boolean showMessages) {
		redeemCurrency(balanceData, callback, context, null, showMessages);
	}

	@Override
	public void redeemCurrency(final GetDeviceBalanceResponseData balanceData, final CurrencyListenerBase callback, final Context context, final OnTaskCompletedListener customListener, final boolean showMessages) {
		RedeemCurrencyRequest request = new RedeemCurrencyRequest();
		request.setDeviceBalance(balanceData);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// handleRedeemCurrency reports the result; customListener gets the raw body after
				// any successful request, even one whose reply does not parse.
				handleRedeemCurrency(succeeded ? response : null, context, callback, balanceData, showMessages);
				if (customListener != null) {
					customListener.onTaskCompleted(succeeded ? response.getResponse() : null);
				}
			}
		});
		execute(request);
	}

	@Override
	public void actionTaken(String url, Context context) {
		actionTaken(url, context, null);
	}

	/**
	 * A GET of the offer's action URL; it needs no session.
	 */
	@Override
	public void actionTaken(String url, final Context context, final OnTaskCompletedListener customCallback) {
		// Sent straight to AsyncTaskManager, so it runs without a session, is never queued and
		// never starts a createSession.
		ActionTakenRequest request = new ActionTakenRequest();
		request.setUrl(url);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// The response goes to the handler even on failure; handleActionTaken accepts null
				// and only logs the status code.
				handleActionTaken(response, context);
				if (customCallback != null) {
					customCallback.onTaskCompleted(succeeded ? response.getResponse() : null);
				}
			}
		});
		AsyncTaskManager.getInstance().executeRequest(request);
	}

	@Override
	public void getFeaturedOffer(Context context) {
		getFeaturedOffer(context, null);
	}

	@Override
	public void getFeaturedOffer(final Context context, final OnTaskCompletedListener callback) {
		GetFeaturedOfferRequest request = new GetFeaturedOfferRequest();
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// What is shown depends on the featured offer type in
				// MonetizationSharedDataManager as read when the reply arrives, not when the
				// request was made.
				handleGetFeaturedOffer(succeeded ? response : null, context);
				if (callback != null) {
					callback.onTaskCompleted(succeeded ? response.getResponse() : null);
				}
			}
		});
		execute(request);
	}

	public void getFeaturedOfferBanner() {
		GetFeaturedOfferRequest request = new GetFeaturedOfferRequest();
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// Always the banner path, whatever featured offer type is set.
				handleGetFeaturedOfferBanner(succeeded ? response : null);
			}
		});
		execute(request);
	}

	@Override
	public void saveOfferClick(Context context, OfferBasic offerBasic, Integer offerPosition) {
		saveOfferClick(context, offerBasic, offerPosition, null);
	}

	/**
	 * offerPosition is the action type of the screen the click came from. customListener gets the
	 * reply, or null.
	 */
	@Override
	public void saveOfferClick(final Context context, final OfferBasic offerBasic, final Integer offerPosition, final OnTaskCompletedListener customListener) {
		SaveOfferClickRequest request = new SaveOfferClickRequest();
		request.setOffer(offerBasic);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// offerPosition doubles as the action type that a failed click is reported under.
				handleSaveOfferClick(context, succeeded ? response : null, offerBasic, offerPosition);
				if (customListener != null) {
					customListener.onTaskCompleted(succeeded ? response.getResponse() : null);
				}
			}
		});
		execute(request);
	}

	public void nonRewardSaveOfferClick(final Context context, final OfferBasic offer, final Integer rank, final OnTaskCompletedListener customListener) {
		NonRewardSaveOfferClickRequest request = new NonRewardSaveOfferClickRequest();
		request.setOffer(offer);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				handleNonRewardSaveOfferClick(context, succeeded ? response : null, rank, offer);
				if (customListener != null) {
					customListener.onTaskCompleted(succeeded ? response.getResponse() : null);
				}
			}
		});
		execute(request);
	}

	public void getNonRewardFeaturedOffer(final Context context) {
		NonRewardFeaturedOfferRequest request = new NonRewardFeaturedOfferRequest();
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				handleNonRewardFeaturedOfferResponse(context, succeeded ? response : null);
			}
		});
		execute(request);
	}

	@Override
	public void getQualifiedOffers(Context context, OfferDownloadParams downloadParams, final ProcessCompleteListener onComplete) {
		GetQualifiedOffersRequest request = new GetQualifiedOffersRequest();
		request.setDownloadParams(downloadParams);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				// onSuccess needs a successful request and a parsable reply; the offers are
				// already in OfferManager when it runs.
				boolean handled = succeeded && addOffers(response);
				if (onComplete != null) {
					if (handled) {
						onComplete.onSuccess();
					} else {
						onComplete.onFailure();
					}
				}
			}
		});
		execute(request);
	}

	public void getCTAOffers(long offerId, final OnGetCTAOffersCompletedListener callback) {
		GetCTAOffersRequest request = new GetCTAOffersRequest();
		request.setOfferId(offerId);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				handleGetCTAOffers(succeeded ? response : null, callback);
			}
		});
		execute(request);
	}

	public void ctaOfferClick(CTAOffer offer, final OnTaskCompletedListener callback) {
		CTAOfferClickRequest request = new CTAOfferClickRequest();
		request.setCTAOffer(offer);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeeded, Response response) {
				handleCTAOfferClick(succeeded ? response : null, callback);
			}
		});
		execute(request);
	}

	@Override
	public void release() {
		// Resets the queue, the callbacks and both flags without calling anyone back. The session
		// in SessionManager is left as it is, and replies still in flight still reach their
		// handlers.
		pendingRequests.clear();
		sessionCallbacks.clear();
		creatingSession = false;
		endingSession = false;
	}

	// ---------------------------------------------------------------- replies; a null response is a failed request

	@Override
	public void handleCreateSession(Response response) {
		// Cleared first, so a callback below that calls createSession again starts a new request
		// instead of waiting on this one.
		creatingSession = false;
		SessionResponseData data = response == null ? null : JsonParserFactory.getCreateSessionResponse(response.getResponse());
		String sessionId = null;
		// A session id of 0 is treated like a failed request.
		if (data != null && data.getSessionId() != 0) {
			SessionManager.setSession(data.getSession());
			sessionId = String.valueOf(data.getSessionId());
			if (data.getDeviceId() != null) {
				// A device id in the reply is stored through the advertiser
				// SharedPreferenceManager.
				new com.nativex.advertiser.SharedPreferenceManager().storeW3iDeviceId(data.getDeviceId());
			}
			// Queued requests are sent before the callbacks run, in the order they were queued.
			executePendingRequests();
		} else {
			Log.e("ServerRequestManager: no session could be created.");
			failPendingRequests();
		}
		// Copied and cleared before running, so a callback that asks again adds to a fresh list.
		// Example: two getHistory calls made with no session queue two requests and add two
		// callbacks but send one CreateSessionRequest; a reply with SessionId 42 sends both
		// requests and then calls both callbacks with "42".
		List<OnTaskCompletedListener> callbacks = new ArrayList<OnTaskCompletedListener>(sessionCallbacks);
		sessionCallbacks.clear();
		for (OnTaskCompletedListener callback : callbacks) {
			callback.onTaskCompleted(sessionId);
		}
	}

	@Override
	public void handleEndSession(Response response) {
		endingSession = false;
		// The session is cleared whatever the reply holds, and a null response is accepted.
		SessionManager.clearSession();
	}

	@Override
	public void handleActionTaken(Response response, Context context) {
		Log.d("ServerRequestManager: action taken -> " + (response == null ? null : response.getStatusCode()));
	}

	/**
	 * True when there is a balance to redeem. The reply is kept until it is redeemed, so that a
	 * later request asks for the same balance.
	 */
	@Override
	public boolean handleGetDeviceBalance(Response response, Context context, CurrencyListenerBase callback, boolean showMessages) {
		GetDeviceBalanceResponseData data = response == null ? null : JsonParserFactory.getAvailableDeviceBalance(response.getResponse());
		if (data == null) {
			SDKResultManager.actionFailed(SDKResult.TYPE_CURRENCY_DIALOG);
			return false;
		}
		// A missing or empty list counts as failure just like an unparsable reply, so nothing is
		// stored or redeemed.
		if (data.getBalances() == null || data.getBalances().isEmpty()) {
			Log.d("ServerRequestManager: there is no balance to redeem.");
			SDKResultManager.actionFailed(SDKResult.TYPE_CURRENCY_DIALOG);
			return false;
		}
		// The raw body is stored, not the parsed object.
		new SharedPreferenceManager().storeAvailableBalanceResponse(response.getResponse());
		return true;
	}

	@Override
	public void handleRedeemCurrency(Response response, Context context, CurrencyListenerBase callback, GetDeviceBalanceResponseData balanceData, boolean showMessages) {
		// A null or unparsable reply reports failure and leaves the stored balance reply in place.
		RedeemDeviceBalanceResponseData data = response == null ? null : JsonParserFactory.getRedeemDeviceBalance(response.getResponse());
		if (data == null) {
			SDKResultManager.actionFailed(SDKResult.TYPE_CURRENCY_DIALOG);
			return;
		}
		new SharedPreferenceManager().clearStoredDeviceBalance();
		// The balances handed to the listener come from the balance reply, not the redeem reply; a
		// listener of neither version is not called.
		if (callback instanceof CurrencyListenerV1) {
			((CurrencyListenerV1) callback).onRedeem(balanceData.getBalances());
		} else if (callback instanceof CurrencyListenerV2) {
			// Version 2 also gets the first message's display text, or null when there are no
			// messages.
			String message = (data.getMessages() == null || data.getMessages().isEmpty()) ? null : data.getMessages().get(0).getDisplayText();
			((CurrencyListenerV2) callback).onRedeem(message, balanceData.getBalances());
		}
		// With messages on, the dialog gets TYPE_CURRENCY_DIALOG and no completion is sent here;
		// otherwise completion is reported at once.
		if (showMessages) {
			DialogManager.getInstance().showMessagesDialog(context, data.getMessages(), data.getViolations(), SDKResult.TYPE_CURRENCY_DIALOG);
		} else {
			SDKResultManager.actionComplete(SDKResult.TYPE_CURRENCY_DIALOG);
		}
	}

	@Override
	public void handleGetHistory(Response response) {
		addHistory(response);
	}

	private boolean addHistory(Response response) {
		DeviceHistoryResponseData data = response == null ? null : JsonParserFactory.getDeviceHistory(response.getResponse());
		if (data == null) {
			return false;
		}
		HistoryManager history = HistoryManager.getInstance();
		// Entries are appended to what HistoryManager already holds; the total count changes only
		// when the reply carries one.
		if (data.getOfferHistories() != null) {
			for (GetOfferHistoryResponseData entry : data.getOfferHistories()) {
				history.add(entry);
			}
		}
		if (data.getTotalOfferCount() != null) {
			history.setMaxItemsAvailable(data.getTotalOfferCount());
		}
		return true;
	}

	@Override
	public void handleGetQualifiedOffers(Response response, Context context) {
		addOffers(response);
	}

	/**
	 * Adds the page to OfferManager, with the total count and the currencies the offers pay in.
	 */
	private boolean addOffers(Response response) {
		GetQualifiedOffersResponseData data = response == null ? null : JsonParserFactory.getQualifiedOffers(response.getResponse());
		if (data == null) {
			return false;
		}
		OfferManager offers = OfferManager.getInstance();
		if (data.getOffers() != null) {
			for (OfferBasic offer : data.getOffers()) {
				offers.add(offer);
			}
		}
		if (data.getTotalOfferCount() != null) {
			offers.setMaxItemsAvailable(data.getTotalOfferCount());
		}
		// This asks OfferManager as a whole, after this page was added, rather than looking at the
		// page alone.
		if (offers.hasCurrencies()) {
			SelectedCurrencyManager.getInstance().setCurrencies(offers.getOfferCurrencies());
		}
		return true;
	}

	/**
	 * Shows the featured offer in the form that MonetizationSDK asked for: 0 the dialog, 1 the
	 * interstitial, 2 the banner, 3 only kept for showCachedFeaturedOffer.
	 */
	@Override
	public void handleGetFeaturedOffer(Response response, Context context) {
		GetFeaturedOfferResponseData data = response == null ? null : JsonParserFactory.getFeaturedOffer(response.getResponse());
		boolean hasOffer = data != null && data.getOfferFull() != null;
		// Any type other than 1, 2 or 3 takes the dialog path.
		switch (MonetizationSharedDataManager.getFeaturedOfferType()) {
		case 3:
			// A failed reply stores null, replacing any offer kept before; the listener hears
			// whether there is an offer.
			MonetizationSharedDataManager.setFeaturedOffer(hasOffer ? data : null);
			ResponseListener listener = MonetizationSharedDataManager.getFeaturedAlertListener();
			if (listener != null) {
				listener.onComplete(hasOffer);
			}
			if (!hasOffer) {
				SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_ALERT);
			}
			break;
		case 2:
			// The banner handler parses the response again on its own.
			handleGetFeaturedOfferBanner(response);
			break;
		case 1:
			if (hasOffer) {
				// Case 1 and the dialog path cast context to Activity, so they need an Activity
				// whenever an offer is found.
				DialogManager.getInstance().showFeaturedOfferInterstitial((Activity) context, data);
			} else {
				SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_INTERSTITIAL);
			}
			break;
		default:
			if (hasOffer) {
				DialogManager.getInstance().showFeaturedOfferDialog((Activity) context, data);
			} else {
				SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_ALERT);
			}
		}
	}

	/**
	 * The banner that showFeaturedOfferBanner added gets the offer and shows.
	 */
	@Override
	public void handleGetFeaturedOfferBanner(Response response) {
		GetFeaturedOfferResponseData data = response == null ? null : JsonParserFactory.getFeaturedOffer(response.getResponse());
		if (data == null || data.getOfferFull() == null) {
			SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_BANNER);
			return;
		}
		// The offer is set before the banner is made visible.
		BannerManager.setBannerOffer(data.getOfferFull());
		BannerManager.setBannerVisibility(View.VISIBLE);
	}

	/**
	 * A video offer starts the video player; any other offer goes where the reply points.
	 */
	@Override
	public void handleSaveOfferClick(Context context, Response response, OfferBasic offer, Integer offerPosition) {
		SaveOfferClickResponseData data = response == null ? null : JsonParserFactory.getSaveOfferClick(response.getResponse());
		if (data == null) {
			SDKResultManager.actionFailed(offerPosition);
		} else if (data.getVideoUrl() != null && data.getActionUrl() != null) {
			VirtualCurrency currency = offer.getSelectedCurrency();
			// The currency id is null when the offer has no selected currency.
			ActivityManager.startComplexVideoOfferActivity(context, data.getVideoUrl(), data.getActionUrl(),
					currency == null ? null : currency.getId(), offer.getId(), offerPosition);
		} else if (data.getRedirectURL() != null) {
			// A parsed reply with neither a video pair nor a redirect URL starts nothing and
			// reports no result.
			ActivityManager.moveToMarket(context, data.getRedirectURL(), offerPosition);
		}
	}

	/**
	 * rank is the action type the click came from.
	 */
	@Override
	public void handleNonRewardSaveOfferClick(Context context, Response response, Integer rank, OfferBasic offer) {
		NonRewardSaveOfferClickResponseData data = response == null ? null : JsonParserFactory.getMAAPSaveOfferClick(response.getResponse());
		// A missing redirect URL counts as failure just like a failed request.
		if (data == null || data.getRedirectUrl() == null) {
			SDKResultManager.actionFailed(rank);
		} else {
			ActivityManager.moveToMarket(context, data.getRedirectUrl(), rank);
		}
	}

	@Override
	public void handleGetCTAOffers(Response response, OnGetCTAOffersCompletedListener callback) {
		GetCTAOffersResponseData data = response == null ? null : JsonParserFactory.getCTAOffers(response.getResponse());
		// The reply is parsed before the callback check, but with no callback nothing else
		// happens.
		if (callback == null) {
			return;
		}
		if (data == null || data.getOffers() == null) {
			// Failure gives an empty list, never null; success hands over a new list copied from
			// the parsed one.
			callback.onCompletion(false, new ArrayList<CTAOffer>());
		} else {
			callback.onCompletion(true, new ArrayList<CTAOffer>(data.getOffers()));
		}
	}

	@Override
	public void handleCTAOfferClick(Response response, OnTaskCompletedListener callback) {
		CTAOfferClickResponseData data = response == null ? null : JsonParserFactory.getCTAOfferClick(response.getResponse());
		if (callback != null) {
			// The callback gets the redirect URL, or null when the request failed or the reply did
			// not parse.
			callback.onTaskCompleted(data == null ? null : data.getRedirectUrl());
		}
	}

	/**
	 * Keeps the non-reward featured offer, whose click then goes through nonRewardSaveOfferClick.
	 */
	@Override
	public void handleNonRewardFeaturedOfferResponse(Context context, Response response) {
		NonRewardFeaturedOfferResponseData data = response == null ? null : JsonParserFactory.getMAAPFeaturedOfferResponseData(response.getResponse());
		// A failed request or an unparsable reply stores null, replacing any offer kept before.
		NonRewardManager.setFeaturedOffer(data == null ? null : data.getOfferFull());
	}
}
