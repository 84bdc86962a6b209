/*
 * Started service that, on each start command, posts the app's package name to a remote script on
 * an AsyncTask worker thread. It parses the JSON reply into AdData records and publishes them to
 * the static AdData.arrAdDataExit list. Back on the main thread, it opens AdActivityFirst in a new
 * task when the fetched list holds more than 170 entries. The instance list is written by the
 * worker and read in onPostExecute, and AsyncTask runs the second after the first finishes. AdData
 * is both a plain three-string record and a holder of process-wide static lists.
 */
package silver.gifcollection.gif;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocalAdsService extends Service {

	public static final String ACTION_CLOSE = "ACTION_CLOSE";
	/**
	 * Replaced by a new list on each successful fetch, so a repeated fetch does not add the same
	 * entries again, and a list already handed to AdActivityFirst stays as it is.
	 */
	ArrayList<MyLocalAdsService.AdData> arrAdDataExit = new ArrayList<MyLocalAdsService.AdData>();
	/**
	 * Holds the "success" value of the last parsed reply; only the value 1 leads to reading
	 * "data". A request that fails before parsing leaves the previous value.
	 */
	int success = 0;

	/**
	 * Base address; getAdDataExit appends the script name to it.
	 */
	public static final String HOST_URL = "http://adservice.example/prank_adservice/";

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service cannot be bound and runs only through startService.
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		// Every start command queues another fetch, and each fetch that succeeds replaces the
		// lists again.
		new AdDataExitFetch().execute();
		// START_NOT_STICKY: if the system kills the process, the service is not recreated until
		// someone starts it again.
		return Service.START_NOT_STICKY;
	}

	private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getAdDataExit();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The threshold is strict: a reply with 171 entries opens the activity, while one
				// with 170 does not.
				if (MyLocalAdsService.this.arrAdDataExit != null
						&& MyLocalAdsService.this.arrAdDataExit.size() > 170) {
					Intent adp = new Intent(MyLocalAdsService.this,
							AdActivityFirst.class);
					// startActivity from a Service context needs FLAG_ACTIVITY_NEW_TASK; without
					// it Android throws AndroidRuntimeException, which the empty catch would hide.
					adp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyLocalAdsService.this.startActivity(adp);
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Runs on the AsyncTask worker thread. Network, protocol and JSON errors are all swallowed, so
	 * a failure leaves the list as it was. The client's connections are shut down either way.
	 */
	private void getAdDataExit() {
		String adurl = HOST_URL+"getallads.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			// The request body is form-encoded with a single field, packagename, set to
			// Silver_Const.APP_PACKAGE.
			nameValuePairs.add(new BasicNameValuePair("packagename", Silver_Const.APP_PACKAGE));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			String result = EntityUtils.toString(response.getEntity());
			Log.i("Response : ", "" + result);
			// The reply must be an object with an integer "success" and, when that is 1, a "data"
			// array of objects that each have app_name, package_name and app_icon strings.
			JSONObject jo = new JSONObject(result);
			success = jo.getInt("success");
			if (success == 1) {
				JSONArray afeed = jo.getJSONArray("data");
				arrAdDataExit = new ArrayList<MyLocalAdsService.AdData>();
				for (int i = 0; i < afeed.length(); i++) {
					JSONObject obj1 = afeed.getJSONObject(i);

					// A missing key throws JSONException partway through the array, so the new
					// list keeps only the entries read before that item.
					String app_name = obj1.getString("app_name");
					String package_name = obj1.getString("package_name");
					String app_icon = obj1.getString("app_icon");

					MyLocalAdsService.AdData adData = new MyLocalAdsService.AdData();
					adData.setApp_name(app_name);
					adData.setPackage_name(package_name);
					adData.setApp_icon(app_icon);
					arrAdDataExit.add(adData);
					// Runs once per item, so the static list and the instance list end up as the
					// same object. An empty "data" array never reaches this line, which leaves the
					// static list as it was while the instance list is empty.
					MyLocalAdsService.AdData.setArrAdDataExit(arrAdDataExit);

				}
			}
		} catch (ClientProtocolException e) {
		} catch (IOException | JSONException e) {
		} finally {
			// Runs in finally, so connections are released after both success and swallowed
			// errors.
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * One app entry (name, package, icon string), plus static lists that any code in the process
	 * can read through the getters.
	 */
	static public class AdData {

        /**
         * These static lists are shared by all callers; this service assigns only arrAdDataExit.
         */
        public static ArrayList<MyLocalAdsService.AdData> arrAdDataStart = new ArrayList<MyLocalAdsService.AdData>();
        public static ArrayList<MyLocalAdsService.AdData> arrAdDataInterstitial = new ArrayList<MyLocalAdsService.AdData>();
        public static ArrayList<MyLocalAdsService.AdData> arrAdDataExit = new ArrayList<MyLocalAdsService.AdData>();

		/**
		 * Fields start as empty strings, so the getters return null only after a setter is passed
		 * null.
		 */
		String app_name = "";
		String package_name = "";
		String app_icon = "";

		public static ArrayList<MyLocalAdsService.AdData> getArrAdDataInterstitial() {
			return arrAdDataInterstitial;
		}

		public static void setArrAdDataInterstitial(
				ArrayList<MyLocalAdsService.AdData> arrAdDataInterstitial) {
			AdData.arrAdDataInterstitial = arrAdDataInterstitial;
		}

		public static ArrayList<MyLocalAdsService.AdData> getArrAdDataStart() {
			return arrAdDataStart;
		}

		public static void setArrAdDataStart(
				ArrayList<MyLocalAdsService.AdData> arrAdDataStart) {
			AdData.arrAdDataStart = arrAdDataStart;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public static ArrayList<MyLocalAdsService.AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdDataExit(
				ArrayList<MyLocalAdsService.AdData> arrAdDataExit) {
			// Stores the reference as given, so later changes to the caller's list show through
			// getArrAdDataExit.
			MyLocalAdsService.AdData.arrAdDataExit = arrAdDataExit;
		}
	}

}
