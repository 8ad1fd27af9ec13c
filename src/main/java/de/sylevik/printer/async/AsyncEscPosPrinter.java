/*
 * Holds one print job for AsyncEscPosPrint: the connection, the layout settings that are passed
 * unchanged to EscPosPrinter, and an ordered list of texts that the task prints one after another.
 * addTextToPrint returns the job itself, so calls can be chained before execute.
 */
package de.sylevik.printer.async;

import com.dantsu.escposprinter.EscPosCharsetEncoding;
import com.dantsu.escposprinter.connection.DeviceConnection;

import java.util.ArrayList;
import java.util.List;

/** A printer for {@link AsyncEscPosPrint}: its connection, settings and texts to print. */
public class AsyncEscPosPrinter {
    final DeviceConnection connection;
    final int printerDpi;
    final float printerWidthMM;
    final int printerNbrCharactersPerLine;
    final EscPosCharsetEncoding charsetEncoding;
    /**
     * Starts empty; texts print in insertion order, and an empty list still connects and ends as
     * FINISH_SUCCESS.
     */
    final List<String> textsToPrint = new ArrayList<>();

    public AsyncEscPosPrinter(DeviceConnection connection, int printerDpi, float printerWidthMM,
                              int printerNbrCharactersPerLine, EscPosCharsetEncoding charsetEncoding) {
        this.connection = connection;
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
        this.charsetEncoding = charsetEncoding;
    }

    public AsyncEscPosPrinter addTextToPrint(String text) {
        this.textsToPrint.add(text);
        return this;
    }
}
