package com.fennevex.model.dto;

import java.io.Serializable;

public class CreateCustomerModel implements Serializable {
}
