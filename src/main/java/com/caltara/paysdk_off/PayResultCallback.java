package com.caltara.paysdk_off;

/**
 * result 2 is what this SDK sends when no network or no channel is available, or a charge fails;
 * 1 when the purchase is paid, 3 when billing answers that it is not paid.
 */
public interface PayResultCallback {
	/**
	 * 支付结果回调
	 * @param result 回调结果
	 * @param msgs 回调数据
	 */
	public abstract void onResult(int result, String[] msgs);
}
