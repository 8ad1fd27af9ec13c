package de.sylevik.printer.sunmi;

import com.dantsu.escposprinter.EscPosCharsetEncoding;

/**
 * {@link EscPosCharsetEncoding} configured for Sunmi on-device printers.
 * <p>
 * Encodes text as {@code "UTF-8"} and overrides {@link #getCommand()} to emit the
 * Sunmi charset command instead of the library's default one.
 */
public class SunmiCharsetEncoding extends EscPosCharsetEncoding {
    /** FS &amp;, then FS C 0xFF (UTF-8). */
    private static final byte[] COMMAND = {0x1C, 0x26, 0x1C, 0x43, (byte) 0xFF};

    public SunmiCharsetEncoding() {
        super("UTF-8", 0);
    }

    /**
     * Returns the same shared array on every call, so callers must not modify it.
     */
    @Override
    public byte[] getCommand() {
        return COMMAND;
    }
}
