/*
 * Runs one ESC/POS print job off the main thread and reports the outcome back on it.
 * doInBackground builds an EscPosPrinter on the job's connection, prints each queued text in order
 * and always disconnects afterwards. onPostExecute then shows the error in a Toast and calls the
 * optional OnPrintFinished listener. The failure code tells how far the job got before a
 * connection error.
 */
package de.sylevik.printer.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.lang.ref.WeakReference;

/**
 * Prints an {@link AsyncEscPosPrinter}'s texts in the background; a failure shows a Toast.
 */
public class AsyncEscPosPrint extends AsyncTask<AsyncEscPosPrinter, Void, Integer> {
    /**
     * Codes passed to onError: 2 means the connection failed while the printer was being built, 3
     * means it failed while a text was being printed.
     */
    public static final int FINISH_SUCCESS = 1;
    public static final int FINISH_NO_PRINTER = 2;
    public static final int FINISH_PRINTER_DISCONNECTED = 3;

    /**
     * Held weakly so the task does not keep a Context reachable; if it has been collected by
     * onPostExecute, the Toast is skipped but the listener still runs.
     */
    private final WeakReference<Context> weakContext;
    private final OnPrintFinished onPrintFinished;
    private AsyncEscPosPrinter printer;
    private String errorMessage;

    public AsyncEscPosPrint(Context context) {
        this(context, null);
    }

    public AsyncEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        this.weakContext = new WeakReference<>(context);
        this.onPrintFinished = onPrintFinished;
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... printers) {
        // Only the first printer is used, so execute() needs at least one argument.
        this.printer = printers[0];
        // The code is raised to FINISH_PRINTER_DISCONNECTED once construction succeeds, so the
        // catch reports the stage the exception came from.
        int failure = FINISH_NO_PRINTER;
        try {
            EscPosPrinter escPosPrinter = new EscPosPrinter(this.printer.connection,
                    this.printer.printerDpi, this.printer.printerWidthMM,
                    this.printer.printerNbrCharactersPerLine, this.printer.charsetEncoding);
            failure = FINISH_PRINTER_DISCONNECTED;
            for (String text : this.printer.textsToPrint) {
                escPosPrinter.printFormattedText(text);
            }
            return FINISH_SUCCESS;
        } catch (EscPosConnectionException e) {
            this.errorMessage = e.getMessage();
            return failure;
        } finally {
            // Runs on success and failure alike, so the connection is released after every job,
            // even when an exception other than EscPosConnectionException propagates.
            this.printer.connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        Context context = this.weakContext.get();
        // errorMessage is only set by the catch, so it is read only on failure.
        if (result != FINISH_SUCCESS && context != null) {
            Toast.makeText(context, this.errorMessage, Toast.LENGTH_LONG).show();
        }
        if (this.onPrintFinished != null && result == FINISH_SUCCESS) {
            this.onPrintFinished.onSuccess(this.printer);
        } else if (this.onPrintFinished != null) {
            this.onPrintFinished.onError(this.printer, result);
        }
    }

    public interface OnPrintFinished {
        void onError(AsyncEscPosPrinter printer, int codeError);

        void onSuccess(AsyncEscPosPrinter printer);
    }
}
