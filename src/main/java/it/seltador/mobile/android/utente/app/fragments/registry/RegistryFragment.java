/*
 * onCreateView is the only override, so everything the screen does comes from its layout and from
 * BaseFragment.
 */
package it.seltador.mobile.android.utente.app.fragments.registry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.seltador.mobile.android.utente.R;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

/**
 * The registry screen of RegistryActivity: it only shows its layout; back closes it.
 */
public class RegistryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout params from the XML are ignored, and the fragment
        // manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_registry, null);
    }
}
