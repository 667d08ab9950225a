/*
 * Test-side helpers shared by the Robolectric tests and the example. A TestHost is a throwaway
 * HTTP server on a free local port. Its handler thread records each request in lastRequest and
 * replies with the fixed status and body, and close stops it so that later requests to the same
 * URL fail. setUpDevice fills the Robolectric shadows that the library reads. idleUntil drives the
 * main looper so that AsyncTask callbacks, which are posted there, actually run.
 */
package com.weltaren.securityhelper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.weltaren.securityhelper.network.NetworkUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the example: a server on 127.0.0.1 that answers every GET with
 * one status and body and keeps the last request, the device's facts, and the main looper.
 */
public class TestHost implements AutoCloseable {
	private final HttpServer mServer;
	/**
	 * Volatile because the server's handler thread writes it while the test thread reads it; only
	 * the latest request is kept.
	 */
	public volatile String lastRequest;

	public TestHost(final int status, final String body) throws IOException {
		// Port 0 lets the system pick a free port, so url() reads the real port back from the
		// server.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			// The raw forms keep the percent-encoding exactly as sent, for example
			// "/a%20b?q=x%20y"; a request without a query is recorded with "?null".
			lastRequest = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
			byte[] bytes = body.getBytes("UTF-8");
			// Announces the exact body length, so the client gets a fixed-length response.
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		mServer.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		// A delay of 0 stops the server at once; afterwards requests to the old URL fail, which
		// the tests use to cause connection errors.
		mServer.stop(0);
	}

	/** Grants the permissions, sets the last known location and the network operator 310260. */
	public static void setUpDevice(Application application, double latitude, double longitude) {
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setNetworkOperator("310260");
		shadowOf(telephony).setNetworkOperatorName("Example Mobile");
	}

	/** Keeps what an HttpGetListener got, as "onFinish: body" or "onError: message". */
	public static class Answer implements NetworkUtils.HttpGetListener {
		public volatile String text;

		@Override
		public void onFinish(String result) {
			text = "onFinish: " + result;
		}

		@Override
		public void onError(Exception e) {
			text = "onError: " + e.getMessage();
		}

		/**
		 * Blocks the test thread while pumping the main looper, where the listeners run; returns
		 * null if nothing arrives within 20 seconds.
		 */
		public String await() throws InterruptedException {
			idleUntil(() -> text != null);
			return text;
		}
	}

	/** Runs the main looper, where the listeners are called, until done or 20 seconds pass. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			// Runs the tasks queued on the main looper, such as AsyncTask's onPostExecute, and the
			// sleep gives background threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks once more, so the caller can tell success from a timeout.
		return done.getAsBoolean();
	}
}
