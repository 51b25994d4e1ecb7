/*
 * Exercises the login screen end to end: email login, field validation, password reset, sign-up,
 * Facebook login and the saved credential. Each test opens a fresh LoginActivity through open(),
 * which also records its controller so teardown can pause it. The test then fills fields by id,
 * clicks, and waits for a toast, a field error or the activity finishing. assertLoggedIn checks
 * both sides of a login: the user stored in Realm and the user the server returns for the saved
 * token. System properties set by some tests are cleared after each test so later tests start from
 * the default state.
 */
package com.ellenia.direto.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.fragments.LoginFragment;
import com.ellenia.direto.fragments.SignUpFragment;
import com.ellenia.direto.model.User;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    /**
     * The store encoded name saved before every test and passed again when asking the server for
     * the logged-in user.
     */
    private static final String STORE = "frango-americano-paulista";

    private DeliveryApplication app;
    /**
     * Every controller opened during a test, kept so that closeScreens can pause each one.
     */
    private final List<ActivityController<LoginActivity>> screens = new ArrayList<>();

    /**
     * The store the account screens read, saved as the app saves it.
     */
    @Before
    public void aStore() {
        app = DeliveryApplication.getInstance();
        // This runs before every test, so each LoginActivity finds a chosen store when it reads
        // the preferences.
        chooseStore(STORE);
    }

    /**
     * Pausing unregisters the screens' broadcast receivers, which would otherwise outlive the test.
     */
    @After
    public void closeScreens() {
        // Properties set by the Facebook and Play services tests are cleared here, otherwise they
        // would leak into every test that runs after them.
        System.clearProperty("stubs.facebook.token");
        System.clearProperty(GoogleApiClient.CONNECTION_ERROR_PROPERTY);
        for (ActivityController<LoginActivity> screen : screens) {
            screen.pause();
        }
    }

    private LoginActivity open() {
        // createLoginIntent only needs a context, so a bare Activity built on the spot is enough
        // to produce the intent.
        Intent intent = IntentsFactory.createLoginIntent(Robolectric.buildActivity(Activity.class).get());
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        screens.add(screen);
        LoginActivity activity = screen.get();
        // The overlay stays until the saved credential, if any, has been asked for.
        waitFor(() -> tab(activity, LoginFragment.class) != null && tab(activity, LoginFragment.class).getView() != null
                && !activity.findViewById(R.id.loading_container).isShown());
        return activity;
    }

    /**
     * Finds a tab by type among the activity's fragments and returns null when it is not attached
     * yet. open() relies on that null while it waits.
     */
    private static <T extends Fragment> T tab(LoginActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * A missing error becomes "", so callers can compare against "" or check isEmpty without
     * handling null.
     */
    private static String error(View root, int wrapperId) {
        CharSequence error = ((TextInputLayout) root.findViewById(wrapperId)).getError();
        return error == null ? "" : error.toString();
    }

    private static void logIn(LoginActivity activity, String email, String password) {
        View form = tab(activity, LoginFragment.class).getView();
        type(form, R.id.login_email, email);
        type(form, R.id.login_password, password);
        form.findViewById(R.id.login_button).performClick();
    }

    /**
     * The logged-in user is in Realm and its token goes to the server as X-User-Token.
     */
    private void assertLoggedIn(String email) {
        Realm realm = Realm.getDefaultInstance();
        UserModel user = realm.where(UserModel.class).findFirst();
        assertEquals(email, user.getEmail());
        // The token read through the Realm accessor must equal the token UserModel hands out, so
        // the saved user is the one requests will use.
        assertEquals(user.realmGet$token(), UserModel.getToken());
        realm.close();
        // The null last argument and STORE go to retrieveUser. toBlocking().first() blocks until
        // the first response arrives, so the email check reads the server's copy of the user.
        User server = app.getWebservices().retrieveUser(AppPreferences.getBrandEncoded(app), STORE, null)
                .toBlocking().first().getData().getUser();
        assertEquals(email, server.getEmail());
    }

    @Test
    public void logsInWithEmailAndPassword() {
        LoginActivity activity = open();
        logIn(activity, "maria@example.com", "segredo123");
        // Finishing is the signal that the login request completed, and RESULT_OK confirms it
        // completed successfully.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertLoggedIn("maria@example.com");
        Realm realm = Realm.getDefaultInstance();
        // The name is not typed anywhere, so it can only have come from the server's response
        // being stored.
        assertEquals("Maria Silva", realm.where(UserModel.class).findFirst().getName());
        realm.close();
    }

    /**
     * Play services that fail to connect (9: invalid) leave no saved credential to wait for.
     */
    @Test
    public void aFailedPlayServicesConnectionStillShowsTheForm() {
        System.setProperty(GoogleApiClient.CONNECTION_ERROR_PROPERTY, "9");
        LoginActivity activity = open();
        // No wait is needed here, because open() already waited for the overlay to go away.
        assertFalse(activity.findViewById(R.id.loading_container).isShown());
    }

    @Test
    public void refusesInvalidFieldsAndAWrongPassword() {
        LoginActivity activity = open();
        // The email has no domain and the password has only five characters, so both fields must
        // show errors after the same click.
        logIn(activity, "maria@", "12345");
        View form = tab(activity, LoginFragment.class).getView();
        assertEquals(app.getString(R.string.invalid_email), error(form, R.id.login_email_wrapper));
        assertEquals(app.getString(R.string.short_password), error(form, R.id.login_password_wrapper));

        // The wrong password passes local validation, so this time a request is sent. The expected
        // outcome is a toast, cleared field errors, an open screen and no stored token.
        logIn(activity, "maria@example.com", "errada123");
        waitFor(() -> app.getString(R.string.log_in_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", error(form, R.id.login_email_wrapper));
        assertFalse(activity.isFinishing());
        assertFalse(UserModel.hasToken());
    }

    @Test
    public void resetsThePassword() {
        LoginActivity activity = open();
        View form = tab(activity, LoginFragment.class).getView();
        View reset = form.findViewById(R.id.reset_password_button);
        type(form, R.id.login_email, "maria");
        reset.performClick();
        // The toast is checked without waiting, so an invalid email is refused before any request
        // is sent.
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());

        type(form, R.id.login_email, "ninguem@example.com");
        reset.performClick();
        // This text is compared literally because the message is expected as the server worded it,
        // not as an app string resource.
        waitFor(() -> "Não encontramos uma conta com este e-mail.".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.login_email, "joao@example.com");
        reset.performClick();
        // A successful reset is confirmed with a dialog rather than a toast.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.recover_password_success), message.getText().toString());
    }

    private static void fillSignUp(View form, String email, String document) {
        type(form, R.id.name, "Carla Dias");
        type(form, R.id.document, document);
        type(form, R.id.email, email);
        type(form, R.id.telephone, "(11) 99876-5432");
        type(form, R.id.password, "carla123");
        type(form, R.id.repeat_password, "carla123");
        ((CheckBox) form.findViewById(R.id.terms_checkbox)).setChecked(true);
        // The birthday comes from the date picker its field opens.
        form.findViewById(R.id.birthday).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 here is May, making the date 20 May 1992.
        picker.updateDate(1992, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs whatever the positive click posted, so the chosen date
        // reaches the field before sign-up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signsUp() {
        LoginActivity activity = open();
        // The sign-up form is a fragment in the same activity as the login form; tab() finds it
        // once open() has returned.
        View form = tab(activity, SignUpFragment.class).getView();
        fillSignUp(form, "carla@example.com", "123.456.789-09");
        form.findViewById(R.id.sign_up_button).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertLoggedIn("carla@example.com");
    }

    @Test
    public void signUpValidatesEveryField() {
        LoginActivity activity = open();
        View form = tab(activity, SignUpFragment.class).getView();
        // Every field is invalid in its own way: a blank name, a three-digit document and a
        // domainless email. The phone is too short, the passwords differ, the birthday is never
        // set and the terms box stays unchecked.
        type(form, R.id.name, " ");
        type(form, R.id.document, "123");
        type(form, R.id.email, "carla@");
        type(form, R.id.telephone, "123");
        type(form, R.id.password, "12345");
        type(form, R.id.repeat_password, "54321");
        form.findViewById(R.id.sign_up_button).performClick();
        // Draining the looper lets any work posted by the click finish, so all field errors are
        // set before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.invalid_name), error(form, R.id.name_wrapper));
        assertEquals(app.getString(R.string.invalid_document), error(form, R.id.document_wrapper));
        assertEquals(app.getString(R.string.invalid_email), error(form, R.id.email_wrapper));
        assertEquals(app.getString(R.string.invalid_telephone), error(form, R.id.telephone_wrapper));
        assertEquals(app.getString(R.string.invalid_birthday), error(form, R.id.birthday_wrapper));
        assertEquals(app.getString(R.string.short_password), error(form, R.id.password_wrapper));
        assertEquals(app.getString(R.string.different_passwords), error(form, R.id.repeat_password_wrapper));
        assertEquals(app.getString(R.string.accept_terms),
                ((CheckBox) form.findViewById(R.id.terms_checkbox)).getError().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpShowsATakenEmailOrCpfOnItsField() {
        LoginActivity activity = open();
        View form = tab(activity, SignUpFragment.class).getView();
        // This email already belongs to an existing account. The error only appears once the
        // server answers, so the test waits for it.
        fillSignUp(form, "maria@example.com", "98765432100");
        form.findViewById(R.id.sign_up_button).performClick();
        waitFor(() -> !error(form, R.id.email_wrapper).isEmpty());
        assertEquals(app.getString(R.string.duplicate_email), error(form, R.id.email_wrapper));

        type(form, R.id.email, "outra@example.com");
        // Now the email is new but the document is already registered, so the server's refusal
        // moves to the document field.
        type(form, R.id.document, "529.982.247-25");
        form.findViewById(R.id.sign_up_button).performClick();
        waitFor(() -> !error(form, R.id.document_wrapper).isEmpty());
        assertEquals(app.getString(R.string.duplicate_document), error(form, R.id.document_wrapper));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facebookLoginOfAKnownUserLogsIn() {
        // The Facebook login reads its token from this property; this token belongs to the
        // already-known user.
        System.setProperty("stubs.facebook.token", "fb-token-maria");
        LoginActivity activity = open();
        TextView facebook = tab(activity, SignUpFragment.class).getView().findViewById(R.id.facebook_signin_button);
        assertEquals("Entrar com o Facebook", facebook.getText().toString());
        facebook.performClick();
        waitFor(activity::isFinishing);
        assertLoggedIn("maria@example.com");
    }

    @Test
    public void facebookLoginOfANewUserCompletesTheSecondStep() {
        System.setProperty("stubs.facebook.token", "fb-token-ana");
        LoginActivity activity = open();
        tab(activity, SignUpFragment.class).getView().findViewById(R.id.facebook_signin_button).performClick();
        // A new Facebook user gets a second step started for a result instead of the login
        // finishing.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent secondStep = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Robolectric does not run the started activity, so the test builds it from the captured
        // intent and drives it directly.
        DeliveryActivity step = Robolectric.buildActivity(DeliveryActivity.class, secondStep).setup().get();
        View form = step.getWindow().getDecorView();
        waitFor(() -> "ana@example.com".equals(((TextView) form.findViewById(R.id.email)).getText().toString()));
        type(form, R.id.telephone, "(11) 97777-1234");
        type(form, R.id.document, "246.813.579-28");
        // Unlike the main sign-up form, the birthday is typed directly into this form rather than
        // chosen through a picker.
        type(form, R.id.birthday, "01/02/1995");
        form.findViewById(R.id.sign_up_button).performClick();
        waitFor(step::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());

        // The second step's result has to be delivered to the login screen by hand. Receiving it
        // makes the login screen finish with the new user logged in.
        shadowOf(activity).receiveResult(secondStep, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertLoggedIn("ana@example.com");
    }

    @Test
    public void theSavedCredentialFillsTheEmailOnTheNextVisit() {
        LoginActivity first = open();
        TextView firstEmail = tab(first, LoginFragment.class).getView().findViewById(R.id.login_email);
        // On the first visit no credential is saved yet, so the email starts empty.
        assertEquals("", firstEmail.getText().toString());
        logIn(first, "joao@example.com", "frango2024");
        waitFor(first::isFinishing);

        LoginActivity next = open();
        TextView email = tab(next, LoginFragment.class).getView().findViewById(R.id.login_email);
        // The second screen is a new activity, so the email can only come from the credential the
        // first login saved.
        waitFor(() -> "joao@example.com".equals(email.getText().toString()));
    }
}
