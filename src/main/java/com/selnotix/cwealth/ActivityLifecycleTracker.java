/*
 * Reacts to activity lifecycle events for App. Creating MainActivity loads local data, the sync
 * retry queue and remarks, and for non-anonymous users it also fetches a startup image and
 * registers push. Pausing MainActivity or the bank product list starts App's 30-minute background
 * timer once no other registered activity is still running, and resuming either one stops the
 * timer. Destroying MainActivity clears App's reference and flags, marks filter data invalid and
 * persists the retry queue. The main-activity fields and the activities list live in App and are
 * read and written here.
 */
package com.selnotix.cwealth;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selnotix.cwealth.data.NetworkAvailability;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.StartupImageCache;
import com.selnotix.cwealth.data.SyncRetryQueue;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.portfolio.quote.RecommendManager;
import com.selnotix.cwealth.ui.BankFinancialProductListActivity;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.util.Logger2;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

  final App app;

  ActivityLifecycleTracker(App app) {
    this.app = app;
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (activity instanceof MainActivity) {
      Logger2.debug(App.LOG_PREFIX, "onActivityCreated MainActivity ");
      Logger2.debug(App.LOG_PREFIX, "tnt__ failedre__ onActivityCreated MainActivity ");

      app.refreshLocalData();
      SyncRetryQueue.getInstance().loadFromLocal();
      RecommendManager.getInstance().fetchRemarks();
      //保存全局上下文
      app.mainActivity = (MainActivity) activity;

      // Only a non-anonymous user takes this branch. A missing "is_anonymous" value defaults to
      // "1", so a user with no stored flag counts as anonymous and skips both the startup image
      // and push registration.
      if(!PreferenceStore.getPreferences().getString("is_anonymous", "1").equals("1")){
        if (NetworkAvailability.isNetworkAvailable(app)) {
          Logger2.debug(App.LOG_PREFIX, "tnt__ failedre__ from onActivityCreated MainActivity ");
          StartupImageCache.loadStartupImage();
        }
        UserNetService.registerPush();
      }
      // Set after the startup work above has been started.
      app.mainActivityCreated = true;
    }
  }

  @Override public void onActivityStarted(Activity activity) {

  }

  @Override public void onActivityResumed(Activity activity) {//onResume中执行以下操作
    if (activity instanceof MainActivity || activity instanceof BankFinancialProductListActivity) {
      app.stopTimer();
    }
  }

  @Override public void onActivityPaused(Activity activity) {//onPause中执行以下操作
    Logger2.verbose(App.LOG_PREFIX, "activity = " + activity
        + "onActivityPausedis MainActivity = "
        + (activity instanceof MainActivity));
    if (activity instanceof MainActivity
        || activity instanceof BankFinancialProductListActivity) {
      // Stays true only if every other registered activity reports paused. The activity being
      // paused is skipped by identity, so for example a list holding MainActivity (now pausing)
      // and a still-running detail activity gives false, and no timer starts.
      boolean isBackground = true;
      //检查其他Activity是否都在后台
      for (BaseActivity item : app.activities) {
        Logger2.verbose(App.LOG_PREFIX, "item isBackground = " + item.isPaused());
        if (!(item == activity)) {
          if (!item.isPaused()) {
            isBackground = false;
            break;
          }
        }
      }

      if (isBackground) {
        app.startTimer();
      }
    }

  }

  @Override public void onActivityStopped(Activity activity) {

  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override public void onActivityDestroyed(Activity activity) {
    Logger2.verbose(App.LOG_PREFIX,
        "onActivityDestroyed activity instanceof MainActivity = " + (activity instanceof MainActivity));
    if (activity instanceof MainActivity) {
      Logger2.verbose(App.LOG_PREFIX, "tnt__　initApp__ onActivityDestroyed() start");
      app.mainActivity = null;
      app.clearFilterValid();
      app.mainActivityCreated = false;

      // Saved here so pending retries survive until loadFromLocal runs on the next MainActivity
      // creation.
      SyncRetryQueue.getInstance().saveToLocal();
      Logger2.verbose(App.LOG_PREFIX, "tnt__　initApp__ onActivityDestroyed() end");
    }
  }
}
