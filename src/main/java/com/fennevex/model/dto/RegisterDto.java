/*
 * Has no fields or methods, so any instance carries no data.
 */
package com.fennevex.model.dto;

import java.io.Serializable;

public class RegisterDto implements Serializable {
}
