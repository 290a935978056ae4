/*
 * Gathers static helpers used across the app: screen size and orientation queries, unit conversion
 * between dip and pixels, the language and background-image preferences, debug logging and a
 * cached device identifier. Preferences are stored as strings through ConfigActivity. The language
 * is saved with Language.name() and read back with Language.valueOf, and Lang calls getLanguage on
 * every text lookup. getIdSubplataform turns the detected screen size into a request parameter,
 * and getLanguageUrl builds the language part of a URL when UrlWebServices.INCLUDE_LANGUAGE is
 * set.
 */
package com.belvitia.mexico.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Window;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.activities.ConfigActivity;

public class Sys {
	private static final boolean LOG_TO_FILE = false;

	/**
	 * Null means not read yet. getIMEI fills this field once and then reuses it, and it is public,
	 * so any code can overwrite it.
	 */
	public static String IMEI = null;
	/**
	 * As a compile-time constant, this decides whether any log method writes output at all.
	 */
	public static final boolean DEPURANDO = true;

	/**
	 * Keys under which the stored values are saved through ConfigActivity.
	 */
	private static final String CONF_KEY_LANGUAGE = "visitmexico_language";
	private static final String CONF_KEY_IMAGE_BACKGROUND = "visitmexico_img_background";
	public static final int TIMEOUT = 30;

	public static class Dispositivo {
		/**
		 * Only the three exact resolutions listed get their own value, and any other size is otro.
		 */
		public static enum ScreenSize {
			otro, _480x854, _480x800, _320x480
		}

		public static enum Orientacion {
			portrait, landscape, cuadrado
		}

		/**
		 * The configuration orientation wins, and the display's width and height are compared only
		 * when the orientation is undefined. For example, an undefined 480x800 display gives
		 * portrait. Any other orientation value leaves the result as cuadrado.
		 */
		public static Orientacion getOrientacion(Activity ctx) {
			Orientacion or = Orientacion.cuadrado;
			Display display = ctx.getWindowManager().getDefaultDisplay();
			Configuration config = ctx.getResources().getConfiguration();

			if (config.orientation == Configuration.ORIENTATION_UNDEFINED) {
				if (display.getWidth() == display.getHeight()) {
					or = Orientacion.cuadrado;
				} else if (display.getWidth() < display.getHeight()) {
					or = Orientacion.portrait;
				} else {
					or = Orientacion.landscape;
				}
			} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				or = Orientacion.landscape;
			} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				or = Orientacion.portrait;
			}

			return or;
		}

		public static ScreenSize getScreenSize(Activity ctx) {
			ScreenSize scr = ScreenSize.otro;
			Display display = ctx.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();

			// Each size matches in either rotation but only on exact pixel equality, so 720x1280
			// gives otro.
			if ((width == 480 && height == 854) || (width == 854 && height == 480)) {
				scr = ScreenSize._480x854;
			}

			else if ((width == 480 && height == 800) || (width == 800 && height == 480)) {
				scr = ScreenSize._480x800;
			}

			else if ((width == 320 && height == 480) || (width == 480 && height == 320)) {
				scr = ScreenSize._320x480;
			}

			return scr;
		}

		public static int getStatusBarHeight(Activity ctx) {
			Rect rectgle = new Rect();
			Window window = ctx.getWindow();
			// The top edge of the visible frame, in pixels, is used as the status bar height.
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			return rectgle.top;
		}

		public static int getHeightPortraitLessSBHeight(Activity ctx) {
			// Subtracts the status bar from the longer screen side, whatever the current rotation.
			return getHeightPortrait(ctx) - getStatusBarHeight(ctx);
		}

		public static int getWidthPortrait(Activity ctx) {
			Display display = ctx.getWindowManager().getDefaultDisplay();

			// min and max make the result the same in both rotations. An 800x480 display gives
			// width 480 and height 800.
			return Math.min(display.getWidth(), display.getHeight());
		}

		public static int getHeightPortrait(Activity ctx) {
			Display display = ctx.getWindowManager().getDefaultDisplay();
			return Math.max(display.getWidth(), display.getHeight());
		}

		public static int dipToPx(Context ctx, float dip) {
			float scale = ctx.getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncation rounds positive values to the nearest pixel. For
			// example, 3 dip at density 1.5 is 4.5 + 0.5 = 5 px.
			return (int) (dip * scale + 0.5f);
		}

		public static int pxToDip(Context ctx, float px) {
			// This truncates without rounding, so 5 px at density 1.5 is 3.33 and becomes 3 dip.
			return (int) (px / ctx.getResources().getDisplayMetrics().density);
		}

	}

	public enum Language {
		ES, EN;

		@Override
		public String toString() {
			// toString gives "es"/"en", while storage uses name(), which stays upper case so that
			// valueOf can read it back.
			return this.name().toLowerCase();
		}
	}

	public static String getLanguageUrl(Context ctx) {
		// Produces "/lang=es/" or "/lang=en/" when the flag is set, otherwise "".
		return UrlWebServices.INCLUDE_LANGUAGE ? "/lang=" + getLanguage(ctx).name().toLowerCase() + "/" : "";
	}

	public static String getIdSubplataform(Activity ctx) {
		Dispositivo.ScreenSize ss = Dispositivo.getScreenSize(ctx);
		String parametro = "";

		if (ss == Dispositivo.ScreenSize._480x800) {
			parametro = "idSubplataforma=2";
		} else if (ss == Dispositivo.ScreenSize._480x854) {
			parametro = "idSubplataforma=3";
		} else if (ss == Dispositivo.ScreenSize._320x480) {
			parametro = "idSubplataforma=1";
		} else {
			// Any size that is not recognized falls back to the same value as 320x480.
			parametro = "idSubplataforma=1";
		}

		return parametro;
	}

	public static String getImgBackground(Context ctx) {
		return getAppConf(ctx, CONF_KEY_IMAGE_BACKGROUND);
	}

	public static void setImgBackground(Context ctx, String imgBackground) {
		setAppConf(ctx, CONF_KEY_IMAGE_BACKGROUND, imgBackground);
	}

	public static Language getLanguage(Context ctx) {
		// "ES" is passed as the default. valueOf throws IllegalArgumentException for any stored
		// text other than exactly "ES" or "EN".
		return Language.valueOf(getAppConf(ctx, CONF_KEY_LANGUAGE, "ES"));
	}

	public static void setLanguage(Context ctx, Language language) {
		// Saves the upper-case name so that getLanguage's valueOf accepts it.
		setAppConf(ctx, CONF_KEY_LANGUAGE, language.name());
	}

	public static String getAppId(Context ctx) {
		return ctx.getPackageName();
	}

	public static String getAppConf(Context ctx, String nombre, String defaultVal) {
		return ConfigActivity.getAppConf(ctx, nombre, defaultVal);
	}

	public static String getAppConf(Context ctx, String nombre) {
		return ConfigActivity.getAppConf(ctx, nombre);
	}

	public static void setAppConf(Context ctx, String nombre, String valor) {
		ConfigActivity.setAppConf(ctx, nombre, valor);
	}

	public static void log(String texto) {
		log("INFO", texto);
	}

	public static void log(String tag, String texto) {
		// When DEPURANDO is false, nothing is written. Otherwise the text goes to the Android log
		// at info level under the given tag.
		if (DEPURANDO) {
			if (texto.trim().contains(
					"Reciclando ImageCacheable.image <http://www.tourism-portal.example/work/models/visit/WebPage/Lujo/photoEscudo_Lujo_actLujo.jpg")) {

			}
			Log.i(tag, texto);
		}
	}

	public static void log(Throwable e) {
		if (DEPURANDO) {
			// Prints the stack trace to standard error.
			e.printStackTrace();
		}
	}

	public static String getIMEI(Context context) {
		// The identifier is read only on the first call. Null results and exceptions both store
		// "", which is non-null, so later calls return "" without asking again.
		if (Sys.IMEI == null) {
			String imei;
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = telephonyManager.getDeviceId();

				if (imei == null) {

					imei = "";
				}
			} catch (Exception e) {
				imei = "";
				Sys.log(e);
			}

			Sys.IMEI = imei;
		}

		// Logs the value on every call, cached or not.
		Sys.log("IMEI: " + Sys.IMEI);
		return Sys.IMEI;
	}
}
