/*
 * Edits alert settings for one stock (a target high price, a target low price, a daily change
 * percent and a new-notice flag) and stores them through UserSettingsManager. onCreate sets up the
 * title bar, reads the stock's details from the intent, looks up any saved entry by unique key and
 * then builds the view, filling the inputs from that entry. Tapping the right title button runs
 * saveNotifyData, which builds updatedData from the switches and the cached input strings. An
 * enabled alert whose text is empty or exactly "0" blocks saving and shows a dialog instead. In
 * stored data, 0 means an alert is off.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.data.bean.StockNotifyData;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

public class StockRemindActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    static final String TAG = StockRemindActivity.class.getSimpleName();

    private View rootView;
    private View noticeLayout, aboveNoticeView;
    EditText highPriceEdit, lowPriceEdit, updPercentEdit;
    Switch highPriceSwitch, lowPriceSwitch, updPercentSwitch;
    private Switch noticeSwitch;

    /**
     * Captured in fillInputValues, and these strings, not the EditTexts, are what saveNotifyData
     * parses.
     */
    String updPercentText, highPriceText, lowPriceText;

    private String stockUniqKey;

    private String stockName;
    private float stockPrice;
    private float stockUpdPercent;
    /**
     * Types 4 and 5 hide the new-notice row; the value also selects the price format.
     */
    int stockType;

    private TextView stockNameView, stockPriceView, stockUpdPercentView;

    /**
     * Stays null when no saved entry matches stockUniqKey, in which case the inputs start empty.
     */
    private StockNotifyData currentNotifyData;

    private boolean hasNotifyData;

    /**
     * A single instance is reused, and each save overwrites all of its fields.
     */
    private StockNotifyData updatedData = new StockNotifyData();

    /**
     * Start true and are recomputed on every save; showInvalidInputDialog reads them to name the
     * bad field.
     */
    private boolean highPriceValid = true;
    private boolean lowPriceValid = true;
    private boolean updPercentValid = true;


    /**
     * Scans the saved list only if the manager reports an entry for this key; null items are
     * skipped, and because the loop never breaks, the last matching entry wins when the key
     * appears twice.
     */
    private void loadNotifyData() {
        hasNotifyData = UserSettingsManager.getInstance().hasNotifyData(
                stockUniqKey);
        if (hasNotifyData) {
            List<StockNotifyData> list = UserSettingsManager.getInstance().getNotifyList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    StockNotifyData data = list.get(i);
                    if (data != null && stockUniqKey.equals(data.uniq_key)) {
                        currentNotifyData = data;
                    }
                }
            }
        }
    }

    /**
     * Missing extras leave the defaults in place: null strings, 0 for the floats and 0 for
     * stockType.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                stockUniqKey = bundle.getString("stock_uniq_key");
                stockName = bundle.getString("stock_name");
                stockPrice = bundle.getFloat("stock_price");
                stockUpdPercent = bundle.getFloat("stock_upd_percent");
                stockType = bundle.getInt("stock_type");
            }
        }
        Log.d(TAG, "judgeIntent mName = " + stockName + ", mPrice = "
                + stockPrice + ", mUpdPercent = " + stockUpdPercent + ", mStockType = " + stockType);
    }

    private void initTitleBar() {
        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);
        header.setTitle("提醒设置");
        header.setRightTxtButton("完成");
        header.getRightTxtButton().setOnClickListener(this);
    }

    /**
     * Adds the view to contentLayout, then fills the header and inputs; the returned root is
     * ignored by onCreate.
     */
    private View initView() {
        rootView = getLayoutInflater().inflate(R.layout.activity_stock_remind,
                null);

        stockNameView = (TextView) rootView.findViewById(R.id.stock_name_in_stock_remid);
        stockPriceView = (TextView) rootView.findViewById(R.id.stock_price_in_stock_remind);
        stockUpdPercentView = (TextView) rootView.findViewById(R.id.stock_upd_percent_in_stock_remind);

        highPriceEdit = (EditText) rootView.findViewById(R.id.et_price_up);
        lowPriceEdit = (EditText) rootView.findViewById(R.id.et_price_down);
        updPercentEdit = (EditText) rootView.findViewById(R.id.et_upd_percent_over);
        highPriceSwitch = (Switch) rootView.findViewById(R.id.st_price_up);
        lowPriceSwitch = (Switch) rootView.findViewById(R.id.st_price_down);
        updPercentSwitch = (Switch) rootView.findViewById(R.id.st_upd_percent_over);
        noticeLayout = rootView.findViewById(R.id.rl_notice);
        aboveNoticeView = rootView.findViewById(R.id.above_notice_view);
        noticeSwitch = (Switch) rootView.findViewById(R.id.st_notice_remind);
        TextView tv = (TextView) rootView.findViewById(R.id.tv_bottom);
        contentLayout.addView(rootView);
        fillStockInfo();
        initInputs();
        tv.setText(AppResources.getAppName()+"提醒为您提供实时股价、公告、研报提醒服务"
                + "，该服务依赖于网络，建议保持网络通畅。");
        return rootView;
    }

    private void initInputs() {
        fillInputValues();
        setupInputListeners();
    }

    private void setupInputListeners() {
        highPriceEdit.setOnFocusChangeListener(new HighPriceFocusListener(this));
        highPriceEdit.addTextChangedListener(new HighPriceTextWatcher(this));
        lowPriceEdit.setOnFocusChangeListener(new LowPriceFocusListener(this));
        lowPriceEdit.addTextChangedListener(new LowPriceTextWatcher(this));
        updPercentEdit.setOnFocusChangeListener(new UpdPercentFocusListener(this));
        updPercentEdit.addTextChangedListener(new UpdPercentTextWatcher(this));
    }

    /**
     * Each stored value that is not zero fills its field and turns its switch on, so a high_price
     * of 12.5 shows "12.5" with the switch on, while 0 shows an empty field with the switch off.
     */
    private void fillInputValues() {
        if (currentNotifyData != null) {
            if (0 != currentNotifyData.high_price) {
                highPriceEdit.setText(String.valueOf(currentNotifyData.high_price));
                highPriceSwitch.setChecked(true);
            } else {
                highPriceEdit.setText("");
                highPriceSwitch.setChecked(false);
            }
            if (0 != currentNotifyData.low_price) {
                lowPriceEdit.setText(String.valueOf(currentNotifyData.low_price));
                lowPriceSwitch.setChecked(true);
            } else {
                lowPriceEdit.setText("");
                lowPriceSwitch.setChecked(false);
            }
            if (0 != currentNotifyData.updown_percent) {
                updPercentEdit.setText(String.valueOf(currentNotifyData.updown_percent));
                updPercentSwitch.setChecked(true);
            } else {
                updPercentEdit.setText("");
                updPercentSwitch.setChecked(false);
            }
            // new_notice uses 1 for on; any other value turns the switch off.
            if (1 == currentNotifyData.new_notice) {
                noticeSwitch.setChecked(true);
            } else {
                noticeSwitch.setChecked(false);
            }
        } else {
            highPriceEdit.setText("");
            lowPriceEdit.setText("");
            updPercentEdit.setText("");
        }
        highPriceText = highPriceEdit.getText().toString();
        lowPriceText = lowPriceEdit.getText().toString();
        updPercentText = updPercentEdit.getText().toString();
        // The check listeners are attached only after the setChecked calls above, so filling the
        // form does not fire onCheckedChanged.
        highPriceSwitch.setOnCheckedChangeListener(this);
        lowPriceSwitch.setOnCheckedChangeListener(this);
        updPercentSwitch.setOnCheckedChangeListener(this);
        noticeSwitch.setOnCheckedChangeListener(this);

        // Both the notice row and its divider view are hidden together for stock types 4 and 5.
        if (stockType != 5 && stockType != 4) {
            aboveNoticeView.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            aboveNoticeView.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
        }

    }

    private void fillStockInfo() {
        stockNameView.setText(stockName);
        stockPriceView.setText(NumberFormatter.formatPrice(stockPrice, stockType));
        stockUpdPercentView.setText(NumberFormatter.formatPercent(stockUpdPercent) + "%");
        // A change of zero counts as a rise and is shown in stock_red.
        if (stockUpdPercent >= 0) {
            stockUpdPercentView.setTextColor(getResources().getColor(R.color.stock_red));
        } else {
            stockUpdPercentView.setTextColor(getResources().getColor(R.color.down_color));
        }
    }

    /**
     * Example: with the high switch on and highPriceText empty, the text becomes "0", high_price
     * is set to 0 and highPriceValid is false, so the dialog appears and nothing is stored.
     */
    private void saveNotifyData() {
        Logger2.d(TAG, "handleUpdateDateToServer mUniqKey = "
                + stockUniqKey + ", H_P = " + highPriceText
                + ", L_P = " + lowPriceText + ", up = " + updPercentText);
        updatedData.uniq_key = stockUniqKey;
        if (highPriceSwitch.isChecked()) {
            if (TextUtils.isEmpty(highPriceText)) {
                highPriceText = "0";
            }
            updatedData.high_price = Float.parseFloat(highPriceText);
            if ("0".equals(highPriceText)) {
                highPriceValid = false;
            } else {
                highPriceValid = true;
            }
        } else {
            updatedData.high_price = 0;
            highPriceValid = true;
        }
        if (lowPriceSwitch.isChecked()) {
            if (TextUtils.isEmpty(lowPriceText)) {
                lowPriceText = "0";
            }
            updatedData.low_price = Float.parseFloat(lowPriceText);
            if ("0".equals(lowPriceText)) {
                lowPriceValid = false;
            } else {
                lowPriceValid = true;
            }
        } else {
            updatedData.low_price = 0;
            lowPriceValid = true;
        }
        if (updPercentSwitch.isChecked()) {
            if (TextUtils.isEmpty(updPercentText)) {
                updPercentText = "0";
            }
            updatedData.updown_percent = Float
                    .parseFloat(updPercentText);
            if ("0".equals(updPercentText)) {
                updPercentValid = false;
            } else {
                updPercentValid = true;
            }
        } else {
            updatedData.updown_percent = 0;
            updPercentValid = true;
        }
        // The notice switch is stored as 1 or 0, matching the check in fillInputValues.
        if (noticeSwitch.isChecked()) {
            updatedData.new_notice = 1;
        } else {
            updatedData.new_notice = 0;
        }
        Logger2.d(TAG, "handleUpdateDateToServer mCurrentData = "
                + updatedData);
        if (updatedData != null) {
            // The settings are stored and the screen closed only when all three checks pass;
            // otherwise the screen stays open with the entered values.
            if (highPriceValid && lowPriceValid && updPercentValid) {
                UserSettingsManager.getInstance().updateStockNotifyData(updatedData, null);
                finishActivity();
            } else {
                showInvalidInputDialog();
            }
        }
    }

    /**
     * Names only the first invalid field, checked in the order high price, low price, daily
     * change.
     */
    private void showInvalidInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        String name = "";
        if (!highPriceValid) {
            name = "上涨目标价";
        } else if (!lowPriceValid) {
            name = "下跌目标价";
        } else if (!updPercentValid) {
            name = "日涨幅";
        }
        builder.setMessage(name + "输入无效");
        builder.setPositiveButton("重新输入", new RetryInputDialogListener(this));
        builder.show();

    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every case is empty, so a toggle takes effect only when saveNotifyData reads isChecked.
        switch (buttonView.getId()) {
            case R.id.st_price_up:

                break;
            case R.id.st_price_down:

                break;
            case R.id.st_upd_percent_over:

                break;
            case R.id.st_notice_remind:

                break;
        }

    }

    @Override
    public void onClick(View v) {

        // Clicks rejected by CommonUtils.isFastClick are ignored.
        if (CommonUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            // The back button closes without saving, and the right text button saves and closes
            // only if the input is valid.
            case R.id.left_btn:
                finishActivity();
                break;
            case R.id.right_txt_btn:
                Logger2.d(TAG, "onClick 完成");
                saveNotifyData();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        initTitleBar();
        // parseIntent must come before loadNotifyData, which needs stockUniqKey, and
        // loadNotifyData must come before initView, whose fillInputValues reads currentNotifyData.
        parseIntent();
        loadNotifyData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
