/*
 * Abstract base for fragments without a header. onCreateView stores the container and leaves
 * inflation to the subclass's inflateView. onActivityCreated stores the host activity, then calls
 * setupViews, so subclasses can rely on both the activity and their views there. sendRequest
 * queues Volley requests with RequestManager, tagged by the fragment.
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
 * <dt>BaseFragment.java</dt>
 * <dd>Description: Fragment的父类</dd>
 * </dl>
 */
public abstract class BaseFragment extends Fragment{

    static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and holds the activity of whichever fragment most
     * recently reached onActivityCreated.
     */
    public static Context appContext;

    public FragmentActivity activity;

    protected ViewGroup containerView;

    protected abstract View inflateView(LayoutInflater inflater);

    protected abstract void setupViews();

    /**
     * Default error listener bound to this fragment; subclasses can override it.
     */
    protected Response.ErrorListener createErrorListener(){
        return new BaseFragmentErrorListener(this);
    }

    public void sendRequest(Request<?> request){
        RequestManager.addRequest(request, this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.info(TAG, "onActivityCreated");
        Logger2.debug(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
        appContext = getActivity();
        activity = getActivity();
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.info(TAG, "onCreateView");
        containerView = container;
        return inflateView(inflater);
     }
}
