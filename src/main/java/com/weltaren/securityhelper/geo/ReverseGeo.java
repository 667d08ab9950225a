/*
 * Turns a longitude and latitude into a Geo id through a geocoding JSON endpoint. The work runs on
 * an AsyncTask, and the result is passed to a listener. getCountryCode starts the task, getCountry
 * fetches the response body, and extractCountryFromGoogleJson maps the first country-typed address
 * component through Geo.findByCode.
 */
package com.weltaren.securityhelper.geo;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeo {
	private static ReverseGeo sInstance = null;
	/**
	 * Reported when the fetch or parse fails or no country component is found. A country code Geo
	 * does not know yields the unknown entry's id, 273, instead.
	 */
	private static final int SERVER_RECOGNISED_FAILED_REVERSE_GEO = -1;

	public static ReverseGeo getInstance() {
		if (sInstance == null) {
			sInstance = new ReverseGeo();
		}
		return sInstance;
	}

	public void getCountryCode(final String longitude, final String latitude, final ReverseGeoRetrievalListener reverseGeoRetrievalListener) {
		new AsyncTask<String, Integer, Integer>() {

			@Override
			protected Integer doInBackground(String... params) {
				// Runs off the main thread. The params arrive in execute order: longitude first,
				// then latitude.
				return getCountry(params[0], params[1]);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Runs on the main thread once doInBackground returns, so the listener is called
				// there.
				reverseGeoRetrievalListener.OnRequestAttemptFinished(result);
			}

		}.execute(longitude, latitude);
	}

	private int getCountry(String longitude, String latitude) {
		try {
			// The base URL can be overridden through the securityhelper.geocode system property.
			String urlAddress = System.getProperty("securityhelper.geocode",
					"https://maps.googleapis.com/maps/api/geocode/json") + "?latlng=%s,%s&key=YOUR_API_KEY";
			// The template wants latitude first, so the arguments are swapped relative to this
			// method's parameters, giving latlng=lat,lng.
			String finalUrlAddress = String.format(urlAddress, latitude, longitude);
			URL url = new URL(finalUrlAddress);
			URLConnection urlConn = url.openConnection();
			InputStreamReader inStream = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buff = new BufferedReader(inStream);
			try {
				String line;
				StringBuilder jsonCountryBuilder = new StringBuilder();
				while ((line = buff.readLine()) != null) {
					jsonCountryBuilder.append(line);
				}
				return extractCountryFromGoogleJson(jsonCountryBuilder.toString());
			} finally {
				buff.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SERVER_RECOGNISED_FAILED_REVERSE_GEO;
	}

	private int extractCountryFromGoogleJson(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray resultsJsonArray = jsonObject.getJSONArray("results");
			for (int i = 0; i < resultsJsonArray.length(); i++) {
				JSONObject object = resultsJsonArray.getJSONObject(i);
				JSONArray addressComponentsArray = object.getJSONArray("address_components");
				for (int j = 0; j < addressComponentsArray.length(); j++) {
					JSONObject addressComponentObject = addressComponentsArray.getJSONObject(j);
					if (componentContainsCountry(addressComponentObject)) {
						// Results and their components are scanned in order, and the first country
						// component found wins.
						String countryCode = (String) addressComponentObject.get("short_name");
						if (countryCode != null) {
							return Geo.findByCode(countryCode).getId();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return SERVER_RECOGNISED_FAILED_REVERSE_GEO;
	}

	private boolean componentContainsCountry(JSONObject addressComponentObject) throws JSONException {
		if (addressComponentObject != null) {
			JSONArray componentTypesArray = addressComponentObject.getJSONArray("types");
			for (int i = 0; i < componentTypesArray.length(); i++) {
				// The match ignores case, so Google's lowercase "country" matches. A component
				// with no "types" array throws, which aborts the whole scan with -1 instead of
				// skipping that component.
				if ("COUNTRY".equalsIgnoreCase((String) componentTypesArray.get(i))) {
					return true;
				}
			}
		}
		return false;
	}

}
