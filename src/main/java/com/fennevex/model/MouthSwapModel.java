package com.fennevex.model;

import java.io.Serializable;

/**
 * Appointment details of a mouth-swab booking, written into an order's entry detail.
 */
public class MouthSwapModel implements Serializable {
}
