package com.fennevex.model;

import java.io.Serializable;

/**
 * Reply of loginApi.
 */
public class LoginModel implements Serializable {
}
