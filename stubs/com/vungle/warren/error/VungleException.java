// Stand-in for the Vungle SDK's error: see Vungle.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
