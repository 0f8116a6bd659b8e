package com.fennevex.model.dto;

import java.io.Serializable;

/**
 * Reply of getOfficeByZipcodeNew.
 */
public class StateDtoNew implements Serializable {
}
