/*
 * Sorts NewStockSubject items by their code string in descending Chinese-locale collation order,
 * through compareByCodeDesc.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class CodeDescComparator implements Comparator<Object> { // NewStockSubjectActivity_bak

	final NewStockSubjectActivity_bak activity;
	
	CodeDescComparator(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}
	
	public int compareByCodeDesc(NewStockSubject arg0, NewStockSubject arg1){// 代码降序比较
		   
		        Comparator<Object> compare = Collator.getInstance(Locale.CHINESE);  
		        // Swapping the arguments reverses the collation result, so "9" now sorts before
		        // "10".
		        return compare.compare(arg1.code, arg0.code); 
	    }

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByCodeDesc((NewStockSubject)arg0, (NewStockSubject)arg1);
	}

}
