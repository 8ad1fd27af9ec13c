/*
 * Adapts the ESC/POS library's DeviceConnection to the Sunmi printer service. connect() picks up
 * the service that SunmiPrinter bound, and send() hands the bytes collected in the inherited data
 * field to sendRAWData, then blocks until the service reports a result or five seconds pass.
 * connect() must precede send(), which otherwise throws. Each send empties the buffer before
 * transmitting, so bytes are never sent twice.
 */
package de.sylevik.printer.sunmi;

import android.os.RemoteException;
import android.util.Log;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.sunmi.peripheral.printer.InnerResultCallback;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A {@link DeviceConnection} that prints to Sunmi's built-in thermal printer through the
 * Sunmi printer service.
 * <p>
 * EscPosPrinter builds the ESC/POS byte stream and hands it to {@link #send(int)};
 * the bytes are forwarded verbatim to the on-device printer service.
 */
public class SunmiPrinterConnection extends DeviceConnection {
    private static final String TAG = "SunmiPrinterConnection";

    /**
     * Upper bound for waiting on onRunResult; a timeout is only logged, not treated as a failure.
     */
    private static final long RESULT_TIMEOUT_MS = 5000L;

    /** Resolved in {@link #connect()} from the service bound by {@link SunmiPrinter}. */
    private SunmiPrinterService service = null;

    public SunmiPrinterConnection() {
        super();
    }

    @Override
    public boolean isConnected() {
        return (this.service != null);
    }

    @Override
    public SunmiPrinterConnection connect() throws EscPosConnectionException {
        // Read at call time, so this is null and connect fails until SunmiPrinter's callback has
        // seen a service with a printer.
        this.service = SunmiPrinter.getService();
        if (this.service == null) {
            throw new EscPosConnectionException("Sunmi printer service is not available.");
        }
        // Starts from an empty buffer so bytes left from an earlier session are not printed.
        this.data = new byte[0];
        return this;
    }

    @Override
    public SunmiPrinterConnection disconnect() {
        this.data = new byte[0];
        this.service = null;
        return this;
    }

    @Override
    public void send(int timeout) throws EscPosConnectionException {
        if (!this.isConnected()) {
            throw new EscPosConnectionException("Unable to send data to Sunmi printer.");
        }

        // Swaps the buffer out before sending, so after a failed send those bytes are dropped
        // rather than retried.
        final byte[] payload = this.data;
        this.data = new byte[0];

        if (payload.length == 0) {
            return;
        }

        // The service answers through a callback, possibly on another thread; the latch lets
        // send() wait for it, and the one-element array carries the error message back.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] error = {null};

        try {
            // Forward the prepared ESC/POS stream verbatim; the parameter is unused here.
            this.service.sendRAWData(payload, new InnerResultCallback() {
                @Override
                public void onRunResult(boolean isSuccess) {
                    // Keeps an earlier message from onRaiseException instead of replacing it with
                    // the generic rejection text.
                    if (!isSuccess && error[0] == null) {
                        error[0] = "Sunmi printer rejected the data.";
                    }
                    done.countDown();
                }

                @Override
                public void onReturnString(String result) {
                }

                @Override
                public void onRaiseException(int code, String msg) {
                    Log.e(TAG, "sendRAWData exception " + code + ": " + msg);
                    // Records the error without counting down, so the wait still ends only on
                    // onRunResult or the timeout.
                    error[0] = "Sunmi printer error " + code + ": " + msg;
                }

                @Override
                public void onPrintResult(int code, String msg) {
                }
            });
        } catch (RemoteException e) {
            Log.e(TAG, "sendRAWData failed", e);
            throw new EscPosConnectionException(e.getMessage());
        }

        try {
            // If onRaiseException fires but onRunResult never does, this waits the full 5000 ms
            // and the stored error is thrown below.
            if (!done.await(RESULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "No result from Sunmi printer service within " + RESULT_TIMEOUT_MS + " ms");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the error check below still runs, so a recorded error
            // is thrown anyway.
            Thread.currentThread().interrupt();
        }

        if (error[0] != null) {
            throw new EscPosConnectionException(error[0]);
        }
    }
}
