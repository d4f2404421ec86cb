/*
 * Sorts NewStockSubject items by amount_online, largest first. compare casts both untyped
 * arguments and passes them to compareByAmountOnlineDesc.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class AmountOnlineDescComparator implements Comparator<Object> { // NewStockSubjectActivity_bak

	final NewStockSubjectActivity_bak activity;
	
	AmountOnlineDescComparator(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}
	
	public int compareByAmountOnlineDesc(NewStockSubject arg0, NewStockSubject arg1){// 申购量降序比较
    	// Equal values return 0, so two items with the same amount are reported as equal.
    	if(arg0.amount_online < arg1.amount_online){
    		// Example: amount_online values 3 and 7 return 1 here, so the item with 7 comes before
    		// the item with 3.
    		return 1;		
    	}else if(arg0.amount_online > arg1.amount_online){
    		return -1;
    	}else{
    		return 0;
    	}
    }
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByAmountOnlineDesc((NewStockSubject)arg0, (NewStockSubject)arg1);
	}
}
