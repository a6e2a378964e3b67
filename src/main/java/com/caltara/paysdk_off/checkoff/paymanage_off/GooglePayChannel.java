package com.caltara.paysdk_off.checkoff.paymanage_off;

import android.app.Activity;
import android.util.Log;

import com.caltara.paysdk_off.PayCall_Off;
import com.caltara.paysdk_off.channel.PayChannel;
import com.caltara.paysdk_off.checkoff.paymanage_off.util.IabResult;
import com.caltara.paysdk_off.config.ProductConfig;
import com.caltara.paysdk_off.report.PayReporter;

import java.util.ArrayList;

import playbilling.PlayBillingService;

/**
 * Google Play channel: buys the goods item of a price point through the Play Store billing
 * service, sends the outcome to the game's callback and the pay log to the server.
 */
public class GooglePayChannel extends PayChannel {

	// Set only when billing setup succeeded.
	private PlayBillingService billing = null;

	@Override
	public boolean canPay(Activity context) {
		PlayBillingService service = new PlayBillingService();
		IabResult result = new IabResult(service.startSetup(ProductConfig.getInstance(context).getGpKey()), "billing setup");
		Log.d("PaymentGpPay", result.getMessage() + ": " + result.getResponse());
		if (result.getResponse() == PlayBillingService.RESPONSE_OK) {
			billing = service;
		}
		return billing != null;
	}

	/**
	 * Result 1 when paid, 3 when billing answers not paid, 2 when there is no goods item for the
	 * point, billing is not set up or answers an error.
	 */
	@Override
	public void pay(Activity context, Object... objects) {
		int point = (Integer) objects[0];
		String payload = (String) objects[1];
		boolean offer = (Boolean) objects[2];
		ProductConfig.GoodsItem item = null;
		ArrayList<ProductConfig.GoodsItem> goods = ProductConfig.getInstance(context).getGoods();
		if (goods != null) {
			for (ProductConfig.GoodsItem goodsItem : goods) {
				if (String.valueOf(point).equals(goodsItem.pointId)) {
					item = goodsItem;
				}
			}
		}
		int code = 2;
		if (item == null) {
			Log.e("PaymentGpPay", "no goods item for point " + point);
		} else if (billing != null) {
			IabResult result = new IabResult(billing.purchase(item.productId), "purchase " + item.productId);
			Log.d("PaymentGpPay", result.getMessage() + ": " + result.getResponse());
			if (result.getResponse() == PlayBillingService.RESPONSE_OK) {
				code = 1;
			} else if (result.getResponse() == PlayBillingService.RESPONSE_NOT_PAID) {
				code = 3;
			}
		}
		PayReporter.getInstance(context).reportPayLog(offer ? 1 : 0, point, item == null ? "" : item.price, code);
		PayCall_Off.getPaymentCb().onResult(code, new String[] {
				String.valueOf(point), payload });
	}
}
