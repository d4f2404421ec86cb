package com.selnotix.cwealth.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * Toggles one bank in the preference grid and saves the whole selection. A click updates
 * checkedStates and checkedCount on BankPrefActivity and swaps the clicked cell's icon. It then
 * writes the selected names as a JSON-style string array to "user_bank_pref" and requests a
 * settings sync.
 */
class BankPrefItemClickListener implements AdapterView.OnItemClickListener {
    
    final BankPrefActivity activity;
    
    BankPrefItemClickListener(final BankPrefActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        ImageView gridImage = (ImageView) arg1.findViewById(R.id.grid_image);
        Logger2.a("BankPrefActivity", "gridView onItemClick position=" + position + ",selCount=" + activity.checkedCount);
        // at least one bank stays selected
        if (activity.checkedStates[position]) {
            // A selected bank is deselected only while more than one is selected. Clicking the
            // last one changes nothing, but the same preference is still rewritten and synced.
            if(activity.checkedCount > 1){
                activity.checkedStates[position] = false;
                activity.checkedCount--;
                gridImage.setImageResource(BankAndCurrencyData.bankSmallIconsAlt[position]);
            }
        } else {
            activity.checkedStates[position] = true;
            activity.checkedCount++;
            gridImage.setImageResource(BankAndCurrencyData.bankIcons[position]);
        }
        
        String bankTmp = "[";
        for(int i = 0; i < BankAndCurrencyData.bankNames.length; i++){
            if(activity.checkedStates[i])
                bankTmp = bankTmp + "\"" + BankAndCurrencyData.bankNames[i] + "\",";
        }
        // Drops the trailing comma left by the loop and closes the bracket. For example, ["A","C",
        // becomes ["A","C"]. This relies on at least one bank being selected.
        bankTmp = bankTmp.substring(0, bankTmp.length()-1) + "]";
        Logger2.a("BankPrefActivity", "银行偏好=" + bankTmp);
        SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
        editor.putString("user_bank_pref", bankTmp);
        // commit() writes synchronously, so the value is stored before the sync is requested.
        editor.commit();
        UserSettingsManager.getInstance().requestSettingsSync(11);
        
    }
}
