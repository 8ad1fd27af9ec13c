/*
 * Subclasses AsyncEscPosPrint without adding behavior; both constructors pass the context, and
 * optionally a finish callback, straight to the superclass.
 */
package de.sylevik.printer.async;

import android.content.Context;

/**
 * A {@link AsyncEscPosPrint} for Sunmi on-device printers.
 */
public class AsyncSunmiEscPosPrint extends AsyncEscPosPrint {

    public AsyncSunmiEscPosPrint(Context context) {
        super(context);
    }

    public AsyncSunmiEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        super(context, onPrintFinished);
    }
}
