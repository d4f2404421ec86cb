/*
 * Builds the account screen: rows opening bank-financing preferences, the focus list, portfolio
 * editing and settings, and a name label and avatar that open login or account info by the
 * anonymous flag. setupContent registers a home-key SystemDialogWatcher and a
 * ScreenStateReceiver2, and onDestroy unregisters both. Each onResume rereads the anonymous flag;
 * a signed-in user's avatar comes from StartupImageCache, else from the stored URL via loadAvatar,
 * preceded by a settings sync when homePressed or userPresent is set.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageRequest;
import com.selnotix.cwealth.App.AppType;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.StartupImageCache;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.ui.EditPortfolioActivity;
import com.selnotix.cwealth.ui.AccountInfoActivity;
import com.selnotix.cwealth.ui.FocusListOfBankFinancingActivity;
import com.selnotix.cwealth.ui.LoginActivity;
import com.selnotix.cwealth.ui.PreferenceOfBankFinancingActivity;
import com.selnotix.cwealth.ui.SettingActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;

public class UserFragment extends BaseFragmentWithHeader implements View.OnClickListener {
    public static final String LOG_TAG = UserFragment.class.getSimpleName();

    private RelativeLayout financialPreferenceLayout;
    private RelativeLayout focusLayout;
    private RelativeLayout editorLayout;
    private RelativeLayout settingLayout;
    private TextView nameView;
    private View contentView;
    /**
     * Defaults to true, so before the first onResume both the name label and the avatar lead to
     * login.
     */
    private boolean isAnonymous = true;

    ImageButton avatarButton;

    private Toast toast;

    private SystemDialogWatcher dataSync;

    /**
     * Receives user-present, screen-on and screen-off broadcasts; onDestroy must pass this same
     * instance to unregisterReceiver.
     */
    private ScreenStateReceiver2 screenReceiver;

    /**
     * Package-visible like userPresent; when either is true on a resume with no cached avatar,
     * settings sync before the avatar loads.
     */
    boolean homePressed = false;

    boolean userPresent = false;

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // Later calls return the first view, so the lookups and listener wiring below run once per
        // fragment instance.
        if (contentView != null)
            return contentView;
        contentView = inflater.inflate(R.layout.fragment_user, containerView, false);

        financialPreferenceLayout = (RelativeLayout) contentView.findViewById(R.id.rl_financial_preference);
        focusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_focus);
        editorLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_editor);
        settingLayout = (RelativeLayout) contentView.findViewById(R.id.rl_setting);
        nameView = (TextView) contentView.findViewById(R.id.tv_name);
        nameView.setOnClickListener(this);
        avatarButton = (ImageButton) contentView.findViewById(R.id.ib_avatar);
        financialPreferenceLayout.setOnClickListener(this);
        focusLayout .setOnClickListener(this);
        editorLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        avatarButton.setOnClickListener(this);

        // For the FINANCE app type the portfolio-editor row is GONE, taking no space and receiving
        // no taps.
        if (AppConstants.APP_TYPE == AppType.FINANCE) {
            editorLayout.setVisibility(View.GONE);
        }

        return contentView;
    }

    @Override
    protected void setupContent() {
        toast = CFToast.makeText(activity, activity.getResources().getString(R.string.update_failed), Toast.LENGTH_SHORT);

        dataSync = new SystemDialogWatcher(activity);
        dataSync.setListener(new UserHomeKeyListener(this));
        dataSync.register();

        screenReceiver = new ScreenStateReceiver2(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        activity.registerReceiver(screenReceiver, filter);
    }

    @Override
	public void onClick(View v) {
        // Taps that CommonUtils.isFastDoubleClick flags return here before any activity starts.
        if (CommonUtils.isFastDoubleClick(v)) {
            return;
        }
        // Setting window animations to 0 clears the window's animation style before the next
        // activity starts.
        activity.getWindow().setWindowAnimations(0);
        switch (v.getId()) {

            case R.id.rl_financial_preference: {
                startActivity(new Intent(activity, PreferenceOfBankFinancingActivity.class));
                break;
            }

            case R.id.rl_my_focus: {
                startActivity(new Intent(activity, FocusListOfBankFinancingActivity.class));
                break;
            }

            case R.id.rl_my_editor: {
                startActivity(new Intent(activity, EditPortfolioActivity.class));
                break;
            }

            case R.id.rl_setting: {
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            }

            // Name label and avatar share one rule: anonymous goes to login, signed in goes to
            // account info, using isAnonymous as of the last onResume.
            case R.id.tv_name: {
                if (isAnonymous) {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                else {
                    startActivity(new Intent(activity, AccountInfoActivity.class));
                }
                break;
            }

            case R.id.ib_avatar: {
                if (isAnonymous) {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                else {
                    startActivity(new Intent(activity, AccountInfoActivity.class));
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();

        dataSync.unregister();
        activity.unregisterReceiver(screenReceiver);
    }

    @Override
	public void onPause() {
		super.onPause();
	}

    @Override
    public void onResume() {
        Logger2.info(LOG_TAG, "------onResume-----------");
        super.onResume();

        Logger2.verbose(LOG_TAG, "tnt__ testsh__ onResume()__ mUserPresent = " + userPresent + " mHomePressed = " + homePressed);
        // A missing "is_anonymous" key defaults to "1", so only a stored value other than "1",
        // such as "0", marks the user as signed in.
        isAnonymous = "1".equals(PreferenceStore.getPreferences().getString("is_anonymous", "1"));
        if (isAnonymous) {
            nameView.setText("点击登录");
            avatarButton.setBackgroundResource(R.drawable.icon_figure_1_720);
        }
        else {
            // The name is read through SharedPreferencesHolder, not PreferenceStore; a missing
            // name shows as empty text.
            String displayName = SharedPreferencesHolder.getCurrentPreferences().getString("display_name", "");
            nameView.setText(displayName);
            Logger2.info(LOG_TAG, "DISPLAY_NAME=" + displayName);

            // A bitmap already in StartupImageCache is used directly and no request is sent.
            if (StartupImageCache.getBitmap() != null) {
                avatarButton.setBackgroundDrawable(new BitmapDrawable(StartupImageCache.getBitmap()));
            }
            else {
                Logger2.verbose(LOG_TAG, "tnt__ testsh__ onResume()__ mUserPresent = " + userPresent + " mHomePressed = " + homePressed);
                // Example: with homePressed set, the settings sync runs first and loadAvatar is
                // called from its callback; with both flags false the stored URL is fetched at
                // once.
                if (homePressed || userPresent) {

                    Logger2.debug(LOG_TAG, "onResume() mRefrenshListener.onRefreshStart() mOrder = ");

                    UserSettingsManager.getInstance().getUserSettingsFromNet(new UserSettingsManager.SyncDataCompleteListener() {

                        @Override
                        public void onSyncComplete(boolean isSuccess) {
                            // Runs whether the sync succeeded or not, loading whatever avatar URL
                            // preferences hold at that point.
                            loadAvatar();
                        }
                    });
                    // Flags are cleared when the sync starts, not when it finishes, so a resume
                    // before it completes goes straight to loadAvatar.
                    homePressed = false;
                    userPresent = false;
                }
                else {
                    loadAvatar();
                }
            }
        }
    }

    /**
     * Queues a Volley image request for the stored avatar URL under LOG_TAG;
     * UserBackgroundListener gets the bitmap and UserErrorListener, given the URL, gets failures.
     */
    final void loadAvatar() {
        String avatarUrl = SharedPreferencesHolder.getCurrentPreferences().getString("avatar", "");
        Logger2.info(LOG_TAG, "get image from server=" + avatarUrl);
        try {
            // Max width and height of 0 make Volley decode the image at full size, in ARGB_8888 at
            // four bytes per pixel.
            ImageRequest request = new ImageRequest(avatarUrl,
                    new UserBackgroundListener(this), 0, 0, Bitmap.Config.ARGB_8888, new UserErrorListener(this,avatarUrl));
            RequestManager.addRequest(request, LOG_TAG);
        }
        catch(Exception e){
            Logger2.error(LOG_TAG, "onResume() avatar_url Exception__" + e.toString());
        }
    }
}
