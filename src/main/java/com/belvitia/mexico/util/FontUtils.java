package com.belvitia.mexico.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.belvitia.mexico.system.Sys;

import java.util.Hashtable;

/**
* Clase de Utilerías para manejo de Fonts
*/
public class FontUtils {

   /**
    * Each value names a file under the fonts asset folder.
    */
   public static enum Font {
	   MYRIAD_PRO_BOLD("myriad_pro_bold.ttf"),
	   MYRIAD_PRO_COND("myriad_pro_cond.ttf");
	   
	   private String fontName = "";
	   
	   Font(String fontName) {
		   this.fontName = fontName;
	   }
	   
	   public String getFontName() {
		   return fontName;
	   }
   }
	
   private static final String FONTS_PATH = "fonts/";
	
   /**
    * Cache keyed by file name so each font is created from assets only once until release.
    */
   private static final Hashtable<String, Typeface> fonts = new Hashtable<String, Typeface>();

   /**
    * Asigna la fuente <code>fuente</code> a <code>view</code>.
    *
    * @param view TextView al que se le asignará la fuente.
    * @param fuente Fuente a asignar.
    */
   public static void setFontToView(Context ctx, TextView view, Font fuente) {
      // A null typeface from a failed load is still applied to the view.
      if (view != null) view.setTypeface( getTypeface( ctx, fuente ) );
   }


   /**
    * Obtiene el typeface para la fuente especificada por <code>fuente</code>.
    *
    * Si la fuente no esta cargada en memoria, se cargara al realizar
    *  la llamada a este metodo. Si la operacion no es posible lanzara un
    *  log con el error y devolvera null.
    *
    * @param fuente Fuente a obtener.
    * @return Typeface de la fuente o null si la operacion no es posible.
    */
   public static Typeface getTypeface(Context ctx, Font fuente) {
      // Stays null if the font cannot be loaded; the error is logged instead of thrown.
      Typeface typeface = null;

      try {
    	  String fontName = fuente.getFontName();
    	  
         // Checking and then inserting are two steps, so concurrent callers may both create the
         // same font; the last one stored wins.
         if( fonts.containsKey( fontName ) ) {
            typeface = fonts.get( fontName );
         } else {
            // For example MYRIAD_PRO_BOLD loads "fonts/myriad_pro_bold.ttf".
            typeface = Typeface.createFromAsset( ctx.getAssets(), FONTS_PATH + fontName );
            
            fonts.put( fontName, typeface );
         }

      } catch ( Exception e ) {
         Sys.log(e);
      }

      return typeface;
   }
   

   /**
    * Libera la memoria de todas las fuentes almacenadas en cache.
    *
    * Una vez invocado este metodo, todas las fuentes tendran que cargarlas
    *  de nuevo al invocar <code>setFontToView</code> o <code>getTypeface</code>.
    */
   public static void release() {
      // Typefaces already set on views are not affected; only later lookups reload.
      fonts.clear();
   }
}
