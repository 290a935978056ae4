package com.belvitia.mexico.system;

public class Mate {

	/**
	 * Compares the Euclidean distance from (x, y) to the center with the radius.
	 */
	public static boolean estaEnCirculo(double x, double y, double xCentro, double yCentro, double radio) {

		double distancia = Math.sqrt(Math.pow((x - xCentro), 2) + Math.pow((y - yCentro), 2));
		// The comparison is inclusive, so a point exactly on the circle counts as inside.
		if (distancia <= radio) // Si mi x,y se encuentra dentro de mi radio en
								// x,y
			return true;
		return false;
	}

}
