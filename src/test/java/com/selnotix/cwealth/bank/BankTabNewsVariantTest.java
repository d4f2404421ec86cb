/*
 * Opens the third tab of MainActivity in the news variant and checks that the bank page loaded
 * five bank products. It then follows the more link to BankFinancialProductListActivity, a
 * separate screen with its own back button that finishes it.
 */
package com.selnotix.cwealth.bank;

import android.content.Intent;
import android.widget.ListView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.BankFinancialProductListActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bank tab of the news variant (third tab): its "更多" opens the bank product list screen. */
@RunWith(RobolectricTestRunner.class)
public class BankTabNewsVariantTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void bankPageLoadsAndMoreOpensTheProductList() {
        MainActivity main = TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_tab3).performClick();
        TestHost.settle();
        List<String> texts = TestHost.texts(main);
        assertTrue(texts.toString(), texts.contains("银行"));
        assertEquals(5, ((ListView) main.findViewById(R.id.lv_bank_content)).getAdapter().getCount());

        main.findViewById(R.id.tv_bank_more).performClick();
        // followStarted returns the screen the more link started, cast to the product list; the
        // cast fails if a different screen was started.
        BankFinancialProductListActivity products = (BankFinancialProductListActivity) TestHost.followStarted();
        PTRefreshListView list = (PTRefreshListView) products.findViewById(R.id.lv_bank_product_list);
        // The adapter also counts the pull header and footer, so 12 entries mean 10 products, the
        // first page.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // outside the finance variant the list has its own back button
        products.findViewById(R.id.fl_content).findViewById(R.id.left_btn).performClick();
        assertTrue(products.isFinishing());
    }
}
