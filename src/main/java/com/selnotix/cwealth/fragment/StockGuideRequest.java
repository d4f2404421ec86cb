package com.selnotix.cwealth.fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.selnotix.cwealth.data.RetryStringRequest;

import java.io.UnsupportedEncodingException;

/**
 * String request that always decodes the response body as UTF-8, whatever charset the headers
 * declare.
 */
class StockGuideRequest extends RetryStringRequest {

    final StockGuideFragment fragment;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener
     */
    public StockGuideRequest(StockGuideFragment fragment, int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        Response<String> responseResult;
        try {
            // UTF-8 is always supported by Java, so the catch branch is not expected to run.
            parsed = new String(response.data, "UTF-8");
            // Cache entries are still taken from the response headers, so Volley caching follows
            // the server.
            responseResult = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            responseResult = Response.error(new ParseError(e));
        }

        return responseResult;
    }
}
