/*
 * Shows the phone verification fragment in the shared container layout; callers use
 * PHONE_VERIFY_CODE as the request code.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.verifier.PhoneVerifyFragment;

public class PhoneVerifyActivity extends UserBaseActivity {

    /**
     * Request code for starting this screen with a result.
     */
    public static final Integer PHONE_VERIFY_CODE = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        stack.push(PhoneVerifyFragment.class, PhoneVerifyFragment.TAG);
        stack.commit();
    }
}
