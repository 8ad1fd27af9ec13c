package com.dantsu.escposprinter.exceptions;

/** Stand-in for the ESC/POS library's connection exception. */
public class EscPosConnectionException extends Exception {
    public EscPosConnectionException(String message) {
        super(message);
    }
}
