// Stand-in for xUtils: the callback of a request; HttpUtils calls it on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /**
     * Abstract in this stub, so every subclass must implement it. In xUtils, onStart and onLoading
     * have empty default bodies.
     */
    public abstract void onStart();

    /** total is -1 while the size is unknown; current counts bytes already in the file. */
    public abstract void onLoading(long total, long current, boolean isUploading);

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
