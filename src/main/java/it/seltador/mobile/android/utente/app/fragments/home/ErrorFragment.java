/*
 * Shows a fixed layout and has no logic of its own.
 */
package it.seltador.mobile.android.utente.app.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.seltador.mobile.android.utente.R;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

/**
 * Offline screen: tells the user there is no connection.
 */
public class ErrorFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies layout params, but attachToRoot is false because the fragment
        // manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_error, container, false);
    }
}
