/*
 * Process-wide helper that reads the config asset as one string, checks connectivity and shows a
 * warning dialog on the UI thread. The config loader and item parser use its alert to report
 * problems.
 */
package com.caltara.paysdk_off.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppHelper {
	
	private AlertDialog dialog;
	private static AppHelper instance = null;
		
	
	private AppHelper()
	{}
	
	public static AppHelper getInstance()
	{
		if(instance == null)
		{
			instance = new AppHelper();
		}
		return instance;
	}
	
	/**
	 * Returns null, after queuing an alert, when the asset cannot be opened or read.
	 */
	public  String readConfigFile(Context context)
	{
		String content = null;
	
		try{
			InputStream fileIS = context.getAssets().open("july_off_config"); 
			content = readStream(fileIS);
			fileIS.close();
		}
		catch(Exception ex)
		{
			showAlert(context,"请检查pay_off_config文件是否存在");
		}
		return content;
	}
	
	/**
	 * readLine drops line terminators, so multi-line content is joined with no separators. This
	 * suits hex text, which needs none.
	 */
	private String readStream(InputStream inStream) throws Exception{
		InputStreamReader isr = new InputStreamReader(inStream,"UTF-8");
		BufferedReader br = new BufferedReader(isr);
		StringBuffer buffer = new StringBuffer("");
		String str = null;
		while((str=br.readLine())!=null){
		    buffer.append(str);
		}
		return buffer.toString();
	}
	
	
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false ;
		try {
			// Any failure, such as a missing service, yields false rather than an exception.
			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			if ((netInfo != null) && (netInfo.isConnected())) {
				result= true ;
			}
		} catch (Exception e) {
			result = false;
		}

		return result ;
	} 
	
	/**
	 * The context must be an Activity, or the cast throws ClassCastException before anything is
	 * queued.
	 */
	public void showAlert(final Context context, final String message)
	{
		
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("警告");
				builder.setMessage(message);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses whatever dialog the shared field holds at click time, which is
						// the one created most recently.
						AppHelper.this.dialog.dismiss();
					}
				}); 
				AppHelper.this.dialog = builder.create(); 
				AppHelper.this.dialog.show();
			}
		});
	}
	
	
}
