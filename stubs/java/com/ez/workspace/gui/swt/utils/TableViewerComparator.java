package com.ez.workspace.gui.swt.utils;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

/**
 * Stand-in for the host's table sorter: setColumn sorts by a column, upwards, and a second call
 * for the same column reverses the direction. Rows keep their order until a column is set.
 */
public abstract class TableViewerComparator<T> extends ViewerComparator {

	private final Table table;
	private int column = -1;
	private int direction = SWT.UP;

	public TableViewerComparator(Table table) {
		this.table = table;
	}

	public void setColumn(int column) {
		direction = column == this.column && direction == SWT.UP ? SWT.DOWN : SWT.UP;
		this.column = column;
		table.setSortColumn(table.getColumn(column));
		table.setSortDirection(direction);
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		return compare(column, direction, (T) e1, (T) e2);
	}

	public abstract int compare(int column, int direction, T t1, T t2);
}
