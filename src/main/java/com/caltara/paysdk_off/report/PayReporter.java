/*
 * Sends a payment log record to a server in the background. Each reportPayLog call starts a new
 * thread that builds JSON from its arguments and device details. The details are channel and game
 * IDs from the "cgId" manifest meta-data, package name, SIM operator, Android ID, OS release, SDK
 * version and signature hashes from SignatureHelper. The thread then posts the JSON to UrlConfig's
 * pay-log URL. Failures are printed and dropped, and the caller never receives a result.
 */
package com.caltara.paysdk_off.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.UrlConfig;
import com.caltara.paysdk_off.PayCall_Off;
import com.caltara.paysdk_off.security.SignatureHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class PayReporter {
	
	/**
	 * Keeps the Context from the first getInstance call; later calls ignore their argument.
	 */
	public static PayReporter instance = null;
	
	private Context context = null;
	
	private PayReporter(Context context){
		this.context = context;
	}
	
	public static PayReporter getInstance(Context context){
		if(instance == null){
			instance = new PayReporter(context);
		}
		return instance;
	}
	/**
	 * synchronized covers only starting the thread; all JSON and network work runs on the new
	 * thread, so the caller never waits for the server.
	 */
	public synchronized void reportPayLog(final int type, final int chargePoint, final String price, final int result){
		new Thread(){
			@Override
			public void run() {
				try{
					JSONObject json = new JSONObject();
					json.put("type", type);
					json.put("chargePoint", chargePoint);
					json.put("result", result);
					json.put("price", price);
					String cgId = getCgId(context);
					// A value such as "12_34" yields channelId "12" and gameId "34", and any later
					// parts such as "_56" are ignored. Values without "_" add neither key.
					if(cgId != null && !cgId.equals("") && cgId.contains("_")){
						String[] array = cgId.split("_");
						String channelId = array[0]; 
						String gameId = array[1];
						json.put("gameId", gameId);
						json.put("channelId", channelId);
					}
					String packageName = context.getPackageName();
					json.put("packageName", packageName);
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					String mnc = tm.getSimOperator();
					// JSONObject.put with a null value removes the key, so mapping null to ""
					// keeps "mnc" in the record.
					if(mnc == null || "".equals(mnc)){
						mnc = "";
					}
					String androidId = Settings.Secure.getString(context.getContentResolver(),    
				            Settings.Secure.ANDROID_ID);
					String androidVersion = Build.VERSION.RELEASE; 
					json.put("androidVersion", androidVersion);
					json.put("androidId", androidId);
					json.put("mnc", mnc);
					json.put("payVersion", PayCall_Off.cur_pay_version);
					SignatureHelper.getInstance().addSignatureHashes(context, json);
					httpPost(UrlConfig.getInstance().getURL_PAY_LOG(), json.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	
	/**
	 * Returns "" when the lookup throws, including when the app has no meta-data at all, and null
	 * when meta-data exists but lacks "cgId".
	 */
	public static String getCgId(Context context){
		String result = "";
		try{
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			result = metaData.getString("cgId");
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Returns the trimmed response body with lines joined by the platform line separator. It
	 * returns "" on a non-200 status or on any exception, and both connect and read time out after
	 * 20 seconds.
	 */
	public static String httpPost(String path, String content) {
		StringBuffer sbf = new StringBuffer();
		try {
			URL url = new URL(path);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.connect();
			// The body is written only for non-empty content; the request is still a POST either
			// way.
			if (content != null && !"".equals(content)) {
				OutputStream os = connection.getOutputStream();
				OutputStreamWriter out = new OutputStreamWriter(os);
				BufferedWriter wstream = new BufferedWriter(out);
				wstream.write(content);
				wstream.flush();
				wstream.close();
				out.close();
				os.close();
			}
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream is = connection.getInputStream();
				InputStreamReader in = new InputStreamReader(is);
				BufferedReader bufferedReader = new BufferedReader(in);
				String line = null;

				while ((line = bufferedReader.readLine()) != null) {
					sbf.append(line).append(
							System.getProperty("line.separator"));
				}
				bufferedReader.close();
				in.close();
				is.close();
			}

			connection.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sbf.toString().trim();
	}
}
