package com.fennevex.model;

import java.io.Serializable;

/**
 * Reply of registerApi.
 */
public class RegisterModel implements Serializable {
}
