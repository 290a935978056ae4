/*
 * Keeps the current user's profile fields and two login-state flags in app configuration through
 * Sys, one fixed "User_" key per value. Every value is stored as a string, and each getter must
 * read exactly the key its setter writes.
 */
package com.belvitia.mexico.app;

import android.content.Context;

import com.belvitia.mexico.system.Sys;

public class User {
	
	public static void setId(Context ctx, String id){
		Sys.setAppConf(ctx, "User_Id", id);
	}
	
	public static String getId(Context ctx){
		return Sys.getAppConf(ctx, "User_Id");
	}
	
	public static void setNombre(Context ctx, String nombre){
		Sys.setAppConf(ctx, "User_Nombre", nombre);
	}
	
	public static String getNombre(Context ctx){
		return Sys.getAppConf(ctx, "User_Nombre");
	}
	
	public static void setCorreo(Context ctx, String correo){
		Sys.setAppConf(ctx, "User_Correo", correo);
	}
	
	public static String getCorreo(Context ctx){
		return Sys.getAppConf(ctx, "User_Correo");
	}

	public static void setPais(Context ctx, String pais){
		Sys.setAppConf(ctx, "User_Pais", pais);
	}
	
	public static String getPais(Context ctx){
		return Sys.getAppConf(ctx, "User_Pais");
	}
	
	public static void setEdad(Context ctx, String edad){
		Sys.setAppConf(ctx, "User_Edad", edad);
	}
	
	public static String getEdad(Context ctx){
		return Sys.getAppConf(ctx, "User_Edad");
	}
	
	public static boolean isLogued(Context ctx){
		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other stored
		// text reads as false.
		return Boolean.parseBoolean(Sys.getAppConf(ctx, "User_Is_Logued", "false"));
	}
	
	public static void setIsLogued(Context ctx, boolean isLogued){
		// Concatenating with "" stores "true" or "false", the exact text isLogued parses back.
		Sys.setAppConf(ctx, "User_Is_Logued", ""+isLogued);
	}
	
	public static boolean registerLater(Context ctx){
		return Boolean.parseBoolean(Sys.getAppConf(ctx, "User_Register_Later", "false"));
	}
	
	public static void setRegisterLater(Context ctx, boolean registerLater){
		Sys.setAppConf(ctx, "User_Register_Later", ""+registerLater);
	}
}
