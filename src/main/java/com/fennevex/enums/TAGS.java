/*
 * A public class declaring no fields, constructors or methods of its own.
 */
package com.fennevex.enums;

public class TAGS {
}
