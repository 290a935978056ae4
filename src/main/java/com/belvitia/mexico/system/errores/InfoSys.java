package com.belvitia.mexico.system.errores;

import android.app.Activity;

/**
 * Info-type message: same text handling as ErrorSys, only the title resource differs, set by
 * overwriting tipoMsj after each super call.
 */
public class InfoSys extends ErrorSys{
	private static final long serialVersionUID = 1L;

	public InfoSys(String msj, String msjOpcional) {
		super(msj, msjOpcional);
		tipoMsj = TipoMsj.info;
	}
	
	public InfoSys(String msj) {
		super(msj);
		tipoMsj = TipoMsj.info;
	}

	
	
	/**
	 * Resolves both strings right away through the activity, so no later context is needed.
	 */
	public InfoSys(Activity c, int msj, int msjOpcional) {
		super(c.getString(msj));
		tipoMsj = TipoMsj.info;
		setMsjOpcional(c.getString(msjOpcional));
	}

	
	
	public InfoSys(Activity c, int msj) {
		super(c.getString(msj));
		tipoMsj = TipoMsj.info;
	} 
	
	

	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 * @param msjOpcional
	 */
	public InfoSys(int msj, int msjOpcional) {
		// Keeps only resource ids; the text is resolved when a show call receives an activity.
		super(msj, msjOpcional);
		tipoMsj = TipoMsj.info;
	}

	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 * @param msjOpcional
	 */
	public InfoSys(int msj, String msjOpcional) {
		super(msj, msjOpcional);
		tipoMsj = TipoMsj.info;
	}
	
	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 */
	public InfoSys(int msj) {
		super(msj);
		tipoMsj = TipoMsj.info;
	}	
	
	public static void showMsj(Activity c, String msj) {
		new InfoSys(msj).showMsj(c);
	}

	/**
	 * The activity passed here is what resolves the resource id before the toast is built.
	 */
	public static void showMsj(Activity c, int msj) {
		new InfoSys(msj).showMsj(c);
	}	
}
