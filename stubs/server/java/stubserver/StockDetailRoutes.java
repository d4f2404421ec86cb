package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stock details area: the details screen of a stock, index, fund or industry plate
 * (StockDetailsActivity, its IndexDetailTopFragment, IndexDetailBottomFragment and
 * FundDetailTopFragment), and a stock's full news or notice list
 * (StockDetailNewsOrNoticeListActivity). Quotes come from data/stocks.json, indexes.json and
 * industries.json, the day's open, high, low and volume from the last candle in candles.json,
 * the margin text from the stock's margin line (ChartRoutes), and each stock's share count,
 * earnings, special focus, money-flow texts, news and notices from data/stock_details.json (their
 * dates given in days before today); a stock without a money-flow text there has its net
 * main-fund flow from data/money_flow.json (none: 0).
 *
 * <p>Paths served: /stock_detail.json.php (actions detail, news, notice), /stock_index.json.php,
 * /stock_fund.json.php and /industry.json.php (action detail); action current with type detail
 * on these four paths (the header's auto refresh) comes through {@link ChartRoutes#current}.
 * The market moves on with each refresh of a stock's header: per uniq_key the ticks so far are
 * kept in store state "stock_detail_ticks", and a stock's answers show its price one cent higher a
 * tick, from the same previous close.
 */
final class StockDetailRoutes {

    static final int OK = 0;
    static final int NOT_FOUND = 1;

    /** How many news and notices the details screen shows; the list screen pages the rest. */
    static final int SHORT_LIST = 3;

    private static Map<String, Integer> ticks = new ConcurrentHashMap<>();

    private StockDetailRoutes() {
    }

    static void register(Router router, Store store) {
        ticks = store.state("stock_detail_ticks", ConcurrentHashMap::new);
        router.add("/stock_detail.json.php", "detail", StockDetailRoutes::stockDetail);
        router.add("/stock_detail.json.php", "news", c -> itemList(c, "news"));
        router.add("/stock_detail.json.php", "notice", c -> itemList(c, "notices"));
        router.add("/stock_index.json.php", "detail", StockDetailRoutes::indexDetail);
        router.add("/stock_fund.json.php", "detail", StockDetailRoutes::fundDetail);
        router.add("/industry.json.php", "detail", StockDetailRoutes::plateDetail);
    }

    /** action=current, type=detail: the same answer as action=detail, for the header's refresh. */
    static Reply current(Call c) {
        String path = Router.normalize(c.path);
        if (path.equals("/stock_index.json.php")) {
            return indexDetail(c);
        } else if (path.equals("/stock_fund.json.php")) {
            return fundDetail(c);
        } else if (path.equals("/industry.json.php")) {
            return plateDetail(c);
        }
        String key = c.param("uniq_key");
        if (key != null && PortfolioRoutes.quotes().containsKey(key)) {
            ticks.merge(key, 1, Integer::sum);
        }
        return stockDetail(c);
    }

    /** The quote moved on by the stock's ticks: one cent each on the price and the change. */
    private static JsonObject moved(JsonObject quote) {
        int tick = ticks.getOrDefault(quote.get("uniq_key").getAsString(), 0);
        double change = num(quote, "updown_price");
        double yest = num(quote, "price") - change;
        if (tick > 0) {
            quote.addProperty("price", round2(num(quote, "price") + tick * 0.01));
            quote.addProperty("updown_price", round2(change + tick * 0.01));
            quote.addProperty("updown_percent", round2((change + tick * 0.01) / yest * 100));
        }
        return quote;
    }

    private static Reply notFound(String key) {
        return Reply.json(Reply.result(NOT_FOUND, "unknown uniq_key " + key));
    }

    static double num(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsDouble() : 0;
    }

    static JsonObject extra(String key) {
        JsonObject all = DataFiles.load("stock_details").getAsJsonObject();
        return all.has(key) ? all.getAsJsonObject(key) : new JsonObject();
    }

    private static String daysAgo(JsonObject item) {
        return LocalDate.now().minusDays(item.has("days_ago") ? item.get("days_ago").getAsInt() : 0).toString();
    }

    /** The news or notices of a key as the app reads them: days_ago becomes time. */
    private static List<JsonObject> items(String key, String kind) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject extra = extra(key);
        if (!extra.has(kind)) {
            return out;
        }
        for (JsonElement e : extra.getAsJsonArray(kind)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("time", daysAgo(item));
            item.remove("days_ago");
            out.add(item);
        }
        return out;
    }

    /**
     * The fields every details answer shares: names, the price and its change, and the day's
     * open, high, low (taken from the last candle, widened to the price) and volume.
     */
    private static JsonObject base(JsonObject quote) {
        JsonObject d = new JsonObject();
        for (String f : new String[] {"uniq_key", "code", "name", "family", "prd_type"}) {
            if (quote.has(f)) {
                d.add(f, quote.get(f));
            }
        }
        double price = num(quote, "price");
        double change = num(quote, "updown_price");
        double yest = round2(price - change);
        List<double[]> days = ChartRoutes.days(quote.get("uniq_key").getAsString());
        double[] last = days.isEmpty() ? null : days.get(days.size() - 1);
        double open = last != null ? last[1] : yest;
        d.addProperty("price", price);
        d.addProperty("updown_price", change);
        d.addProperty("updown_percent", num(quote, "updown_percent"));
        d.addProperty("yest_close_price", yest);
        d.addProperty("open_price", open);
        d.addProperty("high_price", Math.max(last != null ? last[2] : open, Math.max(open, price)));
        d.addProperty("low_price", Math.min(last != null ? last[3] : open, Math.min(open, price)));
        d.addProperty("volume", last != null ? (long) last[5] : 0L);
        d.addProperty("cache_time", PortfolioRoutes.now());
        d.addProperty("time", PortfolioRoutes.now());
        return d;
    }

    private static JsonArray firstOf(List<JsonObject> items) {
        return DataFiles.toArray(DataFiles.page(items, 0, SHORT_LIST));
    }

    /** A stock: quote, bid and ask, market value, turnover, P/E, focus, news, notices, margin and money flow. */
    static Reply stockDetail(Call c) {
        String key = c.param("uniq_key");
        JsonObject quote = key == null ? null : PortfolioRoutes.quotes().get(key);
        if (quote == null) {
            return notFound(key);
        }
        quote = moved(quote);
        JsonObject d = base(quote);
        JsonObject extra = extra(key);
        double price = num(quote, "price");
        d.addProperty("status", num(quote, "status"));
        d.addProperty("bid1", round2(price - 0.01));
        d.addProperty("bidvol1", 1200);
        d.addProperty("ask1", round2(price + 0.01));
        d.addProperty("askvol1", 800);
        d.addProperty("hs", num(quote, "hs"));
        d.addProperty("market_value", Math.round(price * num(extra, "total_shares")));
        double eps = num(extra, "eps");
        d.addProperty("pe", eps > 0 ? round2(price / eps) : 0);
        d.add("focus", extra.has("focus") ? extra.get("focus") : new JsonArray());
        d.add("news_list", firstOf(items(key, "news")));
        d.add("notice_list", firstOf(items(key, "notices")));
        d.addProperty("margin_trade", ChartRoutes.marginText(key));
        d.add("cash_flow", extra.has("cash_flow") ? extra.get("cash_flow") : cashFlow(key));
        return Reply.data(d);
    }

    /** The main funds' net flow of the day (data/money_flow.json, in 10,000 yuan) as the details text. */
    private static JsonElement cashFlow(String key) {
        double net = 0;
        for (JsonObject f : DataFiles.filter(DataFiles.list("money_flow"), "uniq_key", key)) {
            JsonObject cash = f.getAsJsonObject("cash_flow");
            net = cash.getAsJsonObject("big_positive_flow").get("value").getAsDouble()
                    - cash.getAsJsonObject("big_negative_flow").get("value").getAsDouble();
        }
        return new JsonPrimitive(String.format("今日主力净流%s%.2f亿元", net < 0 ? "出" : "入", Math.abs(net) / 10000));
    }

    /** A fund: quote, focus, notices and margin text. */
    static Reply fundDetail(Call c) {
        String key = c.param("uniq_key");
        JsonObject quote = key == null ? null : PortfolioRoutes.quotes().get(key);
        if (quote == null) {
            return notFound(key);
        }
        JsonObject d = base(quote);
        JsonObject extra = extra(key);
        d.addProperty("status", num(quote, "status"));
        d.add("focus", extra.has("focus") ? extra.get("focus") : new JsonArray());
        d.add("notice_list", firstOf(items(key, "notices")));
        d.addProperty("margin_trade", ChartRoutes.marginText(key));
        return Reply.data(d);
    }

    /** The stocks an index holds: Shanghai or Shenzhen stocks, ChiNext (300...) for 399006. */
    static List<JsonObject> indexStocks(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : DataFiles.filter(DataFiles.list("stocks"), "prd_type", "s")) {
            String code = s.get("code").getAsString();
            boolean in = "sz399006".equals(key) ? code.startsWith("300")
                    : s.get("family").getAsString().equals(key.substring(0, 2));
            if (in) {
                out.add(s);
            }
        }
        return out;
    }

    /** The stocks of an industry plate. */
    static List<JsonObject> plateStocks(String key) {
        return DataFiles.filter(DataFiles.filter(DataFiles.list("stocks"), "prd_type", "s"), "industry_id", key);
    }

    /**
     * What an index or plate answers besides its quote: the day's turnover, the counts of rising,
     * limit-up, falling, limit-down and unchanged stocks, and the top five of the gainers and the
     * losers.
     */
    private static JsonObject group(JsonObject quote, List<JsonObject> stocks) {
        JsonObject d = base(quote);
        int upMax = 0;
        int up = 0;
        int downMax = 0;
        int down = 0;
        int equal = 0;
        double turnover = 0;
        for (JsonObject s : stocks) {
            double p = num(s, "updown_percent");
            if (p >= 9.9) {
                upMax++;
            }
            if (p <= -9.9) {
                downMax++;
            }
            if (p > 0) {
                up++;
            } else if (p < 0) {
                down++;
            } else {
                equal++;
            }
            List<double[]> days = ChartRoutes.days(s.get("uniq_key").getAsString());
            if (!days.isEmpty()) {
                double[] last = days.get(days.size() - 1);
                turnover += last[4] * last[5];
            }
        }
        d.addProperty("turnover", Math.round(turnover));
        d.addProperty("up_max_num", upMax);
        d.addProperty("up_num", up);
        d.addProperty("down_max_num", downMax);
        d.addProperty("down_num", down);
        d.addProperty("equal_num", equal);
        JsonArray ranks = new JsonArray();
        ranks.add(rank("涨幅榜", "up", DataFiles.sort(stocks, "updown_percent", true)));
        ranks.add(rank("跌幅榜", "down", DataFiles.sort(stocks, "updown_percent", false)));
        d.add("rank_data", ranks);
        return d;
    }

    private static JsonObject rank(String name, String type, List<JsonObject> sorted) {
        JsonObject r = new JsonObject();
        r.addProperty("rank_name", name);
        r.addProperty("rank_type", type);
        JsonArray list = new JsonArray();
        for (JsonObject s : DataFiles.page(sorted, 0, 5)) {
            list.add(PortfolioRoutes.quote(s));
        }
        r.add("list", list);
        return r;
    }

    static Reply indexDetail(Call c) {
        String key = c.param("uniq_key");
        JsonObject quote = key == null ? null : PortfolioRoutes.quotes().get(key);
        if (quote == null || !"i".equals(quote.get("prd_type").getAsString())) {
            return notFound(key);
        }
        return Reply.data(group(quote, indexStocks(key)));
    }

    static Reply plateDetail(Call c) {
        String key = c.param("uniq_key");
        JsonObject plate = null;
        for (JsonObject p : PortfolioRoutes.plates()) {
            if (p.get("uniq_key").getAsString().equals(key)) {
                plate = p;
            }
        }
        if (plate == null) {
            return notFound(key);
        }
        plate.addProperty("code", key);
        return Reply.data(group(plate, plateStocks(key)));
    }

    /** kind "news" or "notices", paged by offset and length: {status, data: {name, list}}. */
    static Reply itemList(Call c, String kind) {
        String key = c.param("uniq_key");
        Map<String, JsonObject> quotes = PortfolioRoutes.quotes();
        JsonObject quote = key == null ? null : quotes.get(key);
        if (quote == null) {
            return notFound(key);
        }
        int offset = c.intParam("offset", 0);
        int length = c.intParam("length", 10);
        JsonObject data = new JsonObject();
        data.add("name", quote.get("name"));
        data.add("list", DataFiles.toArray(DataFiles.page(items(key, kind), offset, length)));
        return Reply.data(data);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
