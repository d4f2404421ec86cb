/*
 * bankPage averages every product's rate (rounded to two places) and fin_date (whole days) and
 * recommends the first product after sorting by rate. productList skips each filter whose
 * parameter is absent or empty, and term_type 4, an area list holding 全国, or any op but 2 filter
 * nothing. With skey default the file order stays, and seq=10 gives items 11 to 20, each tagged
 * with its own seq.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bank area: the bank page (bank.json.php?action=index: today's figures, the recommended
 * product, bank products and short-term products) and the bank financial product list
 * (product.json.php), filtered by the user's banks, currencies and regions and by the filter
 * screen's term, risk and break-even choices, sorted by skey/order and paged after seq.
 * Product data: data/bank_products.json; short-term products on the bank page:
 * data/internet_products.json. Stared products are kept by UserRoutes (stare_item2.json.php).
 *
 * <p>Paths served: /bank.json.php (action index), /product.json.php.
 */
final class BankRoutes {

    static final int PAGE_SIZE = 10;

    private BankRoutes() {
    }

    static void register(Router router, Store store) {
        BankRoutes r = new BankRoutes();
        router.add("/bank.json.php", "index", r::bankPage);
        router.add("/product.json.php", r::productList);
    }

    Reply bankPage(Call c) {
        List<JsonObject> products = DataFiles.list("bank_products");
        JsonObject overall = new JsonObject();
        double sum = 0;
        int days = 0;
        for (JsonObject p : products) {
            sum += p.get("rate").getAsDouble();
            days += p.get("fin_date").getAsInt();
        }
        overall.addProperty("rate", Math.round(sum / products.size() * 100) / 100.0);
        overall.addProperty("num", products.size());
        overall.addProperty("period", days / products.size());

        List<JsonObject> byRate = DataFiles.sort(products, "rate", true);
        JsonObject data = new JsonObject();
        data.add("overall", overall);
        data.add("recommend", byRate.get(0));
        data.add("product", DataFiles.toArray(DataFiles.page(byRate, 1, 5)));
        List<JsonObject> shortProducts = DataFiles.sort(DataFiles.list("internet_products"), "seven_days_rate", true);
        JsonArray shorts = new JsonArray();
        for (JsonObject s : DataFiles.page(shortProducts, 0, 4)) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"prd_key", "prd_name", "org_name", "short_name", "seven_days_rate", "thousands_income"}) {
                o.add(f, s.get(f));
            }
            shorts.add(o);
        }
        data.add("short_product", shorts);
        return Reply.data(data);
    }

    /** A comma list parameter; the app URL-encodes these once more before building the URL. */
    static List<String> listParam(Call c, String name) {
        String v = c.param(name, "");
        if (v.contains("%")) {
            v = URLDecoder.decode(v, StandardCharsets.UTF_8);
        }
        return v.isEmpty() ? null : Arrays.asList(v.split(","));
    }

    Reply productList(Call c) {
        List<JsonObject> items = new ArrayList<>();
        List<String> issuers = listParam(c, "issuers");
        List<String> currencies = listParam(c, "currency");
        List<String> areas = listParam(c, "area");
        List<String> risks = listParam(c, "risk_level");
        List<String> breakEven = listParam(c, "break_even");
        String term = c.param("term_type", "4");
        boolean latest = "2".equals(c.param("op"));
        for (JsonObject p : DataFiles.list("bank_products")) {
            if (issuers != null && !issuers.contains(p.get("issuers").getAsString())) continue;
            if (currencies != null && !currencies.contains(p.get("currency").getAsString())) continue;
            if (areas != null && !areas.contains("全国") && !areas.contains(p.get("area").getAsString())) continue;
            if (risks != null && !risks.contains(p.get("risk_level").getAsString())) continue;
            if (breakEven != null && !breakEven.contains(p.get("break_even").getAsString())) continue;
            if (!"4".equals(term) && !term.equals(p.get("term_type").getAsString())) continue;
            if (latest && !"1".equals(p.get("latest").getAsString())) continue;
            items.add(p);
        }
        String key = c.param("skey", "default");
        if (!"default".equals(key)) {
            items = DataFiles.sort(items, key, "desc".equals(c.param("order")));
        }
        // seq is the 1-based place in this order; the next page starts after the seq sent
        int from = c.intParam("seq", 0);
        JsonArray data = new JsonArray();
        for (int i = from; i < items.size() && i < from + PAGE_SIZE; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("seq", i + 1);
            row.add("data", items.get(i));
            data.add(row);
        }
        return Reply.data(data);
    }
}
