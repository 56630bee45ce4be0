/*
 * Sends signed POST queries for four kinds of interactive ad, each to its own path under the
 * configured API host, and parses the JSON reply into the matching bean for the caller's callback.
 * Every method reads the app key and secret from the FenreRiaSdk configuration at call time. Each
 * one builds the same parameters: key, random nonce, millisecond timestamp, device id, network
 * name, SDK version and an optional numeric widget id. The secret is passed separately to
 * AdRequests.postSigned. The returned Cancellable comes straight from AdRequests and lets the
 * caller abort the query.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.DeviceInfo;
import com.fenreria.sdk.interactive.bean.InteractiveAdBean;
import com.fenreria.sdk.interactive.bean.LandingPageAdBean;
import com.fenreria.sdk.interactive.bean.PopupBannerAdBean;
import com.fenreria.sdk.interactive.bean.RandomInteractiveAdBean;

public class InteractiveApi {
	
    /**
     * Queries the landing-page path; wid is optional and is only sent when it parses as an int, so
     * "42" becomes widgetId 42 while "abc" or "4.2" is left out without any error.
     */
    public static Cancellable queryLandingPage(Context context, String wid, ResponseCallback<LandingPageAdBean> callback) {
	    	
        String apiKey = FenreRiaSdk.getInstance().getSdkConfiguration().getAppKey();	
        String apiSecret = FenreRiaSdk.getInstance().getSdkConfiguration().getAppSecret();
		// An empty key or secret is only logged; the request is still built and sent with those
		// values.
		if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
			Log.e("AdSdk", "error: appKey or appSecret is empty");
		}
        ParamsBuilder paramsBuilder = new ParamsBuilder(FenreRiaSdk.getInstance().getSdkConfiguration().getApiHost() + "/api/ig/sdk/lp/query");
        paramsBuilder.put("appKey", apiKey);
        // A fresh six-character nonce on each call, together with the timestamp, makes every
        // signed request distinct.
        String nonce = NetworkUtils.randomString(6);
        paramsBuilder.put("nonce", nonce);
        paramsBuilder.put("timestamp", System.currentTimeMillis());
        paramsBuilder.put("deviceId", DeviceInfo.getInstance().deviceId);
        paramsBuilder.put("network", NetworkUtils.getNetworkName(context));
        // sdkVersion is a fixed string repeated in all four methods, so a version change means
        // editing each one.
        paramsBuilder.put("sdkVersion", "2.1");
        // advertiserId carries the same device id as deviceId.
        paramsBuilder.put("advertiserId", DeviceInfo.getInstance().deviceId);
		if (!TextUtils.isEmpty(wid)) {
			try {
				// Integer.parseInt rejects surrounding spaces, decimals and values outside int
				// range; the empty catch then drops widgetId from the request.
				int widNum = Integer.parseInt(wid);
				paramsBuilder.put("widgetId", widNum);
			} catch (Exception e) {

			}
		}

        // The secret is given to postSigned rather than added to the params, and
        // JsonResponseParser maps the reply body onto LandingPageAdBean.
        return AdRequests.postSigned(paramsBuilder.getUrl(), paramsBuilder.getParams(), apiSecret, new JsonResponseParser<>(LandingPageAdBean.class), callback);
    }
	
	/**
	 * Same flow as queryLandingPage, aimed at the popup-banner path and parsed as
	 * PopupBannerAdBean.
	 */
	public static Cancellable queryPopupBanner(Context context, String wid, ResponseCallback<PopupBannerAdBean> callback) {

		String apiKey = FenreRiaSdk.getInstance().getSdkConfiguration().getAppKey();	
		String apiSecret = FenreRiaSdk.getInstance().getSdkConfiguration().getAppSecret();
		if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
			Log.e("AdSdk", "error: appKey or appSecret is empty");
		}
        ParamsBuilder paramsBuilder = new ParamsBuilder(FenreRiaSdk.getInstance().getSdkConfiguration().getApiHost() + "/api/ig/sdk/popupbanner/query");
        paramsBuilder.put("appKey", apiKey);
        String nonce = NetworkUtils.randomString(6);
        paramsBuilder.put("nonce", nonce);
        paramsBuilder.put("timestamp", System.currentTimeMillis());
        paramsBuilder.put("deviceId", DeviceInfo.getInstance().deviceId);
        paramsBuilder.put("network", NetworkUtils.getNetworkName(context));
        paramsBuilder.put("sdkVersion", "2.1");
        paramsBuilder.put("advertiserId", DeviceInfo.getInstance().deviceId);
		if (!TextUtils.isEmpty(wid)) {
			try {
				int widNum = Integer.parseInt(wid);
				paramsBuilder.put("widgetId", widNum);
			} catch (Exception e) {

			}
		}

		return AdRequests.postSigned(paramsBuilder.getUrl(), paramsBuilder.getParams(), apiSecret, new JsonResponseParser<>(PopupBannerAdBean.class), callback);
	}

	/**
	 * Same flow against the base query path, with the reply parsed as InteractiveAdBean.
	 */
	public static Cancellable queryAd(Context context, String wid, ResponseCallback<InteractiveAdBean> callback) {

		String apiKey = FenreRiaSdk.getInstance().getSdkConfiguration().getAppKey();	
		String apiSecret = FenreRiaSdk.getInstance().getSdkConfiguration().getAppSecret();
		if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
			Log.e("AdSdk", "error: appKey or appSecret is empty");
		}
        ParamsBuilder paramsBuilder = new ParamsBuilder(FenreRiaSdk.getInstance().getSdkConfiguration().getApiHost() + "/api/ig/sdk/query");
        paramsBuilder.put("appKey", apiKey);
        String nonce = NetworkUtils.randomString(6);
        paramsBuilder.put("nonce", nonce);
        paramsBuilder.put("timestamp", System.currentTimeMillis());
        paramsBuilder.put("deviceId", DeviceInfo.getInstance().deviceId);
        paramsBuilder.put("network", NetworkUtils.getNetworkName(context));
        paramsBuilder.put("sdkVersion", "2.1");
        paramsBuilder.put("advertiserId", DeviceInfo.getInstance().deviceId);
		if (!TextUtils.isEmpty(wid)) {
			try {
				int widNum = Integer.parseInt(wid);
				paramsBuilder.put("widgetId", widNum);
			} catch (Exception e) {

			}
		}

		return AdRequests.postSigned(paramsBuilder.getUrl(), paramsBuilder.getParams(), apiSecret, new JsonResponseParser<>(InteractiveAdBean.class), callback);
	}

	/**
	 * Same flow against the v2 query path, with the reply parsed as RandomInteractiveAdBean.
	 */
	public static Cancellable queryRandomInteractiveAd(Context context, String wid, ResponseCallback<RandomInteractiveAdBean> callback) {

		String apiKey = FenreRiaSdk.getInstance().getSdkConfiguration().getAppKey();
		String apiSecret = FenreRiaSdk.getInstance().getSdkConfiguration().getAppSecret();
		if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
			Log.e("AdSdk", "error: appKey or appSecret is empty");
		}
        ParamsBuilder paramsBuilder = new ParamsBuilder(FenreRiaSdk.getInstance().getSdkConfiguration().getApiHost() + "/api/ig/sdk/query/v2");
        paramsBuilder.put("appKey", apiKey);
        String nonce = NetworkUtils.randomString(6);
        paramsBuilder.put("nonce", nonce);
        paramsBuilder.put("timestamp", System.currentTimeMillis());
        paramsBuilder.put("deviceId", DeviceInfo.getInstance().deviceId);
        paramsBuilder.put("network", NetworkUtils.getNetworkName(context));
        paramsBuilder.put("sdkVersion", "2.1");
        paramsBuilder.put("advertiserId", DeviceInfo.getInstance().deviceId);
		if (!TextUtils.isEmpty(wid)) {
			try {
				int widNum = Integer.parseInt(wid);
				paramsBuilder.put("widgetId", widNum);
			} catch (Exception e) {

			}
		}

		return AdRequests.postSigned(paramsBuilder.getUrl(), paramsBuilder.getParams(), apiSecret, new JsonResponseParser<>(RandomInteractiveAdBean.class), callback);
	}
}
