/*
 * Holds three text lists, all given to the constructor at once, with no no-argument constructor.
 * The class is Serializable with a fixed serialVersionUID.
 */
package com.selnotix.cwealth.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的理财偏好: 币种, 银行, 地区<br/>
 */
public class Preferences implements Serializable {
    private static final long serialVersionUID = -2954416613045188062L;

    public List<String> currency;
    public List<String> bank;
    public List<String> region;

    public Preferences(List<String> currency, List<String> bank, List<String> region) {
        this.currency = currency;
        this.bank = bank;
        this.region = region;
    }

	@Override
	public String toString() {
		return "Preferences [currency=" + currency + ", bank=" + bank + ", region=" + region + "]";
	}
}
