/*
 * Holds the total item count of a list reply. total has no setter and starts at 0.
 */
package it.seltador.mobile.android.common.http.dto;

/**
 * Base of the list replies; each subclass reads its own list from "list".
 */
public class PaginatedData {

	private int total;

	public int getTotal() {
		return total;
	}
}
