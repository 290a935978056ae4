package com.belvitia.mexico.system;

public class Convertidor {

	public Convertidor() {
	}

	/**
	 * Picks the unit by magnitude: under 60 s in seconds, under 3600 s in minutes, otherwise
	 * hours.
	 */
	public static String segToSegMinHrs(long numeroSegundos) {
		String seMinHrs;

		if (numeroSegundos < 60) {
			seMinHrs = numeroSegundos + " seg";
		} else if (numeroSegundos < 3600) {
			// 150 s is shown as "2.5 min".
			seMinHrs = round(numeroSegundos / 60d) + " min";
		} else {
			// 5400 s is shown as "1.5 hrs".
			seMinHrs = round(numeroSegundos / 3600d) + "";
			// round() devuelve un double, por lo que una hora se representa como "1.0"
			if (seMinHrs.equals("1.0")) {
				seMinHrs += " hr";
			} else {
				seMinHrs += " hrs";
			}
		}
		return seMinHrs;
	}

	/**
	 * Rounds to two decimals, e.g. 3.14159 becomes 314.159, then 314, then 3.14.
	 */
	public static double round(double numero) {
		return Math.round(numero * 100d) / 100d;
	}

	public static double celciusToFarenheit(double gradosCelcius) {
		return round(((9.0 * gradosCelcius) / 5.0) + 32.0);
	}

	public static double kmToMillas(double km) {
		return round(km * 0.621371192);
	}

}
