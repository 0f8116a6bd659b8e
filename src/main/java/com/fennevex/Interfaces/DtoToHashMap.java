/*
 * Contract for objects that expose their fields as a name-to-value map.
 */
package com.fennevex.Interfaces;

import java.util.HashMap;

public interface DtoToHashMap {
    HashMap<String, Object> getFieldsMap();
}
