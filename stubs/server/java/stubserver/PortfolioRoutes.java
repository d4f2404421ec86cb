package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The portfolio area: the watched stocks' quotes, the market tab, hot and recently viewed
 * industry plates, a plate's stocks, stock search, the focus stocks and their recommendation
 * reasons. Data: data/stocks.json, indexes.json, industries.json, stock_focus.json, and the market's
 * margin balances, new accounts and trade rates a day from market_stats.json.
 *
 * <p>Paths served: /stock_list.json.php (actions list, all, industry), /industry.json.php
 * (actions list, recent), /stock_search.json.php, /stock_focus.json.php, /stock_remark.json.php,
 * and the market's ad pictures /ad/track_crops.png and /ad/new_stock.png (data/images/).
 * The keys of every quotes request are kept in store state "portfolio_quote_requests".
 */
final class PortfolioRoutes {

    private PortfolioRoutes() {
    }

    static void register(Router router, Store store) {
        List<String> asked = store.state("portfolio_quote_requests", () -> Collections.synchronizedList(new ArrayList<String>()));
        router.add("/stock_list.json.php", "list", c -> {
            asked.add(c.param("keys", ""));
            return portfolioQuotes(c);
        });
        router.add("/stock_list.json.php", "all", PortfolioRoutes::market);
        router.add("/stock_list.json.php", "industry", PortfolioRoutes::plateStocks);
        router.add("/industry.json.php", "list", PortfolioRoutes::hotPlates);
        router.add("/industry.json.php", "recent", PortfolioRoutes::recentPlates);
        router.add("/stock_search.json.php", PortfolioRoutes::search);
        router.add("/stock_focus.json.php", PortfolioRoutes::focus);
        router.add("/stock_remark.json.php", PortfolioRoutes::remarks);
        for (String ad : new String[] {"track_crops", "new_stock"}) {
            router.add("/ad/" + ad + ".png", c -> Reply.bytes("image/png", DataFiles.bytes("images/" + ad + ".png")));
        }
    }

    /** Stocks, funds and indexes by uniq_key. */
    static Map<String, JsonObject> quotes() {
        Map<String, JsonObject> all = new LinkedHashMap<>();
        for (JsonObject o : DataFiles.list("stocks")) {
            all.put(o.get("uniq_key").getAsString(), o);
        }
        for (JsonObject o : DataFiles.list("indexes")) {
            all.put(o.get("uniq_key").getAsString(), o);
        }
        return all;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** "desc"/"asc" sort by field; anything else keeps the given order. */
    static List<JsonObject> ordered(List<JsonObject> items, String order, String field) {
        if ("desc".equals(order)) {
            return DataFiles.sort(items, field, true);
        }
        if ("asc".equals(order)) {
            return DataFiles.sort(items, field, false);
        }
        return items;
    }

    /** The quote fields a list row reads. */
    static JsonObject quote(JsonObject o) {
        JsonObject q = new JsonObject();
        for (String f : new String[] {"uniq_key", "code", "name", "family", "prd_type", "status", "price",
                "updown_price", "updown_percent", "lb", "hs"}) {
            if (o.has(f)) {
                q.add(f, o.get(f));
            }
        }
        return q;
    }

    /** keys (comma-separated uniq_keys, in the app's order), order, sort_key: {time, list}. */
    static Reply portfolioQuotes(Call c) {
        Map<String, JsonObject> all = quotes();
        List<JsonObject> list = new ArrayList<>();
        for (String key : c.param("keys", "").split(",")) {
            JsonObject o = all.get(key.trim());
            if (o != null) {
                list.add(quote(o));
            }
        }
        list = ordered(list, c.param("order"), c.param("sort_key", "percent").equals("percent") ? "updown_percent" : c.param("sort_key"));
        JsonObject data = new JsonObject();
        data.addProperty("time", now());
        data.add("list", DataFiles.toArray(list));
        JsonObject o = Reply.result(0, null);
        o.add("data", data);
        return Reply.json(o);
    }

    static JsonObject rank(String label, JsonObject stock) {
        JsonObject r = new JsonObject();
        r.addProperty("label_name", label);
        for (String f : new String[] {"uniq_key", "name", "prd_type", "price", "updown_percent"}) {
            r.add(f, stock.get(f));
        }
        return r;
    }

    /**
     * The SME and ChiNext boards' gainers as one summary led by their top stock; its tabs
     * (HotStockActivity) are the boards' ranks (rank_id 5 and 6), their stocks asked for by key.
     */
    static JsonObject boards(List<JsonObject> stocks) {
        List<JsonObject> board = new ArrayList<>();
        for (JsonObject s : stocks) {
            if (RankRoutes.board(s, "5") || RankRoutes.board(s, "6")) {
                board.add(s);
            }
        }
        JsonObject r = rank("中小创涨幅榜", DataFiles.sort(board, "updown_percent", true).get(0));
        JsonArray tabs = new JsonArray();
        String[][] boards = {{"中小板", "5"}, {"创业板", "6"}};
        for (String[] b : boards) {
            JsonObject tab = new JsonObject();
            tab.addProperty("name", b[0]);
            tab.addProperty("url", "http://data.stocks.example/stock_rank.json.php?rank_id=" + b[1] + "&rank_type=up");
            tab.addProperty("keys_data_url", "http://data.stocks.example/stock_list.json.php?action=simplelist");
            JsonArray titles = new JsonArray();
            for (String title : new String[] {"名称代码", "最新价", "涨跌幅"}) {
                titles.add(title);
            }
            tab.add("titles", titles);
            JsonObject sort = new JsonObject();
            sort.addProperty("key", "updown_percent");
            sort.addProperty("type", "1");
            sort.addProperty("default_order", "desc");
            JsonArray sorts = new JsonArray();
            sorts.add(sort);
            tab.add("sort", sorts);
            tabs.add(tab);
        }
        r.add("tabs", tabs);
        return r;
    }

    static List<JsonObject> plates() {
        return DataFiles.list("industries");
    }

    /** The market tab in one answer: indexes, ads, rank leaders, hot plates and focus stocks. */
    static Reply market(Call c) {
        List<JsonObject> stocks = DataFiles.filter(DataFiles.list("stocks"), "prd_type", "s");
        JsonObject data = new JsonObject();
        data.add("stock_index", DataFiles.load("indexes"));
        data.addProperty("ad_img", "http://img.stockapp.example/ad/track_crops.png");
        JsonArray hot = new JsonArray();
        hot.add(rank("涨幅榜", DataFiles.sort(stocks, "updown_percent", true).get(0)));
        hot.add(rank("跌幅榜", DataFiles.sort(stocks, "updown_percent", false).get(0)));
        hot.add(rank("换手率榜", DataFiles.sort(stocks, "hs", true).get(0)));
        hot.add(rank("量比榜", DataFiles.sort(stocks, "lb", true).get(0)));
        hot.add(boards(stocks));
        data.add("hot_stock", hot);
        data.add("hot_industry", DataFiles.toArray(DataFiles.page(DataFiles.sort(plates(), "updown_percent", true), 0, 6)));
        JsonObject ad = new JsonObject();
        ad.addProperty("ad_pic", "http://img.stockapp.example/ad/new_stock.png");
        ad.addProperty("ad_title", "新股申购");
        int today = DataFiles.filter(DataFiles.list("new_stocks"), "issue_in_days", "0").size();
        ad.addProperty("ad_content", today > 0 ? "今日有" + today + "只新股可申购" : "今日无新股可申购");
        ad.addProperty("stock_num", today);
        data.add("stock_ad", ad);
        data.add("margin_trade", marginTrade());
        data.add("trade_account", tradeAccount());
        List<JsonObject> focus = new ArrayList<>();
        for (JsonObject f : DataFiles.page(DataFiles.list("stock_focus"), 0, 3)) {
            f.remove("id");
            f.remove("reasons");
            focus.add(f);
        }
        data.add("stock_focus", DataFiles.toArray(focus));
        JsonObject o = Reply.result(0, null);
        o.add("data", data);
        return Reply.json(o);
    }

    /** The market's days from market_stats.json, newest first. */
    static List<JsonObject> statDays() {
        return DataFiles.sort(DataFiles.list("market_stats"), "date", true);
    }

    /** The market's margin balances: parallel daily arrays, newest day first. */
    static JsonObject marginTrade() {
        List<JsonObject> days = statDays();
        JsonObject margin = new JsonObject();
        margin.addProperty("title", "融资融券");
        JsonArray date = new JsonArray();
        JsonArray bal = new JsonArray();
        JsonArray pct = new JsonArray();
        for (int i = 0; i < days.size(); i++) {
            double balance = days.get(i).get("margin_balance").getAsDouble();
            double before = i + 1 < days.size() ? days.get(i + 1).get("margin_balance").getAsDouble() : balance;
            date.add(days.get(i).get("date"));
            bal.add(balance);
            pct.add(Math.round((balance / before - 1) * 10000) / 100.0);
        }
        margin.add("date", date);
        margin.add("balance", bal);
        margin.add("updown_percent", pct);
        return margin;
    }

    /** New accounts a day, newest day first, with the day's trade rate. */
    static JsonObject tradeAccount() {
        JsonObject account = new JsonObject();
        account.addProperty("title", "开户");
        JsonArray list = new JsonArray();
        for (JsonObject day : statDays()) {
            JsonObject item = new JsonObject();
            item.add("date", day.get("date"));
            item.add("count", day.get("new_accounts"));
            item.add("rate", day.get("trade_rate"));
            list.add(item);
        }
        account.add("list", list);
        return account;
    }

    /** industry_id, order (desc or anything else: asc): {industry_name, time, list}. */
    static Reply plateStocks(Call c) {
        String id = c.param("industry_id", "");
        JsonObject plate = null;
        for (JsonObject p : plates()) {
            if (p.get("uniq_key").getAsString().equals(id)) {
                plate = p;
            }
        }
        if (plate == null) {
            return Reply.result(1);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : DataFiles.filter(DataFiles.list("stocks"), "industry_id", id)) {
            list.add(quote(s));
        }
        list = DataFiles.sort(list, "updown_percent", "desc".equals(c.param("order")));
        JsonObject data = new JsonObject();
        data.addProperty("industry_name", plate.get("name").getAsString());
        data.addProperty("time", now());
        data.add("list", DataFiles.toArray(list));
        JsonObject o = Reply.result(0, null);
        o.add("data", data);
        return Reply.json(o);
    }

    static Reply plateList(List<JsonObject> list) {
        JsonObject o = Reply.result(0, null);
        o.add("data", DataFiles.toArray(list));
        return Reply.json(o);
    }

    /** order desc/asc/default: every plate. */
    static Reply hotPlates(Call c) {
        return plateList(ordered(plates(), c.param("order"), "updown_percent"));
    }

    /** keys (comma-separated plate keys, newest first), order desc/asc/"": those plates. */
    static Reply recentPlates(Call c) {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonObject p : plates()) {
            byKey.put(p.get("uniq_key").getAsString(), p);
        }
        List<JsonObject> list = new ArrayList<>();
        for (String key : c.param("keys", "").split(",")) {
            JsonObject p = byKey.get(key.trim());
            if (p != null) {
                list.add(p);
            }
        }
        return plateList(ordered(list, c.param("order"), "updown_percent"));
    }

    /** The keyword as typed: the app may send it URL-encoded once more than the query needs. */
    static String keyword(Call c) {
        String k = c.param("keyword", "");
        for (int i = 0; i < 3 && k.matches(".*%[0-9A-Fa-f]{2}.*"); i++) {
            k = URLDecoder.decode(k, StandardCharsets.UTF_8);
        }
        return k.trim().toLowerCase(Locale.ROOT);
    }

    static boolean matches(JsonObject o, String k) {
        for (String f : new String[] {"code", "name", "py"}) {
            if (o.has(f) && o.get(f).getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /**
     * keyword (code, name or initials), from: the stocks, funds and indexes matching it, and the
     * industry plates too when from=industry. {status, keyword, data}.
     */
    static Reply search(Call c) {
        String k = keyword(c);
        List<JsonObject> found = new ArrayList<>();
        if (!k.isEmpty()) {
            for (JsonObject o : quotes().values()) {
                if (matches(o, k)) {
                    JsonObject r = new JsonObject();
                    for (String f : new String[] {"uniq_key", "code", "name", "family", "prd_type"}) {
                        r.add(f, o.get(f));
                    }
                    found.add(r);
                }
            }
            if ("industry".equals(c.param("from"))) {
                for (JsonObject p : plates()) {
                    if (matches(p, k)) {
                        JsonObject r = new JsonObject();
                        r.add("uniq_key", p.get("uniq_key"));
                        r.addProperty("code", "");
                        r.add("name", p.get("name"));
                        r.addProperty("family", "");
                        r.add("prd_type", p.get("prd_type"));
                        found.add(r);
                    }
                }
            }
        }
        JsonObject o = Reply.result(0, null);
        o.addProperty("keyword", c.param("keyword", ""));
        o.add("data", DataFiles.toArray(found));
        return Reply.json(o);
    }

    /** offset, l: {status, offset (where the next page starts), data}. */
    static Reply focus(Call c) {
        int offset = c.intParam("offset", 0);
        List<JsonObject> page = DataFiles.page(DataFiles.list("stock_focus"), offset, c.intParam("l", 10));
        for (JsonObject f : page) {
            f.remove("id");
            f.remove("reasons");
        }
        JsonObject o = Reply.result(0, null);
        o.addProperty("offset", offset + page.size());
        o.add("data", DataFiles.toArray(page));
        return Reply.json(o);
    }

    /** {status, data: {uniq_key: [reason ids]}} for the focus stocks. */
    static Reply remarks(Call c) {
        JsonObject data = new JsonObject();
        for (JsonObject f : DataFiles.list("stock_focus")) {
            String key = f.get("uniq_key").getAsString();
            JsonArray reasons = data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
            reasons.addAll(f.getAsJsonArray("reasons"));
            data.add(key, reasons);
        }
        JsonObject o = Reply.result(0, null);
        o.add("data", data);
        return Reply.json(o);
    }
}
