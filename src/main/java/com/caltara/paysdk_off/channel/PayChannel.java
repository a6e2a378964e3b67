/*
 * Payment backend contract: canPay probes availability, pay starts a purchase.
 */
package com.caltara.paysdk_off.channel;

import android.app.Activity;

abstract public  class PayChannel {

	/**
	 * 是否可以支付
	 */
	 public abstract boolean canPay(Activity context);
	
	 public abstract void pay(Activity context, Object...objects);


}
