/*
 * Builds GsonRequest objects, passing true as the final constructor flag only when the request tag
 * differs from the tag of the previous request built by this factory instance. lastTag belongs to
 * the instance and is updated after each build, so the tags a, a, b give true, false, true.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import java.util.Map;

public class VolleyRequestFactory <T> {

    private String lastTag;

    /**
     * Returns null, leaving lastTag unchanged, for any method other than POST. reqTag must be
     * non-null because equals is called on it.
     */
    public GsonRequest<T> createPostRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                                        CachedResponseCallback<T> callback, Response.ErrorListener errorListener, String reqTag) {
        GsonRequest<T> request = null;
        if (Method.POST == method) {
            if(!reqTag.equals(lastTag)){
                request = new GsonRequest<T>(Method.POST, url, clazz, headers, params, callback, errorListener, true);
            }else{
                request = new GsonRequest<T>(Method.POST, url, clazz, headers, params, callback, errorListener, false);
            }
            lastTag = reqTag;
        }
        return request;
    }

    public GsonRequest<T> createGetRequest(String url, Class<T> clazz, CachedResponseCallback<T> callback,
             Response.ErrorListener errorListener, String reqTag) {
        GsonRequest<T> request = null;
        if(!reqTag.equals(lastTag)){
            request = new GsonRequest<T>(url, clazz, callback, errorListener, true);
        }else{
            request = new GsonRequest<T>(url, clazz, callback, errorListener, false);
        }
        lastTag = reqTag;
        return request;
    }

}
