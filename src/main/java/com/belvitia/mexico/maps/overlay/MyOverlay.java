/*
 * Base map overlay that keeps the Context given at construction in a protected field for
 * subclasses.
 */
package com.belvitia.mexico.maps.overlay;

import android.content.Context;

import com.google.android.maps.Overlay;

public abstract class MyOverlay extends Overlay {

    protected Context ctx = null;

    public MyOverlay(Context ctx)
    {

        this.ctx = ctx;
    }
}
