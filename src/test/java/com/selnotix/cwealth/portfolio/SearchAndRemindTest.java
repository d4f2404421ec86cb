/*
 * Covers the stock search screen opened from the portfolio tab and the price-reminder screen,
 * against the test host's server. It checks keyword results, adding a result to the watch list,
 * opening details, the recent-search history shown for an empty keyword and its size limit, and
 * saving and reloading reminder thresholds. Search tests enter through the search helper, which
 * opens the main screen, taps search and types the keyword. Reminder tests launch the reminder
 * screen directly, with the extras built in remind.
 */
package com.selnotix.cwealth.portfolio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.portfolio.SearchResult;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.portfolio.ui.StockRemindActivity;
import com.selnotix.cwealth.portfolio.ui.StockSearchActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock search from the portfolio tab, and the price reminders of a stock. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndRemindTest {

    @BeforeClass
    public static void startServer() {
        // Gets the shared server once for the class.
        TestHost.server();
    }

    private static StockSearchActivity search(String keyword) {
        MainActivity main = PortfolioSteps.main(R.id.rb_tab1);
        // right_btn2 on the portfolio fragment is the control that opens search.
        PortfolioSteps.view(main, "portfolio", R.id.right_btn2).performClick();
        StockSearchActivity search = PortfolioSteps.started(StockSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(keyword);
        // Settling after the keyword is typed lets the search run before the caller reads any
        // rows.
        TestHost.settle();
        return search;
    }

    @Test
    public void aKeywordListsMatchesThatCanBeWatchedOpenedAndAreKeptAsRecent() {
        User u = PortfolioSteps.signedIn("pf_search");
        StockSearchActivity search = search("茅台");
        // A result row reads name | code | add label. The first match sits at row 0 and still
        // shows +自选.
        assertEquals(TestHost.screen(search), 0, PortfolioSteps.row(search, "贵州茅台 | 600519 | +自选"));

        ListView results = (ListView) search.findViewById(R.id.lv_search_list);
        // getChildAt(0) is the first visible result; its tv_add puts the stock on the watch list.
        results.getChildAt(0).findViewById(R.id.tv_add).performClick();
        TestHost.settle();
        assertTrue(UserSettingsManager.getInstance().containsStockStareItem("sh600519"));
        // The new key is at index 0 of the server's group "2" items.
        assertEquals("sh600519", u.stareItems("2").get(0).get("item_id").getAsString());
        // The same result row now shows 已添加 instead of the add label.
        assertTrue(TestHost.screen(search), PortfolioSteps.row(search, "贵州茅台 | 600519 | 已添加") >= 0);

        // Clicking the row opens details and also records the stock in the search history checked
        // below.
        shadowOf(results).performItemClick(0);
        Intent details = PortfolioSteps.next(StockDetailsActivity.class);
        assertEquals("sh600519", details.getStringExtra("uniq_key"));

        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("");
        // An empty keyword switches the list to the history, under the heading 以下为历史查询记录.
        TestHost.settle();
        String screen = TestHost.screen(search);
        assertTrue(screen, screen.contains("以下为历史查询记录"));
        assertTrue(screen, PortfolioSteps.row(search, "贵州茅台") >= 0);
    }

    @Test
    public void aKeywordWithoutMatchesShowsTheNoResultText() {
        // A keyword that matches nothing shows the no-result view and hides the list.
        StockSearchActivity search = search("zzzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_no_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.lv_search_list).getVisibility());
    }

    @Test
    public void aFundFoundBySearchShowsItsPriceToThreeDecimals() {
        // This code is found as a fund, whose detail price shows three decimals ("3.862").
        StockSearchActivity search = search("510300");
        shadowOf((ListView) search.findViewById(R.id.lv_search_list)).performItemClick(0);
        StockDetailsActivity details = PortfolioSteps.started(StockDetailsActivity.class);
        assertEquals(TestHost.screen(details), "3.862", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void aFullHistoryDropsItsOldestSearch() {
        // Fills the history with 50 entries before search opens. The codes come from "9%05d", so i
        // = 0 gives sz900000; the names run 记录0..记录49.
        List<SearchResult> held = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            String code = String.format("9%05d", i);
            held.add(new SearchResult("sz" + code, code, "记录" + i, "sz", "s"));
        }
        // commit writes synchronously, so the search screen sees all 50 entries when it opens.
        SharedPreferencesHolder.getDevicePreferences().edit()
                .putString("recently_search_item_list", new Gson().toJson(held)).commit();
        StockSearchActivity search = search("茅台");
        // Clicking the result adds it to the front of the history.
        shadowOf((ListView) search.findViewById(R.id.lv_search_list)).performItemClick(0);
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("");
        TestHost.settle();
        // With 50 entries already held, the new search takes row 0 and 记录0 moves to row 1. The
        // last entry, 记录49, drops out, so the history stays at 50.
        assertEquals(TestHost.screen(search), 0, PortfolioSteps.row(search, "贵州茅台"));
        assertEquals(1, PortfolioSteps.row(search, "记录0"));
        assertEquals(-1, PortfolioSteps.row(search, "记录49"));
    }

    private static StockRemindActivity remind() {
        // These extras describe one stock: its key, name, current price, change percent and type.
        Bundle extras = new Bundle();
        extras.putString("stock_uniq_key", "sh600519");
        extras.putString("stock_name", "贵州茅台");
        extras.putFloat("stock_price", 1688.5f);
        extras.putFloat("stock_upd_percent", -0.74f);
        extras.putInt("stock_type", 1);
        return TestHost.launch(StockRemindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRemindActivity.class).putExtras(extras));
    }

    @Test
    public void alertsAreSavedToTheServerAndShownAgain() {
        User u = PortfolioSteps.signedIn("pf_remind");
        StockRemindActivity remind = remind();
        ((Switch) remind.findViewById(R.id.st_price_up)).setChecked(true);
        ((EditText) remind.findViewById(R.id.et_price_up)).setText("1800");
        ((Switch) remind.findViewById(R.id.st_upd_percent_over)).setChecked(true);
        ((EditText) remind.findViewById(R.id.et_upd_percent_over)).setText("5");
        // right_txt_btn saves; settling lets the save request reach the server.
        remind.findViewById(R.id.right_txt_btn).performClick();
        TestHost.settle();
        // The screen finishes only after the entered values pass its checks.
        assertTrue(remind.isFinishing());
        // The server keeps high_price and updown_percent per stock key; float comparison uses a
        // 0.001 tolerance.
        assertEquals(1800f, u.stockNotify.get("sh600519").get("high_price").getAsFloat(), 0.001);
        assertEquals(5f, u.stockNotify.get("sh600519").get("updown_percent").getAsFloat(), 0.001);

        // A second launch reloads the saved alert. The price reads back as "1800.0", and only the
        // price-up switch is on.
        StockRemindActivity again = remind();
        assertEquals("1800.0", ((TextView) again.findViewById(R.id.et_price_up)).getText().toString());
        assertTrue(((Switch) again.findViewById(R.id.st_price_up)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.st_price_down)).isChecked());
    }

    @Test
    public void anAlertSwitchedOnWithoutAValueIsRefused() {
        StockRemindActivity remind = remind();
        ((Switch) remind.findViewById(R.id.st_price_down)).setChecked(true);
        // The price-down switch is on with an empty field, so saving is refused and the screen
        // stays open.
        remind.findViewById(R.id.right_txt_btn).performClick();
        assertFalse(remind.isFinishing());
        // The refusal is the latest AlertDialog, and its message names the invalid falling target
        // price.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("下跌目标价输入无效", shadowOf(dialog).getMessage().toString());
    }
}
