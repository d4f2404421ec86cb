/*
 * Holds everything the bank page shows in one nested PageData, so a single answer fills all of its
 * sections.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * The bank page (bank.json.php?action=index): overall figures, the recommended product, the bank
 * products and the short-term products.
 */
public class BankFragmentPageRawResult extends BaseResult {

    public PageData data;

    public static class PageData {
        public FinanceIndexData overall;
        public BankFinancialProduct recommend;
        public List<BankFinancialProduct> product;
        /**
         * The short-term entries are typed as ShortTermInternet, the same class the internet
         * product list uses.
         */
        public List<ShortTermInternet> short_product;
    }

    @Override
    public String toString() {
        return "BankFragmentPageRawResult [status=" + status + "]";
    }
}
