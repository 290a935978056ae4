/*
 * Callback that receives an image index when onImagenSeleccionada is fired.
 */
package com.belvitia.mexico.widget.galeria;

public interface OnImagenSeleccionadaListener {
	public void onImagenSeleccionada(int imagenIndex);
}
