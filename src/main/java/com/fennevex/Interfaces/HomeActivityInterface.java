/*
 * Actions the home screen exposes: opening and closing the drawer, swapping fragments with a
 * title, an exit dialog, and switching to plan choice.
 */
package com.fennevex.Interfaces;

import androidx.fragment.app.Fragment;

public interface HomeActivityInterface {
    void openFirstFragment();
    void openDrawerMethod();
    void closeDrawerMethod();
    void changeFragment(Fragment fragment, String title);

    void showExitDialog(String title, String message);

    void SwitchToChoosePlanFragment();
}
