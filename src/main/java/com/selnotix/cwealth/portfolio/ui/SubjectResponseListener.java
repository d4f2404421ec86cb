/*
 * Handles the subject-list response for NewStockSubjectActivity_bak. On a zero status it binds the
 * data to the scrolling list adapter, stores it in subjects and re-sorts by date. Other statuses
 * are ignored with no message.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.NewStockScrollAdapter;
import com.selnotix.cwealth.bean.portfolio.NewStockSubjectRaw;
import com.selnotix.cwealth.util.Logger2;

class SubjectResponseListener implements Response.Listener{ //NewStockSubjectActivity_bak
	
	final NewStockSubjectActivity_bak activity;
	
	SubjectResponseListener(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}

	public void handleResponse(NewStockSubjectRaw result) {
		if (result.status == 0) {
			// The adapter is created on the first successful response. Later responses only swap
			// its subject list, so headLayout is bound once.
			if (activity.adapter == null) {
				activity.adapter = new NewStockScrollAdapter(
						activity, result.data, activity.headLayout);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.setSubjectList(result.data);
			}
			Logger2.info(NewStockSubjectActivity_bak.TAG,
					"stockResponseListener::mListView.getChildCount = "
							+ activity.listView.getChildCount());
			activity.subjects = result.data;
			// Sorting runs after subjects is replaced, so the new data takes the date order with
			// the activity's current order direction.
			activity.sortSubjects(NewStockSubjectActivity_bak.OrderType.Date, activity.order); 
		}
	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((NewStockSubjectRaw)obj);
	}
}
