/*
 * Runnable that sets the list view's state field to 3 and calls updateState so the change is
 * applied.
 */
package com.selnotix.cwealth.widget;

class ResetPullRefreshTask implements Runnable {
    final PTRefreshListView listView;

    ResetPullRefreshTask(PTRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.state=3;
        listView.updateState();
    }
}
