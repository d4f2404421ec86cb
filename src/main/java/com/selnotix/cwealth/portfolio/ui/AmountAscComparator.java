/*
 * Sorts NewStockSubject items by their amount field, smallest first. compare casts both untyped
 * arguments and passes them to compareByAmountAsc.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class AmountAscComparator implements Comparator<Object> { // NewStockSubjectActivity_bak

	final NewStockSubjectActivity_bak activity;
	
	AmountAscComparator(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}
	
	public int compareByAmountAsc(NewStockSubject arg0, NewStockSubject arg1){// 申购量升序比较
    	// Equal amounts return 0, so two such items are reported as equal.
    	if(arg0.amount < arg1.amount){
    		return -1;
    	}else if(arg0.amount > arg1.amount){
    		return 1;
    	}else{
    		return 0;
    	}
    }
	
	@Override
	public int compare(Object arg0, Object arg1) {
		// An argument that is not a NewStockSubject throws ClassCastException here, and a null one
		// fails when compareByAmountAsc reads amount.
		return compareByAmountAsc((NewStockSubject)arg0, (NewStockSubject)arg1);
	}
}
