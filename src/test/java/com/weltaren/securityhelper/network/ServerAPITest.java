/*
 * Runs ServerAPI.sendSecurityHelperRequest against a TestHost chosen through the
 * securityhelper.server property, and checks the query it builds from the device facts and the
 * advertising id.
 */
package com.weltaren.securityhelper.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.weltaren.securityhelper.TestHost;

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

	private String check(TestHost server) throws InterruptedException {
		System.setProperty("securityhelper.server", server.url("/TAS/v1/security/"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestHost.Answer answer = new TestHost.Answer();
		// The appId "app 1" is form-encoded to app+1, and the empty clientId comes out as "null"
		// in the query.
		ServerAPI.sendSecurityHelperRequest(activity, "app 1", "", answer);
		return answer.await();
	}

	@Test
	public void sendsEveryDeviceFactInItsPlace() throws Exception {
		TestHost.setUpDevice(application, 48.85, 2.35);
		AdvertisingIdService.register(application, "ad-id-1");
		try (TestHost server = new TestHost(200, "{\"ok\":true}")) {
			assertEquals("onFinish: {\"ok\":true}", check(server));
			String request = server.lastRequest;
			// Only the prefix and the suffix are fixed, because the manufacturer and what follows
			// it depend on the Robolectric device.
			assertTrue(request, request.startsWith("/TAS/v1/security/securityVerifier?appId=app+1&clientId=null"
					+ "&isEmulator=false&idfa=ad-id-1&deviceLanguage=en&longitude=2.35&latitude=48.85"
					+ "&isWifi=false&carrier=Example+Mobile&sdkVer=1.2.1&manu="));
			// The operator "310260" from setUpDevice splits into mcc 310 and mnc 260.
			assertTrue(request, request.endsWith("&mcc=310&mnc=260"));
		}
	}

	@Test
	public void withoutPlayServicesIdfaIsNA() throws Exception {
		// No AdvertisingIdService is registered here, so the id lookup fails and idfa falls back
		// to NA.
		try (TestHost server = new TestHost(200, "{}")) {
			check(server);
			assertTrue(server.lastRequest, server.lastRequest.contains("&idfa=NA&"));
		}
	}
}
