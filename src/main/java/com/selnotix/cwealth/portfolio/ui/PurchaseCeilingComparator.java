/*
 * Sorts NewStockSubject items by purchase_ceiling, smallest first. Because it implements the raw
 * Comparator type, compare takes Object arguments and casts them before delegating.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class PurchaseCeilingComparator implements Comparator{ //NewStockSubjectActivity_bak

	final NewStockSubjectActivity_bak activity;

	PurchaseCeilingComparator(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}
	
	public int compareByPurchaseCeiling(NewStockSubject arg0, NewStockSubject arg1) {
		// Equal ceilings return 0, so two such items are reported as equal.
		if(arg0.purchase_ceiling < arg1.purchase_ceiling){
			// Example: ceilings 1000 and 5000 return -1 here, so the 1000 item is placed first.
			return -1;
		}else if(arg0.purchase_ceiling > arg1.purchase_ceiling){
			return 1;
		}else{
			return 0;
		}
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByPurchaseCeiling((NewStockSubject)arg0, (NewStockSubject)arg1);
	}

}
