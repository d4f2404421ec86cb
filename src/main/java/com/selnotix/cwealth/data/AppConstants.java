/*
 * Holds app-wide values that are read once, when the class is first loaded, from App and
 * AppResources. App.getInstance() must already return the running app by then.
 */
package com.selnotix.cwealth.data;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.App.AppType;
import com.selnotix.cwealth.util.AppResources;

public class AppConstants {

  public final static AppType APP_TYPE = App.getInstance().getAppType();
  public final static String appKey = App.getInstance().getChannel();

  public final static String serverUrl = AppResources.getAdSlotId();

  public final static String statUrl = AppResources.getWeixinAppId();

  public final static String configUrl = AppResources.getQqAppId();

  public final static String MTA_APP_KEY = AppResources.getAdAppKey();
}
