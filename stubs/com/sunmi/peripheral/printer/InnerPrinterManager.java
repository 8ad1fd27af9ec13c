package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Sunmi printer SDK's manager and device: bindService hands the callback an
 * in-process printer that keeps the bytes it receives; the fields and dropService() play the device.
 */
public class InnerPrinterManager {
    private static final InnerPrinterManager instance = new InnerPrinterManager();

    public boolean printerPresent = true;
    public boolean acceptsData = true;
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private InnerPrinterCallback bound;
    /**
     * Keeps bytes only while acceptsData is set, and reports that flag through onRunResult alone.
     */
    private final SunmiPrinterService printer = (data, callback) -> {
        if (this.acceptsData) {
            this.received.write(data, 0, data.length);
        }
        callback.onRunResult(this.acceptsData);
    };

    public static InnerPrinterManager getInstance() {
        return instance;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) {
        this.bound = callback;
        new Handler(Looper.getMainLooper()).post(() -> callback.onConnected(this.printer));
        return true;
    }

    /**
     * Ignores the service and returns the printerPresent flag.
     */
    public boolean hasPrinter(SunmiPrinterService service) throws InnerPrinterException {
        return this.printerPresent;
    }

    public void dropService() {
        if (this.bound != null) {
            this.bound.onDisconnected();
        }
        this.bound = null;
    }
}
