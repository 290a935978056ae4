package com.belvitia.mexico.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvitia.mexico.R;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.util.AssetsUtils;

import java.util.Stack;

/**
 * Base of every screen: window settings, content view, background, language change hooks and the
 * app-wide stack of previous screens.
 */
public class MenuActivity extends MainActivity {
	/**
	 * Asset folder of the Home panoramas; Sys.getImgBackground keeps the file name of the last
	 * one shown on Home.
	 */
	protected static final String PANORAMA_PATH = "images/panorama_799x816/";

	/**
	 * Intents of the screens left through the menu, most recent on top; back reopens the top one.
	 * Each screen pushes its own intent in onDestroy and pops in onKeyDown.
	 */
	protected static final Stack<Intent> ACTIVITIES = new Stack<Intent>();

	/**
	 * Cleared by a screen left through back, so onDestroy does not push it again.
	 */
	protected boolean addToActivitiesStack = true;

	// Set before inicializarGUI, which applies them before the content view
	protected boolean hideTitleBar = false;
	protected boolean showInFullScreen = false;

	/**
	 * Language the texts were last rendered in.
	 */
	protected Sys.Language language = null;

	/**
	 * Window features must be requested before setContentView, which throws otherwise; hence this
	 * order.
	 */
	protected void inicializarGUI(int layoutResId) {
		if (hideTitleBar || showInFullScreen) {
			// Full screen implies no title bar.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (showInFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(layoutResId);
		// Records the language rendered, so checkChangeInLanguage only reacts to later changes.
		language = Sys.getLanguage(this);
	}

	/**
	 * Sets the texts of the screen; called by each screen at the end of inicializarGUI and again
	 * when the language changes.
	 */
	protected void inicializarTextos() {
	}

	/**
	 * Called after inicializarTextos when the language changed; screens reload their data here.
	 */
	protected void onLanguageChanged(Sys.Language newLanguage) {
	}

	/**
	 * Re-renders the texts if the stored language differs from the one last rendered.
	 */
	protected void checkChangeInLanguage() {
		Sys.Language actual = Sys.getLanguage(this);
		// Null means inicializarGUI has not run, so nothing was rendered and there is nothing to
		// redo.
		if (language != null && actual != language) {
			Sys.log("Cambio de idioma: " + language + " -> " + actual);
			// Updated before the callbacks, so a check made during them finds no change and does
			// not run them again.
			language = actual;
			inicializarTextos();
			onLanguageChanged(actual);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Catches a language chosen on another screen while this one was in the background.
		checkChangeInLanguage();
	}

	/**
	 * Paints the panorama last shown on Home behind the screen: vgDummy, the background layer
	 * inside vgRoot, takes the panorama's 799:816 proportion at the screen's height, so it is
	 * wider than the screen and vgRoot crops it, as on Home. Without a stored panorama the
	 * language's first Home image is used.
	 */
	@SuppressWarnings("deprecation")
	protected void inicializarBackground(ViewGroup vgRoot, ViewGroup vgDummy) {
		int resIdDefault = Sys.getLanguage(this) == Sys.Language.ES ? R.drawable.f1_es : R.drawable.f1_en;
		String imgBackground = Sys.getImgBackground(this);
		Drawable fondo;
		// A blank or whitespace-only name counts as unset.
		if (imgBackground != null && imgBackground.trim().length() > 0) {
			fondo = AssetsUtils.getDrawableFromAsset(this, PANORAMA_PATH + imgBackground, resIdDefault);
		} else {
			fondo = getResources().getDrawable(resIdDefault);
		}

		int hFondo = Sys.Dispositivo.getHeightPortraitLessSBHeight(this);
		ViewGroup.LayoutParams lp = vgDummy.getLayoutParams();
		// Multiply before dividing; 799 / 816 alone is 0 in int math. Example: 816 px gives 799
		// px, 1280 px gives 1253 (rounded down).
		lp.width = hFondo * 799 / 816;
		lp.height = hFondo;
		vgDummy.setLayoutParams(lp);
		vgDummy.setBackgroundDrawable(fondo);
	}

	/**
	 * Sets an asset image (e.g. "images/destinos_480x816/NAME") as the background of the view;
	 * a missing asset leaves the background as it was.
	 */
	@SuppressWarnings("deprecation")
	protected void inicializarBackground(ViewGroup vg, String assetPath) {
		Drawable fondo = AssetsUtils.getDrawableFromAsset(this, assetPath);
		if (fondo != null) {
			vg.setBackgroundDrawable(fondo);
		}
	}
}
