package com.belvitia.mexico.activities.views;

/**
 * Listener para eventos de seleccion concreta
 * desde el menu rotable de {@link MenuRotableLayout}
 * 
 */
public interface OnMenuItemChangedListener {

	/**
	 * Cuando el menu cambio de item.
	 */
	abstract void onMenuItemChanged(MenuRotableLayout.MenuItem menuItem);
	
	/**
	 * Cuando se selecciona un item en el menu.
	 */
	abstract void onMenuItemSelected(MenuRotableLayout.MenuItem menuItem);
	
}
