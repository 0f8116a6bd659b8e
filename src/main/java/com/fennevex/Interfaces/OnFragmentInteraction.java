/*
 * Callback that passes a value, tagged with a fragment name, to its listener.
 */
package com.fennevex.Interfaces;

public interface OnFragmentInteraction {
    void onFragment(Object value, String fragmentNme);
}
