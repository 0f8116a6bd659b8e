/*
 * A public class with no declared fields or methods, only the implicit constructor.
 */
package com.fennevex.firebase;

public class FirebaseInstanceIDService {
}
