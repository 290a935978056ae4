package com.belvitia.mexico.system.errores;

import android.app.Activity;

/**
 * Alert-type message: same text handling as ErrorSys, only the title resource differs, set by
 * overwriting tipoMsj after each super call.
 */
public class AlertaSys extends ErrorSys{
	private static final long serialVersionUID = 1L;

	public AlertaSys(String msj, String msjOpcional) {
		super(msj, msjOpcional);
		tipoMsj = TipoMsj.alerta;
	}

	public AlertaSys(String msj) {
		super(msj);
		tipoMsj = TipoMsj.alerta;
	}

	
	
	/**
	 * Resolves both strings right away through the activity, so the message is ready and no later
	 * context is needed to show it.
	 */
	public AlertaSys(Activity c, int msj, int msjOpcional) {
		super(c.getString(msj));
		tipoMsj = TipoMsj.alerta;
		setMsjOpcional(c.getString(msjOpcional));
	}

	
	
	public AlertaSys(Activity c, int msj) {
		super(c.getString(msj));
		tipoMsj = TipoMsj.alerta;
	} 
	
	

	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 * @param msjOpcional
	 */
	public AlertaSys(int msj, int msjOpcional) {
		// Keeps only resource ids; the text is resolved when showMsj or showDialog receives an
		// activity.
		super(msj, msjOpcional);
		tipoMsj = TipoMsj.alerta;
	}

	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 * @param msjOpcional
	 */
	public AlertaSys(int msj, String msjOpcional) {
		super(msj, msjOpcional);
		tipoMsj = TipoMsj.alerta;
	}
	
	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 */
	public AlertaSys(int msj) {
		super(msj);
		tipoMsj = TipoMsj.alerta;
	}
	
	/**
	 * Builds an alert from plain text and shows it as a long toast; does nothing if the activity
	 * is null.
	 */
	public static void showMsj(Activity c, String msj) {
		new AlertaSys(msj).showMsj(c);
	}
}
