package com.selnotix.cwealth.trade;

import android.content.Intent;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.ui.StockBusinessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeExploreTest {
    @Test
    public void explore() {
        TestHost.server();
        TestHost.settle();
        System.out.println("TOKEN=" + PreferenceStore.getPreferences().getString("user_token", ""));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StockBusinessActivity.class);
        i.putExtra("sell_or_buy", "buy");
        i.putExtra("uniq_key", "sh600000");
        StockBusinessActivity a = TestHost.launch(StockBusinessActivity.class, i);
        System.out.println(TestHost.screen(a));
    }
}
