/*
 * Plain holder. id is a number and item_id is text, and the answer's Detail carries both, so each
 * result can be matched to the item sent.
 */
package com.selnotix.cwealth.bean;

/**
 * A bank product the user stares, as kept in the settings and sent to stare_item2.json.php.
 */
public class BankStareItem {

    public int id;
    public String item_id;
    public String item_type;
    public String item_name;
    public String expire_date;
    /**
     * The reminder dates, switches, times and texts, kept in BankStareItemExtra.
     */
    public BankStareItemExtra extra_data;

    @Override
    public String toString() {
        return "BankStareItem [id=" + id + ", item_id=" + item_id + ", item_type=" + item_type
                + ", item_name=" + item_name + ", expire_date=" + expire_date + "]";
    }
}
