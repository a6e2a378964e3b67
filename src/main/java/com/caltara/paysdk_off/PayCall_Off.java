/*
 * Static entry point that the game calls for payments. onCreate stores the activity on the UI
 * thread and, on its first run, takes PayManager's Unity callback and has PayManager pick a
 * channel. Each charge method records its pay string in the shared PayStr and then checks the
 * network on the UI thread. When offline it shows a toast and reports result 2 with the price and
 * PayStr. When online it hands off to PayManager.charge, with an offer flag set by the method
 * used. onCreate must have run first: until its runnable sets mGameActivity, every charge call
 * returns without doing anything.
 */
package com.caltara.paysdk_off;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.caltara.paysdk_off.manager.PayManager;
import com.caltara.paysdk_off.security.AppHelper;

public class PayCall_Off {
	
    /**
     * Sent as "payVersion" in every PayReporter log record.
     */
    public static String cur_pay_version = "2.0.5";
    private static Activity mGameActivity = null;
	/**
	 * Holds the last pay string passed to any charge method. PayManager.charge reads it, and
	 * failure results append it, so each new call overwrites the value the earlier call will
	 * report.
	 */
	public static String PayStr="";
	public static  String Paystr=null;
    /**
     * Stays null until onCreate's runnable assigns PayManager.unityCallback; the offline branches
     * call it without a null check.
     */
    private  static PayResultCallback mResultCb;
    
    public static Activity act=null;
    private PayCall_Off(final Context context) {

    }

    private PayCall_Off() {

    }

	/**
	 * Prints the greeting, then "aaaa" twenty times on one line (80 characters), then a line
	 * break.
	 */
	public void PayCall_OffShow() {
        System.out.println("Bonjour tout le monde");
		for (int i=0; i<20; ++i) {
			System.out.print("aaaa");
		}
        System.out.println();
    }

    public void PayCall_OffError() {
        // Prints 20.
        System.out.println(2*10);
    }

    
 // 无参数的方法
    public void PayCall_OffBiz() {
        // Sums 0 through 19, so it always prints 190.
        int sum = 0;
        for(int i = 0; i < 20; i ++){
            sum += i;
        }
        System.out.println(sum);
    }

    /**
     * mGameActivity is replaced on every call, but the channel is initialised only while mResultCb
     * is still null. A second onCreate therefore updates the activity without re-running
     * initChannel.
     */
    public static void onCreate(final Activity activity) {

    	Log.d("PaymentGpPay", "初始化init");
    	activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mGameActivity = activity;
				if (mResultCb == null) {
                	mResultCb = PayManager.getInstance().unityCallback;
                	PayManager.getInstance().initChannel(activity);
                }
			}
		});
    	
	}
    

    /**
     * Behaves exactly like onCreate(Activity).
     */
    public static void onCreate(final Activity activity, String openid) {

    	Log.d("PaymentGpPay", "初始化init");
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mGameActivity = activity;
				if (mResultCb == null) {
                	mResultCb = PayManager.getInstance().unityCallback;
                	PayManager.getInstance().initChannel(activity);
                }
			}
		});
		
	}
    



    /**
     * Posts to the UI thread, so the result arrives later through mResultCb rather than as a
     * return value. For example, a price of 600 while offline reports result 2 with {"600",
     * PayStr}.
     */
    public static void doCharge(final int price) {
    	
    	Log.d("PaymentGpPay", "费用"+price);
    	
    	if(mGameActivity!=null){
	 	   		  	
	    	    mGameActivity.runOnUiThread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				// Connectivity is read when the runnable executes, not when doCharge was
	    				// called.
	    				boolean isOnline= AppHelper.isNetworkAvailable(mGameActivity);
	    		       	if( !isOnline)
	    		       	{
	    		       		Toast.makeText(mGameActivity, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
	    		       		Log.e("PaymentGpPay","doCharge:"+ AppHelper.isNetworkAvailable(mGameActivity));
	    		       		//回调数据
	    	               	mResultCb.onResult(2, new String[] {
	    	               			String.valueOf(price),PayStr });	  
	    		       	}
	    		       	else
	    		       	{
	    		       		 PayManager.getInstance().charge(mGameActivity, mResultCb, price,false);
	    		       			    		       		 
	    		       	}
	    				
	    			}
	    		});
			
	        
    }
	}
    /**
     * PayStr is stored before delegating, so both the channel call and any failure result carry
     * this paystr.
     */
    public static void doCharge(final int price, String paystr) {
    	
    	Log.d("PaymentGpPay", "费用"+price+paystr);
    	PayStr=paystr;
     	doCharge(price);
    }
    /**
     * Same path as doCharge(int, String).
     */
    public static void doCharge(final int price, String paystr,String openid) {
    	
    	Log.d("PaymentGpPay", "费用"+price+paystr);
    	PayStr=paystr;
     	doCharge(price);
    }

    /**
     * Like doCharge, does nothing when onCreate has not stored the activity yet.
     */
    public static void offerCharge(final int price, String paystr) {
    	PayStr=paystr;
    	if(mGameActivity!=null){
    	mGameActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				boolean isOnline= AppHelper.isNetworkAvailable(mGameActivity);
		       	if( !isOnline)
		       	{
		       		Toast.makeText(mGameActivity, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
		       		Log.e("PaymentGpPay","doCharge:"+ AppHelper.isNetworkAvailable(mGameActivity));
		       		//回调数据
	               	mResultCb.onResult(2, new String[] {
	               			String.valueOf(price),PayStr });	  
		       	}
		       	else
		       	{
		       		 // Passing offer=true is the only difference from the doCharge path.
		       		 PayManager.getInstance().charge(mGameActivity, mResultCb, price,true);
		       			    		       		 
		       	}
				
			}
		});
    	}
		 
        
	}

    /**
     * extra is not used.
     */
    public static void doCharge(final int price, String paystr, int extra) {
    	
    	Log.d("PaymentGpPay", "费用"+price);
    	PayStr=paystr;
    	
    	// Inline copy of the doCharge(int) body, run after PayStr is set.
    	if(mGameActivity!=null){
	    	    mGameActivity.runOnUiThread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				boolean isOnline= AppHelper.isNetworkAvailable(mGameActivity);
	    		       	if( !isOnline)
	    		       	{
	    		       		Toast.makeText(mGameActivity, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
	    		       		Log.e("PaymentGpPay","doCharge:"+ AppHelper.isNetworkAvailable(mGameActivity));
	    		       		//回调数据
	    	               	mResultCb.onResult(2, new String[] {
	    	               			String.valueOf(price),PayStr });
	    		       	}
	    		       	else
	    		       	{
	    		       		 PayManager.getInstance().charge(mGameActivity, mResultCb, price,false);
	    		       	}
	    			}
	    		});
    	}
    }

    /**
     * Same path as offerCharge(int, String).
     */
    public static void offerCharge(final int price, String paystr, int extra) {
    	PayStr=paystr;
    	if(mGameActivity!=null){
    	mGameActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				boolean isOnline= AppHelper.isNetworkAvailable(mGameActivity);
		       	if( !isOnline)
		       	{
		       		Toast.makeText(mGameActivity, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
		       		Log.e("PaymentGpPay","doCharge:"+ AppHelper.isNetworkAvailable(mGameActivity));
		       		//回调数据
	               	mResultCb.onResult(2, new String[] {
	               			String.valueOf(price),PayStr });
		       	}
		       	else
		       	{
		       		 PayManager.getInstance().charge(mGameActivity, mResultCb, price,true);
		       	}
			}
		});
    	}
	}

	/**
	 * Returns null until onCreate's UI-thread runnable has run.
	 */
	public static PayResultCallback getPaymentCb(){
    	return mResultCb;
    }

    /**
     * The name is the Unity object that unityCallback sends results to. A null or empty name
     * throws NullPointerException, and until a name is set unityCallback drops every result.
     */
    public static void setHandleName(String name) {
    	if(name==null || name.equals("")){
    		throw new NullPointerException("handle name is null");
    	}
    	PayManager.handleName = name;
    }
    
    /**
     * Same check and assignment as setHandleName(String).
     */
    public static void setHandleName(String name,String openid) {
    	if(name==null || name.equals("")){
    		throw new NullPointerException("handle name is null");
    	}
    	PayManager.handleName = name;
    }
	}
