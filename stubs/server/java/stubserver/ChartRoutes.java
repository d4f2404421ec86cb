package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The charts area: K-lines, minute lines and the chart title of a stock, fund, index or plate, and
 * the margin trading line of a stock. Data: data/candles.json (daily candles and events per
 * uniq_key, oldest first) and data/minutes.json (the last day's 241 trading minutes, and the last
 * five days at every fourth minute), names and prices from
 * stocks.json and indexes.json; other listed keys' are derived ({@link DerivedCharts}).
 *
 * <p>Paths served: /stock_detail.json.php, /stock_index.json.php, /stock_fund.json.php and
 * /industry.json.php with action line (type onemonth, threemonth, sixmonth: day candles; oneyear,
 * twoyear: week candles; fiveyear: month candles; hour: one day's minutes; fiveday: five days'
 * minutes) and action current (type base: the chart title; hour, fiveday: the minutes after
 * "time"); /margin_trade_line.json.php. Arrays are answered newest first, as the app reads them.
 */
final class ChartRoutes {

    private static final String[] QUOTE_PATHS = {
            "/stock_detail.json.php", "/stock_index.json.php", "/stock_fund.json.php", "/industry.json.php"};
    /** The most candles one answer holds. */
    private static final int MAX_CANDLES = 300;

    private ChartRoutes() {
    }

    static void register(Router router, Store store) {
        for (String path : QUOTE_PATHS) {
            router.add(path, "line", ChartRoutes::line);
            router.add(path, "current", ChartRoutes::current);
        }
        router.add("/margin_trade_line.json.php", ChartRoutes::marginLine);
    }

    private static JsonObject fail(String msg) {
        return Reply.result(1, msg);
    }

    private static Reply ok(JsonObject data) {
        JsonObject o = Reply.result(0, null);
        o.add("data", data);
        return Reply.json(o);
    }

    /**
     * The daily candles of a key as [date, open, high, low, close, volume], oldest first; those of
     * a listed key that candles.json does not hold are derived ({@link DerivedCharts}).
     */
    static List<double[]> days(String key) {
        JsonObject all = DataFiles.load("candles").getAsJsonObject();
        List<double[]> rows = new ArrayList<>();
        // A listed key that candles.json lacks gets no history of its own here: it borrows a
        // template key's candles, moved to its quote. Two such keys of the same kind therefore
        // show the same ups and downs.
        String from = key != null && all.has(key) ? key : DerivedCharts.template(key, all.keySet());
        if (from == null) {
            return rows;
        }
        for (JsonElement e : all.getAsJsonObject(from).getAsJsonArray("days")) {
            JsonArray a = e.getAsJsonArray();
            double[] row = new double[6];
            for (int i = 0; i < 6; i++) {
                row[i] = a.get(i).getAsDouble();
            }
            rows.add(row);
        }
        return from.equals(key) ? rows : DerivedCharts.days(key, from, rows);
    }

    /**
     * Groups the days into weeks (days 7) or months (the same yyyyMM): first open, highest high,
     * lowest low, last close, summed volume, dated by the last day.
     */
    static List<double[]> group(List<double[]> days, boolean byMonth) {
        List<double[]> out = new ArrayList<>();
        double[] cur = null;
        long curKey = -1;
        for (double[] d : days) {
            long date = (long) d[0];
            long key = byMonth ? date / 100 : weekKey(date);
            if (cur == null || key != curKey) {
                cur = d.clone();
                out.add(cur);
                curKey = key;
            } else {
                cur[0] = d[0];
                cur[2] = Math.max(cur[2], d[2]);
                cur[3] = Math.min(cur[3], d[3]);
                cur[4] = d[4];
                cur[5] += d[5];
            }
        }
        return out;
    }

    /** Monday of the week of a yyyyMMdd date, as days since the epoch. */
    private static long weekKey(long date) {
        java.time.LocalDate d = java.time.LocalDate.of((int) (date / 10000), (int) (date / 100 % 100), (int) (date % 100));
        return d.toEpochDay() - d.getDayOfWeek().getValue() + 1;
    }

    /** action=line: candles by type, or the minute line for hour and fiveday. */
    static Reply line(Call c) {
        String key = c.param("uniq_key");
        String type = c.param("type", "");
        if ("hour".equals(type) || "fiveday".equals(type)) {
            JsonObject line = minuteLine(key, type, null);
            if (line == null) {
                return Reply.json(fail("no minute data for " + key));
            }
            JsonObject data = new JsonObject();
            data.add("line", line);
            return ok(data);
        }
        List<double[]> days = days(key);
        if (days.isEmpty()) {
            return Reply.json(fail("no candles for " + key));
        }
        List<double[]> candles;
        switch (type) {
            case "oneyear":
            case "twoyear":
                candles = group(days, false);
                break;
            case "fiveyear":
                candles = group(days, true);
                break;
            default:
                candles = days;
        }
        long maxDate = c.param("max_date") != null ? Long.parseLong(c.param("max_date")) : Long.MAX_VALUE;
        // newest first, only candles older than max_date, at most MAX_CANDLES
        List<double[]> picked = new ArrayList<>();
        List<Double> preCloses = new ArrayList<>();
        for (int i = candles.size() - 1; i >= 0 && picked.size() < MAX_CANDLES; i--) {
            if ((long) candles.get(i)[0] < maxDate) {
                picked.add(candles.get(i));
                preCloses.add(i > 0 ? candles.get(i - 1)[4] : candles.get(i)[1]);
            }
        }
        JsonArray date = new JsonArray(), open = new JsonArray(), high = new JsonArray(), low = new JsonArray(),
                close = new JsonArray(), volume = new JsonArray(), yest = new JsonArray(), percent = new JsonArray(),
                show = new JsonArray();
        for (int i = 0; i < picked.size(); i++) {
            double[] d = picked.get(i);
            double pre = preCloses.get(i);
            date.add((long) d[0]);
            open.add(d[1]);
            high.add(d[2]);
            low.add(d[3]);
            close.add(d[4]);
            volume.add(d[5]);
            yest.add(pre);
            percent.add(Math.round((d[4] - pre) / pre * 10000) / 100.0);
            show.add(1);
        }
        JsonObject line = new JsonObject();
        line.add("history_date", date);
        line.add("open_price", open);
        line.add("high_price", high);
        line.add("low_price", low);
        line.add("close_price", close);
        line.add("volume", volume);
        line.add("yest_close_price", yest);
        line.add("updown_percent", percent);
        line.add("is_date_show", show);
        JsonArray events = new JsonArray();
        long oldest = picked.isEmpty() ? 0 : (long) picked.get(picked.size() - 1)[0];
        JsonObject own = DataFiles.load("candles").getAsJsonObject().getAsJsonObject(key);
        for (JsonElement e : own == null ? new JsonArray() : own.getAsJsonArray("events")) {
            long d = e.getAsJsonObject().get("date").getAsLong();
            if (d >= oldest && d < maxDate) {
                events.add(e);
            }
        }
        line.add("event", events);
        JsonObject data = new JsonObject();
        data.add("line", line);
        return ok(data);
    }

    /**
     * The minute line of a key, newest first: one day (type hour) or five days (fiveday). With
     * after set (yyyyMMdd, or yyyyMMddHHmm), only the points after that day or that minute.
     */
    static JsonObject minuteLine(String key, String type, String after) {
        JsonObject all = DataFiles.load("minutes").getAsJsonObject();
        String template = key != null && all.has(key) ? key : DerivedCharts.template(key, all.keySet());
        if (template == null) {
            return null;
        }
        JsonObject m = template.equals(key) ? all.getAsJsonObject(key)
                : DerivedCharts.minutes(key, template, all.getAsJsonObject(template));
        boolean fiveDays = "fiveday".equals(type);
        List<long[]> stamps = new ArrayList<>();
        List<JsonArray> points = new ArrayList<>();
        if (fiveDays) {
            for (JsonElement e : m.getAsJsonArray("fiveday")) {
                JsonArray a = e.getAsJsonArray();
                stamps.add(new long[] {a.get(0).getAsLong(), a.get(1).getAsLong()});
                points.add(a);
            }
        } else {
            long date = m.get("date").getAsLong();
            for (JsonElement e : m.getAsJsonArray("points")) {
                JsonArray a = e.getAsJsonArray();
                JsonArray p = new JsonArray();
                p.add(date);
                p.addAll(a);
                stamps.add(new long[] {date, a.get(0).getAsLong()});
                points.add(p);
            }
        }
        int from = 0;
        if (after != null && after.length() >= 8) {
            // a bare date asks for the days after it, a date and time for the minutes after it
            long stamp = after.length() == 8 ? Long.parseLong(after) * 10000 + 9999 : Long.parseLong(after);
            while (from < points.size() && stamps.get(from)[0] * 10000 + stamps.get(from)[1] <= stamp) {
                from++;
            }
        }
        JsonArray date = new JsonArray(), time = new JsonArray(), price = new JsonArray(), avg = new JsonArray(),
                volume = new JsonArray();
        for (int i = points.size() - 1; i >= from; i--) {
            JsonArray p = points.get(i);
            date.add(p.get(0));
            time.add(p.get(1));
            price.add(p.get(2));
            avg.add(p.get(3));
            volume.add(p.get(4));
        }
        JsonObject line = new JsonObject();
        line.add("history_date", date);
        line.add("history_time", time);
        line.add("price", price);
        line.add("avg_price", avg);
        line.add("volume", volume);
        line.add("line_origin_price", m.get(fiveDays ? "fiveday_pre_close" : "pre_close"));
        return line;
    }

    /**
     * action=current: type base is the chart title (name, price, the last day's volume, now);
     * types hour and fiveday are the minutes after "time". Other screens' types of this action
     * (the details screen's type detail) are added here as branches of their own.
     */
    static Reply current(Call c) {
        String key = c.param("uniq_key");
        String type = c.param("type", "");
        if ("hour".equals(type) || "fiveday".equals(type)) {
            JsonObject line = minuteLine(key, type, c.param("time"));
            return line == null ? Reply.json(fail("no minute data for " + key)) : ok(line);
        }
        if ("detail".equals(type)) {
            return StockDetailRoutes.current(c);
        }
        if ("base".equals(type)) {
            JsonObject quote = PortfolioRoutes.quotes().get(key);
            List<double[]> days = days(key);
            if (quote == null) {
                return Reply.json(fail("unknown uniq_key " + key));
            }
            JsonObject data = new JsonObject();
            data.add("name", quote.get("name"));
            data.addProperty("price", quote.get("price").getAsDouble());
            data.addProperty("volume", days.isEmpty() ? 0 : days.get(days.size() - 1)[5]);
            // The chart title's price and volume are always the data files' fixed figures, while
            // its time is this process's clock at each request. So, unlike a live quote, the
            // title's time moves on but its price never changes.
            data.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            return ok(data);
        }
        return Reply.status(404, "no chart answer for type " + type);
    }

    /**
     * The margin trading line of a stock, one entry a day, newest first, following its candles:
     * the financing balance grows with the close, purchases and payments are shares of the
     * volume. The details screen's margin text (marginText) reads the same line.
     */
    static Reply marginLine(Call c) {
        String key = c.param("uniq_key");
        JsonObject line = marginDays(key);
        if (line == null) {
            return Reply.json(fail("no margin trading for " + key));
        }
        JsonObject data = new JsonObject();
        data.add("margin_trade", line);
        return ok(data);
    }

    /** The details screen's margin text: the newest balance and its change from the day before. */
    static String marginText(String key) {
        JsonObject line = marginDays(key);
        if (line == null || line.getAsJsonArray("date").size() < 2) {
            return null;
        }
        JsonArray balance = line.getAsJsonArray("balance_of_financing");
        double change = (balance.get(0).getAsLong() - balance.get(1).getAsLong()) / 1e8;
        return String.format(Locale.ROOT, "融资余额%.2f亿元，较上日%s%.2f亿元", balance.get(0).getAsLong() / 1e8,
                change < 0 ? "减少" : "增加", Math.abs(change));
    }

    /** The margin line's parallel arrays, newest first; null when the key has no candles. */
    static JsonObject marginDays(String key) {
        List<double[]> days = days(key);
        if (days.size() < 2) {
            return null;
        }
        JsonArray date = new JsonArray(), balance = new JsonArray(), balancePercent = new JsonArray(),
                close = new JsonArray(), closePercent = new JsonArray(), purchases = new JsonArray(),
                payments = new JsonArray(), share = new JsonArray();
        int count = Math.min(days.size() - 1, MAX_CANDLES);
        for (int i = days.size() - 1; i > days.size() - 1 - count; i--) {
            double[] d = days.get(i);
            double[] prev = days.get(i - 1);
            // The financing balance is made up from the candle itself: close × volume × 3.
            // Purchases and payments are the fixed shares 0.12 and 0.11 of close × volume. None of
            // these figures are reported margin-trading data. For example, close 10.00 with volume
            // 1,000,000 gives a balance of 30,000,000, purchases of 1,200,000 and payments of
            // 1,100,000.
            long bal = (long) (d[4] * d[5] * 3);
            long prevBal = (long) (prev[4] * prev[5] * 3);
            date.add((long) d[0]);
            balance.add(bal);
            balancePercent.add(Math.round((bal - prevBal) * 10000.0 / prevBal) / 100.0);
            close.add(d[4]);
            closePercent.add(Math.round((d[4] - prev[4]) / prev[4] * 10000) / 100.0);
            purchases.add((long) (d[4] * d[5] * 0.12));
            payments.add((long) (d[4] * d[5] * 0.11));
            share.add(Math.round(bal / (d[4] * 1.0e9) * 10000) / 100.0);
        }
        JsonObject line = new JsonObject();
        line.add("date", date);
        line.add("balance_of_financing", balance);
        line.add("updown_percent_for_financing_balance", balancePercent);
        line.add("close_price", close);
        line.add("updown_percent_for_price", closePercent);
        line.add("purchases", purchases);
        line.add("payments", payments);
        line.add("balance_of_current_market_value", share);
        return line;
    }
}
