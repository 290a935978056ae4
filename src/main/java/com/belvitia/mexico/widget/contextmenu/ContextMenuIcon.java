/*
 * Builds an icon-and-text menu shown inside an AlertDialog. The constructor creates the dialog
 * around a lazily inflated LinearLayout. agregarItem and quitarItem then add or remove rows in
 * that same layout while keeping the id-keyed map in step, so the rows change inside the dialog
 * already created. A tap on a row dismisses the dialog and reports the item id to the listener.
 * release drops every reference and releases each item.
 */
package com.belvitia.mexico.widget.contextmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.util.ViewUtils;

import java.util.Hashtable;
import java.util.Map;

public class ContextMenuIcon implements Releaseable {
	
	protected Activity ctx = null;
	
	private Hashtable<Integer, ContextMenuItem> items = new Hashtable<Integer, ContextMenuItem>();
	
	private String titulo = "";
	
	private OnContextMenuIconItemSelectedListener listener = null;

	private LinearLayout linLayContextMenu = null;
	
	private AlertDialog.Builder builder;
	
	private AlertDialog alertDialog;

	
	/**
	 * Inflates the container once, on the first call. It needs ctx, so the constructor assigns ctx
	 * before the builder asks for the layout.
	 */
	public LinearLayout getLinLayContextMenu() {
		if (linLayContextMenu == null) {
			linLayContextMenu = (LinearLayout) ctx.getLayoutInflater().inflate(R.layout.context_menu, null);
		}
		return linLayContextMenu;
	}
	
	public ContextMenuIcon(Activity ctx, String titulo, OnContextMenuIconItemSelectedListener listener) {
		
		this.ctx = ctx;
		
		setTitulo(titulo);
		setOnContextMenuIconItemSelectedListener(listener);
		
		
		builder = new AlertDialog.Builder(ctx);
        builder.setView(getLinLayContextMenu());
        // The title is read only here, so calling setTitulo after construction does not change the
        // dialog's title.
        builder.setTitle(getTitulo());
        
        alertDialog = builder.create();      
	}

	public Hashtable<Integer, ContextMenuItem> getItems() {
		return items;
	}

	/**
	 * Swaps only the map; rows already in the layout stay as they are.
	 */
	public void setItems(Hashtable<Integer, ContextMenuItem> items) {
		this.items = items;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public void setOnContextMenuIconItemSelectedListener(OnContextMenuIconItemSelectedListener listener) {
		this.listener = listener;
	}
	
	public ContextMenuIcon(Activity ctx, String titulo) {
		this(ctx, titulo, null);
	}
	
	
	public ContextMenuIcon agregarItem(int id, String titulo, int resIdImg) {
		final ContextMenuItem item = new ContextMenuItem(id, titulo, resIdImg);
		agregarItemToLayout(item);
		// A duplicate id replaces the map entry, while the earlier row stays in the layout.
		items.put(id, item);
		return this;
	}
	
	public ContextMenuIcon quitarItem(int id) {
		quitarItemFromLayout(items.get(id));
		items.remove(id);
		return this;
	}
	
	protected void agregarItemToLayout(final ContextMenuItem item) {
		LinearLayout linLayItem = (LinearLayout) ctx.getLayoutInflater().inflate(R.layout.context_menu_item, null);
		final RelativeLayout linLayItemSinDiv = (RelativeLayout) linLayItem.findViewById(R.id.linLay_context_menu_item);
		
		linLayItemSinDiv.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
		        // Dismisses before notifying, so the listener runs with the menu already closed.
		        ocultar();
				if (listener != null) listener.onContextMenuIconItemSelected(item.getId());
			}
		});
		linLayItemSinDiv.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Shows the hover drawable while the row has focus, as with keyboard or trackball
				// navigation, and clears it otherwise.
				if (hasFocus)	v.setBackgroundResource(R.drawable.context_menu_hover);
				else    		v.setBackgroundDrawable(null);
			}
		});
		
		ImageView imgView = (ImageView) linLayItem.findViewById(R.id.context_menu_imagen);
		imgView.setImageResource(item.getResIdImg());
		
		TextView txtView = (TextView) linLayItem.findViewById(R.id.context_menu_texto);
		txtView.setText(item.getTexto());
		
		item.setView(linLayItem);
		
		getLinLayContextMenu().addView(linLayItem);
	}
	
	protected void quitarItemFromLayout(ContextMenuItem item) {
		getLinLayContextMenu().removeView(item.getView());
	}
	
	public void mostrar() {
		// Does not show the dialog again while it is visible, and does nothing after release has
		// nulled the dialog.
		if (alertDialog != null && ! alertDialog.isShowing()) {
			alertDialog.show();
		}
	}
	public void ocultar() {
		if (alertDialog != null)
			alertDialog.dismiss();
	}

	@Override
	public void release() {
		
		ViewUtils.releaseView(linLayContextMenu);
		
		ctx = null;
		titulo = null;
		listener = null;
		linLayContextMenu = null;
		alertDialog = null;
		builder = null;
		
		// Items are released before the map is cleared, so each one gets its own release call.
		if (items != null) {
			for (Map.Entry<Integer, ContextMenuItem> entry : items.entrySet()) {
				entry.getValue().release();
			}
			items.clear();
			items = null;
		}
	}
}
