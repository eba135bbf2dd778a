/*
 * Base for the office phone tabs: onCreateView builds the CoreManager, inflates the subclass
 * layout without attaching it, and calls initViews before returning the view. Subclasses can
 * therefore look up their views there through findViewById.
 */
package com.sk.weichat.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates getLayoutId() and sets itself up in initViews.
 */
public abstract class EasyFragment extends Fragment implements View.OnClickListener {
    protected CoreManager coreManager;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coreManager = new CoreManager(requireContext());
        rootView = inflater.inflate(getLayoutId(), container, false);
        // diffConfig is true only when the fragment is recreated with saved state.
        initViews(savedInstanceState, savedInstanceState != null);
        return rootView;
    }

    /**
     * Searches the inflated root, so it works only after onCreateView has set rootView.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState, boolean diffConfig);
}
