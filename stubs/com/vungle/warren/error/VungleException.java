// Stand-in for the Vungle SDK, which no registry here serves: the error its callbacks report.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int MISSING_REQUIRED_ARGUMENTS_FOR_INIT = 6;
    public static final int VUNGLE_NOT_INTIALIZED = 9;
    public static final int PLACEMENT_NOT_FOUND = 13;

    private final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
