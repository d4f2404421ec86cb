/*
 * Receives asset data, either from cache or from the network, and pushes it into the fragment's
 * shared fields and views. Status 0 means success: the payload is stored and shown, and its trade
 * records and current holdings are split out for the holdings adapter and the selected tab. Any
 * other status goes to handleRequestFailed.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.bean.portfolio.AssetRawData;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

class AssetResponseListener implements CachedResponseCallback<AssetRawData> {
    final AssetFragment fragment;

    AssetResponseListener(AssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(AssetRawData response, boolean fromCache) {
        handleAssetData(response, fromCache);
    }

    public void handleAssetData(AssetRawData response, boolean fromCache) {
        if (response.status == 0) {
            Logger2.verbose(AssetFragment.logTag, "currentAssetResponseListener sucess isFromCache = " + fromCache);
            Logger2.debug(AssetFragment.logTag, "currentAssetResponseListener  result = " + response);
            fragment.assetData = response.data;
            // A successful status with null data still stores null in assetData and still reaches
            // setRefreshing(true), but it skips every view update.
            if (fragment.assetData != null) {
                fragment.showAssetData(fragment.assetData);
                fragment.tradeRecordData = fragment.assetData.trade_record;
                fragment.currentHoldList = fragment.assetData.current_hold;
                fragment.currentHoldAdapter.setItems(fragment.currentHoldList);
                fragment.showSelectedTab();
            }

            fragment.setRefreshing(true);
        } else {
            fragment.handleRequestFailed();
        }
    }
}
