/*
 * Callback through which ReverseGeo reports the outcome of one country lookup.
 */
package com.weltaren.securityhelper.geo;

public interface ReverseGeoRetrievalListener {
	// A Geo id, 273 for a code not in GeoE, or -1 on any failure.
	public void OnRequestAttemptFinished(int result);
}
