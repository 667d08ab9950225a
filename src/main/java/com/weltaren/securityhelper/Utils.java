/*
 * Gathers device facts for the library as strings and small pairs: emulator heuristics from Build,
 * locale, last known location, Wi-Fi state, carrier name, screen size and MCC/MNC from the
 * TelephonyManager. Every getter is static and reads the system again on each call, so nothing is
 * cached between calls. Failures become fallbacks rather than exceptions: "NA" for a missing
 * location, "" for a missing carrier name, null for an operator that can't be parsed.
 * AdvertisingIdClient is the one asynchronous part: it binds to Play services off the main thread
 * and reports back through AdvertiserIdListener on the main thread.
 */
package com.weltaren.securityhelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.weltaren.securityhelper.network.NetworkUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Utils {

	public static boolean isDeviceEmulator() {
		// A heuristic only: true when any of these Build strings carries one of the listed
		// markers, and a device that matches none of them reads as real.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk");
	}

	public static String getLocale(Activity activity) {
		// Only the language part of the configured locale, so en_US gives "en".
		return activity.getResources().getConfiguration().locale.getLanguage();
	}

	// GPS first, then network; null when there is none or the permission is refused.
	private static Location getLastKnownLocation(Activity activity) {
		try {
			LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			// GPS wins whenever it has any fix, even one older than the network provider's, since
			// no times are compared.
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return (location != null) ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getLastKnownLocationStringLatitude(Activity activity) {
		// Each call looks the location up again, so latitude and longitude can come from two
		// different fixes if a new one arrives between the calls.
		Location location = getLastKnownLocation(activity);
		return (location != null) ? String.valueOf(location.getLatitude()) : "NA";
	}

	public static String getLastKnownLocationStringLongitude(Activity activity) {
		Location location = getLastKnownLocation(activity);
		return (location != null) ? String.valueOf(location.getLongitude()) : "NA";
	}

	public static String getIsWifi(Activity activity) {
		// The constant is on the left, so a null network type gives "false" rather than an
		// exception; the result is the text "true" or "false".
		return String.valueOf(NetworkUtils.WIFI.equals(NetworkUtils.getNetworkType(activity)));
	}

	private static TelephonyManager getTelephonyManager(Activity activity) {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getNetworkOperator(Activity activity) {
		String name = getTelephonyManager(activity).getNetworkOperatorName();
		// Never null: a missing operator name becomes an empty string.
		return (name != null) ? name : "";
	}

	public static String getDeviceManufacture() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceDescription() {
		return Build.MODEL;
	}

	public static Pair<Integer, Integer> getScreenWidthAndHeight(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Pixel sizes from the current display metrics, so width and height swap when the screen
		// rotates.
		return new Pair<Integer, Integer>(metrics.widthPixels, metrics.heightPixels);
	}

	// "310260" gives 310 and 260; null when the operator is shorter than 5 digits or not numeric.
	public static Pair<Integer, Integer> getDeviceMCCAndMNC(Activity activity) {
		String operator = getTelephonyManager(activity).getNetworkOperator();
		try {
			if (operator != null && operator.length() >= 5) {
				// parseInt drops leading zeros, so "23401" gives MCC 234 and MNC 1.
				return new Pair<Integer, Integer>(Integer.parseInt(operator.substring(0, 3)),
						Integer.parseInt(operator.substring(3)));
			}
		} catch (NumberFormatException e) {
		}
		return null;
	}

	/**
	 * Callback for AdvertisingIdClient; exactly one of the two methods runs per request, on the
	 * main thread.
	 */
	public interface AdvertiserIdListener {
		public void finishedRetreivingAdvertiserId(String result);
		public void failedRetreivingAdvertiserId(String error);
	}

	/**
	 * Reads the advertising id from Google Play services' service, off the main thread. The listener
	 * is called on the main thread.
	 */
	public static class AdvertisingIdClient {
		private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
		private static final String PACKAGE = "com.google.android.gms";
		private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
		private static final int TRANSACTION_GET_ID = 1;
		private static final int BIND_TIMEOUT_SECONDS = 10;

		public static void getAdvertisingId(final Context context, final AdvertiserIdListener listener) {
			new AsyncTask<Void, Void, String>() {
				// Written on the background thread and read in onPostExecute; AsyncTask orders the
				// two steps, so no extra synchronization is needed.
				private String mError;

				@Override
				protected String doInBackground(Void... params) {
					try {
						return readAdvertisingId(context);
					} catch (Exception e) {
						// String.valueOf turns a null message into the text "null", so the failure
						// callback always gets a non-null string.
						mError = String.valueOf(e.getMessage());
						return null;
					}
				}

				@Override
				protected void onPostExecute(String result) {
					// result is null only after an exception, because readAdvertisingId throws
					// instead of returning null.
					if (result != null) {
						listener.finishedRetreivingAdvertiserId(result);
					} else {
						listener.failedRetreivingAdvertiserId(mError);
					}
				}
			}.execute();
		}

		private static String readAdvertisingId(Context context) throws Exception {
			// A one-element array lets the anonymous ServiceConnection hand the binder back to
			// this method.
			final IBinder[] binder = new IBinder[1];
			// Connection callbacks arrive on the main thread, so this wait must run off it;
			// waiting on the main thread would block the callback until the timeout ran out, which
			// is why getAdvertisingId uses an AsyncTask.
			final CountDownLatch connected = new CountDownLatch(1);
			ServiceConnection connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					binder[0] = service;
					connected.countDown();
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};
			Intent intent = new Intent(ACTION).setPackage(PACKAGE);
			// bindService returns false when nothing answers the intent, for example on a device
			// without Play services.
			if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
				throw new Exception("Google Play services is not available");
			}
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				// Fails after 10 seconds without a connection, or when the connection delivers a
				// null binder.
				if (!connected.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS) || binder[0] == null) {
					throw new Exception("Google Play services did not connect");
				}
				// The token must match the interface that the service checks before it answers.
				data.writeInterfaceToken(DESCRIPTOR);
				binder[0].transact(TRANSACTION_GET_ID, data, reply, 0);
				// The reply carries an exception header first and then the string; readException
				// rethrows a remote failure, and reading in any other order would misread the
				// reply.
				reply.readException();
				String id = reply.readString();
				if (id == null) {
					throw new Exception("No advertising id");
				}
				return id;
			} finally {
				data.recycle();
				reply.recycle();
				context.unbindService(connection);
			}
		}
	}
}
