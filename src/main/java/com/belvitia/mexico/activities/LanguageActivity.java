/*
 * Lets the user pick Spanish or English by tapping one of two flag images, drawing the chosen flag
 * with its selected image. A tap stores the language through Sys, empties HomeActivity's static
 * items and deletes the app database so home data is loaded again in the new language, then calls
 * checkChangeInLanguage. Back navigation and onDestroy use the shared ACTIVITIES stack the same
 * way HomeActivity does, and onDestroy releases the views and the rotable menu.
 */
package com.belvitia.mexico.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.views.MenuRotableLayout;
import com.belvitia.mexico.system.Lang;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.VisitMexicoOpenHelper;
import com.belvitia.mexico.util.FontUtils;
import com.belvitia.mexico.util.ViewUtils;

public class LanguageActivity extends MenuActivity implements View.OnClickListener {

    protected MenuRotableLayout menuRotableLayout = null;
    /**
     * Used only to set up the background, then released in onDestroy.
     */
    protected ViewGroup vgRoot = null, vgDummy = null;
    protected ImageView ivFlagEs = null, ivFlagEn = null;
    protected TextView txtHeaderTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar = true;

        inicializarGUI(R.layout.language);
    }

    @Override
    protected void inicializarGUI(int layout) {
        super.inicializarGUI(layout);

        vgRoot = (ViewGroup)findViewById(R.id.vgRoot);
        vgDummy= (ViewGroup)findViewById(R.id.vgDummy);

        inicializarBackground(vgRoot, vgDummy);

        // fuente para el titulo de cabecera
        txtHeaderTitle = (TextView)findViewById(R.id.txtHeaderTitle);
        FontUtils.setFontToView(getApplicationContext(), txtHeaderTitle, FontUtils.Font.MYRIAD_PRO_COND);

        // menu rotable
        menuRotableLayout = new MenuRotableLayout(this);

        ivFlagEs = (ImageView)findViewById(R.id.ivFlagEs);
        ivFlagEn = (ImageView)findViewById(R.id.ivFlagEn);

        ivFlagEs.setOnClickListener(this);
        ivFlagEn.setOnClickListener(this);

        // The flag matching the stored language gets its selected image; any language other than
        // EN is shown as Spanish.
        if(Sys.getLanguage(getApplicationContext()) == Sys.Language.EN) {
            ivFlagEn.setImageResource(R.drawable.flag_selected_en);
            ivFlagEs.setImageResource(R.drawable.flag_es);
        } else {
            ivFlagEn.setImageResource(R.drawable.flag_en);
            ivFlagEs.setImageResource(R.drawable.flag_selected_es);
        }

        // Called last because it uses menuRotableLayout and txtHeaderTitle, both set above.
        inicializarTextos();
    }

    @Override
    protected void inicializarTextos() {
        // se selecciona el item del menu correspondiente para que se muestre en el menu rotable
        menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.LANGUAGE);

        txtHeaderTitle.setText(Lang.getText(getApplicationContext(), "MR_LANGUAGE"));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // se selecciona el item del menu correspondiente para que se muestre en el menu rotable
        menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.LANGUAGE);
    }

    @Override
    public void onClick(View v) {
        // Only the two flags get this listener here, so v is one of them; each branch stores the
        // language and swaps both images.
        if(v.getId() == R.id.ivFlagEs) {
            Sys.setLanguage(getApplicationContext(), Sys.Language.ES);
            ivFlagEn.setImageResource(R.drawable.flag_en);
            ivFlagEs.setImageResource(R.drawable.flag_selected_es);
        } else if(v.getId() == R.id.ivFlagEn) {
            Sys.setLanguage(getApplicationContext(), Sys.Language.EN);
            ivFlagEn.setImageResource(R.drawable.flag_selected_en);
            ivFlagEs.setImageResource(R.drawable.flag_es);
        }

        // Se eliminan los datos del home y el contenido guardado en la BD (que se lee antes que el
        // web service), para que se recarguen en el idioma modificado
        HomeActivity.clearHomeItems();
        deleteDatabase(VisitMexicoOpenHelper.DATABASE_NAME);

        // Runs after the cached home items and database are gone.
        checkChangeInLanguage();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        boolean ret;
        // Same back handling as HomeActivity: with stored intents the last one is started and this
        // screen finished, otherwise super handles the key.
        if ((KeyCode == KeyEvent.KEYCODE_BACK) && ACTIVITIES.size() > 0) {
            // se regresa a la actividad anterior del stack
            startActivity(ACTIVITIES.pop());
            ret = true;
            // Keeps onDestroy from pushing this screen back onto the stack.
            addToActivitiesStack = false;
            finish();
        } else {
            ret = super.onKeyDown(KeyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        if(addToActivitiesStack) {
            Sys.log("AGREGANDO al STACK de actividades anteriores");
            // Pushes a copy of this screen's intent holding only its matching fields, so a later
            // back press in a screen that pops the stack, such as HomeActivity, returns here.
            ACTIVITIES.add(getIntent().cloneFilter());
        }

        ViewUtils.releaseView(vgRoot);
        ViewUtils.releaseView(vgDummy);
        ViewUtils.releaseView(ivFlagEs);
        ViewUtils.releaseView(ivFlagEn);
        ViewUtils.releaseView(txtHeaderTitle);
        vgRoot = null;
        vgDummy = null;
        ivFlagEs = null;
        ivFlagEn = null;
        txtHeaderTitle = null;

        if(menuRotableLayout != null) {
            menuRotableLayout.release();
            menuRotableLayout = null;
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
