/*
 * Declares an empty class; it defines no fields or methods.
 */
package com.fennevex.model.discountpackage;

public class PackageConstants {
}
