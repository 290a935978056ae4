/*
 * Shows the home screen: a widget with one pane per HomeItem, plus an info box that opens and
 * closes when the widget's info button is pressed. Items are kept in a static list shared by every
 * instance, so they outlive a recreated activity. onCreate starts a LongProcess that asks
 * GetHomeWSClient for items only while that list is empty, and each parsed item is cloned into the
 * list and turned into a pane. onStart and onStop start and stop the widget and the process, and
 * onDestroy releases the views, helpers and client. clearHomeItems empties the list so the next
 * onCreate fetches again.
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
import com.belvitia.mexico.activities.process.LongProcess;
import com.belvitia.mexico.activities.process.LongProcessListener;
import com.belvitia.mexico.activities.views.MenuRotableLayout;
import com.belvitia.mexico.activities.widgets.ImagePaneable;
import com.belvitia.mexico.activities.widgets.ImagesPaneableWidget;
import com.belvitia.mexico.system.Lang;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.web.ws.GetHomeWSClient;
import com.belvitia.mexico.web.ws.data.HomeItem;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.util.ArrayList;

/**
 * Actividad principal
 */
public class HomeActivity extends MenuActivity {
    /**
     * Static, so fetched items outlive this activity; onCreate fetches only when it is empty, and
     * inicializarGUI turns whatever it already holds into panes.
     */
    protected static final ArrayList<HomeItem> HOME_ITEMS = new ArrayList<>();

    // manejador de las imagenes del home
    protected ImagesPaneableWidget imagesPaneableWidget = null;
    protected LongProcess process = null;
    /**
     * Created anew by each doProcess; stopProcess and onDestroy cancel it and set it back to null.
     */
    protected GetHomeWSClient getHomeWs = null;

    // menu rotable
    protected MenuRotableLayout menuRotableLayout = null;

    // panel con la informacion de destino
    protected ViewGroup vgInfoBox = null;
    protected TextView txtInfoMoreInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar = true;
        inicializarGUI(R.layout.home);

        // Se inicializa el proceso (para la obtencion de los datos) y se ejecuta si es necesario
        process = new LongProcess(this,
                true,
                Sys.TIMEOUT,
                false,
                "processGetHome",
                new LongProcessListener() {
                    @Override
                    public void stopProcess() {
                        // Cancelling and nulling here means onDestroy finds nothing left to cancel
                        // once the process has been stopped.
                        if (getHomeWs != null) {
                            getHomeWs.cancelAndRelease();
                            getHomeWs = null;
                        }
                    }

                    @Override
                    public void doProcess() {
                        getHomeWs = new GetHomeWSClient(HomeActivity.this);
                        getHomeWs.execute(new OnWSResponseParsedListener() {
                            @Override
                            public void onAllResponseParsed() {
                                Sys.log("onAllHomeItemsParsed");
                                process.processFinished();
                            }

                            @Override
                            public void onWebServiceNotReached() {
                                Sys.log("onWebServiceHomeNotReached");
                                process.processFinished();
                            }

                            @Override
                            public void onHomeItemParsed(HomeItem homeItem) {
                                // A clone goes into the shared list, while the pane is built from
                                // the received item itself.
                                HOME_ITEMS.add(homeItem.clone());

                                // Se agregan imagenes
                                imagesPaneableWidget.addImagePaneable(new ImagePaneable(homeItem.getImage(), homeItem));

                                process.processFinished();
                            }
                        });
                    }
                });

        // Si no hay items en HOME_ITEMS se obtienen del web service
        if (HOME_ITEMS.size() == 0) {
            // inicializarGUI already ran above, so the widget that the callbacks feed exists
            // before the process can deliver any item.
            process.start();
        }
    }

    @Override
    protected void inicializarGUI(final int rLayout) {
        super.inicializarGUI(rLayout);

        // Looked up before inicializarTextos runs at the end of this method, which writes into
        // txtInfoMoreInfo.
        vgInfoBox = (ViewGroup) findViewById(R.id.vgInfoBox);
        txtInfoMoreInfo = (TextView) findViewById(R.id.txtInfoMoreInfo);

        //Creando gadget que muestra imagenes
        imagesPaneableWidget = new ImagesPaneableWidget(this);

        //Agregar el componente para mostrar los textos de informacion del HomeItem
        imagesPaneableWidget.setTxtInfoBoxTitle((TextView) findViewById(R.id.txtInfoBoxTitle));
        imagesPaneableWidget.setTxtInfoBoxText((TextView) findViewById(R.id.txtInfoBoxText));
        imagesPaneableWidget.setBtnDestino((ImageView) findViewById(R.id.btnDestino));

        // Se agregan los elementos ya obtenidos
        imagesPaneableWidget.addImagePaneablesFromHomeItems(HOME_ITEMS);

        imagesPaneableWidget.setOnInfoButtonClickListener(new ImagesPaneableWidget.OnInfoButtonClickListener() {
            @Override
            public void onInfoButtonClick(HomeItem homeItem) {
                // Toggles the box: if it is shown it becomes GONE, otherwise VISIBLE; the clicked
                // item is not used.
                vgInfoBox.setVisibility(vgInfoBox.isShown() ? View.GONE : View.VISIBLE);
            }
        });

        // rotacion de menu
        menuRotableLayout = new MenuRotableLayout(this);

        inicializarTextos();
    }

    @Override
    protected void inicializarTextos() {
        txtInfoMoreInfo.setText(Lang.getText(getApplicationContext(), "HM_MOREINFO"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks HOME in the rotable menu each time the screen becomes visible again.
        menuRotableLayout.setMenuItemSelected(MenuRotableLayout.MenuItem.HOME);

        // se reanuda el widget de imagenes
        imagesPaneableWidget.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Items that onStop kept from coming are asked for again.
        process.resume();
    }

    @Override
    protected void onStop() {
        // Hidden here so the box is closed when the activity is shown again.
        vgInfoBox.setVisibility(View.GONE);

        // se para el proceso
        process.stop();

        // se detiene el widget de imagenes
        imagesPaneableWidget.stop();

        super.onStop();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        boolean ret;
        // Back with a non-empty ACTIVITIES stack starts the last stored intent instead of the
        // default back handling; with an empty stack super decides.
        if ((KeyCode == KeyEvent.KEYCODE_BACK) && ACTIVITIES.size() > 0) {
            // se regresa a la actividad anterior del stack
            startActivity(ACTIVITIES.pop());
            ret = true;
            // Cleared so onDestroy, reached through finish, does not push this screen onto the
            // stack it just popped from.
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
            // cloneFilter copies only the intent's matching fields (action, data, type, component,
            // categories), so any extras are not kept.
            ACTIVITIES.add(getIntent().cloneFilter());
        }

        // Released and nulled first; the client is then cancelled directly in case stopProcess did
        // not already do it.
        process.release();
        process = null;

        ViewUtils.releaseView(vgInfoBox);
        ViewUtils.releaseView(txtInfoMoreInfo);
        vgInfoBox = null;
        txtInfoMoreInfo = null;

        if (getHomeWs != null) {
            getHomeWs.cancelAndRelease();
            getHomeWs = null;
        }

        if (imagesPaneableWidget != null) {
            imagesPaneableWidget.release();
            imagesPaneableWidget = null;
        }

        if (menuRotableLayout != null) {
            menuRotableLayout.release();
            menuRotableLayout = null;
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static void clearHomeItems() {
        // Each item is released before the list is cleared; the next HomeActivity.onCreate then
        // finds the list empty and fetches the items again.
        for (HomeItem homeItem : HOME_ITEMS) {
            homeItem.release();
        }

        HOME_ITEMS.clear();
    }
}
