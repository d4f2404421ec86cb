/*
 * Plain holder for one channel of a product. methods holds the rows of its method table, and
 * toString prints them through MethodTable's toString.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * A sales channel of a product: its name, how to buy there, its page and the rules that apply on
 * it.
 */
public class ChannelsOperation {

    public String channel;
    public String operation;
    public String url;
    public List<MethodTable> methods;

    @Override
    public String toString() {
        return "ChannelsOperation [channel=" + channel + ", operation=" + operation + ", url=" + url
                + ", methods=" + methods + "]";
    }
}
