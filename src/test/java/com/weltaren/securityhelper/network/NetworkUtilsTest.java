/*
 * Exercises NetworkUtils.httpGet against TestHost servers and getNetworkType against shadowed
 * ConnectivityManager states. Each GET waits on the main looper through TestHost.Answer, so every
 * result is the text the listener recorded.
 */
package com.weltaren.securityhelper.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltaren.securityhelper.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private String get(String url) throws InterruptedException {
		TestHost.Answer answer = new TestHost.Answer();
		NetworkUtils.httpGet(context, url, answer);
		return answer.await();
	}

	@Test
	public void okBodyReachesOnFinishAndSpacesAreSent() throws Exception {
		try (TestHost server = new TestHost(200, "verified")) {
			// Spaces in both the path and the query are sent as %20, not as + in the query.
			assertEquals("onFinish: verified", get(server.url("/a b?q=x y")));
			assertEquals("/a%20b?q=x%20y", server.lastRequest);
		}
	}

	@Test
	public void errorStatusAndFailureReachOnError() throws Exception {
		String url;
		try (TestHost server = new TestHost(404, "missing")) {
			url = server.url("/");
			// A 404 goes to onError with the status in the message, and the body is not delivered.
			assertEquals("onError: CONNECTION_ERROR 404", get(url));
		}
		// url is kept outside the try so this second request reaches the same server, now stopped;
		// a connection failure has no status to append.
		assertEquals("onError: CONNECTION_ERROR", get(url));
	}

	@Test
	public void networkTypeFollowsTheActiveNetwork() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network at all maps to NO_CONNECTION.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(NetworkUtils.NO_CONNECTION, NetworkUtils.getNetworkType(context));
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(NetworkUtils.WIFI, NetworkUtils.getNetworkType(context));
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(NetworkUtils.MOBILE, NetworkUtils.getNetworkType(context));
	}
}
