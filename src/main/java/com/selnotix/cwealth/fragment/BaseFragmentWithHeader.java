/*
 * Abstract base for fragments that have a header. It follows the same lifecycle order as
 * BaseFragment: onCreateView saves the container and calls inflateView, then onActivityCreated
 * stores the host activity and calls setupContent. Its members are protected rather than public,
 * and its request helper likewise queues requests with RequestManager, tagged by the fragment.
 */
package com.selnotix.cwealth.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.util.Logger2;

/**
 * 
 * <dl>
 * <dt>BaseFragmentWithHeader.java</dt>
 * <dd>Description: 含标题栏的Fragment的父类</dd>
 * </dl>
 */
public abstract class BaseFragmentWithHeader extends Fragment{

    static final String TAG = BaseFragmentWithHeader.class.getSimpleName();
    /**
     * Static and shared by all subclasses; each onActivityCreated overwrites it with that
     * fragment's activity.
     */
    protected static Context appContext;

    protected FragmentActivity activity;

    protected ViewGroup containerView;

    protected abstract View inflateView(LayoutInflater inflater);

    protected abstract void setupContent();

    protected void sendRequest(Request<?> request){
        RequestManager.addRequest(request, this);
    }

    /**
     * Default error listener bound to this fragment; BankFragment overrides it.
     */
    protected Response.ErrorListener createErrorListener(){
        return new BaseFragmentWithHeaderErrorListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.info(TAG, "onActivityCreated");
        Logger2.debug(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
        appContext = getActivity();
        activity = getActivity();

        setupContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.info(TAG, "onCreateView");
        containerView = container;
        return inflateView(inflater);
    }
}
