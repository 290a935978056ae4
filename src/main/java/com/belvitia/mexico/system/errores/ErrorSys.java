package com.belvitia.mexico.system.errores;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.belvitia.mexico.R;
import com.belvitia.mexico.system.Sys;

/**
 * Exception that also knows how to show itself as a toast or dialog. Built from resource ids it
 * stays unprepared until a show call supplies an activity.
 */
public class ErrorSys extends Exception{
	private static final long serialVersionUID = 1L;
	
	public enum Duracion {
		corto,
		largo
	}

	/**
	 * Each message type carries the string resource used as the toast prefix or dialog title.
	 */
	protected enum TipoMsj {
		error(R.string.dlg_titulo_error),
		alerta(R.string.dlg_titulo_alerta),
		info(R.string.dlg_titulo_info);

		private int resTitulo;
		
		TipoMsj(int resId) {
			resTitulo = resId;
		}

		public String getTitulo(Context c) {
			return c.getString(resTitulo);
		}
	}
	
	protected String msjOpcional = null;
	protected TipoMsj tipoMsj = TipoMsj.error;
	protected DialogInterface.OnClickListener onClickBtnSi = null,
										   onClickBtnNo = null,
										   onClickBtnCancel = null,
										   onClickBtnNeutro = null;
	protected String lblBtnNeutro = null;
	/**
	 * Zero means no resource id; toString relies on that for the optional message.
	 */
	protected int msjRef = 0,
				  msjOpcionalRef = 0;
	/**
	 * Determina si ya se tienen los strings cargados del resource.
	 * Si se construyó este objeto con referencias a estos,
	 * solamente podrá cargarlos cuando se invoque un showMsj
	 * en donde se le suministre el context.
	 */
	protected boolean preparado = true;
	/**
	 * Referencia al activity activo que se invoca.
	 */
	protected Activity context = null;
	protected boolean mostrarStackTrace = false;
	
	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 */
	public ErrorSys(int msj) {
		// The exception message stays empty; the real text comes from msjRef when shown.
		super("");
		msjRef =  msj;
		preparado = false;
	}

	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 */
	public ErrorSys(int msj, int msjOpcional) {
		super("");
		msjRef = msj;
		msjOpcionalRef = msjOpcional;
		preparado = false;
	}

	/**
	 * Si se manda una referencia a un string se tiene que llamar a 
	 * {@link #showMsj(Activity)} o {@link #showDialog(Activity)} 
	 * con un context válido.
	 * @param msj
	 */
	public ErrorSys(int msj, String msjOpcional) {
		super("");
		msjRef = msj;
		// A text optional message is kept and used only when msjOpcionalRef is zero.
		setMsjOpcional(msjOpcional);
		preparado = false;
	}

	/**
	 * Carga el mensaje desde el resource indicado.
	 * @param context
	 * @param msg
	 */
	public ErrorSys(Context context, int msg) {
		super(context.getString(msg));
	}

	/**
	 * Carga el mensaje y el mensaje opcional desde los resources indicados.
	 * @param context
	 * @param msg
	 */
	public ErrorSys(Context context, int msg, int msgOpcional) {
		super(context.getString(msg));
		setMsjOpcional(context.getString(msgOpcional));
	}
	
	/**
	 * @param msg
	 */
	public ErrorSys(String msg) {
		super(msg);
	}	
	
	/**
	 * Sobrecarga para tener un msg adicional opcional. Por lo regular aparecerá una
	 * línea en blanco entre el msg de este método y el opcional cuando se realice la prepresentación.
	 * @param msg
	 * @param msgOpcional
	 */
	public ErrorSys(String msg, String msgOpcional) {
		super(msg);
		setMsjOpcional(msgOpcional);
	}

	
			
	public String getMsjOpcional() {
		return msjOpcional;
	}

	public ErrorSys setMsjOpcional(String msjOpcional) {
		this.msjOpcional = msjOpcional;
		return this;
	}

	public ErrorSys mostrarStackTrace() {
		mostrarStackTrace = true;
		return this;
	}

	/**
	 * Convierte un {@link Duracion} a su equivalente en 
	 * parámetro de duración para un {@link Toast}.
	 * @param duracion
	 * @return
	 */
	protected int duracionToToastTime(Duracion duracion) {
		// Any value other than largo, including null, gives the short toast duration.
		return duracion==Duracion.largo ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
	}

	/**
	 * Al setear un {@link DialogInterface.OnClickListener} para
	 * un boton de {@link AlertDialog} se mostrará el botón 'Si'
	 * en el dialogo.
	 * @param onClickListenerSi Evento que se genera al dar click en el botón 'Si'.
	 * @return this
	 */
	public ErrorSys setBotonDialogSi(DialogInterface.OnClickListener onClickListenerSi) {
		onClickBtnSi = onClickListenerSi;
		return this;
	}

	/**
	 * Si se usa se mostrará el botón 'No' y este listener
	 * indica el evento que se disparará al dar click en dicho botón.
	 * @param onClickListenerNo Evento que se genera al dar click en el botón 'No'.
	 * @return this
	 */
	public ErrorSys setBotonDialogNo(DialogInterface.OnClickListener onClickListenerNo) {
		onClickBtnNo = onClickListenerNo;
		return this;
	}

	/**
	 * Si se usa se mostrará 'Cancel' y este listener
	 * indica el evento que se disparará al dar click 
	 * en dicho botón.
	 * @param onClickListenerCancel Evento que se genera al dar click 
	 * 								en el botón 'Cancel'.
	 * @return this
	 */
	public ErrorSys setBotonDialogCancel(DialogInterface.OnClickListener onClickListenerCancel) {
		onClickBtnCancel = onClickListenerCancel;
		return this;
	}
	
	/**
	 * Si se manda solamente este botón se comportará como el botón de salida del 
	 * diálogo. Si se mandan otros (si y/o no y/o cancel) entonces este botón
	 * actuará como un botón extra del diálogo.
	 * @param lblBtnNeutro Texto que tendrá el botón de este listener.
	 * @param onClickListenerNeutro Evento que se genera al dar click 
	 * 								en el botón que este handler define. 
	 * @return this
	 */
	public ErrorSys setBotonDialogNeutro(String lblBtnNeutro,
										 DialogInterface.OnClickListener onClickListenerNeutro) {
		onClickBtnNeutro = onClickListenerNeutro;
		this.lblBtnNeutro = lblBtnNeutro;		
		return this;
	}

	/**
	 * Si se manda solamente este botón se comportará como el botón de salida del 
	 * diálogo. Si se mandan otros (si y/o no y/o cancel) entonces este botón
	 * actuará como un botón extra del diálogo.
	 * @param onClickListenerNeutro Evento que se genera al dar click 
	 * 								en el botón que este handler define. 
	 * @return this
	 */
	public ErrorSys setBotonDialogNeutro(DialogInterface.OnClickListener onClickListenerNeutro) {
		// A null label makes showDialog use the default OK text.
		return setBotonDialogNeutro(null,onClickListenerNeutro);
	}
	
	
	/**
	 * One frame per line, each ending in a newline; empty if there are no frames.
	 */
	public String getStackTraceString() {
		String stack="";
		for (int i=0; i < getStackTrace().length; i++) {
			stack += getStackTrace()[i].toString()+"\n";
		}
		return stack;
	}
	
	@Override
	public String toString() {
		String txt = null;
		
		// The optional message is appended after a blank line, e.g. "A" and "B" give "A\n\nB".
		if (preparado) {
			txt = getMessage()+
					 (getMsjOpcional()!=null ? "\n\n"+getMsjOpcional() : "");
		} else {
			// Unprepared and no activity set yet gives null here; with mostrarStackTrace the
			// result becomes "null" followed by the trace.
			if (context!=null) {
				// A resource optional message takes precedence over a text one.
				txt = context.getString(msjRef)+
						(msjOpcionalRef!=0 ? "\n\n"+context.getString(msjOpcionalRef) :
							getMsjOpcional()!=null ? "\n\n"+getMsjOpcional() 
												   : "" );			
			}
		}
		
		if (mostrarStackTrace) {
			txt += "\n\n"+getStackTraceString();
		}
		
		return txt;
	}
	
	
	/**
	 * Muestra un mensaje de error del sistema en pantalla (Un Toast)
	 * @param c Contexto del que se solicita este panel de mensaje
	 */
	public void showMsj(Activity c, Duracion duracion) {
		if (c!=null) {
			// The activity is stored first so toString can resolve resource ids.
			context = c;
			
			try {
				// The toast reads "Title: message"; failures are only logged, never thrown.
				Toast.makeText(c, tipoMsj.getTitulo(c)+": "+toString(), 
						       duracionToToastTime(duracion)).show();
			} catch (Exception ee) {
				Sys.log(ee);
			}
		}
	}
	
	/**
	 * Muestra un mensaje de error del sistema en pantalla (Un Toast)
	 * @param c Contexto del que se solicita este panel de mensaje
	 */
	public void showMsj(Activity c) {
		showMsj(c, Duracion.largo);
	}
	
	/**
	 * muestra un dialogo de error del sistema en pantalla
	 * @param c Contexto del que se solicita este panel de mensaje
	 */
	public void showDialog(Activity c) {
		if (c!=null) {
			// Stored before setMessage(toString()) so resource-based messages resolve.
			context = c;

			AlertDialog alert;
			alert = new AlertDialog.Builder(c)
								   .setTitle(tipoMsj.getTitulo(c))
								   .setMessage(toString())
								   .create();
			
			if (onClickBtnSi!=null)
				alert.setButton(AlertDialog.BUTTON_POSITIVE,
								c.getString(R.string.btn_dialog_si),
								onClickBtnSi);
			
			if (onClickBtnNo!=null)
				alert.setButton(AlertDialog.BUTTON_NEGATIVE,
								c.getString(R.string.btn_dialog_no),
								onClickBtnNo);

			// Cancel takes the negative button, so it replaces 'No' when both are set.
			if (onClickBtnCancel!=null)
				alert.setButton(AlertDialog.BUTTON_NEGATIVE,
								c.getString(R.string.btn_dialog_cancel),
								onClickBtnCancel);

			//Se muestra el botón neutro si tiene listener
			//o si no se definió ningún otro botón
			if (onClickBtnNeutro!=null ||
				(onClickBtnSi==null && onClickBtnNo==null && onClickBtnCancel==null)) {
				// With no other button the neutral one closes the dialog using a null listener.
				alert.setButton(AlertDialog.BUTTON_NEUTRAL,
								lblBtnNeutro==null ? c.getString(R.string.btn_dialog_ok) : lblBtnNeutro,
								onClickBtnNeutro);
			}
			
			try {
				// Failures to show, for example when the activity is no longer valid, are logged
				// and not rethrown.
				alert.show();
			} catch (Exception e) {
				Sys.log(e);
			}			
		}
	}
	
	
	/**
	 * Muestra un mensaje de error genérico en pantalla
	 * @param c Contexto del que se solicita este panel de mensaje
	 */
	public static void showMsj(Activity c, Exception e) {
		if (c!=null) {
			try {
				// Uses the exception's toString, so the class name is part of the text.
				Toast.makeText(c, e.toString(), Toast.LENGTH_LONG).show();
			} catch (Exception ee) {
				Sys.log(ee);
			}
		}
	}
	
	
	/**
	 * Muestra un mensaje breve en pantalla
	 * @param c Contexto del que se solicita este panel de mensaje
	 */
	public static void showMsj(Activity c, String msj) {
		// Shows a plain error message as a long toast.
		new ErrorSys(msj).showMsj(c);
	}

	
	/**
	 * muestra un dialogo de error genérico
	 * @param c Contexto del que se solicita este panel de mensaje
	 */
	public static void showDialog(Activity c, Exception e) {
		if (c!=null) {
			try {
				new AlertDialog.Builder(c)
							   .setTitle("Error")
							   .setMessage(e.toString())
							   .show();
			} catch (Exception ee) {
				Sys.log(ee);
			}			
		}
	}
		
}
