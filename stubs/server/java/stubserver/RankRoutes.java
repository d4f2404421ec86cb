package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rank area: the rank lists (RankDetailsActivity, RankDetailsWithTabActivity's fragments) and
 * the stocks of a rank fetched by key for load-more and auto refresh. Data: data/stocks.json; an
 * index's rank holds the stocks of its market, a plate's the stocks of its industry. The data
 * files hold no intraday speed, so a fifth of the day's change stands for the five-minute change.
 *
 * <p>Paths served: /stock_rank.json.php (rank_id 1 change, 2 five-minute change, 3 turnover rate,
 * 4 volume ratio, 5 and 6 change on the SME and ChiNext boards; rank_type up or down),
 * /rank.json.php (an index's or plate's stocks by change, rank_type up or down),
 * /stock_list.json.php actions simplelist, fiveminlist, hslist, lblist (keys: the uniq_keys
 * wanted, in the order answered).
 */
final class RankRoutes {

    static final int OK = 0;
    static final int BAD_PARAMS = 1;

    /** The stocks a rank answer carries; the app asks for the rest by key, a page at a time. */
    static final int FIRST_PAGE = 100;

    private RankRoutes() {
    }

    static void register(Router router, Store store) {
        router.add("/stock_rank.json.php", RankRoutes::stockRank);
        router.add("/rank.json.php", RankRoutes::groupRank);
        for (String action : new String[] {"simplelist", "fiveminlist", "hslist", "lblist"}) {
            router.add("/stock_list.json.php", action, RankRoutes::byKeys);
        }
    }

    /** A stock as a rank row reads it. */
    static JsonObject row(JsonObject s) {
        JsonObject q = PortfolioRoutes.quote(s);
        double percent = StockDetailRoutes.num(s, "updown_percent");
        double change = StockDetailRoutes.num(s, "updown_price");
        q.addProperty("five_min_updown_percent", StockDetailRoutes.round2(percent / 5));
        q.addProperty("five_min_updown_price", StockDetailRoutes.round2(change / 5));
        return q;
    }

    private static List<JsonObject> rows(List<JsonObject> stocks) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : stocks) {
            out.add(row(s));
        }
        return out;
    }

    /** {status, data: {cache_time, rank_name, list: the first page, keys: every key in rank order}}. */
    private static Reply answer(String name, List<JsonObject> sorted) {
        JsonArray keys = new JsonArray();
        for (JsonObject s : sorted) {
            keys.add(s.get("uniq_key"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("cache_time", PortfolioRoutes.now());
        data.addProperty("rank_name", name);
        data.add("list", DataFiles.toArray(DataFiles.page(sorted, 0, FIRST_PAGE)));
        data.add("keys", keys);
        return Reply.data(data);
    }

    static Reply stockRank(Call c) {
        String id = c.param("rank_id", "1");
        String type = c.param("rank_type", "up");
        String field;
        String name;
        switch (id) {
            case "2":
                field = "five_min_updown_percent";
                name = "5分钟涨速榜";
                break;
            case "3":
                field = "hs";
                name = "换手率榜";
                break;
            case "4":
                field = "lb";
                name = "量比榜";
                break;
            default:
                field = "updown_percent";
                name = ("5".equals(id) ? "中小板" : "6".equals(id) ? "创业板" : "") + ("down".equals(type) ? "跌幅榜" : "涨幅榜");
                break;
        }
        List<JsonObject> stocks = new ArrayList<>();
        for (JsonObject s : DataFiles.filter(DataFiles.list("stocks"), "prd_type", "s")) {
            if (board(s, id)) {
                stocks.add(row(s));
            }
        }
        return answer(name, DataFiles.sort(stocks, field, !"down".equals(type)));
    }

    /** Whether a stock is on a rank's board: SME (002...) for rank_id 5, ChiNext (300...) for 6, else any. */
    static boolean board(JsonObject stock, String rankId) {
        String code = stock.get("code").getAsString();
        return "5".equals(rankId) ? code.startsWith("002") : !"6".equals(rankId) || code.startsWith("300");
    }

    static Reply groupRank(Call c) {
        String key = c.param("uniq_key");
        String type = c.param("rank_type", "up");
        if (key == null) {
            return Reply.json(Reply.result(BAD_PARAMS, "no uniq_key"));
        }
        Map<String, JsonObject> quotes = PortfolioRoutes.quotes();
        List<JsonObject> stocks;
        String groupName;
        if (quotes.containsKey(key)) {
            stocks = StockDetailRoutes.indexStocks(key);
            groupName = quotes.get(key).get("name").getAsString();
        } else {
            stocks = StockDetailRoutes.plateStocks(key);
            groupName = key;
            for (JsonObject p : PortfolioRoutes.plates()) {
                if (p.get("uniq_key").getAsString().equals(key)) {
                    groupName = p.get("name").getAsString();
                }
            }
        }
        String name = groupName + ("down".equals(type) ? "跌幅榜" : "涨幅榜");
        return answer(name, DataFiles.sort(rows(stocks), "updown_percent", !"down".equals(type)));
    }

    /**
     * {status, data: {cache_time, list}, list}: the stocks of the keys, in the keys' order; unknown
     * keys are left out. RankDetailsActivity reads data.list, a market tab's RankAutoFragment list.
     */
    static Reply byKeys(Call c) {
        Map<String, JsonObject> quotes = PortfolioRoutes.quotes();
        JsonArray list = new JsonArray();
        for (String key : c.param("keys", "").split(",")) {
            JsonObject s = quotes.get(key.trim());
            if (s != null) {
                list.add(row(s));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("cache_time", PortfolioRoutes.now());
        data.add("list", list);
        JsonObject o = Reply.result(OK, null);
        o.add("data", data);
        o.add("list", list);
        return Reply.json(o);
    }
}
