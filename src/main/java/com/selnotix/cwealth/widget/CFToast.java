/*
 * The short makeText forms hand back an ordinary Toast, not a CFToast. Only the six-argument form
 * and its alias makeToast create a CFToast, with a view built by buildView. That view is a
 * vertical stack of an optional icon, the message and an optional sub text, on a rounded,
 * translucent dark background. Gravity CENTER means yOffset counts from the screen centre, so a
 * positive value moves the toast down.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotix.stock.R;

/**
 * The app's toasts. The short forms are plain toasts; the long forms show a status icon
 * (success, failure or in progress), the message and an optional second line (for example the
 * time of the last update), centred on screen and moved down by yOffset pixels.
 */
public class CFToast extends Toast {

    public enum Status {
        Success, Failed, Ongoing
    }

    public CFToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration, Status status,
            String subText, int yOffset) {
        // Each call creates a fresh CFToast; the caller must still call show on the returned
        // toast.
        CFToast toast = new CFToast(context);
        toast.setView(buildView(context, text, status, subText));
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, yOffset);
        return toast;
    }

    public static Toast makeToast(Context context, CharSequence text, int duration, Status status,
            String subText, int yOffset) {
        return makeText(context, text, duration, status, subText, yOffset);
    }

    private static LinearLayout buildView(Context context, CharSequence text, Status status, String subText) {
        // All sizes derive from density: at density 2 the padding is 32 px and the corner radius
        // 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB: alpha 0xCC (204 of 255) over black.
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        layout.setBackground(background);

        // A null status leaves out the icon, so only the text lines show.
        if (status != null) {
            ImageView icon = new ImageView(context);
            switch (status) {
                case Success:
                    icon.setImageResource(R.drawable.icon_refresh_success_720);
                    break;
                case Failed:
                    icon.setImageResource(R.drawable.icon_refresh_failure_720_2);
                    break;
                // Ongoing lands here, as would any constant added to the enum later.
                default:
                    icon.setImageResource(R.drawable.icon_loading2);
                    break;
            }
            layout.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // The text sizes are in sp, so they follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);

        // A null sub text adds no second line; an empty string still adds an empty view.
        if (subText != null) {
            TextView subView = new TextView(context);
            subView.setText(subText);
            subView.setTextColor(Color.LTGRAY);
            subView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subView.setGravity(Gravity.CENTER);
            layout.addView(subView);
        }
        return layout;
    }
}
