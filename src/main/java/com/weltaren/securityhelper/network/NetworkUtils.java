/*
 * Runs an HTTP GET off the main thread and reports either the response body or an error to a
 * listener; it also classifies the active network. httpGet starts a GETTask. The task's
 * doInBackground escapes spaces and calls executeHttpGet, which returns either the UTF-8 body of a
 * 2xx response or a string beginning with CONNECTION_ERROR_MSG. onPostExecute then checks for that
 * prefix to choose between onFinish and onError. getNetworkType is independent and reads the
 * connectivity service.
 */
package com.weltaren.securityhelper.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.weltaren.securityhelper.WeltarenSecurity;

import java.net.URI;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {
	
	//If there was a problem the message will start with this tag.
	private static final String CONNECTION_ERROR_MSG = "CONNECTION_ERROR";
	
	//Logging tag
	private static final String TAG = "NetworkUtils";
	
	public static void httpGet(Context context, String url, HttpGetListener listener) {
		new GETTask(context, listener).execute(url);
	}



	public interface HttpGetListener{
		public void onFinish(String result);
		public void onError(Exception e);
	}


	private static class GETTask extends AsyncTask<String, Void, String>{
		private HttpGetListener mListener;
		private Context mContext;


		public GETTask(Context context, HttpGetListener listener) {
			mListener = listener;
			mContext = context;
		}

		@Override
		protected String doInBackground(String... arg) {
			String result = "";

			String url = arg[0];
			// Only spaces are escaped, so "a b" becomes "a%20b". Any other character that
			// java.net.URI rejects makes the URI constructor throw, and the result becomes the
			// error marker.
			url = url.replaceAll(Pattern.quote(" "), "%20");
			result = executeHttpGet(mContext, url);
			// This keeps onPostExecute from receiving null, so startsWith cannot throw there; an
			// empty string is passed to onFinish as a normal result.
			if(result == null){
				result = "";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			if(result.startsWith(CONNECTION_ERROR_MSG)){
				if(mListener != null){
					mListener.onError(new Exception(result));
				}
			}
			else if(mListener != null){
				mListener.onFinish(result);
			}
		}
	}




	private static String executeHttpGet(Context context, String url){
		String result;

		HttpClient client = new DefaultHttpClient();  
		try {
			HttpGet request = new HttpGet();
			request.setURI(new URI(url));
			HttpResponse response = client.execute(request);

			if(response != null){
				// Integer division keeps only the hundreds digit. For example, 204 / 100 = 2
				// counts as success, while 301 / 100 = 3 yields the result "CONNECTION_ERROR 301".
				if((response.getStatusLine().getStatusCode() / 100) == 2){
					result = EntityUtils.toString(response.getEntity(), "UTF-8");
				}
				else{
					result = CONNECTION_ERROR_MSG + " "  + response.getStatusLine().getStatusCode();
					if(WeltarenSecurity.getVerbosity()) Log.e(TAG, result);
				}
			}
			else{
				Log.e(TAG, "Result is null.");
				result = CONNECTION_ERROR_MSG;
				if(WeltarenSecurity.getVerbosity()) Log.e(TAG, result);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result = CONNECTION_ERROR_MSG;
			if(WeltarenSecurity.getVerbosity()) Log.e(TAG, result);
		}
		finally {
			// A new client is created for every call, and its connection manager is shut down on
			// every path, including after an exception.
			client.getConnectionManager().shutdown();
		}

		return result;
	}


	public static final String NO_CONNECTION = "NO_CONNECTION";
	public static final String MOBILE = "MOBILE";
	public static final String WIFI = "WIFI";
	public static final String OTHER = "OTHER";

	public static String getNetworkType(Context context){
		ConnectivityManager connMgr = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		String state;

		// A missing or disconnected active network gives NO_CONNECTION. The later branches only
		// separate Wi-Fi from mobile, and any other connected type falls through to OTHER.
		if (networkInfo == null || !networkInfo.isConnected()) {
			state = NO_CONNECTION;
		}
		else if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			state = WIFI;
		}
		else if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			state = MOBILE;
		}
		else{
			state = OTHER;
		}

		return state;
	}

}
