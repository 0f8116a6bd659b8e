package com.fennevex.firebase;

/**
 * Holds no state; writeToken is reachable from this package and subclasses.
 */
public class RegistrationToken {

    protected void writeToken() {
    }
}
