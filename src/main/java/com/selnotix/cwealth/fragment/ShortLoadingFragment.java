/*
 * Shows a spinning loading image while the fragment is active. onCreateView inflates the layout
 * and keeps the image view, onActivityCreated, which runs after it, starts the rotation, and
 * onPause stops it.
 */
package com.selnotix.cwealth.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selnotix.stock.R;

public class ShortLoadingFragment extends Fragment {
    private ImageView loadingView;

    /**
     * Keeps the image so the lifecycle methods below can start and stop its animation.
     */
    private void initView(View rootView) {
        loadingView = (ImageView) rootView.findViewById(R.id.loadingImageView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadingView is already set here because initView ran earlier, in onCreateView.
        Animation loadingAni = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotate);
        loadingView.startAnimation(loadingAni);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.loading_layout, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        // The animation is cleared before super.onPause, so it stops as the fragment leaves the
        // foreground.
        loadingView.clearAnimation();
        super.onPause();
    }
}
