/*
 * Placeholder for an empty recently-viewed list that only inflates a fixed layout and keeps no
 * state.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnotix.stock.R;

public class NoRecentlyViewdFragment extends Fragment {

	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent; the container attaches the returned view, and the lint warning
		// about this is suppressed above.
		View view = inflater.inflate(R.layout.fragment_no_recently_viewed, null);
		return view;
	}

}
