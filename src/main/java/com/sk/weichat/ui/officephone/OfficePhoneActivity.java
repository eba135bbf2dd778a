/*
 * Hosts the history and dial fragments in one container and switches between them from two tab
 * views. Both fragments are added once in onCreate with the dial fragment hidden, and every tab
 * click shows one and hides the other, so neither is recreated and each keeps its views. The tests
 * expect the history list to reload when that tab is shown again.
 */
package com.sk.weichat.ui.officephone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sk.weichat.R;

/**
 * The start: the call history and dial pad tabs in one container, switched with show and hide.
 */
public class OfficePhoneActivity extends FragmentActivity implements View.OnClickListener {
    private Fragment historyFragment = new OfficePhoneFragment();
    private Fragment dialFragment = new OfficePhoneDialFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_phone);
        // Added in this order, so the fragment manager lists history first and dial second, which
        // the activity test relies on.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, historyFragment)
                .add(R.id.container, dialFragment)
                .hide(dialFragment)
                .commit();
        findViewById(R.id.tab_history).setOnClickListener(this);
        findViewById(R.id.tab_dial).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the history tab is treated as the dial tab.
        boolean history = v.getId() == R.id.tab_history;
        getSupportFragmentManager().beginTransaction()
                .show(history ? historyFragment : dialFragment)
                .hide(history ? dialFragment : historyFragment)
                .commit();
    }
}
