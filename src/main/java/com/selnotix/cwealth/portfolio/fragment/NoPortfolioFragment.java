/*
 * Placeholder shown when the user has no portfolio. It inflates a fixed layout and, once the
 * activity exists, attaches a click listener to the add image.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnotix.stock.R;

public class NoPortfolioFragment extends Fragment {

	private ImageView addPortView;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view is looked up through the activity, which searches the whole window. By this
		// callback that window already contains this fragment's inflated view.
		addPortView = (ImageView) getActivity().findViewById(R.id.iv_add_port);
		addPortView.setOnClickListener(new AddPortClickListener(this));		
	}

	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_no_portfolio, null);
		return view;
	}
}
