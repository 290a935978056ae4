/*
 * Callback that receives the id of the menu row the user tapped.
 */
package com.belvitia.mexico.widget.contextmenu;

public interface OnContextMenuIconItemSelectedListener {
	public void onContextMenuIconItemSelected(int itemIdSelected);
}
