package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The candles and minutes of a listed stock, fund, index or plate that data/candles.json and
 * minutes.json do not hold, derived from its quote and those of a key they hold of the same kind
 * (and exchange, where there is one; a plate takes an index's): every price is scaled so that the
 * day before closes at the quote's previous close, and the last day moves on evenly from there to
 * the quote's price. Volumes are scaled to the stock's turnover rate (hs, in per cent) of its
 * total shares (data/stock_details.json), others keep the template's.
 */
final class DerivedCharts {

    private DerivedCharts() {
    }

    /** A stock's, fund's or index's quote, or an industry plate's. */
    static JsonObject quote(String key) {
        JsonObject q = PortfolioRoutes.quotes().get(key);
        for (JsonObject p : PortfolioRoutes.plates()) {
            if (q == null && p.get("uniq_key").getAsString().equals(key)) {
                q = p;
            }
        }
        return q;
    }

    /** The key of keys whose data stands in for key's, or null when key is not listed. */
    static String template(String key, Set<String> keys) {
        JsonObject q = key == null ? null : quote(key);
        if (q == null) {
            return null;
        }
        String type = q.get("prd_type").getAsString().equals("p") ? "i" : q.get("prd_type").getAsString();
        Map<String, JsonObject> quotes = PortfolioRoutes.quotes();
        String sameType = null;
        for (String k : keys) {
            JsonObject t = quotes.get(k);
            if (t != null && t.get("prd_type").getAsString().equals(type)) {
                if (t.get("family").equals(q.get("family"))) {
                    return k;
                }
                sameType = sameType == null ? k : sameType;
            }
        }
        return sameType;
    }

    /** The quote's price, its previous close and the scale its prices are rounded to (100: cents). */
    private static double[] prices(String key) {
        JsonObject q = quote(key);
        double price = StockDetailRoutes.num(q, "price");
        return new double[] {price, price - StockDetailRoutes.num(q, "updown_price"),
                "f".equals(q.get("prd_type").getAsString()) ? 1000 : 100};
    }

    /** How much the template's volumes are multiplied by for key. */
    private static double volumeScale(String key, String template) {
        JsonObject q = quote(key);
        double shares = StockDetailRoutes.num(StockDetailRoutes.extra(key), "total_shares");
        List<double[]> days = ChartRoutes.days(template);
        double last = days.isEmpty() ? 0 : days.get(days.size() - 1)[5];
        return shares > 0 && q.has("hs") && last > 0 ? StockDetailRoutes.num(q, "hs") / 100 * shares / last : 1;
    }

    private static double round(double v, double scale) {
        return Math.round(v * scale) / scale;
    }

    /** The template's daily candles ([date, open, high, low, close, volume], oldest first) moved to key's quote. */
    static List<double[]> days(String key, String template, List<double[]> candles) {
        List<double[]> out = new ArrayList<>();
        if (candles.size() < 2) {
            return out;
        }
        double[] p = prices(key);
        double f = p[1] / candles.get(candles.size() - 2)[4];
        double g = volumeScale(key, template);
        // Every derived day keeps the template's date and the template's relative moves. Only the
        // level is shifted, by f, so that the day before the last closes at the quote's previous
        // close. No history of the key itself goes into the result.
        for (double[] c : candles) {
            double[] d = {c[0], round(c[1] * f, p[2]), round(c[2] * f, p[2]), round(c[3] * f, p[2]),
                    round(c[4] * f, p[2]), Math.round(c[5] * g)};
            out.add(d);
        }
        double[] last = out.get(out.size() - 1);
        double drift = p[0] - last[4];
        last[2] = round(Math.max(last[2] + Math.max(drift, 0), p[0]), p[2]);
        last[3] = round(Math.min(last[3] + Math.min(drift, 0), p[0]), p[2]);
        last[4] = p[0];
        return out;
    }

    /** The template's minutes (the shape of a minutes.json entry) moved to key's quote. */
    static JsonObject minutes(String key, String template, JsonObject m) {
        double[] p = prices(key);
        double f = p[1] / m.get("pre_close").getAsDouble();
        double g = volumeScale(key, template);
        JsonArray points = m.getAsJsonArray("points");
        double drift = p[0] - points.get(points.size() - 1).getAsJsonArray().get(1).getAsDouble() * f;
        JsonObject out = new JsonObject();
        out.add("date", m.get("date"));
        out.addProperty("pre_close", round(p[1], p[2]));
        out.add("points", moved(points, 1, f, g, drift, p[2], null));
        out.addProperty("fiveday_pre_close", round(m.get("fiveday_pre_close").getAsDouble() * f, p[2]));
        out.add("fiveday", moved(m.getAsJsonArray("fiveday"), 2, f, g, drift, p[2], m.get("date")));
        return out;
    }

    /**
     * Minute points ([date,] time, price, average, volume; the price at index at): prices scaled
     * by f, volumes by g; the prices of day's points (all points when day is null) move on evenly
     * by up to drift, the averages by half as much.
     */
    private static JsonArray moved(JsonArray points, int at, double f, double g, double drift, double scale,
            JsonElement day) {
        int first = 0;
        while (day != null && first < points.size() && !points.get(first).getAsJsonArray().get(0).equals(day)) {
            first++;
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            JsonArray a = points.get(i).getAsJsonArray();
            double share = i < first ? 0 : (i - first) / (double) Math.max(1, points.size() - 1 - first);
            JsonArray b = new JsonArray();
            for (int j = 0; j < at; j++) {
                b.add(a.get(j));
            }
            b.add(round(a.get(at).getAsDouble() * f + drift * share, scale));
            b.add(round(a.get(at + 1).getAsDouble() * f + drift * share / 2, scale * 10));
            b.add(Math.round(a.get(at + 2).getAsDouble() * g));
            out.add(b);
        }
        return out;
    }
}
