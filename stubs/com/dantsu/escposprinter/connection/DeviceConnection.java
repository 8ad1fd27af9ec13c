package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.util.Arrays;

/** Stand-in for the ESC/POS library's connection: buffers bytes to send. */
public abstract class DeviceConnection {
    protected byte[] data = new byte[0];

    public abstract boolean isConnected();

    public abstract DeviceConnection connect() throws EscPosConnectionException;

    public abstract DeviceConnection disconnect();

    /**
     * This is abstract here, unlike the library, where send writes out the buffered data and
     * empties it.
     */
    public abstract void send(int addWaitingTime) throws EscPosConnectionException;

    public void write(byte[] bytes) {
        byte[] joined = Arrays.copyOf(this.data, this.data.length + bytes.length);
        System.arraycopy(bytes, 0, joined, this.data.length, bytes.length);
        this.data = joined;
    }
}
