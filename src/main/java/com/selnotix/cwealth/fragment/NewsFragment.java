/*
 * Shows a pull-to-refresh news list loaded page by page with an offset and a page size.
 * inflateView caches the root view. setupContent then shows the spinner, attaches the adapter,
 * requests the first page and hooks up the refresh, load-more and item listeners, each given this
 * fragment. It also registers a system-dialog watcher and a screen-state receiver, and onDestroy
 * unregisters both. onResume restores the last update time from device preferences and reloads the
 * first page when needsRefresh or pendingReload is set. onStop writes that time back.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.selnotix.cwealth.adapter.NewsListAdapter;
import com.selnotix.cwealth.bean.News;
import com.selnotix.cwealth.bean.NewsListRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.util.ArrayList;

public class NewsFragment extends BaseFragmentWithHeader {

    static final String TAG3 = NewsFragment.class.getSimpleName();
    PTRefreshListView listView;
    GsonRequest<NewsListRawResult> pageRequest;
    private View rootView;

    /**
     * Persisted under "news_last_update": read in onResume with a default of 0 when absent, and
     * saved in onStop.
     */
    long lastUpdateTime;
    /**
     * Used only for requests of type 2; this class never advances it.
     */
    int offset = 0;
    /**
     * Sent as the l parameter, i.e. the number of items requested per page.
     */
    int pageSize = 10;

    NewsListAdapter adapter;
    ArrayList<News> newsList = new ArrayList<News>();
    /**
     * needsRefresh and pendingReload are package-private; if either is true, the next onResume
     * reloads from offset 0 and then clears both.
     */
    boolean needsRefresh = false;
    private Toast toast;
    private SystemDialogWatcher helper;
    private ScreenReceiver screenReceiver;
    boolean pendingReload = false;

    /**
     * Read by showErrorState to choose between the full error screen and keeping the list visible.
     */
    boolean isLoaded;
    private View loadingLayout;
    private ImageView loadingImage;
    private View errorLayout;
    private TextView retryButton;

    private ActivityHeader header;


    /**
     * Both listeners receive requestType along with this fragment. For example, type 2 with offset
     * 20 requests l=10&offset=20, while type 0 requests offset=0.
     */
    void loadNews(final int requestType){
        // type 2 continues from the current offset, other types start from 0
        int offsetForRequest = requestType == 2 ? offset : 0;
        String url = "http://d.app.example//news.json.php?v=2&l=" + pageSize + "&offset=" + offsetForRequest;
        Logger2.verbose(TAG3, "url" + url);
        pageRequest = new GsonRequest<NewsListRawResult>(url, NewsListRawResult.class, new NewsListResponseListener(this, requestType), new NewsErrorListener(this, requestType));
        pageRequest.setUseCacheHeaders(true);
        sendRequest(pageRequest);
    }



    /**
     * Before data is loaded, hides the list and spinner and shows a retry button, whose listener
     * gets the failed request p. Afterwards it just keeps the list visible.
     */
    final void showErrorState(Request<?> p) {
        if (!isLoaded) {
            listView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new NewsRetryClickListener(this, p));
        } else {
            showContentOnly();
        }
    }

    private void setupHeader() {
        header.setBackground(R.color.stock_red);
        header.showCenterTitle("资讯");
        header.setVisibility(View.VISIBLE);
    }

    final void showLoading() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        Animation loadingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate);
        loadingImage.startAnimation(loadingAnim);
    }

    final void showContent() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    final void showContentOnly() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }


    @Override
    protected View inflateView(LayoutInflater inflater) {
        if (rootView != null) {
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_news, containerView, false);
            header = (ActivityHeader) rootView.findViewById(R.id.header_in_Fragment);
            loadingLayout = rootView.findViewById(R.id.loading_layout_for_fragment);
            errorLayout = rootView.findViewById(R.id.error_layout_for_fragment);
            loadingImage = (ImageView)loadingLayout.findViewById(R.id.loadingImageView);
            retryButton = (TextView)errorLayout.findViewById(R.id.load_againTextView);
            listView = (PTRefreshListView)rootView.findViewById(R.id.pullListView);
            setupHeader();
            return rootView;
        }
    }

    /**
     * Shows the time, formatted by CommonUtils.formatTime, in the list's last-update label.
     */
    protected void updateLastRefreshTime(long t) {
        String updateTime = CommonUtils.formatTime(t);
        listView.setLastUpdateTime(updateTime);
    }

    /**
     * Runs after inflateView has found the views. Unlike BankFragment, this fragment requests its
     * first page here and not in onResume.
     */
    @Override
    protected void setupContent(){
        this.showLoading();
        // Built once so the same "update failed" toast can be reused.
        toast = CFToast.makeText(activity, activity.getResources().getString(R.string.update_failed), Toast.LENGTH_SHORT);
        adapter = new NewsListAdapter(activity, newsList);
        listView.setAdapter(adapter);
        // Six times the platform's default scroll friction, so flings on the list slow down
        // sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 6.0F);
        loadNews(0);
        listView.setOnRefreshListener(new NewsFragmentRefreshListener(this));
        listView.setOnMoreClickListener(new NewsFragmentLoadMoreListener(this));
        listView.setOnItemClickListener(new NewsItemClickListener(this));

        helper = new SystemDialogWatcher(activity);
        helper.setListener(new NewsHomeKeyListener(this));
        helper.register();

        // Listens for screen on, screen off and user-present broadcasts. The receiver is
        // registered on the activity, which is why onDestroy must unregister it.
        screenReceiver = new ScreenReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        activity.registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * Undoes both registrations made in setupContent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.unregister();

        activity.unregisterReceiver(screenReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger2.info(TAG3, "------onResume-----------");
        super.onResume();
        // Reloads the stored time on each resume and shows it before any new request finishes.
        lastUpdateTime = SharedPreferencesHolder.getDevicePreferences().getLong("news_last_update", 0);
        updateLastRefreshTime(lastUpdateTime);

        adapter.refreshData(newsList);
        // Both flags are cleared right after the reload is sent, so a single resume triggers at
        // most one reload.
        if (needsRefresh || pendingReload) {
            loadNews(0);
            needsRefresh = false;
            pendingReload = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences preferences = SharedPreferencesHolder.getDevicePreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("news_last_update", lastUpdateTime);
        // commit writes synchronously, so the time is stored before onStop returns.
        editor.commit();
    }
}
