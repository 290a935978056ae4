/*
 * Holds one context-menu option: an id, its text, an image resource id and a row view set later
 * through setView. release hands the view to ViewUtils.releaseView and drops the view and the
 * text, while the id and the image id stay readable.
 */
package com.belvitia.mexico.widget.contextmenu;

import android.view.View;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.util.ViewUtils;

/**
 * One option of a ContextMenuIcon: id reported on selection, text, icon and its row view.
 */
public class ContextMenuItem implements Releaseable {

	private int id;
	private String texto;
	private int resIdImg;
	private View view = null;

	public ContextMenuItem(int id, String texto, int resIdImg) {
		this.id = id;
		this.texto = texto;
		this.resIdImg = resIdImg;
	}

	public int getId() {
		return id;
	}

	public String getTexto() {
		return texto;
	}

	public int getResIdImg() {
		return resIdImg;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public void release() {
		ViewUtils.releaseView(view);
		view = null;
		texto = null;
	}
}
