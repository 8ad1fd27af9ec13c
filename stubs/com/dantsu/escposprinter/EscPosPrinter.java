package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.nio.charset.Charset;

/** Stand-in for the ESC/POS library's printer: plain text only, no format tags. */
public class EscPosPrinter {
    private final DeviceConnection printerConnection;
    private final EscPosCharsetEncoding charsetEncoding;

    /**
     * The dpi, width and characters-per-line arguments are ignored here; the library uses them to
     * lay out text.
     */
    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM,
                         int printerNbrCharactersPerLine, EscPosCharsetEncoding charsetEncoding)
            throws EscPosConnectionException {
        this.printerConnection = printerConnection.connect();
        this.charsetEncoding = charsetEncoding;
    }

    public EscPosPrinter printFormattedText(String text) throws EscPosConnectionException {
        this.printerConnection.write(this.charsetEncoding.getCommand());
        this.printerConnection.write(
                (text + "\n").getBytes(Charset.forName(this.charsetEncoding.getName())));
        this.printerConnection.send(0);
        return this;
    }
}
