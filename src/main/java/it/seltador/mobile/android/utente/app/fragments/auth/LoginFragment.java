/*
 * Shows the login form and gets an authorization from one of three sources: the email and
 * encrypted password, a Facebook token, or a Google ID token. All three go through loginRequest to
 * HttpManager.requestToken. The answer comes back through the HttpNotification callbacks.
 * onSuccess keeps the user in SessionManager and the Authorization in AuthSettings, then registers
 * the device for push and leaves through goToSegue; onFail shows an error. A stored, unexpired
 * Authorization skips the form, both when the view is created and again before each new request.
 * Activity results are dispatched by request code to the email prefill, the Google result or the
 * Facebook CallbackManager.
 */
package it.seltador.mobile.android.utente.app.fragments.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.greenrobot.event.EventBus;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.crypt.Authorization;
import it.seltador.mobile.android.common.http.crypt.Encryption;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.http.dto.device.DeviceData;
import it.seltador.mobile.android.common.http.dto.login.LoginData;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.common.persistence.settings.PushSettings;
import it.seltador.mobile.android.common.push.PushUtils;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.MainActivity;
import it.seltador.mobile.android.utente.app.ManagerSlidesActivity;
import it.seltador.mobile.android.utente.app.PasswordResetActivity;
import it.seltador.mobile.android.utente.app.RegisterActivity;
import it.seltador.mobile.android.utente.app.event.AuthEvent;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.SessionManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpStatus;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

/**
 * Questo fragment è interposto tra l'avvio dell'applicazione (in app/MainActivity) ed
 * la Home. Nel caso di utente gia' loggato si inoltra direttamente alla Home.
 * Si tenta di ottenere i dati di autenticazioni ottenuti con la login presenti nella classe AuthSettings.
 */

public class LoginFragment extends BaseFragment implements HttpNotification {
    /**
     * Must differ from RC_SIGN_IN and from the Facebook SDK request codes. onActivityResult tests
     * the codes in that order and stops at the first match.
     */
    static final int EMAIL_REQUEST_CODE = 1;
    private static final int RC_SIGN_IN = 9001;

    /**
     * FormValidator checks these rules by their order values. First the email must not be empty
     * (1), then it must match the pattern (2), then the password must not be empty (3).
     */
    @NotEmpty(messageId = R.string.required, order = 1)
    @RegExp(value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId = R.string.valid_email, order = 2)
    @InjectView(R.id.email)
    protected EditText emailEditText;

    @NotEmpty(messageId = R.string.required, order = 3)
    @InjectView(R.id.password)
    protected EditText passwordEditText;

    @InjectView(R.id.facebookLoginButton)
    protected Button facebookLoginButton;

    @InjectView(R.id.googleLoginButton)
    protected Button googleLoginButton;

    /**
     * Built in onCreate with enableAutoManage on the host activity, so that activity's lifecycle
     * connects and disconnects it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Gets Facebook login results only because onActivityResult forwards Facebook request codes to
     * it.
     */
    private CallbackManager callbackManager;

    /**
     * Created lazily on the background thread of registerDeviceOnGoogleCloud.
     */
    private GoogleCloudMessaging gcm;
    /**
     * Push registration id. It is either read from PushSettings in onSuccess or assigned by the
     * background registration, and registerDeviceOnPuc sends and stores it.
     */
    private String regid;

    @InjectView(R.id.subscription)
    protected TextView subscriptionText;

    @InjectView(R.id.powered_by)
    protected ImageView poweredBy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook callback is registered once per fragment creation. Success starts the
        // server login. Cancel and error do nothing, so the user stays on the form with no
        // message.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        onFacebookSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

        // requestIdToken asks Google for an ID token issued for the client id held in
        // gp_login_code. onGooglePlusResponse sends that token to the server. requestEmail adds
        // the email to the requested account data.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.gp_login_code))
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage(getActivity(), new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // Connection failures are only logged; no message reaches the user.
                        Log.d(TAG, "************"+connectionResult.toString());
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, then lets ButterKnife fill the annotated fields and click
        // listeners. Nothing may touch those fields before this inject.
        View view = inflater.inflate(R.layout.fragment_login, null);
        ButterKnife.inject(this, view);

        // The field keeps the default typeface while its characters are masked by the password
        // transformation.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

        // The flag is a string resource compared with "true". Any other value keeps the
        // subscription link and leaves powered_by as the layout defines it.
        final boolean isAppForYou = getString(R.string.app_for_you).equals("true");
        if(isAppForYou) {
            subscriptionText.setVisibility(View.GONE);
            poweredBy.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AuthSettings authSettings = new AuthSettings(getActivity());
        // Auto-login: an unexpired stored Authorization leaves at once through goToSegue. An
        // expired one is deleted and the user is told the token expired, then stays on the form.
        if (authSettings.hasAuthorization()) {
            Authorization authorization = authSettings.getAuthorization();
            if (!authorization.isTokenExpired()) {
                // Si va direttamente alla home utilizzando l'etichetta di Segue se presente
                goToSegue();
            } else {
                authSettings.resetAuthorization();
                MessageHelper.errorMessage(getActivity(), getString(R.string.http_token_expired));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow cancels login. The host activity ends with RESULT_CANCELED and no
            // AuthEvent is posted. super is still called and its result returned.
            case android.R.id.home:
                final Activity activity = getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and up arrow are set again whenever the fragment
        // comes back into view.
        configActionbar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields through the generated injector's reset. They must not be
        // used until the next onCreateView injects them again.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.subscription)
    public void showSubscriptionSlides() {
        final Intent intent = new Intent(getActivity(), ManagerSlidesActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.facebookLoginButton)
    protected void facebookLogin() {
        // Any current Facebook token is logged out first, so the login flow runs again and a fresh
        // token reaches onFacebookSuccess.
        if(AccessToken.getCurrentAccessToken() != null ) {
            LoginManager.getInstance().logOut();
        }
        // The whole facebook_permissions string becomes a permission list with a single element.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(getString(R.string.facebook_permissions)));
    }

    @OnClick(R.id.googleLoginButton)
    protected void googleLogin() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result comes back to onActivityResult under RC_SIGN_IN and is unpacked there.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Shares EMAIL_REQUEST_CODE with password reset, so both can return an email to prefill.
     */
    @OnClick(R.id.registerButton)
    protected void register() {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        startActivityForResult(intent, EMAIL_REQUEST_CODE);
    }

    @OnClick(R.id.passwordReset)
    protected void resetPassword() {
        final Intent intent = new Intent(getActivity(), PasswordResetActivity.class);
        startActivityForResult(intent, EMAIL_REQUEST_CODE);
    }

    @OnClick(R.id.loginButton)
    public void login() {

        // validate returns false when any annotated field fails. The popup callback then shows the
        // error and no request is sent.
        boolean validFields = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));

        if (validFields) {

           final HashMap<String, String> params = new HashMap<>();
           // Only the password is encrypted; the email goes as typed. loginRequest later adds
           // device data, giving the keys email, password, device, osver and appver.
           params.put("email", emailEditText.getText().toString());

            String password = passwordEditText.getText().toString();

            // Viene cifrata la password
            final Encryption encryption = new Encryption(getActivity());
            password = encryption.encrypt(password);
            params.put("password", password);
            loginRequest(params);
        }
    }

    @OnClick(R.id.powered_by)
    public void gotoappAction() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Uses the same app_for_you flag as onCreateView to choose which of the two URL resources
        // to open in a browser.
        intent.setData(Uri.parse(getString(R.string.app_for_you).equals("true") ? getString(R.string.app_seltador_url) : getString(R.string.seltador_url)));
        startActivity(intent);
    }

    @Override
    public void onSuccess(Object data) {
        // The same callback serves two requests: login answers as LoginData and device
        // registration answers as DeviceData.
        if (data instanceof LoginData) {
            final LoginData loginResponse = (LoginData) data;
            final User currentUser = loginResponse.getUser();

            final AuthSettings authSettings = new AuthSettings(getActivity());
            final SessionManager sessionManager = SessionManager.getInstance();

            // L'utente loggato è salvato nella Sessione
            sessionManager.setCurrentUser(currentUser);

            // Si memorizza il campo bearer che costituisce
            // il vero token di autenticazione da usare nelle altre chiamate http
            final Authorization authorization = loginResponse.getAuth(getActivity());

            // Salvataggio dati di autenticazione
            authSettings.setAuthorization(authorization);

            // Il processo di registrazione funziona se il servizio di google play per
            // i messaggi push è correttamente installato nel device
            if (PushUtils.isPlayServiceInstalled(getActivity())) {
                final PushSettings pushSettings = new PushSettings(getActivity());
                regid = pushSettings.getRegistrationId();
                // With no stored id, GCM registration runs in the background first; otherwise the
                // stored id is sent to the server directly. Either way goToSegue runs at once
                // without waiting, so the host activity may already be finishing when registration
                // completes.
                if (regid.isEmpty()) {
                    registerDevice();
                } else {
                    registerDeviceOnPuc(getActivity());
                }

                // Si torna al chiamante
                goToSegue();
            }
            else if (PushUtils.isPlayServiceInstallable(getActivity())) {

                // Disturbo l'utente per mandarlo su PlayStore per installare il servizio.
                // Oppure, in caso di rifiuto, si va avanti impensandosi delle notifiche push.
                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.attention)).setMessage(getString(R.string.push_requires_play_service))
                        .setPositiveButton(R.string.push_play_install_now, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // This button opens the Play services install screen without
                                // calling goToSegue, so the host activity stays open after the
                                // login has been saved.
                                PushUtils.showPlayServiceInstallScreen(getActivity());
                            }
                        })
                        .setNegativeButton(R.string.push_play_install_later, new DialogInterface.OnClickListener() {
                            // Later leaves without push: only the stored registration id is
                            // reset, and the session just saved stays.
                            public void onClick(DialogInterface dialog, int which) {
                                new PushSettings(getActivity()).resetRegistrationId();
                                goToSegue();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            else {
                // Caso di device non supportato.
                // Si torna all'activity chiamante.
                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.attention)).setMessage(getString(R.string.push_device_not_supported))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On an unsupported device the user must acknowledge the dialog
                                // before leaving, and no push registration is attempted.
                                goToSegue();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
        else if (data instanceof DeviceData) {
            final DeviceData deviceData = (DeviceData) data;
            // Server replies to device registration are only logged.
            Log.d(TAG, deviceData.toString());
        }
    }

    /**
     * A 404 code selects wrong_email_or_password; every other error code selects http_error.
     * Nothing saved earlier is cleared here.
     */
    @Override
    public void onFail(ErrorData errorData) {
        // Caso di credenziali senza riscontro tra gli utenti registrati oppure altro errore.
        MessageHelper.errorMessage(getActivity(), getActivity().getResources().getString(errorData.getCode() == HttpStatus.SC_NOT_FOUND ? R.string.wrong_email_or_password : R.string.http_error));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For register and password reset, the email is copied only on RESULT_OK; cancelling
        // leaves the field unchanged.
        if (requestCode == EMAIL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("email");
                emailEditText.setText(result);
            }
        }else if (requestCode == RC_SIGN_IN) {
            // The Google result is parsed whatever the resultCode. A failed or cancelled sign-in
            // is then ignored in onGooglePlusResponse.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            onGooglePlusResponse(result);
        }else if(FacebookSdk.isFacebookRequestCode(requestCode)) {
            // Forwarding Facebook request codes is what makes the callback registered in onCreate
            // fire.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onFacebookSuccess(LoginResult loginResult) {
        // The raw access token is not sent: it is encrypted and put under the "fb" key.
        final String token = loginResult.getAccessToken().getToken();
        Log.d(TAG, "##Facebook_access_token received");
        final HashMap<String,String> params = new HashMap<>();
        params.put("fb", new Encryption(getActivity()).encrypt(token));
        loginRequest(params);
    }

    private void onGooglePlusResponse(GoogleSignInResult result) {
        Log.d(TAG, "onGooglePlusResponse:" + result.isSuccess());

        // Only success is handled, so a failed Google sign-in leaves the user on the form with no
        // message.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.d(TAG, "IDtoken received");
            final HashMap<String,String> params = new HashMap<>();
            // The ID token is encrypted and sent under the "gp_login" key.
            params.put("gp_login", new Encryption(getActivity()).encrypt(acct.getIdToken()));
            loginRequest(params);
        }
    }

    /**
     * Every login path ends here: email, Facebook and Google.
     */
    private void loginRequest(HashMap<String,String> moreParams) {
        // Si controllo innanzitutto che non ci siano altri dati salvati
        AuthSettings authSettings = new AuthSettings(getActivity());
        Authorization authorization = authSettings.getAuthorization();
        // Se sono ancora ci valutano per vedere se non sono scaduti
        if(authorization == null || authorization.isTokenExpired()) {
            authSettings.resetAuthorization();

            final HashMap<String, String> params = new HashMap<>();
            params.put("device", Build.MODEL);
            params.put("osver", Build.VERSION.RELEASE);
            // Da sistemare con il nome e il numero versione del software
            params.put("appver", "1.0.0");
            // putAll runs after the fixed keys, so a caller key with the same name would replace
            // them. A Facebook login, for example, sends device, osver, appver and fb.
            params.putAll(moreParams);
            // The answer arrives later in this fragment's onSuccess or onFail.
            HttpManager.requestToken(getActivity(), this, params);
        }
        else {
            goToSegue();
        }
    }

    /**
     * Registra il device per le notifiche push.
     */
    private void registerDevice() {

        // Innanzitutto viene fatta la registrazione al servizio di Google Cloud
        registerDeviceOnGoogleCloud();
    }

    private void registerDeviceOnGoogleCloud() {

        // Viene registrato il device utilizzando il Sender Id ed un background thread
        new AsyncTask<Void, String, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                // Starts true and becomes false only on IOException; other exceptions are not
                // caught here.
                boolean registeredOnGoogleCloud = true;

                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getActivity());
                    }

                    // register blocks, which is why it runs in doInBackground. regid is written on
                    // the worker thread and read by onPostExecute on the UI thread.
                    regid = gcm.register(getSenderId());
                } catch (IOException ex) {
                    Log.e(TAG, ex.getMessage());
                    registeredOnGoogleCloud = false;
                }

                return registeredOnGoogleCloud;
            }

            @Override
            protected void onPostExecute(Boolean registeredOnGoogleCloud) {

                // If registration failed, nothing more happens: there is no retry, regid is not
                // stored, and the login stays saved.
                if (registeredOnGoogleCloud) {
                    registerDeviceOnPuc(getActivity());
                }
            }
        }.execute();
    }

    private void registerDeviceOnPuc(Context context) {

        // getActivity() returns null once the fragment is detached. Because goToSegue can finish
        // the host before the async task completes, a null context skips server registration.
        if (context != null) {

            PushSettings pushSettings = new PushSettings(context);
            // The id is stored before the server call, so the next login reuses it and skips GCM
            // registration even if this server request fails.
            pushSettings.storeRegistrationId(regid);

            // Param for device registration
            final HashMap<String, String> registerParams = new HashMap<>();
            registerParams.put("device_id", regid);
            // Fixed value sent as it stands, along with the registration id and the device id.
            registerParams.put("device_type", "2");
            registerParams.put("udid", PushUtils.getDeviceId(getActivity()));

            HttpManager.registerDevice(context, this, registerParams);
        }
    }

    /**
     * Google Cloud Messaging Sender Id
     */
    private String getSenderId() {
        return getString(R.string.sender_id);
    }

    private void goToSegue() {

        // Si va alla pagina avendo ricevuto una etichetta di Segue
        if (getArguments() != null && getArguments().containsKey("SEGUE")) {
            final String segue = getArguments().getString("SEGUE");

            if (segue.equals("S_HOME")) {
                // Si va al main saltando il login
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are removed and it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                final Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();

                // Posted after finish, so subscribers on the default EventBus learn that the login
                // completed.
                EventBus.getDefault().post(new AuthEvent());
            }
        } else {
            // Normale utilizzo di questo fragment
            final Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

            EventBus.getDefault().post(new AuthEvent());
        }
    }

    private void configActionbar() {
        // Needed so that onOptionsItemSelected receives the home item that the up arrow produces.
        setHasOptionsMenu(true);

        // Viene configurata l'actionbar
        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.login_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

}
