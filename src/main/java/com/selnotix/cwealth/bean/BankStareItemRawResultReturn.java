/*
 * Lists one result per item sent, so a caller can tell which items were stored. toString prints
 * the whole list through Detail's toString.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * Answer of stare_item2.json.php: one detail per item sent, telling whether it was stored.
 */
public class BankStareItemRawResultReturn extends BaseResult {

    public List<Detail> details;

    /**
     * id and item_id mirror the fields of the BankStareItem sent.
     */
    public static class Detail {
        public int id;
        public String item_id;
        public boolean success;

        @Override
        public String toString() {
            return "Detail [id=" + id + ", item_id=" + item_id + ", success=" + success + "]";
        }
    }

    @Override
    public String toString() {
        return "BankStareItemRawResultReturn [status=" + status + ", details=" + details + "]";
    }
}
