/*
 * Lazily created singleton that holds the selected payment channel. initChannel reads the channel
 * name from ProductConfig: "GP" selects GooglePayChannel and calls its canPay, while an empty or
 * null name shows an alert. charge forwards the price, PayCall_Off.PayStr and the offer flag to
 * that channel. If no channel exists or pay throws, charge reports result 2 instead.
 */
package com.caltara.paysdk_off.manager;

import android.app.Activity;
import android.util.Log;

import com.caltara.paysdk_off.PayCall_Off;
import com.caltara.paysdk_off.PayResultCallback;
import com.caltara.paysdk_off.channel.PayChannel;
import com.caltara.paysdk_off.checkoff.paymanage_off.GooglePayChannel;
import com.caltara.paysdk_off.config.ProductConfig;
import com.caltara.paysdk_off.security.AppHelper;
import com.unity3d.player.UnityPlayer;

public class PayManager {

	private PayChannel backupChannel = null;
	
	public static String handleName = null;
	private static PayManager instance = null;
	private static PayManager backupInstance = null;
	private PayManager(){
		
	}
	
	public static PayManager getInstance(){
		if(instance == null){
			instance = new PayManager();
		}
		return instance;
	}

    public void initChannel(Activity context){
    	Log.d("PaymentGpPay", "游戏界面初始化计费");
    	 
 	   try {
			String channel = ProductConfig.getInstance(context).getChannel();
			if(channel != null && !"".equals(channel)){
				// Names other than "GP" match no case, so the channel stays as it was (null on
				// first use).
				switch (channel) {
				case "GP":
					this.channel = new  GooglePayChannel();
					break;
				}
				
				if(this.channel!=null)
				this.channel.canPay(context);
			}else{
				AppHelper.getInstance().showAlert(context, "请确认配置文件Channel值");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
	
    private PayChannel channel = null;

	public  void charge(Activity context, PayResultCallback cb, int price, boolean offer){

        try{
            if(this.channel != null){
                // Varargs arrive in the order price, PayStr, offer, and channel implementations
                // must read them in that order.
                this.channel.pay(context, price,PayCall_Off.PayStr ,offer) ;
                return ;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        //回调数据
        cb.onResult(2, new String[] {
                String.valueOf(price),PayCall_Off.PayStr });
	}

	public static PayResultCallback unityCallback = new PayResultCallback() {

		@Override
		public void onResult(int result, String[] msgs) {
			Log.e("PaymentGpPay"," unity payresult");
			
			// Joins the result and msgs with commas. For example, 2 with {"600","abc"} becomes
			// "2,600,abc".
			String rMsg = "" + result;
			if (msgs != null && msgs.length > 0) {
				for (int i = 0; i < msgs.length; i++) {
					rMsg = rMsg + "," + msgs[i];
				}
			}
			
			Log.i("PaymentGpPay", "result is " + rMsg);
			// Without handleName nothing is sent to Unity, not even to "JavaInterface".
			if(handleName==null || handleName.equals("")){
				return;
			}
			UnityPlayer.UnitySendMessage(PayManager.handleName, "handleResult", rMsg);
			UnityPlayer.UnitySendMessage("JavaInterface", "handleResult", rMsg);
			
			
			

		}
		
	};
	/**
	 * Formats and logs results the same way but never sends them to Unity.
	 */
	public static PayResultCallback silentCallback = new PayResultCallback() {

		@Override
		public void onResult(int result, String[] msgs) {
			Log.e("PaymentGpPay"," unity payresult");
			
			String rMsg = "" + result;
			if (msgs != null && msgs.length > 0) {
				for (int i = 0; i < msgs.length; i++) {
					rMsg = rMsg + "," + msgs[i];
				}
			}
			
			Log.i("PaymentGpPay", "result is " + rMsg);
			if(handleName==null || handleName.equals("")){
				return;
			}
		}
		
	};

}
