/*
 * Lists the bank financing items the user follows and switches to an empty view when there are
 * none. onCreate reads the locally stored list and takes the item to highlight from the intent. It
 * then registers a home-key watcher and a screen-state receiver, and onDestroy unregisters both.
 * On resume, the screen refreshes from the cached list. If homePressed or userPresent is set, it
 * first syncs settings from the network and refreshes only if the sync succeeds. Leaving by back
 * or the title button reopens the main screen when the launch came from a notification.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.FocusListAdapter;
import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.stock.R;

import java.util.List;

public class FocusListOfBankFinancingActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = FocusListOfBankFinancingActivity.class.getSimpleName();
    private View rootView;
    private ListView listView;
    private FocusListAdapter adapter;
    private List<BankStareItem> items;

    private LinearLayout emptyView;
    /**
     * Once set to true it is never reset, not even in onNewIntent.
     */
    private boolean fromNotification = false; //是否来自通知
    /**
     * Stays -1 only when no intent with extras has arrived; if extras exist but lack the key,
     * getInt returns 0.
     */
    private int selectedId = -1;

    private SystemDialogWatcher refreshHelper;
    // 监听解锁的广播
    private ScreenStateReceiver broadcastReceiver;
    boolean homePressed = false;
    boolean userPresent = false;

    /**
     * Builds a new adapter from the locally stored list using the current selectedId, so a changed
     * selection takes effect. If the list is null or empty, any earlier adapter stays attached but
     * the list is hidden.
     */
    private void loadLocalItems(){
        items = UserSettingsManager.getInstance().readBankStareListFromLocal();
        Logger2.info(TAG, "onCreate::mData = " + items);
        if (items != null && items.size() > 0) {
            adapter = new FocusListAdapter(this, items, selectedId);

            listView.setAdapter(adapter);
            showListView();
        }else{
            showEmptyView();
        }
    }

    private void showEmptyView(){
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the cached list into the adapter, creating it if the list was empty until now.
     */
    final void refreshItems(){

        // Unlike loadLocalItems, an existing adapter keeps the selection it was built with and
        // only receives the new list.
        items = UserSettingsManager.getInstance().getBankStareItems();
        if (items != null && items.size() > 0) {
            if (adapter == null) {
                adapter = new FocusListAdapter(this, items, selectedId);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
            }
            showListView();
        } else {
            showEmptyView();
        }
    }

    private void showListView() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void exitActivity() {
        if (fromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", "from_bankfocus_notification");
            // CLEAR_TOP removes any activities above an existing MainActivity in the task, so the
            // user returns to the main screen; the extra tells it where the user came from.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                exitActivity();
                break;

            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = getLayoutInflater().inflate(R.layout.activity_focus, null); // 子类加载的布局作为内容放入基类内容区域的布局
        contentLayout.addView(rootView);

        if(getIntent().getExtras() != null){
            if ("from_notification".equals(getIntent().getExtras().getString("from"))) {
                fromNotification = true;
            }
            selectedId = getIntent().getExtras().getInt("stared_item_id");
        }
        header.setTitle(getResources().getString(R.string.my_focus));
        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.lv_focus_list);
        View headerView = new View(this);
        // The blank header is added before loadLocalItems sets an adapter.
        listView.addHeaderView(headerView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty_list);

        loadLocalItems();

        refreshHelper = new SystemDialogWatcher(activity);
        refreshHelper.setListener(new HomeKeyPressListener(this));
        refreshHelper.register();

        broadcastReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Listens for unlock, screen on and screen off. The receiver is unregistered in onDestroy,
        // so this registration and that call must stay paired.
        activity.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshHelper.unregister();
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // exitActivity finishes the activity, and the key event is still passed to super
            // afterwards.
            case KeyEvent.KEYCODE_BACK:
                exitActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger2.info(TAG, "------onNewIntent-----");
        // Uses the same extras rules as onCreate. The list is then rebuilt so that the new
        // selectedId reaches a fresh adapter.
        if(intent.getExtras() != null){
            if ("from_notification".equals(intent.getExtras().getString("from"))) {
                fromNotification = true;
            }
            selectedId = intent.getExtras().getInt("stared_item_id");
        }
        Logger2.info(TAG, "mIsFromNotification = " + fromNotification + " mSelectedId = " + selectedId);
        loadLocalItems();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger2.debug(TAG, "tnt__ testsh__ onResume()__ mUserPresent = " + userPresent + " mHomePressed = " + homePressed);
        // Both flags are cleared as soon as the sync starts, not when it finishes. A failed sync
        // is therefore not retried on the next resume unless a flag is set again, and the list
        // keeps what it already showed.
        if(homePressed || userPresent){
            Logger2.warn(TAG, "onResume() mRefrenshListener.onRefreshStart() mOrder = ");
            UserSettingsManager.getInstance().getUserSettingsFromNet(new UserSettingsManager.SyncDataCompleteListener(){

                @Override
                public void onSyncComplete(boolean success) {
                    if(success){
                        refreshItems();
                    }
                }});
            homePressed = false;
            userPresent = false;
        }else{
            refreshItems();
        }

    }
}
