package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The simulated trading account (area trade), kept per user: cash, holdings, open orders, past
 * orders and the daily total asset. Quotes come from data/stocks.json; an order at or better than
 * the current price fills at once at that price, any other limit order stays open (its cash or
 * shares frozen) until it is cancelled. Fees as the app reckons them: commission 0.2% (at least
 * 5) on every trade, stamp tax 0.1% (at least 1) on Shanghai ("sh") stocks.
 *
 * <ul>
 * <li>/v2/stock_asset.json.php (token): the account overview, trade record and holdings.</li>
 * <li>/v2/stock_trade.json.php, action showbuy|showsell (uniq_key): the order screen's quote,
 * limits, five-level book and the cash or the holding; action buy|sell (uniq_key, trust_type 1
 * limit / 2 market, trust_price, trust_num): places an order, status 8000 when accepted.</li>
 * <li>/v2/stock_order.json.php, action hang: open orders; cancel (order_id); past (offset,
 * length): past orders, newest first.</li>
 * <li>/money_flow.json.php (uniq_key): a stock's money flow, from data/money_flow.json.</li>
 * </ul>
 */
final class TradeRoutes {

    static final String ACCOUNT = "trade_account";
    /** Cash a new simulated account starts with. */
    static final double INIT_ASSET = 1000000;
    /** The order was accepted (StockBusinessActivity shows 委托已提交). */
    static final int ORDER_ACCEPTED = 8000;
    static final int ORDER_REFUSED = 8001;

    private final Store store;

    private TradeRoutes(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        TradeRoutes r = new TradeRoutes(store);
        router.add("/v2/stock_asset.json.php", r::asset);
        router.add("/v2/stock_trade.json.php", "showbuy", r::show);
        router.add("/v2/stock_trade.json.php", "showsell", r::show);
        router.add("/v2/stock_trade.json.php", "buy", r::trade);
        router.add("/v2/stock_trade.json.php", "sell", r::trade);
        router.add("/v2/stock_order.json.php", "hang", r::openOrders);
        router.add("/v2/stock_order.json.php", "cancel", r::cancel);
        router.add("/v2/stock_order.json.php", "past", r::pastOrders);
        router.add("/money_flow.json.php", TradeRoutes::moneyFlow);
    }

    /** One user's simulated account. */
    static final class Account {
        double cash = INIT_ASSET;
        final Map<String, Holding> holdings = new LinkedHashMap<>();
        final List<Order> open = new ArrayList<>();
        /** Filled and cancelled orders, oldest first. */
        final List<Order> past = new ArrayList<>();
        /** Total asset at the end of each day, by yyyy-MM-dd. */
        final TreeMap<String, Double> dailyTotal = new TreeMap<>();
        int lastOrderId = 0;
    }

    static final class Holding {
        String uniqKey, name, code, prdType, family;
        int num;
        /** Shares frozen by open sell orders. */
        int frozen;
        double cost;
    }

    static final class Order {
        int id;
        String uniqKey, name, code, prdType, family;
        boolean buy;
        int trustType;
        double trustPrice;
        int num;
        long timestamp;
        double freezeCash;
        double pastPrice;
        /** 1 filled, 0 open, -1 cancelled by the user. */
        int status;
    }

    private Account account(Call c) {
        User u = store.userByToken(c.param("token"));
        return u == null ? null : u.state(ACCOUNT, Account::new);
    }

    static JsonObject quote(String uniqKey) {
        return uniqKey == null ? null : PortfolioRoutes.quotes().get(uniqKey);
    }

    static double price(JsonObject q) {
        return q.get("price").getAsDouble();
    }

    static double prevClose(JsonObject q) {
        return q.has("updown_price") ? price(q) - q.get("updown_price").getAsDouble() : price(q);
    }

    static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }

    static int decimals(JsonObject q) {
        return "s".equals(str(q, "prd_type")) ? 2 : 3;
    }

    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    static double fee(double amount, String family) {
        double commission = Math.max(amount * 0.002, 5);
        double tax = "sh".equals(family) ? Math.max(amount * 0.001, 1) : 0;
        return commission + tax;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    double holdValue(Account a) {
        double v = 0;
        for (Holding h : a.holdings.values()) {
            JsonObject q = quote(h.uniqKey);
            v += h.num * (q == null ? 0 : price(q));
        }
        return v;
    }

    double frozenCash(Account a) {
        double v = 0;
        for (Order o : a.open) {
            v += o.freezeCash;
        }
        return v;
    }

    double total(Account a) {
        return a.cash + frozenCash(a) + holdValue(a);
    }

    /** Records today's total, so the trade record has a point for today. */
    void markToday(Account a) {
        a.dailyTotal.put(today(), round(total(a), 2));
    }

    Reply asset(Call c) {
        Account a = account(c);
        if (a == null) {
            return Reply.result(UserRoutes.TOKEN_LOST);
        }
        markToday(a);
        String today = today();
        Map.Entry<String, Double> before = a.dailyTotal.lowerEntry(today);

        JsonObject d = new JsonObject();
        d.addProperty("init_asset", INIT_ASSET);
        d.addProperty("prev_total_asset", before == null ? INIT_ASSET : before.getValue());
        d.addProperty("total_asset", round(total(a), 2));
        d.addProperty("available_asset", round(a.cash, 2));
        d.addProperty("hold_value", round(holdValue(a), 2));
        JsonArray amounts = new JsonArray();
        // newest first, as the app reads the days
        for (Map.Entry<String, Double> e : a.dailyTotal.descendingMap().entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("date", e.getKey());
            p.addProperty("amount", e.getValue());
            amounts.add(p);
        }
        JsonObject record = new JsonObject();
        record.add("amount", amounts);
        d.add("trade_record", record);
        JsonArray holds = new JsonArray();
        for (Holding h : a.holdings.values()) {
            JsonObject q = quote(h.uniqKey);
            double price = q == null ? 0 : price(q);
            double value = h.num * price;
            JsonObject o = new JsonObject();
            o.addProperty("uniq_key", h.uniqKey);
            o.addProperty("name", h.name);
            o.addProperty("code", h.code);
            o.addProperty("prd_type", h.prdType);
            o.addProperty("hold_num", h.num);
            o.addProperty("sell_num", h.num - h.frozen);
            o.addProperty("cost_price", round(h.cost / h.num, 3));
            o.addProperty("price", price);
            o.addProperty("hold_value", round(value, 2));
            o.addProperty("profit", round(value - h.cost, 2));
            o.addProperty("profit_percent", round((value - h.cost) / h.cost * 100, 2));
            holds.add(o);
        }
        d.add("current_hold", holds);
        return Reply.data(d);
    }

    Reply show(Call c) {
        Account a = account(c);
        if (a == null) {
            return Reply.result(UserRoutes.TOKEN_LOST);
        }
        JsonObject q = quote(c.param("uniq_key"));
        if (q == null) {
            return Reply.json(Reply.result(1, "没有这只股票"));
        }
        int dec = decimals(q);
        double price = price(q);
        double tick = dec == 2 ? 0.01 : 0.001;
        double prev = prevClose(q);
        JsonObject d = new JsonObject();
        d.addProperty("name", str(q, "name"));
        d.addProperty("code", str(q, "code"));
        d.addProperty("prd_type", str(q, "prd_type"));
        d.addProperty("family", str(q, "family"));
        d.addProperty("price", price);
        d.addProperty("updown_percent", q.has("updown_percent") ? q.get("updown_percent").getAsDouble() : 0);
        d.addProperty("up_max_price", round(prev * 1.1, dec));
        d.addProperty("down_max_price", round(prev * 0.9, dec));
        d.addProperty("available_asset", round(a.cash, 2));
        Holding h = a.holdings.get(str(q, "uniq_key"));
        d.addProperty("hold_num", h == null ? 0 : h.num);
        d.addProperty("sell_num", h == null ? 0 : h.num - h.frozen);
        // A five-level book around the price, one tick apart; volumes shrink away from the price.
        for (int i = 1; i <= 5; i++) {
            d.addProperty("ask" + i, round(price + tick * i, dec));
            d.addProperty("askvol" + i, (6 - i) * 100 + i * 37);
            d.addProperty("bid" + i, round(price - tick * i, dec));
            d.addProperty("bidvol" + i, (6 - i) * 120 + i * 29);
        }
        return Reply.data(d);
    }

    Reply trade(Call c) {
        Account a = account(c);
        if (a == null) {
            return Reply.result(UserRoutes.TOKEN_LOST);
        }
        JsonObject q = quote(c.param("uniq_key"));
        if (q == null) {
            return Reply.json(Reply.result(ORDER_REFUSED, "没有这只股票"));
        }
        boolean buy = "buy".equals(c.param("action"));
        int trustType = c.intParam("trust_type", 1);
        int num = c.intParam("trust_num", 0);
        if (num <= 0 || num % 100 != 0) {
            return Reply.json(Reply.result(ORDER_REFUSED, "交易数必须是100的整数倍"));
        }
        int dec = decimals(q);
        double market = price(q);
        double prev = prevClose(q);
        double trustPrice;
        if (trustType == 2) {
            trustPrice = market;
        } else {
            try {
                trustPrice = Double.parseDouble(c.param("trust_price", ""));
            } catch (NumberFormatException e) {
                return Reply.json(Reply.result(ORDER_REFUSED, "交易价不合法"));
            }
            if (trustPrice > round(prev * 1.1, dec) || trustPrice < round(prev * 0.9, dec)) {
                return Reply.json(Reply.result(ORDER_REFUSED, "交易价超出涨跌停范围"));
            }
        }
        String uniqKey = str(q, "uniq_key");
        String family = str(q, "family");
        boolean fills = trustType == 2 || (buy ? trustPrice >= market : trustPrice <= market);
        double dealPrice = fills ? market : trustPrice;
        double amount = dealPrice * num;
        double fee = fee(amount, family);
        Holding h = a.holdings.get(uniqKey);
        if (buy) {
            if (amount + fee > a.cash) {
                return Reply.json(Reply.result(ORDER_REFUSED, "可用资金不足"));
            }
        } else if (h == null || h.num - h.frozen < num) {
            return Reply.json(Reply.result(ORDER_REFUSED, "可卖数量不足"));
        }

        Order o = new Order();
        o.id = ++a.lastOrderId;
        o.uniqKey = uniqKey;
        o.name = str(q, "name");
        o.code = str(q, "code");
        o.prdType = str(q, "prd_type");
        o.family = family;
        o.buy = buy;
        o.trustType = trustType;
        o.trustPrice = round(trustPrice, dec);
        o.num = num;
        o.timestamp = System.currentTimeMillis() / 1000;
        if (fills) {
            fill(a, o, market);
        } else if (buy) {
            o.freezeCash = round(amount + fee, 2);
            a.cash -= o.freezeCash;
            o.status = 0;
            a.open.add(o);
        } else {
            h.frozen += num;
            o.status = 0;
            a.open.add(o);
        }
        markToday(a);
        return Reply.json(Reply.result(ORDER_ACCEPTED, fills ? "委托已成交" : "委托已提交"));
    }

    /** Fills the order at price: cash, holding and the past orders change. */
    void fill(Account a, Order o, double price) {
        double amount = price * o.num;
        double fee = fee(amount, o.family);
        Holding h = a.holdings.get(o.uniqKey);
        if (o.buy) {
            a.cash -= amount + fee;
            if (h == null) {
                h = new Holding();
                h.uniqKey = o.uniqKey;
                h.name = o.name;
                h.code = o.code;
                h.prdType = o.prdType;
                h.family = o.family;
                a.holdings.put(o.uniqKey, h);
            }
            h.num += o.num;
            h.cost += amount + fee;
        } else {
            a.cash += amount - fee;
            double costPart = h.cost * o.num / h.num;
            h.num -= o.num;
            h.cost -= costPart;
            if (h.num == 0) {
                a.holdings.remove(o.uniqKey);
            }
        }
        o.pastPrice = price;
        o.status = 1;
        a.past.add(o);
    }

    static JsonObject orderJson(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("order_id", o.id);
        j.addProperty("name", o.name);
        j.addProperty("code", o.code);
        j.addProperty("prd_type", o.prdType);
        JsonObject q = quote(o.uniqKey);
        j.addProperty("price", q == null ? 0 : price(q));
        j.addProperty("trust_type", o.trustType);
        j.addProperty("trade_type", o.buy ? "b" : "s");
        j.addProperty("trust_timestamp", o.timestamp);
        j.addProperty("trust_price", o.trustPrice);
        j.addProperty("trust_num", o.num);
        j.addProperty("freeze_cash", o.freezeCash);
        return j;
    }

    Reply openOrders(Call c) {
        Account a = account(c);
        if (a == null) {
            return Reply.result(UserRoutes.TOKEN_LOST);
        }
        JsonArray list = new JsonArray();
        for (int i = a.open.size() - 1; i >= 0; i--) {
            list.add(orderJson(a.open.get(i)));
        }
        return Reply.data(list);
    }

    Reply cancel(Call c) {
        Account a = account(c);
        if (a == null) {
            return Reply.result(UserRoutes.TOKEN_LOST);
        }
        int id = c.intParam("order_id", -1);
        for (Iterator<Order> it = a.open.iterator(); it.hasNext(); ) {
            Order o = it.next();
            if (o.id == id) {
                it.remove();
                if (o.buy) {
                    a.cash += o.freezeCash;
                    o.freezeCash = 0;
                } else {
                    Holding h = a.holdings.get(o.uniqKey);
                    if (h != null) {
                        h.frozen -= o.num;
                    }
                }
                o.status = -1;
                o.pastPrice = o.trustPrice;
                a.past.add(o);
                return Reply.result(0);
            }
        }
        return Reply.json(Reply.result(1, "委托不存在或已成交"));
    }

    Reply pastOrders(Call c) {
        Account a = account(c);
        if (a == null) {
            return Reply.result(UserRoutes.TOKEN_LOST);
        }
        int offset = c.intParam("offset", 0);
        int length = c.intParam("length", 20);
        JsonArray list = new JsonArray();
        for (int i = a.past.size() - 1 - offset; i >= 0 && list.size() < length; i--) {
            Order o = a.past.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("prd_type", o.prdType);
            j.addProperty("name", o.name);
            j.addProperty("code", o.code);
            j.addProperty("trade_type", o.buy ? "b" : "s");
            j.addProperty("trust_timestamp", o.timestamp);
            j.addProperty("past_price", o.pastPrice);
            j.addProperty("past_num", o.num);
            j.addProperty("trade_status", o.status);
            list.add(j);
        }
        return Reply.data(list);
    }

    /**
     * uniq_key: {status, data: {status, money_flow: {cash_flow, amount_flow}}}; data.status 1
     * when the stock has no money flow on file (the pie then shows its legend).
     */
    static Reply moneyFlow(Call c) {
        String uniqKey = c.param("uniq_key", "");
        JsonObject flow = null;
        for (JsonObject f : DataFiles.list("money_flow")) {
            if (uniqKey.equals(str(f, "uniq_key"))) {
                flow = f;
            }
        }
        JsonObject d = new JsonObject();
        JsonObject moneyFlow = new JsonObject();
        if (flow == null) {
            d.addProperty("status", 1);
            JsonObject cash = new JsonObject();
            for (String k : new String[] {"big_positive_flow", "small_positive_flow", "small_negative_flow",
                    "big_negative_flow"}) {
                JsonObject v = new JsonObject();
                v.addProperty("value", 0);
                cash.add(k, v);
            }
            moneyFlow.add("cash_flow", cash);
            moneyFlow.add("amount_flow", new JsonArray());
        } else {
            d.addProperty("status", 0);
            moneyFlow.add("cash_flow", flow.get("cash_flow"));
            moneyFlow.add("amount_flow", flow.get("amount_flow"));
        }
        d.add("money_flow", moneyFlow);
        return Reply.data(d);
    }
}
