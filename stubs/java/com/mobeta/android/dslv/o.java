// Stand-in for DragSortListView: the drop listener under the obfuscated name the app implements
// (PortfolioDragListener); a(from, to) is DropListener's drop report.
package com.mobeta.android.dslv;

public interface o extends DragSortListView.DropListener {
}
