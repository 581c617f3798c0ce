/*
 * Wraps the Play Billing client for in-app products and reports every result to script through
 * JsBridge.callJS. init builds the client, starts connecting and schedules initialize every five
 * seconds, so a dropped connection is retried. queryInventoryAsyc adds the requested SKUs to a
 * growing list, queries details for the whole list and caches them in m_skuDetailsList;
 * payForProduct needs that cache before it can launch a purchase. Purchases from
 * onPurchasesUpdated, or from the owned-goods query that runs after each inventory query and on
 * resume and pause, are consumed one by one, and each consume result is posted to
 * GoogleConsumeProductSuccess.
 */
package com.sdk.google;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.game.core.JsBridge;
import com.game.core.UtilFunctions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayPlugin extends SDKClass implements
		PurchasesUpdatedListener,
		ConsumeResponseListener,
		PurchasesResponseListener,
		PurchaseHistoryResponseListener,
		BillingClientStateListener {

	private static final String TAG = GooglePayPlugin.class.getSimpleName();

	/**
	 * onActivityResult forwards an intent only when it comes back with this request code.
	 */
	private static final int _requestCode = 1001;
	private BillingClient billingClient;// Google IAP
	/**
	 * Replaced by every SKU-details response, even a failed one. payForProduct searches it, so a
	 * SKU can only be bought after a query that returned it.
	 */
	private List<SkuDetails> m_skuDetailsList;
	private String callbackScript = "";

	/**
	 * True between a successful billing setup and the next disconnect.
	 */
	boolean setupFinished = false;

	/**
	 * Shared by delayInitialize and loopCheck. Each cancels the previous timer before creating a
	 * new one, so at most one of their schedules is active.
	 */
	private Timer mTimer;
	/**
	 * 1000 * 5 gives 5000 ms, the delay and the period of the reconnect loop.
	 */
	final long m_DelayTime = 1000 * 5;

	/**
	 * Collects every non-empty SKU ever requested, without duplicates, so each detail query covers
	 * all SKUs seen so far and not just the latest request.
	 */
	private List<String> oldSkuList = new ArrayList<String>();

	public GooglePayPlugin() {
		super();
	}
    
	@Override
	public void init(Context context) {
		Log.i(TAG,"GooglePayPlugin sdk init START!");
		super.init(context);

		// initialize builds the client from getContext(), so it is called only after super.init.
		initialize();
		loopCheck(m_DelayTime);
		Log.i(TAG,"GooglePayPlugin sdk init SUCCESS!");
	}

	/**
	 * Builds the client only once and starts a connection only when the client is not ready.
	 * Repeated calls from the loop therefore reconnect after a disconnect without rebuilding
	 * anything. Exceptions are logged, not thrown.
	 */
	public void initialize() {
		try {
			if (billingClient == null) {
				billingClient = BillingClient.newBuilder(getContext())
						.setListener(this).enablePendingPurchases().build();
			}
			if (!billingClient.isReady()) {
				Log.e(TAG, "startConnection");
				billingClient.startConnection(this);
			}
		} catch (Exception e) {
			Log.e(TAG, "initialize failed: " + e.toString());
		}
	}

	/**
	 * One-shot retry of initialize after m_time ms; if scheduling throws, initialize runs at once
	 * instead. Because it reuses mTimer, calling it cancels the running loop from loopCheck.
	 */
	private void delayInitialize(long m_time) {
		try {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mTimer = new Timer();
			TimerTask mTimerTask = new TimerTask() {
				public void run() {
					initialize();
				}
			};
			mTimer.schedule(mTimerTask, m_time);

		} catch (Exception e) {
			Log.e(TAG, "delayInitialize: " + e.toString());
			initialize();
		}
	}

	/**
	 * Runs initialize on the timer thread every m_time ms after a first delay of m_time. With the
	 * 5000 ms passed from init, checks happen at 5 s, 10 s, 15 s and so on.
	 */
	private void loopCheck(long m_time) {
		try {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mTimer = new Timer();
			TimerTask mTimerTask = new TimerTask() {
				public void run() {
					Log.d(TAG, "loopCheck");
					initialize();
				}
			};
			mTimer.schedule(mTimerTask, m_time, m_time);

		} catch (Exception e) {
			Log.e(TAG, "loopCheck: " + e.toString());
			initialize();
		}
	}

	@Override
	public void onDestroy() {
		// 这里不主动断开Google Pay连接
	}

	public void onBillingSetupFinished(BillingResult result) {
		int responseCode = result.getResponseCode();
		Log.d(TAG, "onBillingSetupFinished code: " + responseCode);
		// A non-OK setup leaves the client not ready, so the next loop tick calls startConnection
		// again.
		if (responseCode != BillingClient.BillingResponseCode.OK) {
			Log.d(TAG,
					"IAP Problem setting up: " + result.getDebugMessage());
		} else {
			setupFinished = true;
			Log.d(TAG, "IAP Setup successful." + result.getDebugMessage());
		}
	}

	public void onBillingServiceDisconnected() {
		Log.d(TAG, "IAP service disconnected");
		setupFinished = false;
	}

	@Override
	public void onPurchasesUpdated(BillingResult result,
			List<Purchase> list) {
		// PayResultCode maps the billing code, e.g. USER_CANCELED becomes Cancel. When purchases
		// come with the error, each one is reported with the PayResultCode value itself in
		// responseCode and is not consumed. Without purchases, only the code's ordinal goes to
		// GooglePayonPurchasesUpdated.
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK)// 返回结果不ok
		{
			PayResultCode _payCode = getPayResultCode(result);
			Log.d(TAG,
					"IAP Error purchasing: " + result.getDebugMessage());
			if (list != null && list.size() > 0) {
				for (Purchase purchase : list) {
					JSONObject re_jo = new JSONObject();
					try {
						re_jo.put("responseCode", _payCode);
						re_jo.put("purchaseData", purchase.getOriginalJson());
						re_jo.put("purchaseTokenSign",
								purchase.getSignature());
						JsBridge.callJS(
								"GoogleConsumeProductSuccess", re_jo.toString());
						// cocos 消费掉平台的商品
					} catch (JSONException e) {
						Log.e(TAG, "run: " + e.toString());
					}
				}
			} else {
				JsBridge.callJS("GooglePayonPurchasesUpdated", _payCode.ordinal()+"");
			}
			return;
		}
		Log.d(TAG, "IAP Success purchasing!" + result.getDebugMessage());

		// An OK result hands the purchases over for consumption, and their results are reported
		// per purchase.
		consumePurchases(list);
	}

	/**
	 * Issues one consumeAsync per purchase, each posted to the GL thread. Each listener captures
	 * its own purchase, so the callback pairs that purchase's JSON and signature with its consume
	 * response code, on success or failure alike. A null or empty list sends nothing.
	 */
	private void consumePurchases(List<Purchase> list) {
		if (list == null) {
			Log.d(TAG, "IAP consume fail with null purchases");
			return;
		}
		for (Purchase purchase : list) {
			final ConsumeParams cparams = ConsumeParams.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken()).build();
			final ConsumeResponseListener listener = new ConsumeResponseListener() {
				public void onConsumeResponse(BillingResult result, String purchaseToken) {
					final int responseCode = result.getResponseCode();
					if (responseCode == BillingClient.BillingResponseCode.OK) {
						Log.d(TAG,
								"IAP consume OK!" + result.getDebugMessage());
					} else {
						Log.d(TAG, "IAP consume fail:" + result.getDebugMessage() + " <|purchaseToken> "
								+ purchaseToken);
					}

					JSONObject re_jo = new JSONObject();
					try {
						re_jo.put("responseCode", responseCode);
						re_jo.put("purchaseData", purchase.getOriginalJson());
						re_jo.put("purchaseTokenSign", purchase.getSignature());
						JsBridge.callJS(
								"GoogleConsumeProductSuccess", re_jo.toString());
								// cocos 消费掉平台的商品
					} catch (JSONException e) {
						Log.e(TAG, "run: " + e.toString());
					}

				}
			};

			try {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// If the client is null when the runnable runs, that purchase is skipped
						// and no callback is sent.
						if (billingClient != null) {
							billingClient.consumeAsync(cparams, listener);
						}
					}
				});

			} catch (Exception e) {
				Log.e(TAG, "IAP consume error:" + e);
			}
		}
	}

	/**
	 * Linear search by exact SKU string. Returns null when the cache is null, is empty or lacks
	 * the SKU.
	 */
	private SkuDetails getSkuDetails(String productID) {
		if (m_skuDetailsList != null) {
			for (SkuDetails d : m_skuDetailsList) {
				if (d.getSku().compareTo(productID) == 0) {
					return d;
				}
			}
		}
		return null;
	}

	public void onQueryInventoryFinished(BillingResult result,
			List<SkuDetails> skuList, String callbackName) {
		Log.d(TAG, "Query inventory finished." + result.getDebugMessage());

		// Is it a failure?
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			JsBridge.callJS(callbackName,
					"{responseCode:" + ResponseCode.Fail.ordinal()+",responseMsg:"+result.getDebugMessage() + "}"); 
			return;
		}
		Log.d(TAG, "Query inventory was successful.");

		ArrayList<String> skuListJson = toJAString(skuList);
		Log.d(TAG, "skuListSize:" + skuList.size());
		Log.d(TAG, "skuListJson:" + skuListJson.toString());
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("responseCode", ResponseCode.Success.ordinal());
			jobj.put("data", skuListJson);
			JsBridge.callJS(callbackName, jobj.toString());
		} catch (JSONException e) {
			JsBridge.callJS(callbackName,
					"{responseCode:" + ResponseCode.Fail.ordinal() + "}"); 
		}
		// After each inventory answer, owned purchases are queried so that any left unconsumed are
		// consumed and reported.
		checkOwnedGoodsAsyc();

	}

	/**
	 * OK, USER_CANCELED and SERVICE_TIMEOUT each map to their own code. Every other billing code,
	 * e.g. ITEM_ALREADY_OWNED, becomes Fail.
	 */
	private PayResultCode getPayResultCode(BillingResult result) {
		PayResultCode resultCode = PayResultCode.Fail;
		switch (result.getResponseCode()) {
		case BillingClient.BillingResponseCode.OK:
			resultCode = PayResultCode.Success;
			break;

		case BillingClient.BillingResponseCode.USER_CANCELED:
			resultCode = PayResultCode.Cancel;
			break;

		case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
			resultCode = PayResultCode.TimeOut;
			break;
		default:
			resultCode = PayResultCode.Fail;
			break;
		}
		return resultCode;
	}

	// 将多个商品的json串用&&拼接成一个字符串返回
	public String toJString(List<SkuDetails> skuList) {
		// For two SKUs the result is json1&&json2, and an empty list gives an empty string.
		String productsJson = "";
		int count = 0;
		for (SkuDetails purchase : skuList) {
			if (count == 0)
				productsJson += purchase.getOriginalJson();
			else
				productsJson += "&&" + purchase.getOriginalJson();
			count++;
		}
		return productsJson;
	}

	/**
	 * One raw JSON string per SKU, in the order of the response.
	 */
	public ArrayList<String> toJAString(List<SkuDetails> skuList) {
		ArrayList<String> skuListJson = new ArrayList<String>();
		for (SkuDetails purchase : skuList) {
			skuListJson.add(purchase.getOriginalJson());
		}
		return skuListJson;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ", data)");
		if (_requestCode != requestCode) {
			return;
		}
		if (data == null) {
			return;
		}

		// RESPONSE_CODE defaults to 0 when absent and is sent as a raw integer.
		// onPurchasesUpdated, by contrast, sends a PayResultCode ordinal to the same callback.
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		Log.d(TAG,"OnGoogleResult: responseCode=" + responseCode);
		JsBridge.callJS("GooglePayonPurchasesUpdated", responseCode + "");
	}

	/**
	 * 查询／商品是否已购买 Note: This does not return the Consumed purchases.
	 */
	@Override
	public void onResume() {
		// Re-queries owned purchases whenever the activity resumes or pauses, so any
		// still-unconsumed in-app purchase gets consumed and reported.
		checkOwnedGoods();
	}

	@Override
	public void onPause() {
		checkOwnedGoods();
	}

	/**
	 * Skipped when there is no network or no client. The answer arrives in
	 * onQueryPurchasesResponse, which consumes every returned purchase whatever the result code.
	 */
	public void checkOwnedGoodsAsyc() {
		Log.d(TAG,"checkOwnedGoodsAsyc invoked ");
		if (!UtilFunctions.networkReachable()) {
			return;
		}
		if (billingClient != null) {
			QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
					.build();
			billingClient.queryPurchasesAsync(params, this);
		}

	}
	@Override
	public void onQueryPurchasesResponse(BillingResult billingResult,
										 List<Purchase> list) {
		Log.d(TAG,"checkOwned billingResult:" + billingResult.getResponseCode());

		Log.d(TAG,"checkOwned purchaseList:" + list.toString());
		consumePurchases(list);
	}
	@Override
	public void onPurchaseHistoryResponse(BillingResult billingResult,
										  List<PurchaseHistoryRecord> list) {
		Log.d(TAG,"onPurchaseHistoryResponse:" + billingResult.getDebugMessage() + " " + billingResult.getResponseCode());
		if(list != null) {
			Log.d(TAG,"onPurchaseHistoryResponse:" + list.toString());
		}
	}
	/**
	 * The results only reach the log through onPurchaseHistoryResponse; nothing is consumed or
	 * sent to script.
	 */
	public void checkHistoryGoodsAsyc() {
		QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
				.build();
		billingClient.queryPurchaseHistoryAsync(params, this);
	}

	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * Builds a dialog on the plugin's context with a single OK button that only dismisses it.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this.getContext());
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	void setWaitScreen(boolean set) {
	}

	public void payForProduct(String sku, final String orderID,
			final String callback) {
		Log.d(TAG, "IAP pay [iapId:" + sku + "] [iapSecKey:" + orderID+"]");
		final SkuDetails skuDetails = getSkuDetails(sku);
		if (skuDetails == null) {
			Log.d(TAG, "IAP payForProduct fail nos skuDetails");
			JsBridge.callJS(callback, "-1");// 暂定义－1为没有查询到skuDetails
			return;
		}
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				BillingFlowParams params = BillingFlowParams.newBuilder()
						.setSkuDetails(skuDetails).setObfuscatedAccountId(orderID).build();
				if (billingClient != null) {
					BillingResult result = billingClient.launchBillingFlow(
							getActivity(), params);
					int responseCode = result.getResponseCode();
					JsBridge.callJS(callback, responseCode + "");
				}
			}
		});
	}

	/**
	 * Splits the comma-separated string and skips empty entries, so "a,,b" yields a and b. It then
	 * queries details for the whole accumulated list: after requests "a,b" and then "c", the
	 * second query covers a, b and c. The response replaces the cache and is passed on with
	 * callbackName.
	 */
	public void queryInventoryAsyc(final String skuListStr, final String callbackName) {
		if (!UtilFunctions.networkReachable()) {
			JsBridge.callJS(callbackName, "{responseCode:"+ResponseCode.Fail.ordinal()+"}");
			return;
		}

		if (billingClient != null) {
			Log.d(TAG, "IAP queryInventoryAsyc:" + skuListStr);
			final String[] skuList = skuListStr.split(",");
			for (String sku : skuList) {
				if (sku == null || sku.length() == 0) {
					continue;
				}
				if (!oldSkuList.contains(sku)) {
					Log.d(TAG, "IAP queryInventoryAsyc don't have:" + sku);
					oldSkuList.add(sku);
				} else {
					Log.d(TAG, "IAP queryInventoryAsyc has:" + sku);
				}
			}

			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(oldSkuList).setType(BillingClient.SkuType.INAPP);
			billingClient.querySkuDetailsAsync(params.build(),
					new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(
								BillingResult billingResult,
								List<SkuDetails> skuDetailsList) {
							m_skuDetailsList = skuDetailsList;
							onQueryInventoryFinished(billingResult,
									m_skuDetailsList, callbackName);
						}
					});

		} else {
			JsBridge.callJS(callbackName, "{responseCode:"+ResponseCode.Fail.ordinal()+"}");
		}
	}

	public void checkOwnedGoods() {
		checkOwnedGoodsAsyc();
	}

	/**
	 * Ends the connection only when the client is ready. It does not cancel the loop timer started
	 * in init.
	 */
	public void destory() {
		if (billingClient.isReady()) {
			billingClient.endConnection();
		}
	}
	
	/**
	 * Any status other than SUCCESS gives 0, including statuses that Play services could resolve
	 * itself.
	 */
	public int isGoogleAvailable() {
		int availableInt = 0;//是否可用   1 ： 可以进入   0：不能进入
		int isAvailable = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(getActivity());

		if (isAvailable == ConnectionResult.SUCCESS) {
			availableInt = 1;
		}

		return availableInt;// 返回GoogleAvailableInt 给js 控制

	}

	/**
	 * Empty because each consume in consumePurchases uses its own listener.
	 */
	@Override
	public void onConsumeResponse(BillingResult result, String purchaseToken) {
	}
}
