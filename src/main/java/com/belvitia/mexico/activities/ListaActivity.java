package com.belvitia.mexico.activities;

import android.widget.ListView;

import com.belvitia.mexico.util.ViewUtils;

/**
 * Es una actividad que tiene un ListView
 */
public abstract class ListaActivity extends MenuActivity {
    private ListView listView = null;

    /**
     * The lookup runs on first use, after the content view is set. If the id is not found it
     * returns null, and the next call tries again.
     */
    protected ListView getListView() {
        if(listView == null) {
            listView = (ListView)findViewById(getResIdListView());
        }

        return listView;
    }

    @Override
    protected void onDestroy() {
        // listView stays null if getListView() was never called.
        ViewUtils.releaseView(listView);
        listView = null;
        super.onDestroy();
    }

    /**
     * Se deberá implementar sobrescribiendo este metodo abstracto:
     * <code><pre>
     *     @Override
     *     protected int getResIdListView() {
     *         return R.id.lista_id;
     *     }
     * </pre></code>
     */
    protected abstract int getResIdListView();
}
