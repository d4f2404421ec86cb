package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-term area: the lists of ShortTermFragment (short-term bank products, internet
 * products, money funds; action=list) and the details screens (action=detail, by prd_key or
 * fund_code), and the internet product profit ranking (profit.json.php, l items at most).
 * Data: data/short_bank_products.json, internet_products.json, fund_products.json,
 * internet_profit.json.
 *
 * <p>Paths served: /short_bank_product.json.php, /internet_product.json.php,
 * /fund_product.json.php (actions list, detail), /profit.json.php.
 */
final class ShortTermRoutes {

    private ShortTermRoutes() {
    }

    static void register(Router router, Store store) {
        add(router, "/short_bank_product.json.php", "short_bank_products", "prd_key",
                new String[] {"prd_key", "short_name", "short_issuers", "seven_days_rate"});
        add(router, "/internet_product.json.php", "internet_products", "prd_key",
                new String[] {"prd_key", "short_name", "seven_days_rate"});
        add(router, "/fund_product.json.php", "fund_products", "fund_code",
                new String[] {"fund_code", "short_name", "seven_days_rate"});
        router.add("/profit.json.php", c -> {
            return Reply.data(DataFiles.toArray(DataFiles.page(DataFiles.list("internet_profit"), 0, c.intParam("l", 40))));
        });
    }

    private static void add(Router router, String path, String file, String key, String[] listFields) {
        router.add(path, "list", c -> {
            List<JsonObject> items = DataFiles.list(file);
            String sortKey = c.param("sort_key", "default");
            if (!"default".equals(sortKey)) {
                items = DataFiles.sort(items, sortKey, !"asc".equals(c.param("order")));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : items) {
                JsonObject row = new JsonObject();
                for (String f : listFields) {
                    row.add(f, item.get(f));
                }
                rows.add(row);
            }
            return Reply.data(DataFiles.toArray(rows));
        });
        router.add(path, "detail", c -> {
            List<JsonObject> found = DataFiles.filter(DataFiles.list(file), key, c.param(key, ""));
            if (found.isEmpty()) {
                return Reply.json(Reply.result(1, "no product " + c.param(key, "")));
            }
            return Reply.data(found.get(0));
        });
    }
}
