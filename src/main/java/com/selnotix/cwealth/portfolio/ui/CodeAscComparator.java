/*
 * Sorts NewStockSubject items by their code string in ascending Chinese-locale collation order.
 * compare casts the arguments and delegates to compareByCodeAsc.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class CodeAscComparator implements Comparator<Object> { // NewStockSubjectActivity_bak

	final NewStockSubjectActivity_bak activity;
	
	CodeAscComparator(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}
	
	public int compareByCodeAsc(NewStockSubject arg0, NewStockSubject arg1){// 代码升序比较
		   
	        // The Collator compares code strings character by character rather than numerically,
	        // so "10" sorts before "9".
	        Comparator<Object> compare = Collator.getInstance(Locale.CHINESE);  
	        
	        return compare.compare(arg0.code, arg1.code); 

    }
    
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByCodeAsc((NewStockSubject)arg0, (NewStockSubject)arg1);
	}

}
