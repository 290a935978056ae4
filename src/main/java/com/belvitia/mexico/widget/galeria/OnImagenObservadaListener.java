/*
 * Callback that receives an image index when onImagenObservada is fired.
 */
package com.belvitia.mexico.widget.galeria;

public interface OnImagenObservadaListener {
	public void onImagenObservada(int imagenIndex);
}
