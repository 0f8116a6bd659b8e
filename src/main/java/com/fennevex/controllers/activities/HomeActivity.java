/*
 * Hosts the main screen, which swaps fragments into the container view as bottom navigation items
 * are chosen, and also routes launch extras, handles back presses, confirms exit or logout and
 * checks for an app update. Fragment switches go through onFragment or openLinkFragment and end in
 * changeFragment, which replaces the container and pushes a back-stack entry. onCreate picks the
 * first screen from the "pendingIntent" extra and falls back to the home fragment. The navigation
 * listener skips a tab whose fragment is already showing. Each time the activity resumes it
 * reapplies the app mode and asks Play for an immediate update.
 */
package com.fennevex.controllers.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.HomeActivityInterface;
import com.fennevex.Interfaces.OnFragmentInteraction;
import com.fennevex.R;
import com.fennevex.app.utilities.AppTheme;
import com.fennevex.controllers.dialog.ExitDialog;
import com.fennevex.controllers.fragments.CouponFragment;
import com.fennevex.controllers.fragments.HomeFragment;
import com.fennevex.controllers.fragments.OurPricesFragment;
import com.fennevex.controllers.fragments.PackageActivity;
import com.fennevex.controllers.fragments.ProfileFragment;
import com.fennevex.controllers.fragments.ReportsFragment;
import com.fennevex.controllers.fragments.TestdnaFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class HomeActivity extends AppCompatActivity implements OnFragmentInteraction, HomeActivityInterface {
    Bundle bundle;
    BottomNavigationView navigation;
    ReportsFragment mReportFragment;
    CouponFragment mCouponFragment;
    ProfileFragment mProfileFragment;
    HomeFragment mHomeFragment;
    /**
     * Id of the last chosen navigation item, written by the listener, onCreate, back handling and
     * the exit dialog's NO button.
     */
    int mSelectedId;
    ExitDialog dialog;
    OurPricesFragment ourPricesFragment;
    /**
     * Registered as a field initialiser, so it exists before the activity starts, as the result
     * API requires. The callback only reads the result code and keeps nothing, so a cancelled
     * update flow changes no state here.
     */
    ActivityResultLauncher<IntentSenderRequest> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
            result -> result.getResultCode());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        navigation = findViewById(R.id.navigation);
        setUpExitDialog();
        // The listener must be attached before routing, because the redirect block below calls
        // setSelectedItemId and relies on it.
        initviews();
        // Any exception while routing opens the home fragment instead. For example, a
        // "pendingIntent" extra that is present but not a String gives null, and the equals call
        // then throws.
        try {
            if (getIntent().hasExtra("pendingIntent")) {
                String pendingIntent = getIntent().getStringExtra("pendingIntent");
                // Clears the back stack and opens the reports screen by tag, then records the
                // reports tab as selected.
                if (pendingIntent.equals(ReportsFragment.TAG)) {
                    openNotificationFragment(pendingIntent);
                    mSelectedId = R.id.action_reports;
                } else if (pendingIntent.equals(PackageActivity.TAG)) {
                    // Starts a separate activity on top; no fragment is opened in this activity on
                    // this path.
                    startActivity((new Intent(HomeActivity.this, PackageActivity.class)));
                }
                else if (pendingIntent.equals(TestdnaFragment.TAG)) {
                    // The whole launch extras bundle becomes the fragment's arguments.
                    openLinkFragment(TestdnaFragment.newInstance(getIntent().getExtras()), TestdnaFragment.TAG);
                } else if (pendingIntent.equals(HomeFragment.TAG)) {
                    openLinkFragment(HomeFragment.newInstance(getIntent().getExtras()), HomeFragment.TAG);
                } else {
                    openFirstFragment();
                }
            } else {
                openFirstFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            openFirstFragment();
        }

        // This runs after the pending-intent branch, so the reports screen is pushed on top of
        // whatever that branch opened. Its commit runs at once, so selecting the tab reaches the
        // listener, which sees ReportsFragment already in the container and adds no second
        // transaction.
        if (getIntent().getBooleanExtra("redirect_to_report", false)) {
            onFragment(bundle, ReportsFragment.TAG);
            getSupportFragmentManager().executePendingTransactions();
            navigation.setSelectedItemId(R.id.action_reports);

        }

    }






    private void initviews() {
        // Returns true for every item, so the tapped item shows as selected even when the
        // duplicate check skips the transaction.
        navigation.setOnNavigationItemSelectedListener(item -> {
            mSelectedId = item.getItemId();
            if (mSelectedId == R.id.action_home) {
                if (checkforduplicasy("home")) {
                    openFirstFragment();
                }
            } else if (mSelectedId == R.id.action_reports) {
                if (checkforduplicasy("report")) {
                    onFragment(bundle, ReportsFragment.TAG);
                }
            } else if (mSelectedId == R.id.action_coupon) {
                if (checkforduplicasy("coupon")) {
                    onFragment(bundle, CouponFragment.TAG);
                }

            } else if (mSelectedId == R.id.action_profile) {
                if (checkforduplicasy("profile")) {
                    onFragment(bundle, ProfileFragment.TAG);
                }

            } else if (mSelectedId == R.id.action_price) {
                // "price" has no case in checkforduplicasy and falls to default, so choosing this
                // tab again replaces the current prices screen with a new instance.
                if (checkforduplicasy("price")) {
                    onFragment(bundle, OurPricesFragment.TAG);
                }
            }
            return true;
        });
    }

    /**
     * Returns false only when the container already holds the fragment class for the tag; true
     * means the caller should open it. For example, "coupon" while CouponFragment is showing gives
     * false, while "home" in the same state gives true.
     */
    private boolean checkforduplicasy(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        switch (tag) {
            case "home":
                if (fragment instanceof HomeFragment) {
                    return false;
                } else {
                    return true;
                }
            case "coupon":
                if (fragment instanceof CouponFragment) {
                    return false;
                } else {
                    return true;
                }
            case "profile":
                if (fragment instanceof ProfileFragment) {
                    return false;
                } else {
                    return true;
                }

            case "report":
                if (fragment instanceof ReportsFragment) {
                    return false;
                } else {
                    return true;
                }

            default:
                return true;
        }
    }

    @Override
    public void showExitDialog(String message, String action) {
        exitMethod(message, action);
    }

    @Override
    public void changeFragment(Fragment fragment, String tag) {
        // commit is asynchronous, so callers that need the new fragment in the container right
        // away call executePendingTransactions afterwards. Every call adds an unnamed back-stack
        // entry.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(null).commit();
    }

    @Override
    public void openDrawerMethod() {

    }

    @Override
    public void closeDrawerMethod() {

    }

    @Override
    public void SwitchToChoosePlanFragment() {

    }

    /**
     * Clears the back stack and then opens HomeFragment with empty arguments. Home is itself
     * pushed as a new back-stack entry.
     */
    @Override
    public void openFirstFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // The count is read once and each immediate pop removes one entry, so three entries take
        // three synchronous pops before the new fragment is added.
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStackImmediate();
        }
        onFragment(new Bundle(), HomeFragment.TAG);
    }

    /**
     * Clears the back stack like openFirstFragment, but opens a fragment the caller has already
     * built with its own tag.
     */
    private void openLinkFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStackImmediate();
        }
        changeFragment(fragment, tag);
    }


    /**
     * The tag goes to onFragment after the stack is cleared, so a tag that matches no branch
     * leaves nothing newly opened.
     */
    private void openNotificationFragment(String pendingIntent) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStackImmediate();
        }
        onFragment(new Bundle(), pendingIntent);
    }

    @Override
    public void onFragment(Object value, String fragmentTag) {
        // Tags are matched ignoring case. value is cast to Bundle, so a non-Bundle argument throws
        // ClassCastException, and a null argument is passed through to newInstance. An unknown tag
        // does nothing.
        if (fragmentTag.equalsIgnoreCase(HomeFragment.TAG)) {
            mHomeFragment = HomeFragment.newInstance((Bundle) value);
            changeFragment(mHomeFragment, fragmentTag);
        } else if (fragmentTag.equalsIgnoreCase(CouponFragment.TAG)) {
            mCouponFragment = CouponFragment.newInstance((Bundle) value);
            changeFragment(mCouponFragment, fragmentTag);
        } else if (fragmentTag.equalsIgnoreCase(ReportsFragment.TAG)) {
            mReportFragment = ReportsFragment.newInstance((Bundle) value);
            changeFragment(mReportFragment, fragmentTag);
        } else if (fragmentTag.equalsIgnoreCase(ProfileFragment.TAG)) {
            mProfileFragment = ProfileFragment.newInstance((Bundle) value);
            changeFragment(mProfileFragment, fragmentTag);
        } else if (fragmentTag.equalsIgnoreCase(OurPricesFragment.TAG)) {
            ourPricesFragment = OurPricesFragment.newInstance((Bundle) value);
            changeFragment(ourPricesFragment, fragmentTag);
        }
    }

    /**
     * action is compared with the localized exit and logout strings. Any other action makes YES
     * only close the dialog.
     */
    public void exitMethod(String message, final String action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogeTheme);
        builder.setMessage(message);
        builder.setPositiveButton("YES", (dialogInterface, i) -> {
            dialogInterface.cancel();
            if (action.equalsIgnoreCase(getString(R.string.exit))) {
                finish();
            } else if (action.equalsIgnoreCase(getString(R.string.logout))) {
                // Logout opens the walkthrough screen before finishing, so the app does not close
                // outright.
                startActivity((new Intent(HomeActivity.this, WalkThroughActivity.class)));
                finish();
            }
        });
        builder.setNegativeButton("NO", (dialogInterface, i) -> {
            // Only the field is reset. The navigation bar's selection is not changed here.
            mSelectedId = R.id.action_home;
            dialogInterface.cancel();
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an immediate update flow can be started again each time the
        // user comes back while an update is still available.
        AppTheme.SetAppMode();
        checkAppUpdate();
    }


    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

            // On the home screen, back asks for confirmation through ExitDialog. On any other
            // screen it opens home instead of leaving.
            if (fragment instanceof HomeFragment) {
                dialog.showHideDialog(true);
            } else {

                onFragment(new Bundle(), HomeFragment.TAG);
                // Running the commit first means the listener fired by setSelectedItemId sees
                // HomeFragment already in the container, so checkforduplicasy("home") returns
                // false and no second home transaction is added.
                getSupportFragmentManager().executePendingTransactions();
                navigation.setSelectedItemId(R.id.action_home);
                mSelectedId = R.id.action_home;
            }

        } else {
            onFragment(new Bundle(), HomeFragment.TAG);
            navigation.setSelectedItemId(R.id.action_home);
            mSelectedId = R.id.action_home;
        }
    }

    /**
     * Shows or hides the bottom navigation bar. visibility takes a View visibility constant.
     */
    public void setVisibility(int visibility) {
        navigation.setVisibility(visibility);
    }

    private void setUpExitDialog() {
        dialog = new ExitDialog(this);
        // Confirming the dialog finishes the activity, and cancelling leaves the current screen as
        // it is.
        dialog.setOnClickListener(new ExitDialog.DialogListener() {
            @Override
            public void onExit() {
                HomeActivity.this.finish();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // nothing to do
            }
        });
    }

    private void checkAppUpdate() {
        // A new manager is created on each check. The answer arrives asynchronously on the success
        // listener.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // The flow starts only when an update is available and the immediate type is allowed.
            // Flexible-only updates are ignored, and the outcome comes back to
            // activityResultLauncher.
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
              appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
            }
        });
    }
}
