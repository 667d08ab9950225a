/*
 * Checks Utils' fallbacks under Robolectric: MCC/MNC parsing from the shadowed network operator,
 * and the "NA" text when no location is known.
 */
package com.weltaren.securityhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void mccAndMncAreParsedFromTheOperator() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setNetworkOperator("23415");
		assertEquals(new Pair<Integer, Integer>(234, 15), Utils.getDeviceMCCAndMNC(activity));
		// Four digits fail the length check before any parsing happens.
		shadowOf(telephony).setNetworkOperator("2341");
		assertNull(Utils.getDeviceMCCAndMNC(activity));
		// Long enough but not numeric, so parseInt throws and null comes back.
		shadowOf(telephony).setNetworkOperator("ab123");
		assertNull(Utils.getDeviceMCCAndMNC(activity));
	}

	@Test
	public void missingLocationIsNA() {
		// No location was set on the shadow, so both providers give null.
		assertEquals("NA", Utils.getLastKnownLocationStringLatitude(activity));
		assertEquals("NA", Utils.getLastKnownLocationStringLongitude(activity));
	}
}
