/*
 * Runs the library's public calls under Robolectric as an app would. It prepares the device
 * shadows and a Play services advertising id, prints the network type, and then starts the
 * security check and a reverse geocoding lookup together. It pumps the main looper until both
 * callbacks have reported or 20 seconds pass. Results are printed rather than asserted, so a
 * failing backend shows up only in the output.
 */
package com.weltaren.securityhelper.example;

import android.app.Activity;
import android.app.Application;

import com.weltaren.securityhelper.TestHost;
import com.weltaren.securityhelper.geo.Geo;
import com.weltaren.securityhelper.geo.ReverseGeo;
import com.weltaren.securityhelper.geo.ReverseGeoRetrievalListener;
import com.weltaren.securityhelper.network.NetworkUtils;
import com.weltaren.securityhelper.network.ServerAPI;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playservices.AdvertisingIdService;

/**
 * Plays an app that calls the library: network type, security check and reverse geocoding, with
 * the inputs given as system properties (appId, clientId, lat, lon). See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityHelperExample {

	@Test
	public void run() throws Exception {
		// The host's part: permissions, a location, a network operator and Play services.
		Application application = RuntimeEnvironment.getApplication();
		// These defaults apply when -Dlat and -Dlon are not given, and both values must parse as
		// doubles.
		String lat = System.getProperty("lat", "48.8566");
		String lon = System.getProperty("lon", "2.3522");
		TestHost.setUpDevice(application, Double.parseDouble(lat), Double.parseDouble(lon));
		AdvertisingIdService.register(application, "00000000-example-advertising-id");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		System.out.println("Network type: " + NetworkUtils.getNetworkType(activity));

		final TestHost.Answer check = new TestHost.Answer();
		// clientId defaults to an empty string, which ServerAPITest shows is sent as "null".
		ServerAPI.sendSecurityHelperRequest(activity, System.getProperty("appId", "demo"),
				System.getProperty("clientId", ""), check);
		// Counts outstanding geocoding callbacks; the wait below ends only when this reaches zero
		// and the check has answered.
		final AtomicInteger pending = new AtomicInteger(1);
		// Longitude comes first and latitude second in this call.
		ReverseGeo.getInstance().getCountryCode(lon, lat, new ReverseGeoRetrievalListener() {
			@Override
			public void OnRequestAttemptFinished(int result) {
				Geo geo = Geo.findById(result);
				System.out.println("Reverse geocoding: " + result + " " + geo.getCode() + " " + geo.getName());
				pending.decrementAndGet();
			}
		});
		if (!TestHost.idleUntil(() -> check.text != null && pending.get() == 0)) {
			System.out.println("Timed out waiting for the answers");
		}
		if (check.text != null) {
			System.out.println("Security check " + check.text);
		}
	}
}
