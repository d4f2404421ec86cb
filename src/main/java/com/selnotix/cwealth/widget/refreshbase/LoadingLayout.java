/*
 * Builds the pull-to-refresh header from the pull_refresh_header layout and switches its views by
 * state. While refreshing it shows the spinner and loading text; otherwise it shows the arrow and
 * a pull or release hint. The state is stored so PullRefreshView can read it back when the finger
 * lifts.
 */
package com.selnotix.cwealth.widget.refreshbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnotix.stock.R;

/**
 * Header of a PullRefreshView: an arrow (a spinner while refreshing), the state text and the
 * "last updated" line.
 */
public class LoadingLayout extends LinearLayout {

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private final ImageView arrowImage;
    private final ProgressBar progressBar;
    private final TextView stateLabel;
    private final TextView loadingLabel;
    private final TextView lastUpdateLabel;
    private State state = State.RESET;

    /**
     * Only this constructor exists, so the header is created in code rather than inflated from
     * XML.
     */
    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot true puts the inflated views inside this layout, so findViewById below
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, this, true);
        arrowImage = (ImageView) findViewById(R.id.arrowImage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        stateLabel = (TextView) findViewById(R.id.stateLabel);
        loadingLabel = (TextView) findViewById(R.id.loadingLabel);
        lastUpdateLabel = (TextView) findViewById(R.id.lastUpdateLabel);
        // Applies the visibility rules before anything is shown.
        setState(State.RESET);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdateLabel.setText(label);
        // Null or empty text hides the line so that it takes no space.
        lastUpdateLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public State getState() {
        return state;
    }

    public void setState(State newState) {
        state = newState;
        boolean refreshing = newState == State.REFRESHING;
        arrowImage.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        loadingLabel.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        stateLabel.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        // The arrow turns 180 degrees only while releasing would start the refresh.
        arrowImage.setRotation(newState == State.RELEASE_TO_REFRESH ? 180f : 0f);
        if (newState == State.RELEASE_TO_REFRESH) {
            stateLabel.setText(R.string.release_to_refresh);
        } else {
            // REFRESHING also gets this text, though the label is hidden in that state.
            stateLabel.setText(R.string.pull_to_refresh);
        }
    }
}
