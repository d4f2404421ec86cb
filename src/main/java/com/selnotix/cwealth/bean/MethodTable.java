/*
 * Plain holder of one title and content pair; toString prints both.
 */
package com.selnotix.cwealth.bean;

/**
 * One row of a product's "理财方式一览" table: an item and what it says, e.g. 起购金额 / 1元.
 */
public class MethodTable {

    public String title;
    public String content;

    @Override
    public String toString() {
        return "MethodTable [title=" + title + ", content=" + content + "]";
    }
}
