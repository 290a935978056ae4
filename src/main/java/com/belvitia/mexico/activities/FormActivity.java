/*
 * Registration form that checks a name, a last name and an email address, then posts them to a
 * user web service and moves on to HomeActivity. The button's click handler checks the three
 * fields in order and shows the first problem as a toast. Only when all three pass does it start
 * the LongProcess. The process's doProcess builds a UserDataWSClient from the field text, and
 * stopProcess cancels and drops that client. The parsed reply decides whether the user is stored
 * as logged in, and both outcomes end this activity.
 */
package com.belvitia.mexico.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.app.User;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.web.ws.UserDataWSClient;
import com.belvitia.mexico.web.ws.data.UserDataPojo;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormActivity extends MenuActivity {
	
	EditText editTextNombre;
	EditText editTextApellido;
	EditText editTextEmail;
	
	Button  btnAcceder;
	  protected LongProcess process = null;
	  protected UserDataWSClient getUserWs = null;
	
	
	  String regex = "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar = true;
		inicializarGUI(R.layout.formulario_registro);
		
		process = new LongProcess(this, true, Sys.TIMEOUT, true, "processGetHome", new LongProcessListener() {
			@Override
			public void stopProcess() {
				// Setting the field to null after cancelAndRelease leaves nothing to cancel if the
				// process is stopped again.
				if (getUserWs != null) {
					getUserWs.cancelAndRelease();
					getUserWs = null;
				}
			}
			@Override
			public void doProcess() {
				getUserWs = new UserDataWSClient(FormActivity.this);
				// The values are read from the fields when the process runs, after the click
				// handler has checked them.
				getUserWs.addPostParameter("name", editTextNombre.getText().toString());
				getUserWs.addPostParameter("last", editTextApellido.getText().toString());
				getUserWs.addPostParameter("mail", editTextEmail.getText().toString());
				
				getUserWs.execute(new OnWSResponseParsedListener() {

					public void onAllResponseParsed() {
						Sys.log("onAllHomeItemsParsed");
						process.processFinished();
					}

					public void onWebServiceNotReached() {
						Sys.log("onWebServiceHomeNotReached");
						process.processFinished();
					}
					
					@Override
					public void onUserResponseParsed(final UserDataPojo user) {
						super.onUserResponseParsed(user);
						// Both branches show the server message and go to HomeActivity. Only a success
						// marks the user registered, so after a failure the form comes again on the next start.
						if(user.getSucced().equals("1")){
						User.setIsLogued(getApplicationContext(), true);
						// The toast goes through runOnUiThread so it is shown on the UI thread,
						// whichever thread delivers this callback.
						runOnUiThread (new Runnable() {
							@Override
							public void run() {
								Toast.makeText(FormActivity.this,user.getMessage(), Toast.LENGTH_SHORT).show();
						  }  
						}); 
					
						startActivity(new Intent(getApplicationContext(), HomeActivity.class));
					    finish();
					}
						else {
							runOnUiThread (new Runnable() {
								@Override
								public void run() {
									Toast.makeText(FormActivity.this,user.getMessage(), Toast.LENGTH_SHORT).show();
							  }  
							});
							Sys.log("kokusho",user.getMessage());

							startActivity(new Intent(getApplicationContext(), HomeActivity.class));
						    finish();
						}
				
				}
				});
				
				
				
				
			}
		});
		

	}
	
     protected void inicializarGUI(int resLayout) {
		super.inicializarGUI(resLayout);
		editTextNombre =(EditText)findViewById(R.id.editTextNombreForm);
		editTextApellido=(EditText)findViewById(R.id.editTextApellidoForm);
		editTextEmail=(EditText)findViewById(R.id.editTextEmailForm);
		btnAcceder =(Button)findViewById(R.id.btnAccederForm);
		
		btnAcceder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // matches("") is true only for empty text, so a name made only of spaces passes
				 // this check.
				 if( editTextNombre.getText().toString().matches("")){
			   			Toast.makeText(getApplicationContext(), "Te Falta Agregar Tu Nombre", Toast.LENGTH_LONG).show();
			    	}
					else if( editTextApellido.getText().toString().matches("")){
			    		Toast.makeText(getApplicationContext(), "Te Falta Agregar Tu Apellido", Toast.LENGTH_LONG).show();
			    	}
			    	 else if(!IsMatch(editTextEmail.getText().toString(),regex)){
			    		Toast.makeText(getApplicationContext(), "El correo es incorrecto", Toast.LENGTH_LONG).show();
					 }
					 else{
						 process.start();
					 }
			    	}
			});
		
	}
		/**
		 * Compiles the pattern on each call and requires the whole string to match. Any
		 * RuntimeException, such as one from a bad pattern, is swallowed and gives false.
		 */
		private static boolean IsMatch(String cadena, String patron){ 
			boolean match = false; 
			try{ 
				Pattern pattern = Pattern.compile(patron); 
				Matcher matcher = pattern.matcher(cadena); 
				match = matcher.matches();         
			}catch (RuntimeException ex){ 
			} 
			return match; 
		}


}
