/*
 * Picks per-variant branding and third-party identifiers by switching on AppConstants.APP_TYPE, so
 * the same calls yield the resources of whichever of the STOCK, FINANCE, NEWS, STOCKGUIDE or
 * SIMULATION variants is configured. Each method is independent and keeps no state: it starts from
 * a fallback, overwrites it in the matching case and returns it. Drawable lookups fall back to the
 * STOCK resource for a type not listed, while the string identifiers fall back to an empty string.
 * Only getAppName reads from a Context; the others return resource ids or literals without loading
 * anything.
 */
package com.selnotix.cwealth.util;

import android.content.Context;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.stock.R;

public class AppResources {
	
	/**
	 * Reads the name through the application Context that App.getInstance() supplies, so it
	 * depends on that instance being available when called.
	 */
	public static String getAppName(){
		String appName;
		Context context = App.getInstance().getApplicationContext();
		
		// appName has no initial value, so every branch including default has to assign it for the
		// method to compile; a type not listed gets the STOCK name.
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				appName = context.getResources().getString(R.string.app_name_stock);
				break;
				
			case FINANCE:
				appName = context.getResources().getString(R.string.app_name_finance);
				break;
				
			case NEWS:
				appName = context.getResources().getString(R.string.app_name_news);
				break;
				
			case STOCKGUIDE:
				appName = context.getResources().getString(R.string.app_name_stockguide);
				break;
				
			case SIMULATION:
				appName = context.getResources().getString(R.string.app_name_simulation);
				break;
			
			default:
				appName = context.getResources().getString(R.string.app_name_stock);
				break;
		}
		
		return appName;
	}
	
	/**
	 * iconId is seeded with the STOCK launcher icon, so the empty default case still returns a
	 * valid drawable id and the STOCK case only reassigns the same value.
	 */
	public static int getLauncherIcon(){
		int iconId = R.drawable.ic_launcher_stock;
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				iconId = R.drawable.ic_launcher_stock;
				break;
				
			case FINANCE:
				iconId = R.drawable.ic_launcher_finance;
				break;
				
			case NEWS:
				iconId = R.drawable.ic_launcher_news;
				break;
				
			case STOCKGUIDE:
				iconId = R.drawable.ic_launcher_stockguide;
				break;
				
			case SIMULATION:
				iconId = R.drawable.ic_launcher_simulation;
				break;
			
			default:
				break;
		}
		
		return iconId;
	}
	
	/**
	 * Same seeded pattern for the share icon; SIMULATION is the only case whose drawable name
	 * carries an extra _720 suffix, so renaming that resource means updating this case.
	 */
	public static int getShareIcon() {
		int iconId = R.drawable.icon_share_for_stock;
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				iconId = R.drawable.icon_share_for_stock;
				break;
				
			case FINANCE:
				iconId = R.drawable.icon_share_for_finance;
				break;
				
			case NEWS:
				iconId = R.drawable.icon_share_for_news;
				break;
				
			case STOCKGUIDE:
				iconId = R.drawable.icon_share_for_stockguide;
				break;
				
			case SIMULATION:
				iconId = R.drawable.icon_share_for_simulation_720;
				break;
				
			default:
				break;
		}
		
		return iconId;
	}
	
	/**
	 * Launch-screen image id per variant, seeded with the STOCK image so a type without its own
	 * case still gets a usable image.
	 */
	public static int getLaunchImage() {
		int resId = R.drawable.app_launch_1080_1920_no_background_stock;

		switch (AppConstants.APP_TYPE) {
			case STOCK:
				resId = R.drawable.app_launch_1080_1920_no_background_stock;
				break;

			case FINANCE:
				resId = R.drawable.app_launch_1080_1920_no_background_finance;
				break;

			case NEWS:
				resId = R.drawable.app_launch_1080_1920_no_background_news;
				break;

			case STOCKGUIDE:
				resId = R.drawable.app_launch_1080_1920_no_background_stockguide;
				break;

			case SIMULATION:
				resId = R.drawable.app_launch_1080_1920_no_background_simulation;
				break;

			default:
				break;
		}

		return resId;
	}
	
	/**
	 * Returns the icon_cwealth_* drawable of the current variant; adding a variant needs both a
	 * new case here and the matching drawable, otherwise the STOCK icon comes back without any
	 * error.
	 */
	public static int getCwealthIcon() {
		int resId = R.drawable.icon_cwealth_stock;
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				resId = R.drawable.icon_cwealth_stock;
				break;
				
			case FINANCE:
				resId = R.drawable.icon_cwealth_finance;
				break;
				
			case NEWS:
				resId = R.drawable.icon_cwealth_news;
				break;
				
			case STOCKGUIDE:
				resId = R.drawable.icon_cwealth_stockguide;
				break;
				
			case SIMULATION:
				resId = R.drawable.icon_cwealth_simulation;
				break;
			
			default:
				break;
		}
		
		return resId;
	}
	
	/**
	 * Returns the icon_preload_*_for_ad_new_stock drawable for the current variant, with the STOCK
	 * one as the fallback.
	 */
	public static int getPreloadAdNewStockIcon() {
		int resId = R.drawable.icon_preload_stock_for_ad_new_stock;
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				resId = R.drawable.icon_preload_stock_for_ad_new_stock;
				break;
				
			case FINANCE:
				resId = R.drawable.icon_preload_finance_for_ad_new_stock;
				break;
				
			case NEWS:
				resId = R.drawable.icon_preload_news_for_ad_new_stock;
				break;
				
			case STOCKGUIDE:
				resId = R.drawable.icon_preload_stockguide_for_ad_new_stock;
				break;
				
			case SIMULATION:
				resId = R.drawable.icon_preload_simulation_for_ad_new_stock;
				break;
			
			default:
				break;
		}
		
		return resId;
	}
	
	/**
	 * Returns the icon_preload_*_for_ad_track_crops drawable for the current variant, with the
	 * STOCK one as the fallback.
	 */
	public static int getPreloadAdTrackCropsIcon() {
		int resId = R.drawable.icon_preload_stock_for_ad_track_crops;
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				resId = R.drawable.icon_preload_stock_for_ad_track_crops;
				break;
				
			case FINANCE:
				resId = R.drawable.icon_preload_finance_for_ad_track_crops;
				break;
				
			case NEWS:
				resId = R.drawable.icon_preload_news_for_ad_track_crops;
				break;
				
			case STOCKGUIDE:
				resId = R.drawable.icon_preload_stockguide_for_ad_track_crops;
				break;
				
			case SIMULATION:
				resId = R.drawable.icon_preload_simulation_for_ad_track_crops;
				break;
			
			default:
				break;
		}
		
		return resId;
	}
	
	/**
	 * Returns the icon_preload_*_for_news_fragment drawable for the current variant, with the
	 * STOCK one as the fallback.
	 */
	public static int getPreloadNewsFragmentIcon() {
		int resId = R.drawable.icon_preload_stock_for_news_fragment;
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				resId = R.drawable.icon_preload_stock_for_news_fragment;
				break;
				
			case FINANCE:
				resId = R.drawable.icon_preload_finance_for_news_fragment;
				break;
				
			case NEWS:
				resId = R.drawable.icon_preload_news_for_news_fragment;
				break;
				
			case STOCKGUIDE:
				resId = R.drawable.icon_preload_stockguide_for_news_fragment;
				break;
				
			case SIMULATION:
				resId = R.drawable.icon_preload_simulation_for_news_fragment;
				break;
			
			default:
				break;
		}
		
		return resId;
	}
	
	/**
	 * Returns the icon_preload_*_for_foucs_list drawable for the current variant; the case names
	 * must match the resource names exactly as they are spelled.
	 */
	public static int getPreloadFocusListIcon() {
		int resId = R.drawable.icon_preload_stock_for_foucs_list;
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				resId = R.drawable.icon_preload_stock_for_foucs_list;
				break;
				
			case FINANCE:
				resId = R.drawable.icon_preload_finance_for_foucs_list;
				break;
				
			case NEWS:
				resId = R.drawable.icon_preload_news_for_foucs_list;
				break;
				
			case STOCKGUIDE:
				resId = R.drawable.icon_preload_stockguide_for_foucs_list;
				break;
				
			case SIMULATION:
				resId = R.drawable.icon_preload_simulation_for_foucs_list;
				break;
			
			default:
				break;
		}
		
		return resId;
	}
	
	/**
	 * Unlike the drawable lookups, the string getters start from an empty string, so a type not
	 * listed yields "" rather than the STOCK value.
	 */
	public static String getAdSlotId(){
		String slotId = "";
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				slotId = "YOUR_AD_SLOT_ID_STOCK";
				break;
				
			case FINANCE:
				slotId = "YOUR_AD_SLOT_ID_FINANCE";
				break;
				
			case NEWS:
				slotId = "YOUR_AD_SLOT_ID_NEWS";
				break;
				
			case STOCKGUIDE:
				slotId = "YOUR_AD_SLOT_ID_STOCKGUIDE";
				break;
				
			case SIMULATION:
				slotId = "YOUR_AD_SLOT_ID_SIMULATION";
				break;
			
			default:
				break;
		}
		
		return slotId;
	}
	
	/**
	 * Ad app key per variant, paired with getAdSlotId through the same APP_TYPE; an unlisted type
	 * gets "".
	 */
	public static String getAdAppKey(){
		String appKey = "";
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				appKey = "YOUR_AD_APP_KEY_STOCK";
				break;
				
			case FINANCE:
				appKey = "YOUR_AD_APP_KEY_FINANCE";
				break;
				
			case NEWS:
				appKey = "YOUR_AD_APP_KEY_NEWS";
				break;
				
			case STOCKGUIDE:
				appKey = "YOUR_AD_APP_KEY_STOCKGUIDE";
				break;
				
			case SIMULATION:
				appKey = "YOUR_AD_APP_KEY_SIMULATION";
				break;
			
			default:
				break;
		}
		
		return appKey;
	}
	
	/**
	 * QQ app id per variant; an unlisted type gets an empty string.
	 */
	public static String getQqAppId(){
		String appId = "";
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				appId = "YOUR_QQ_APP_ID_STOCK";
				break;
				
			case FINANCE:
				appId = "YOUR_QQ_APP_ID_FINANCE";
				break;
				
			case NEWS:
				appId = "YOUR_QQ_APP_ID_NEWS";
				break;
				
			case STOCKGUIDE:
				appId = "YOUR_QQ_APP_ID_STOCKGUIDE";
				break;
				
			case SIMULATION:
				appId = "YOUR_QQ_APP_ID_SIMULATION";
				break;
			
			default:
				break;
		}
		
		return appId;
	}
	
	/**
	 * Weixin app id per variant; an unlisted type gets an empty string.
	 */
	public static String getWeixinAppId(){
		String appId = "";
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				appId = "YOUR_WEIXIN_APP_ID_STOCK";
				break;
				
			case FINANCE:
				appId = "YOUR_WEIXIN_APP_ID_FINANCE";
				break;
				
			case NEWS:
				appId = "YOUR_WEIXIN_APP_ID_NEWS";
				break;
				
			case STOCKGUIDE:
				appId = "YOUR_WEIXIN_APP_ID_STOCKGUIDE";
				break;
				
			case SIMULATION:
				appId = "YOUR_WEIXIN_APP_ID_SIMULATION";
				break;
			
			default:
				break;
		}
		
		return appId;
	}
	
	/**
	 * NEWS returns an empty string explicitly, the same value an unlisted type gets, so for the
	 * NEWS variant the result cannot be told apart from having no Huawei id.
	 */
	public static String getHuaweiAppId(){
		String appId = "";
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				appId = "YOUR_HUAWEI_APP_ID_STOCK";
				break;
				
			case FINANCE:
				appId = "YOUR_HUAWEI_APP_ID_FINANCE";
				break;
				
			case NEWS:
				appId = "";
				break;
				
			case STOCKGUIDE:
				appId = "YOUR_HUAWEI_APP_ID_STOCKGUIDE";
				break;
				
			case SIMULATION:
				appId = "YOUR_HUAWEI_APP_ID_SIMULATION";
				break;
			
			default:
				break;
		}
		
		return appId;
	}
	
	/**
	 * As with the Huawei id, NEWS maps to an empty string, identical to the fallback for an
	 * unlisted type.
	 */
	public static String getXiaomiAppId(){
		String appId = "";
		
		switch(AppConstants.APP_TYPE) {
			case STOCK:
				appId = "YOUR_XIAOMI_APP_ID_STOCK";
				break;
				
			case FINANCE:
				appId = "YOUR_XIAOMI_APP_ID_FINANCE";
				break;
				
			case NEWS:
				appId = "";
				break;
				
			case STOCKGUIDE:
				appId = "YOUR_XIAOMI_APP_ID_STOCKGUIDE";
				break;
				
			case SIMULATION:
				appId = "YOUR_XIAOMI_APP_ID_SIMULATION";
				break;
			
			default:
				break;
		}
		
		return appId;
	}

}
