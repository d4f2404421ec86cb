package stubserver;

/**
 * Every area's routes, registered in one place.
 *
 * <p>To add an area: write a class in this package with a static {@code register(Router, Store)}
 * that adds its paths (see {@link UserRoutes}), and add one line for it below. Register exactly
 * the path (and action, for paths shared by several jobs: {@link Router#add(String, String,
 * Router.Handler)}) that the app's code builds; a path or action registered twice stops the
 * server at start, so a path already served by another area's class is extended there, not
 * registered again. Keep users' data on {@link User} or in {@link Store#state}, and market,
 * product and news data in stubs/server/data ({@link DataFiles}).
 */
final class Routes {

    private Routes() {
    }

    static void registerAll(Router router, Store store) {
        UserRoutes.register(router, store);
        NewsRoutes.register(router, store);
        BankRoutes.register(router, store);
        ShortTermRoutes.register(router, store);
        PortfolioRoutes.register(router, store);
        ChartRoutes.register(router, store);
        NewStockRoutes.register(router, store);
        TradeRoutes.register(router, store);
        StockDetailRoutes.register(router, store);
        RankRoutes.register(router, store);
        // add one line per area here: AreaRoutes.register(router, store);
    }
}
