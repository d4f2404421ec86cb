package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The news area: the news list of the news tab and NewsListActivity (news.json.php, paged by
 * l and offset), the activation report of the news app (stat m.php), and the pages that
 * WebViewActivity and StockGuideFragment fetch through Volley and show with loadDataWithBaseURL
 * (news, bank product, stock news and notice details, the stock guide's list and pages, from
 * data/stock_guide.json).
 *
 * <p>Paths served: /news.json.php, /m.php, /news_details.php, /opp_detail.php, /stock.php,
 * /stock_news_details.php, /stock_notice_details.php, /stock_introduce2.php.
 */
final class NewsRoutes {

    /** Store key of the activation reports received: the parameters of each m.php request. */
    static final String STAT_REPORTS = "news_stat_reports";

    private final Store store;

    private NewsRoutes(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        NewsRoutes r = new NewsRoutes(store);
        router.add("/news.json.php", r::newsList);
        router.add("/m.php", r::stat);
        router.add("/news_details.php", r::newsDetails);
        router.add("/opp_detail.php", r::productDetails);
        router.add("/stock.php", NewsRoutes::guide);
        router.add("/stock_news_details.php", c -> page("个股新闻", "<p>新闻 " + esc(c.param("id", "")) + "</p>"));
        router.add("/stock_notice_details.php", c -> page("个股公告", "<p>公告 " + esc(c.param("id", "")) + "</p>"));
        router.add("/stock_introduce2.php", NewsRoutes::guide);
    }

    /**
     * The stock guide (data/stock_guide.json): the page that p (its number) or topic asks for, or
     * without either the guide's list, each entry a link that opens its page through the
     * bridge's tabopen.
     */
    static Reply guide(Call c) {
        List<JsonObject> pages = DataFiles.list("stock_guide");
        if (c.param("p") == null && c.param("topic") == null) {
            StringBuilder list = new StringBuilder("<ul>");
            for (JsonObject p : pages) {
                String title = esc(p.get("title").getAsString());
                list.append("<li><a href=\"#\" onclick=\"nativeBridge.exec('1','tabopen','[\\\"http://embed.finance.example/stock_introduce2.php?p=")
                        .append(p.get("p").getAsInt()).append("\\\",\\\"").append(title).append("\\\",true]')\">")
                        .append(title).append("</a></li>");
            }
            return page("炒股指南", list.append("</ul>").toString());
        }
        for (JsonObject p : pages) {
            if (p.get("p").getAsString().equals(c.param("p")) || p.get("topic").getAsString().equals(c.param("topic"))) {
                return page(p.get("title").getAsString(), "<h3>" + esc(p.get("title").getAsString()) + "</h3><p>"
                        + esc(p.get("body").getAsString()) + "</p>");
            }
        }
        return Reply.status(404, "no guide page " + c.params);
    }

    /** {status, offset (where the next page starts), data: up to l items from offset}. */
    Reply newsList(Call c) {
        List<JsonObject> all = DataFiles.list("news");
        int size = c.intParam("l", 10);
        int offset = c.intParam("offset", 0);
        List<JsonObject> page = DataFiles.page(all, offset, size);
        JsonObject o = Reply.result(0, null);
        o.addProperty("offset", offset + page.size());
        o.add("data", DataFiles.toArray(page));
        return Reply.json(o);
    }

    /** The news app's activation: kept, answered with status 1 (success for ActivityNewsManager). */
    Reply stat(Call c) {
        List<Map<String, String>> reports = store.state(STAT_REPORTS, ArrayList::new);
        synchronized (reports) {
            reports.add(new java.util.LinkedHashMap<>(c.params));
        }
        return Reply.result(1);
    }

    Reply newsDetails(Call c) {
        String id = c.param("id", "");
        for (JsonObject n : DataFiles.list("news")) {
            if (n.get("id").getAsString().equals(id)) {
                return page(n.get("title").getAsString(), "<h3>" + esc(n.get("title").getAsString()) + "</h3><p>"
                        + esc(n.get("source").getAsString()) + " " + esc(n.get("time_text").getAsString()) + "</p><p>"
                        + esc(n.get("content").getAsString()) + "</p>");
            }
        }
        return Reply.status(404, "no news " + id);
    }

    Reply productDetails(Call c) {
        String id = c.param("id", "");
        for (JsonObject p : DataFiles.list("bank_products")) {
            if (p.get("id").getAsString().equals(id)) {
                return page(p.get("prd_name").getAsString(), "<h3>" + esc(p.get("prd_name").getAsString())
                        + "</h3><p>预期收益 " + esc(p.get("rate").getAsString()) + "%，期限 "
                        + esc(p.get("fin_date").getAsString()) + "天</p>");
            }
        }
        return Reply.status(404, "no product " + id);
    }

    static Reply page(String title, String body) {
        return Reply.status(200, "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
