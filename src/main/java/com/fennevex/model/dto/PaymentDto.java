package com.fennevex.model.dto;

import java.io.Serializable;

public class PaymentDto implements Serializable {
}
