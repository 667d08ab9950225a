/*
 * Drives ReverseGeo against a local TestHost by pointing the securityhelper.geocode property at
 * it, then waits on the main looper for the listener. It covers a country match, a code not in
 * GeoE, an empty result and a server that no longer answers.
 */
package com.weltaren.securityhelper.geo;

import static org.junit.Assert.assertEquals;

import com.weltaren.securityhelper.TestHost;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReverseGeoTest {

	@After
	public void clearGeocoder() {
		// Cleared after each test so the property does not leak into later tests.
		System.clearProperty("securityhelper.geocode");
	}

	private int countryFor(TestHost server) throws InterruptedException {
		System.setProperty("securityhelper.geocode", server.url("/maps/api/geocode/json"));
		// MIN_VALUE marks "no answer yet", since -1 is itself a valid result.
		final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
		ReverseGeo.getInstance().getCountryCode("2.35", "48.85", new ReverseGeoRetrievalListener() {
			@Override
			public void OnRequestAttemptFinished(int id) {
				result.set(id);
			}
		});
		TestHost.idleUntil(() -> result.get() != Integer.MIN_VALUE);
		return result.get();
	}

	private static String answerWithCountry(String code) {
		// The country is the second component, so the parser has to find it by its types rather
		// than by its position.
		return "{\"status\":\"OK\",\"results\":[{\"address_components\":[{\"short_name\":\"Paris\",\"types\":[\"locality\"]},"
				+ "{\"short_name\":\"" + code + "\",\"types\":[\"country\",\"political\"]}]}]}";
	}

	@Test
	public void countryComponentGivesItsGeoId() throws Exception {
		try (TestHost server = new TestHost(200, answerWithCountry("FR"))) {
			assertEquals(60, countryFor(server));
			assertEquals("/maps/api/geocode/json?latlng=48.85,2.35&key=YOUR_API_KEY", server.lastRequest);
		}
	}

	@Test
	public void unknownCodeGivesUnknownId() throws Exception {
		try (TestHost server = new TestHost(200, answerWithCountry("XX"))) {
			assertEquals(273, countryFor(server));
		}
	}

	@Test
	public void noResultsOrNoServerGivesMinusOne() throws Exception {
		TestHost server = new TestHost(200, "{\"status\":\"ZERO_RESULTS\",\"results\":[]}");
		assertEquals(-1, countryFor(server));
		server.close();
		// The server is closed now, so the request itself fails, which also ends in -1.
		assertEquals(-1, countryFor(server));
	}
}
