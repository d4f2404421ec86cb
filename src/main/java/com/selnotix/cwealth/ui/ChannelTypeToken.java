/*
 * Subclasses TypeToken so the generic type List<ChannelsOperation> survives erasure for Gson to
 * read.
 */
package com.selnotix.cwealth.ui;

import com.google.gson.reflect.TypeToken;
import com.selnotix.cwealth.bean.ChannelsOperation;

import java.util.List;

/**
 * Gson type of a product's sales channels; the owner field is only held.
 */
class ChannelTypeToken extends TypeToken<List<ChannelsOperation>> {
	final ShortInternetDetailsActivity owner;

	ChannelTypeToken(ShortInternetDetailsActivity owner) {
		this.owner = owner;
	}
}
