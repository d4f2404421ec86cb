/*
 * Builder for request parameters: each call adds or replaces one pair in insertion order, and
 * toMap hands out a copy.
 */
package com.selnotix.cwealth.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters collected in call order; with and put both add one name/value pair and
 * return this, so calls chain. CommonUtils turns them into the signed map a request sends.
 */
public class ApiParams {

    /**
     * LinkedHashMap keeps insertion order; putting a key again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public ApiParams with(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ApiParams put(String key, String value) {
        // Alias of with, kept so both styles chain the same way.
        return with(key, value);
    }

    public Map<String, String> toMap() {
        // Returns a copy, so later changes to the returned map do not reach these params.
        return new LinkedHashMap<String, String>(params);
    }

    @Override
    public String toString() {
        // Prints only the names, never the values.
        return params.keySet().toString();
    }
}
