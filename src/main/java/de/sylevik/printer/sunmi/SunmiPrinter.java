package de.sylevik.printer.sunmi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

/**
 * Binds to Sunmi's built-in printer service through the Sunmi SDK.
 * <p>
 * After {@link #bind(Context)} the connected {@code SunmiPrinterService} is exposed
 * for use by {@link de.sylevik.printer.sunmi.SunmiPrinterConnection}.
 */
public final class SunmiPrinter {
    private static final String TAG = "SunmiPrinter";

    /**
     * Written by the callback and read without locking, so volatile keeps getService() and
     * isAvailable() seeing the latest value.
     */
    private static volatile SunmiPrinterService service = null;
    /**
     * Stays true from a successful bind until disconnect or a failed hasPrinter check, which blocks
     * repeat bind() calls in between.
     */
    private static volatile boolean bindRequested = false;

    private SunmiPrinter() {
    }

    /**
     * Whether the app runs on a Sunmi device (manufacturer {@code SUNMI}).
     */
    public static boolean isSunmiDevice() {
        return "SUNMI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Binds to the Sunmi inner printer service. Does nothing on non-Sunmi devices
     * or while a bind is already requested.
     */
    public static synchronized void bind(Context context) {
        if (!isSunmiDevice() || bindRequested) {
            return;
        }
        try {
            // The application context keeps the binding from being tied to a short-lived caller
            // context.
            bindRequested = InnerPrinterManager.getInstance().bindService(
                    context.getApplicationContext(), callback);
            if (!bindRequested) {
                Log.w(TAG, "bindService returned false");
            }
        } catch (Throwable t) {
            // Any Throwable is caught and the flag cleared, so a later bind() can try again.
            Log.e(TAG, "bindService failed", t);
            bindRequested = false;
        }
    }

    /**
     * The bound printer service, or {@code null} if binding failed / not yet connected.
     */
    public static SunmiPrinterService getService() {
        return service;
    }

    /** True when the printer service is bound. */
    public static boolean isAvailable() {
        return service != null;
    }

    private static final InnerPrinterCallback callback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService connectedService) {
            try {
                // Without a printer the service is never stored, so isAvailable() stays false
                // while bindRequested stays true and bind() won't retry until disconnect.
                if (InnerPrinterManager.getInstance().hasPrinter(connectedService)) {
                    service = connectedService;
                    Log.i(TAG, "Sunmi printer service connected");
                } else {
                    Log.w(TAG, "Sunmi printer service connected, but device has no printer");
                }
            } catch (InnerPrinterException e) {
                Log.e(TAG, "hasPrinter failed", e);
                bindRequested = false;
            }
        }

        @Override
        protected void onDisconnected() {
            Log.w(TAG, "Sunmi printer service disconnected");
            service = null;
            bindRequested = false;
        }
    };
}
