/*
 * Builds the security-verifier GET URL from app, client and device values, then sends it through
 * NetworkUtils.httpGet. sendSecurityHelperRequest reads the device values synchronously and then
 * waits for the advertising-id lookup. Both the success and the failure callback call sendRequest;
 * on failure, "NA" takes the place of the id. sendRequest picks the base server, fills the ten
 * required query parameters, appends optional extras only when they are available, and passes the
 * listener on to httpGet.
 */
package com.weltaren.securityhelper.network;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.weltaren.securityhelper.Consts;
import com.weltaren.securityhelper.Utils;

import java.net.URLEncoder;

public class ServerAPI {
	private static final String BASE_DEV_SERVER = "https://dev-api.adservice.example/TAS/v1/security/";
	private static final String BASE_SERVER     = "https://api.adservice.example/TAS/v1/security/";
	/**
	 * The ten placeholders are filled by position in sendRequest, so the argument order there must
	 * follow this order, with longitude before latitude.
	 */
	private static final String SECURITY_VERIFIER_URL_FORMAT = "securityVerifier" +
			"?appId=%s" +
			"&clientId=%s" +
			"&isEmulator=%s" +
			"&idfa=%s" +
			"&deviceLanguage=%s" +
			"&longitude=%s" +
			"&latitude=%s" +
			"&isWifi=%s" +
			"&carrier=%s"  +
			"&sdkVer=%s";


	/* Extras */
	public static final String DEVICE_MCC_FORMAT_SUFFFIX = "&mcc=%s";
	/**
	 * Each suffix begins with "&" because it is appended after the required parameters, which
	 * already opened the query string.
	 */
	public static final String DEVICE_MNC_FORMAT_SUFFFIX = "&mnc=%s";
	public static final String DEVICE_MANUFACTURE_FORMAT_SUFFFIX = "&manu=%s";
	public static final String DEVICE_DESCRIPTION_FORMAT_SUFFFIX = "&device_desc=%s";
	public static final String SCREEN_WIDTH_FORMAT_SUFFFIX = "&scrW=%s";
	public static final String SCREEN_HEIGHT_FORMAT_SUFFFIX = "&scrH=%s";

	
	public static void sendSecurityHelperRequest(final Activity activity, final String appId,
			final String clientId, final NetworkUtils.HttpGetListener listener) {
		
		if (Consts.DEV_ENVIRONMENT) {
			Toast.makeText(activity, "DEV_MODE", 300).show();
		}
		
		// These values are read before the asynchronous id lookup, so they reflect the moment of
		// this call rather than the moment the request is sent.
		final String isEmulatorString    = String.valueOf(Utils.isDeviceEmulator());
		final String deviceLanguageString = Utils.getLocale(activity);
		final String latitudeString       = Utils.getLastKnownLocationStringLatitude(activity);
		final String longitudeString      = Utils.getLastKnownLocationStringLongitude(activity);
		final String isWifi               = Utils.getIsWifi(activity);
		final String carrier              = Utils.getNetworkOperator(activity);

		Utils.AdvertisingIdClient.getAdvertisingId(activity, new Utils.AdvertiserIdListener() {
			@Override
			public void finishedRetreivingAdvertiserId(String result) {
				// The literal "1.2.1" becomes the sdkVer parameter; both callbacks pass the same
				// value.
				sendRequest(activity, appId, clientId, result, isEmulatorString, deviceLanguageString,
						latitudeString, longitudeString, isWifi, carrier, "1.2.1", listener);
			}

			@Override
			public void failedRetreivingAdvertiserId(String error) {
				// A failed lookup still sends the request. "NA" fills the idfa parameter so that
				// the URL keeps every required field.
				sendRequest(activity, appId, clientId, "NA", isEmulatorString, deviceLanguageString,
						latitudeString, longitudeString, isWifi, carrier, "1.2.1", listener);
			}
		});
	}
	
	private static void sendRequest(final Activity activity, final String appIdString, final String clientIdString,
			final String idfaString, final String isEmulatorString, final String deviceLanguageString,
			final String latitudeString, final String longitudeString, final String isWifi, final String carrier,
			String sdkVer, final NetworkUtils.HttpGetListener listener){
		
		String baseServer;
		// The dev flag takes precedence. Otherwise the system property "securityhelper.server" can
		// redirect the request, with BASE_SERVER as the default. The base must end in "/" for the
		// "securityVerifier" path to append correctly.
		if (Consts.DEV_ENVIRONMENT) {
			baseServer = BASE_DEV_SERVER;
		} else {
			baseServer = System.getProperty("securityhelper.server", BASE_SERVER);
		}
		
		// A null or empty client id is sent as the literal text "null", so the parameter is never
		// blank.
		String clientId = !TextUtils.isEmpty(clientIdString) ? clientIdString : "null";
	
		// Each value is form-encoded, so a space becomes "+" and "&" becomes "%26". This keeps
		// values from splitting the query, and it means no spaces remain for NetworkUtils to
		// escape later.
		String formattedBase = String.format(SECURITY_VERIFIER_URL_FORMAT,
                URLEncoder.encode(appIdString), URLEncoder.encode(clientId),
                URLEncoder.encode(isEmulatorString), URLEncoder.encode(idfaString),
                URLEncoder.encode(deviceLanguageString), URLEncoder.encode(longitudeString),
                URLEncoder.encode(latitudeString), URLEncoder.encode(isWifi), URLEncoder.encode(carrier),
                URLEncoder.encode(sdkVer));
	
		// combine all into final url
		StringBuilder builder = new StringBuilder();
		builder.append(baseServer).append(formattedBase);
		
		// add the extras as query-params
	    String deviceManufacture = Utils.getDeviceManufacture();
	    // Optional extras with empty values are skipped entirely rather than sent as empty
	    // parameters.
	    if (!TextUtils.isEmpty(deviceManufacture))
	        builder.append(String.format(DEVICE_MANUFACTURE_FORMAT_SUFFFIX,
	        		URLEncoder.encode(deviceManufacture)));

	    String deviceDescription = Utils.getDeviceDescription();
	    if (!TextUtils.isEmpty(deviceDescription))
	        builder.append(String.format(DEVICE_DESCRIPTION_FORMAT_SUFFFIX,
	        		URLEncoder.encode(deviceDescription)));

	    Pair<Integer, Integer> screenDimensions = Utils.getScreenWidthAndHeight(activity);
	    if (screenDimensions != null) {
	        // Width and height are appended together and only when both are known; the integers
	        // need no encoding.
	        builder.append(String.format(SCREEN_WIDTH_FORMAT_SUFFFIX, screenDimensions.first));
	        builder.append(String.format(SCREEN_HEIGHT_FORMAT_SUFFFIX, screenDimensions.second));
	    }

	    Pair<Integer, Integer> deviceMccMnc = Utils.getDeviceMCCAndMNC(activity);
	    // MCC and MNC follow the same pair rule: both are present or neither is.
	    if (deviceMccMnc != null) {
	        builder.append(String.format(DEVICE_MCC_FORMAT_SUFFFIX, deviceMccMnc.first));
	        builder.append(String.format(DEVICE_MNC_FORMAT_SUFFFIX, deviceMccMnc.second));
	    }
	
	    // send the final url
	    // The outcome reaches the listener asynchronously, through onFinish or onError.
	    NetworkUtils.httpGet(activity, builder.toString(), listener);
		}
}
