/*
 * Shows an error screen with a retry control for a failed short-term load. A tap on the retry text
 * first notifies the registered refresh listener, if there is one. It then puts the stored request
 * back on the queue through RequestManager, tagged with this class's simple name. The root view is
 * kept from onCreateView so that onActivityCreated, which runs after it, can find the retry text
 * and wire the click.
 */
package com.selnotix.cwealth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class ShortErrorFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ShortErrorFragment.class.getSimpleName();
    /**
     * Optional; when it is null, a retry only resends the request.
     */
    private ShortTermRefreshListener retryListener;
    private Request<?> request;
    private View rootView;
    private TextView loadAgainView;

    /**
     * Used by the framework when it recreates this fragment; a retry then resends nothing.
     */
    public ShortErrorFragment() {
    }

    /**
     * The request given here is resent on every retry tap; if it is null, nothing is resent.
     */
    public ShortErrorFragment(Request<?> request) {
        this.request = request;
    }

    public void setRetryListener(ShortTermRefreshListener listener) {
        this.retryListener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView was set in onCreateView, which the framework calls before this method, so the
        // lookup has a view to search.
        loadAgainView = (TextView) rootView.findViewById(R.id.load_againTextView);
        loadAgainView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_againTextView:
                Logger2.debug(TAG, "onClicked v.id = " + view.getId());
                if (retryListener != null) {
                    retryListener.onRefresh();
                }
                Logger2.debug(TAG, "mRequest = " + request);
                if (request != null) {
                    // Using TAG as the queue tag groups every request resent from this screen
                    // under one name.
                    RequestManager.addRequest(request, TAG);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.error_layout, container, false);
        return rootView;
    }
}
