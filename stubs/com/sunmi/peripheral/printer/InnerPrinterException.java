package com.sunmi.peripheral.printer;

/** Stand-in for the Sunmi printer SDK's exception. */
public class InnerPrinterException extends Exception {
}
