/*
 * Sorts NewStockSubject items by amount_online, smallest first. compare casts both untyped
 * arguments and passes them to compareByAmountOnlineAsc.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class AmountOnlineAscComparator implements Comparator<Object> { // NewStockSubjectActivity_bak

	final NewStockSubjectActivity_bak activity;
	
	AmountOnlineAscComparator(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}
	
	public int compareByAmountOnlineAsc(NewStockSubject arg0, NewStockSubject arg1){// 申购量升序比较
    	// Equal values return 0.
    	if(arg0.amount_online < arg1.amount_online){
    		return -1;
    	}else if(arg0.amount_online > arg1.amount_online){
    		return 1;
    	}else{
    		return 0;
    	}
    }
	
	@Override
	public int compare(Object arg0, Object arg1) {
		// An argument that is not a NewStockSubject throws ClassCastException at this cast.
		return compareByAmountOnlineAsc((NewStockSubject)arg0, (NewStockSubject)arg1);
	}
}
