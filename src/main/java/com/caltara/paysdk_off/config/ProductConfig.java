/*
 * Loads the product setup once per process from a hex-encoded, DES-encrypted asset, via AppHelper
 * and DesCipher. It then parses the decrypted JSON into a channel, a key string and a list of
 * goods. The first caller's Context is the one kept for alerts. Parse failures and missing item
 * fields are reported through an on-screen alert instead of being thrown, so fields the JSON lacks
 * stay null.
 */
package com.caltara.paysdk_off.config;

import android.content.Context;

import com.caltara.paysdk_off.security.AppHelper;
import com.caltara.paysdk_off.security.DesCipher;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//配置文件
public class ProductConfig {
	
	
	private String channel;
	private String gpKey;
	/**
	 * Stays null when "gpGoodsData" is absent or empty, so callers must null-check it.
	 */
	private ArrayList<GoodsItem> goods = null;
	private static ProductConfig instance = null;
	private Context context = null;
	
	public static ProductConfig getInstance(Context context)
	{
		// The instance is created lazily with no locking, and later Context arguments are ignored.
		if(instance == null)
		{
			instance = new ProductConfig(context);
		}
		return instance;
	}
	
	public String getChannel()
	{
		return this.channel;
	}
	public String getGpKey()
	{
		return this.gpKey;
	}
	public ArrayList<GoodsItem> getGoods()
	{
		return this.goods;
	}

	
	private ProductConfig(Context context)
	{
		this.context = context;
		String fileString = AppHelper.getInstance().readConfigFile(context);
		String decrypted = "";
		// A failed read or decrypt gives a null hex string or null bytes, which throws here. The
		// exception is caught, decrypted stays "", and the JSON parse below then fails and shows
		// the format alert.
		try{
			/*** DES extraction  **/
			decrypted = new String(DesCipher.decryptBytes(DesCipher.hexToBytes(fileString), "asdfwef5".getBytes()));

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try{
			JSONObject jsonObject = new JSONObject(decrypted);
			if(jsonObject.has("Channel"))
			{
				this.channel = jsonObject.getString("Channel").trim();
			}
			if(jsonObject.has("gpKey"))
			{
				this.gpKey = jsonObject.getString("gpKey");
				// Strips every whitespace character, including inner spaces and line breaks.
				this.gpKey = Pattern.compile("\\s*|\t|\r|\n").matcher(this.gpKey).replaceAll("");
			}
			if(jsonObject.has("gpGoodsData"))
			{
				JSONArray array = jsonObject.getJSONArray("gpGoodsData");
				if(array != null && array.length() > 0)
				{
					this.goods = new ArrayList<GoodsItem>();
					int size = array.length();
					for(int i=0;i<size;i++)
					{
						JSONObject objI = array.getJSONObject(i);
						GoodsItem item = new GoodsItem(objI);
						this.goods.add(item);
					}
				}
			}
			
		}
		catch(JSONException ex)
		{
			ex.printStackTrace();
			AppHelper.getInstance().showAlert(context, "配置文件错误，格式不对，请检查");
		}
		
	}
	
	// product信息
	public class GoodsItem  {

		public String pointId;
		public String productId;
		public String price;
		public String priceCurrencyCode;
		public String title;
		public String description;
		
		public GoodsItem(JSONObject jsonObject) {
			
			try {
				this.pointId = jsonObject.getString("point_id").trim();
				this.productId = jsonObject.getString("productId").trim();
				this.price = jsonObject.getString("price").trim();
				this.priceCurrencyCode = jsonObject.getString("price_currency_code").trim();
				this.title = jsonObject.getString("title").trim();
				this.description = jsonObject.getString("description").trim();
				
			} catch (Exception ex) {
				ex.printStackTrace();
				AppHelper.getInstance().showAlert(context, "配置文件错误，缺少数据，请检查");
			}	
		}		
	}


}
