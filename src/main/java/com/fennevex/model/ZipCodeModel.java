package com.fennevex.model;

import java.io.Serializable;

/**
 * One element of the getAllZipCodes reply.
 */
public class ZipCodeModel implements Serializable {
}
