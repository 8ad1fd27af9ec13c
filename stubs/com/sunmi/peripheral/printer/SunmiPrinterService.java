package com.sunmi.peripheral.printer;

import android.os.RemoteException;

/** Stand-in for the Sunmi printer SDK's service interface. */
public interface SunmiPrinterService {
    /**
     * The SDK's interface has many more methods.
     */
    void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException;
}
