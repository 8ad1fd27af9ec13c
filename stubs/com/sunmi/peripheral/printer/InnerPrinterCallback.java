package com.sunmi.peripheral.printer;

/** Stand-in for the Sunmi printer SDK's bind callback. */
public abstract class InnerPrinterCallback {
    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
