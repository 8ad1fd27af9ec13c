package com.dantsu.escposprinter;

/** Stand-in for the ESC/POS library's charset encoding. */
public class EscPosCharsetEncoding {
    private final String charsetName;
    private final byte[] charsetCommand;

    public EscPosCharsetEncoding(String charsetName, int escPosCharsetId) {
        this.charsetName = charsetName;
        // ESC t n: select code table n.
        this.charsetCommand = new byte[]{0x1B, 0x74, (byte) escPosCharsetId};
    }

    public byte[] getCommand() {
        return this.charsetCommand;
    }

    public String getName() {
        return this.charsetName;
    }
}
