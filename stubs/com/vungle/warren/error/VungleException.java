// Stand-in for the Vungle SDK's error (com.vungle.warren.error.VungleException): an exception with
// the code the adapter reads. The codes are this stand-in's own, except 9, which the adapter knows
// as "not initialized".
package com.vungle.warren.error;

public class VungleException extends Exception {

    public static final int NO_NETWORK = 1;
    public static final int NOT_INITIALIZED = 9;
    public static final int NOTHING_TO_PLAY = 10;

    private final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
