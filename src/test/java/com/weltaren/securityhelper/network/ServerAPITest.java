package com.weltaren.securityhelper.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.weltaren.securityhelper.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playservices.AdvertisingIdService;

@RunWith(RobolectricTestRunner.class)
public class ServerAPITest {
	private final Application application = RuntimeEnvironment.getApplication();

	@After
	public void clearServer() {
		System.clearProperty("securityhelper.server");
	}

	private String check(LocalServer server) throws InterruptedException {
		System.setProperty("securityhelper.server", server.url("/TAS/v1/security/"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LocalServer.Answer answer = new LocalServer.Answer();
		ServerAPI.sendSecurityHelperRequest(activity, "app 1", "", answer);
		return answer.await();
	}

	@Test
	public void sendsEveryDeviceFactInItsPlace() throws Exception {
		shadowOf(application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(48.85);
		location.setLongitude(2.35);
		shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setNetworkOperator("310260");
		shadowOf(telephony).setNetworkOperatorName("Example Mobile");
		AdvertisingIdService.register(application, "ad-id-1");
		try (LocalServer server = new LocalServer(200, "{\"ok\":true}")) {
			assertEquals("onFinish: {\"ok\":true}", check(server));
			String request = server.lastRequest;
			assertTrue(request, request.startsWith("/TAS/v1/security/securityVerifier?appId=app+1&clientId=null"
					+ "&isEmulator=false&idfa=ad-id-1&deviceLanguage=en&longitude=2.35&latitude=48.85"
					+ "&isWifi=false&carrier=Example+Mobile&sdkVer=1.2.1&manu="));
			assertTrue(request, request.endsWith("&mcc=310&mnc=260"));
		}
	}

	@Test
	public void withoutPlayServicesIdfaIsNA() throws Exception {
		try (LocalServer server = new LocalServer(200, "{}")) {
			check(server);
			assertTrue(server.lastRequest, server.lastRequest.contains("&idfa=NA&"));
		}
	}
}
