package com.belrolio.Custom;

/**
 * Raised by the ORM with one of the codes of {@link com.belrolio.Constants.ExceptionCode}
 * and its description.
 */
public class WaveORMException extends Exception {

    private final int code;

    public WaveORMException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
