/*
 * Changes the three financing preferences, bank, currency and region, each on its own screen
 * opened from PreferenceOfBankFinancingActivity. It checks what is saved to the current shared
 * preferences, what the preference screen shows once resumed, and that the bank product list then
 * includes the added bank. open and clickItem are package-visible because the bank financial tab
 * test uses them too. The preference screen is built with a controller so it can be paused and
 * resumed after its child screens have saved.
 */
package com.selnotix.cwealth.bank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.ui.BankFinancialProductListActivity;
import com.selnotix.cwealth.ui.BankPrefActivity;
import com.selnotix.cwealth.ui.CurrencyPrefActivity;
import com.selnotix.cwealth.ui.PreferenceOfBankFinancingActivity;
import com.selnotix.cwealth.ui.RegionPrefActivity;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The financing preferences: banks, currencies and regions are saved and the product list follows them. */
@RunWith(RobolectricTestRunner.class)
public class BankPreferencesTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    private static String pref(String key) {
        // Returns the stored JSON text, or an empty string when the key is absent, so the contains
        // and equality checks fail rather than throw.
        return SharedPreferencesHolder.getCurrentPreferences().getString(key, "");
    }

    static void clickItem(AdapterView<?> grid, int position) {
        // The adapter builds the item's view with no view to recycle, and the position is passed
        // as both position and id. The click reaches the grid's item listener as a user tap would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        TestHost.settle();
    }

    static <T extends Activity> T open(View action, Class<T> type) {
        // Taps the view and fails unless the next started activity has the expected class. It then
        // launches that intent, so the new screen gets the extras it was started with.
        TestHost.tap(action);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return TestHost.launchAsIs(type, started);
    }

    @Test
    public void choicesAreSavedShownAndFollowedByTheProductList() {
        TestHost.server();
        ActivityController<PreferenceOfBankFinancingActivity> controller = Robolectric.buildActivity(
                PreferenceOfBankFinancingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreferenceOfBankFinancingActivity.class)).setup();
        TestHost.settle();
        PreferenceOfBankFinancingActivity prefs = controller.get();
        GridView bankGrid = (GridView) prefs.findViewById(R.id.grid_bank);
        // Six banks by default, so the more mark stays hidden.
        assertEquals(6, bankGrid.getAdapter().getCount());
        assertEquals(View.GONE, prefs.findViewById(R.id.most_bank).getVisibility());

        // banks: add 广发银行
        BankPrefActivity banks = open(prefs.findViewById(R.id.action_bank), BankPrefActivity.class);
        // Position 6 is the item just past the six default banks. The saved list is checked with
        // contains, so only the bank's presence is asserted, not the list's order.
        clickItem((AdapterView<?>) banks.findViewById(R.id.grid_bank), 6);
        assertTrue(pref("user_bank_pref").contains("广发银行"));
        // currencies: add 英镑
        CurrencyPrefActivity currencies = open(prefs.findViewById(R.id.action_currency), CurrencyPrefActivity.class);
        clickItem((AdapterView<?>) currencies.findViewById(R.id.grid_currency), 2);
        // Tapping position 2 appends the currency after the two already saved, in order.
        assertEquals("[\"人民币\",\"美元\",\"英镑\"]", pref("user_currency_pref"));
        // regions: add 安徽省
        RegionPrefActivity regions = open(prefs.findViewById(R.id.action_region), RegionPrefActivity.class);
        clickItem((AdapterView<?>) regions.findViewById(R.id.grid_region1), 0);
        // Item 0 of grid_region1 adds a province after the existing 全国 entry.
        assertEquals("[\"全国\",\"安徽省\"]", pref("user_region_pref"));

        // back on the preference screen: seven banks, so the "more" mark shows
        controller.pause().resume();
        // The pause and resume makes the screen reread the saved choices: seven banks now, so
        // most_bank shows, with three currencies and two regions.
        TestHost.settle();
        assertEquals(View.VISIBLE, prefs.findViewById(R.id.most_bank).getVisibility());
        assertEquals(3, ((GridView) prefs.findViewById(R.id.grid_currency)).getAdapter().getCount());
        assertEquals(2, ((GridView) prefs.findViewById(R.id.grid_region)).getAdapter().getCount());

        // the product list now includes 广发银行's products
        BankFinancialProductListActivity list = TestHost.launchAsIs(BankFinancialProductListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankFinancialProductListActivity.class));
        PTRefreshListView products = (PTRefreshListView) list.findViewById(R.id.lv_bank_product_list);
        TestHost.scrollToEnd(products);
        // Worked: the adapter count less the pull header and footer gives 14 products after
        // scrolling to the end, and 广发银行 now appears among the screen's texts.
        assertEquals(14, products.getAdapter().getCount() - 2);
        assertTrue(TestHost.texts(list).toString().contains("广发银行"));
    }
}
