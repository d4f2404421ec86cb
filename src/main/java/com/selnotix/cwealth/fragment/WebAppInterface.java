/*
 * Bridges JavaScript in the stock guide page to the app. The page calls exec with an action name
 * and a JSON argument string. The "tabopen" action starts a WebViewActivity, "documentReady" is
 * only logged, and any other action is ignored.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;

class WebAppInterface {

    final StockGuideFragment fragment;

    WebAppInterface(StockGuideFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called from the page's JavaScript. The "tabopen" action takes a JSON array of
     * [url, title, canShare] and opens it in {@link WebViewActivity}.
     */
    @JavascriptInterface
    public void exec(String callback_id, String action, String args) {
        Logger2.verbose(StockGuideFragment.TAG6, "MyWebAppInterface exec callback_id = " + callback_id
                + " action = " + action + " args = " + args);

        if (action.equals("tabopen")) {
            try {
                JSONArray jsonArray = new JSONArray(args);
                int i = jsonArray.length();
                Logger2.verbose(StockGuideFragment.TAG6, "tabopen args = " + args + " jsonArray = " + jsonArray
                        + ", length = " + i);
                String leftBtnUrl = "";
                String conTitle = "";
                boolean isNeedShare = false;
                // Missing trailing entries keep their defaults. ["u"] opens u with an empty title
                // and no sharing, and ["u","t"] adds the title. An empty array, or one longer than
                // 3, opens with an empty URL.
                switch (i) {
                    case 3:
                        leftBtnUrl = jsonArray.getString(0);
                        conTitle = jsonArray.getString(1);
                        // getBoolean also accepts the strings "true" and "false"; any other value
                        // throws and lands in the catch below.
                        isNeedShare = jsonArray.getBoolean(2);
                        break;
                    case 2:
                        leftBtnUrl = jsonArray.getString(0);
                        conTitle = jsonArray.getString(1);
                        break;
                    case 1:
                        leftBtnUrl = jsonArray.getString(0);
                        break;
                    default:
                        break;
                }
                Logger2.verbose(StockGuideFragment.TAG6, "exec  tabopen  url = " + leftBtnUrl + ", title = "
                        + conTitle + ", isNeedShare = " + isNeedShare);
                // All three extras are always set, even when defaults were kept, so the activity
                // receives an empty title rather than no title.
                final Intent webIntent = new Intent(fragment.activity, WebViewActivity.class);
                webIntent.putExtra("stock_guide_url", leftBtnUrl);
                webIntent.putExtra("stock_guide_title", conTitle);
                webIntent.putExtra("stock_guide_can_share", isNeedShare);
                fragment.startActivity(webIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (action.equals("documentReady")) {
            Logger2.verbose(StockGuideFragment.TAG6, "MyWebAppInterface exec document ready");
        }

    }
}
