/*
 * Hosts one main fragment, chosen by class name from the "fragment_name" intent extra and given
 * the intent extras as its arguments, and finishes when no name is supplied. It forwards
 * permission results to that fragment and works with BaseFragment.resolveStatus. Request codes
 * with bits in 0xf000 are refused unless resolvingStatus is set, and results that carry those bits
 * are shifted down by 12 and passed to every BaseFragment in the fragment manager.
 */
package com.ellenia.direto.base;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.ellenia.frangoAmericanoBrasil.R;

import icepick.Icepick;

import timber.log.Timber;

public class DeliveryActivity extends AppCompatActivity {

    /**
     *  set while a fragment resolves a Status, so that
     *  requestCodes with bits in 0xf000 are accepted
     */
    boolean resolvingStatus;

    public Fragment mainFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp();
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_delivery);

        if (savedInstanceState == null) {
            mainFragment = createMainFragment();
            if (mainFragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, mainFragment, "mainFragment").commit();
                // Runs the add at once, so the fragment exists before onCreate returns.
                getSupportFragmentManager().executePendingTransactions();
            } else {
                // createMainFragment has already called finish when no fragment name was given.
                Timber.d("DeliveryFragment onCreateFragment() of DeliveryActivity returned null");
                finish();
            }
        } else {
            // After recreation the fragment manager restores the fragment itself, so it is looked
            // up by its tag instead of being created again.
            mainFragment = getSupportFragmentManager().findFragmentByTag("mainFragment");
        }
    }

    protected void setUp() {

    }

    @Override
    public void onDestroy() {
        mainFragment = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
    }

    protected Fragment createMainFragment() {
        Fragment mainFragment = null;

        String fragmentName = getFragmentName();
        if (fragmentName != null) {
            mainFragment = DeliveryFragment.instantiate(this, fragmentName);
            // When the intent has no extras the fragment gets null arguments, which BaseFragment
            // passes to presenter.init.
            mainFragment.setArguments(getIntent().getExtras());
        } else {
            finish();
        }

        return mainFragment;
    }

    protected String getFragmentName() {
        return getIntent().getStringExtra("fragment_name");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result on to the hosted fragment after the activity's own handling.
        mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValue, int extraFlags) throws IntentSender.SendIntentException {
        // -1 means no result is expected and is always allowed. Any other code with bits in 0xf000
        // passes only while resolvingStatus is set.
        if (! resolvingStatus && requestCode != -1 && (requestCode & 0xf000) != 0) {
            throw new IllegalArgumentException("Can only use requestCode lower than 4368");
        }
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValue, extraFlags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: resolveStatus code 3 arrives as 3 << 12 = 0x3000, and 0x3000 >> 12 = 3. Each
        // BaseFragment looks up "3|its id", so only the fragment with a matching key handles it.
        if ((requestCode & 0xf000) != 0) {
            // a fragment resolved a Status with a shifted requestCode;
            // pass along the result to every BaseFragment we find
            requestCode = requestCode >> 12;
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment instanceof BaseFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
        }

    }
}
