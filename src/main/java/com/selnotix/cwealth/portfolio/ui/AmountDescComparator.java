/*
 * Sorts NewStockSubject items by their amount field, largest first. compare casts both arguments
 * and passes them to compareByAmountDesc.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class AmountDescComparator implements Comparator<Object> { // NewStockSubjectActivity_bak

	final NewStockSubjectActivity_bak activity;
	
	AmountDescComparator(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}
	
	public int compareByAmountDesc(NewStockSubject arg0, NewStockSubject arg1){// 申购量降序比较
    	// Equal amounts return 0, so the method reports two such items as equal.
    	if(arg0.amount < arg1.amount){
    		// Example: amounts 5 and 8 return 1 here, so the item with 8 is placed before the item
    		// with 5.
    		return 1;		
    	}else if(arg0.amount > arg1.amount){
    		return -1;
    	}else{
    		return 0;
    	}
    }
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByAmountDesc((NewStockSubject)arg0, (NewStockSubject)arg1);
	}
}
