package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The new-stock area (new_stock.json.php, one path for three jobs told apart by "op"):
 * op=1 the new stocks open for subscription (NewStockListFragment, NewStockSubjectActivity_bak),
 * op=2 how recently listed new stocks did (NewStockRecentEarningsActivity), op=3 the subscription
 * calculator (NewStockCalculatorFragment, NewStockCalculatorActivity_bak). The stocks come from
 * data/new_stocks.json and data/new_stock_earnings.json, whose dates are given in days from today
 * (issue_in_days, listed_days_ago) so that the app's calendar, which expires on the day after the
 * last issue date, stays current.
 *
 * <p>Paths served: /new_stock.json.php. The strategy the app saves from a calculation is synced
 * through /v2/new_stock_strategy.json.php, which {@link UserRoutes} serves.
 */
final class NewStockRoutes {

    /** Store key of the calculations asked for: the parameters of each op=3 request. */
    static final String CALCULATIONS = "new_stock_calculations";

    static final int OK = 0;
    static final int BAD_PARAMS = 1;

    private final Store store;

    private NewStockRoutes(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        NewStockRoutes r = new NewStockRoutes(store);
        router.add("/new_stock.json.php", r::newStock);
    }

    Reply newStock(Call c) {
        switch (c.param("op", "")) {
            case "1":
                return subjects();
            case "2":
                return earnings();
            case "3":
                return calculate(c);
            default:
                return Reply.json(Reply.result(BAD_PARAMS, "unknown op " + c.param("op", "")));
        }
    }

    /** {status, data: [{code, name, issue_date, price, purchase_ceiling, amount_online, amount}]}, by issue date. */
    Reply subjects() {
        JsonArray data = new JsonArray();
        for (JsonObject s : upcoming(false)) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"code", "name", "issue_date", "price", "purchase_ceiling", "amount_online", "amount"}) {
                o.add(f, s.get(f));
            }
            data.add(o);
        }
        return Reply.data(data);
    }

    /** {status, data: [{uniq_key, code, name, list_date, issue_price, price, total_percent}]}, latest listing first. */
    Reply earnings() {
        List<JsonObject> list = DataFiles.sort(DataFiles.list("new_stock_earnings"), "listed_days_ago", false);
        JsonArray data = new JsonArray();
        for (JsonObject s : list) {
            JsonObject o = new JsonObject();
            o.add("uniq_key", s.get("uniq_key"));
            o.add("code", s.get("code"));
            o.add("name", s.get("name"));
            o.addProperty("list_date", LocalDate.now().minusDays(s.get("listed_days_ago").getAsInt()).toString());
            double issue = s.get("issue_price").getAsDouble();
            double price = s.get("price").getAsDouble();
            o.addProperty("issue_price", issue);
            o.addProperty("price", price);
            o.addProperty("total_percent", StockDetailRoutes.round2((price - issue) / issue * 100));
            data.add(o);
        }
        return Reply.data(data);
    }

    /**
     * The calculator: base is the capital in yuan, sh_limit and sz_limit the subscription quotas
     * (shares) that the user's Shanghai and Shenzhen holdings give, no_gei=1 leaves out ChiNext
     * (300...) stocks. Answers {status, data: [most profit, by capital]}, each {invest_total,
     * est_unit, yield, strategy: [{issue_date, code, name, price, buy_num}]}. On each issue date
     * the whole capital is available (the money of earlier subscriptions is back by then); a
     * stock takes whole lots (1000 shares in Shanghai, 500 in Shenzhen) up to its purchase
     * ceiling and the quota of its exchange. "Most profit" spends the day's capital on the
     * stocks with the best expected gain per yuan first; "by capital" gives each of the day's
     * stocks an equal share.
     */
    Reply calculate(Call c) {
        List<Map<String, String>> calls = store.state(CALCULATIONS, ArrayList::new);
        synchronized (calls) {
            calls.add(new LinkedHashMap<>(c.params));
        }
        double base;
        int shLimit;
        int szLimit;
        try {
            base = Double.parseDouble(c.param("base", "0"));
            shLimit = Integer.parseInt(c.param("sh_limit", "0"));
            szLimit = Integer.parseInt(c.param("sz_limit", "0"));
        } catch (NumberFormatException e) {
            return Reply.json(Reply.result(BAD_PARAMS, "参数错误"));
        }
        if (base < 0 || shLimit < 0 || szLimit < 0) {
            return Reply.json(Reply.result(BAD_PARAMS, "参数错误"));
        }
        List<JsonObject> stocks = upcoming("1".equals(c.param("no_gei", "1")));
        Map<String, List<JsonObject>> byDate = new LinkedHashMap<>();
        for (JsonObject s : stocks) {
            byDate.computeIfAbsent(s.get("issue_date").getAsString(), k -> new ArrayList<>()).add(s);
        }
        JsonArray data = new JsonArray();
        data.add(strategy(byDate, base, shLimit, szLimit, true));
        data.add(strategy(byDate, base, shLimit, szLimit, false));
        return Reply.data(data);
    }

    private JsonObject strategy(Map<String, List<JsonObject>> byDate, double base, int shLimit, int szLimit,
            boolean mostProfit) {
        JsonArray list = new JsonArray();
        double invest = 0;
        double units = 0;
        double gain = 0;
        for (List<JsonObject> day : byDate.values()) {
            List<JsonObject> order = new ArrayList<>(day);
            if (mostProfit) {
                order.sort(Comparator.comparingDouble(NewStockRoutes::gainPerYuan).reversed());
            }
            double left = base;
            for (JsonObject s : order) {
                double price = s.get("price").getAsDouble();
                int lot = lot(s);
                int max = Math.min(s.get("purchase_ceiling").getAsInt(), isShanghai(s) ? shLimit : szLimit) / lot * lot;
                double money = mostProfit ? left : base / day.size();
                int buy = Math.min(max, (int) Math.floor(money / (price * lot)) * lot);
                if (buy <= 0) {
                    continue;
                }
                left -= buy * price;
                invest += buy * price;
                // win_rate and expected_percent are fixed numbers read from new_stocks.json. So
                // the calculator's expected lots and yield, for the same capital and quotas,
                // always come out the same whatever the day of the request.
                double expectUnits = (double) buy / lot * s.get("win_rate").getAsDouble() / 100;
                units += expectUnits;
                gain += expectUnits * lot * price * s.get("expected_percent").getAsDouble() / 100;
                JsonObject n = new JsonObject();
                n.add("issue_date", s.get("issue_date"));
                n.add("code", s.get("code"));
                n.add("name", s.get("name"));
                n.addProperty("price", price);
                n.addProperty("buy_num", buy);
                list.add(n);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("invest_total", StockDetailRoutes.round2(invest));
        o.addProperty("est_unit", String.format("%.2f", units));
        o.addProperty("yield", String.format("%.2f", gain));
        o.add("strategy", list);
        return o;
    }

    /** The new stocks not yet issued with issue_date filled in, by date then code; noGem leaves out 300... */
    private static List<JsonObject> upcoming(boolean noGem) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : DataFiles.list("new_stocks")) {
            if (noGem && s.get("code").getAsString().startsWith("300")) {
                continue;
            }
            // The issue date is always recomputed from today plus issue_in_days at each request,
            // so the subscription list never runs out in this stub. Fixed issue dates would pass.
            s.addProperty("issue_date", LocalDate.now().plusDays(s.get("issue_in_days").getAsInt()).toString());
            out.add(s);
        }
        out.sort(Comparator.comparing((JsonObject s) -> s.get("issue_date").getAsString())
                .thenComparing(s -> s.get("code").getAsString()));
        return out;
    }

    private static boolean isShanghai(JsonObject s) {
        return s.get("code").getAsString().startsWith("6");
    }

    private static int lot(JsonObject s) {
        return isShanghai(s) ? 1000 : 500;
    }

    private static double gainPerYuan(JsonObject s) {
        return s.get("win_rate").getAsDouble() * s.get("expected_percent").getAsDouble();
    }
}
