/*
 * A RetryStringRequest used by WebViewActivity. It always decodes the response body as UTF-8,
 * whatever charset the headers declare, and returns it with cache entries parsed from those
 * headers.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selnotix.cwealth.data.RetryStringRequest;

import java.io.UnsupportedEncodingException;

class PageRequest extends RetryStringRequest {
    
    final WebViewActivity activity;
    
    public PageRequest(final WebViewActivity activity, final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }
    
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response)
    {
        String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
            return Response.success(parsed,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure becomes a ParseError. Volley delivers it to the error listener
            // instead of the success listener.
            return Response.error(new ParseError(e));
        }
    }
}
