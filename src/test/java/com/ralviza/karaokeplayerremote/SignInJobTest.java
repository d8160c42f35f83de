/*
 * Tests the Google sign-in path from the button to the server login, and logout from the main
 * menu. signIn clears any remembered account, taps the button, checks the request that starts the
 * sign-in screen and hands back a result carrying the given account; each test then follows what
 * the login screen does with it. The api stub records every request, so the tests can check which
 * login calls were made or that none were.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralviza.karaokeplayerremote.ui.LoginActivity;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHelper;
import org.robolectric.shadows.ShadowToast;

/** Google sign-in, the server login and logout. */
public class SignInJobTest extends JobTest {
    /** Presses the button and hands back the account the way the sign-in screen would. */
    private LoginActivity signIn(GoogleSignInAccount account) {
        // a signed-in account would log in again as soon as the screen starts
        SignInHelper.lastAccount = null;
        // Built after lastAccount is cleared, so the screen waits for the button instead of
        // logging in on start.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in screen is started for a result with request code 123, and that same intent
        // is also the app's next started activity.
        assertEquals(123, request.requestCode);
        assertEquals(request.intent, shadowOf(app).getNextStartedActivity());
        // The result carries the account in the "account" extra, the way the sign-in screen
        // returns it.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("account", account));
        return login;
    }

    @Test
    public void anAccountWithAnAuthCodeLogsInAndSavesTheAccount() {
        signIn(new GoogleSignInAccount("g-1", "Rina", "auth-rina"));
        waitForStart(MainMenuActivity.class);
        waitFor("welcome toast", () -> ShadowToast.showedToast("Welcome Rina"));
        String login = api.received().stream().filter(r -> r.startsWith("POST /api/karaoke/v1/login")).findFirst().get();
        // The login sends the account's auth code and a non-empty fcm_id; the request text is
        // shown if the pattern fails.
        assertTrue(login, login.matches("POST /api/karaoke/v1/login auth_code=auth-rina fcm_id=\\S+"));
        // The token is saved asynchronously, so it is waited for before the e-mail is read.
        waitFor("saved account", () -> PreferenceManager.getDefaultSharedPreferences(app).getString("pref_fbox_token", null) != null);
        assertEquals("rina@mail.example", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_fbox_email", ""));
    }

    @Test
    public void theLoginReplyDecidesWhereTheUserGoes() {
        // OK|message: the menu, nothing saved
        signIn(new GoogleSignInAccount("g-2", "Budi", "auth-budi"));
        waitForStart(MainMenuActivity.class);
        waitFor("welcome toast", () -> ShadowToast.showedToast("Welcome Budi"));
        // This reply leads to the menu without saving an e-mail.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("pref_fbox_email", null));
        // ERR|message: stays with the message
        LoginActivity refused = signIn(new GoogleSignInAccount("g-3", "Eve", "forged"));
        waitFor("error toast", () -> ShadowToast.showedToast("Invalid auth code"));
        // A refused code shows the server's message, starts no activity and leaves the login
        // screen open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(refused.isFinishing());
        // no auth code: straight to the menu, without the server
        int requests = api.received().size();
        signIn(new GoogleSignInAccount("g-4", "Ann", null));
        waitForStart(MainMenuActivity.class);
        assertEquals(requests, api.received().size());
    }

    @Test
    public void aLoginThatCannotReachTheServerIsRetriedThreeTimes() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        // Every request fails with an IOException, which is how an unreachable server looks to the
        // client.
        app.httpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            attempts.incrementAndGet();
            throw new IOException("offline");
        }).build();
        LoginActivity login = signIn(new GoogleSignInAccount("g-1", "Rina", "auth-rina"));
        // Four attempts means the first try plus three retries, followed by a toast with the
        // error's message.
        waitFor("four attempts", () -> attempts.get() == 4 && ShadowToast.showedToast("ERROR offline"));
        // After 300 ms the count is still four, so no fifth attempt was made, and the login screen
        // stays open.
        Thread.sleep(300);
        assertEquals(4, attempts.get());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theMenuShowsTheAccountAndLogoutSignsOut() {
        // A remembered account makes the menu show its display name without signing in again.
        SignInHelper.lastAccount = new GoogleSignInAccount("g-1", "Rina", "auth-rina");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals("Rina", ((TextView) menu.findViewById(R.id.txt_account_google)).getText().toString());
        menu.findViewById(R.id.img_logout).performClick();
        // Logout clears the remembered account, opens the login screen and finishes the menu.
        waitForStart(LoginActivity.class);
        assertNull(SignInHelper.lastAccount);
        assertTrue(menu.isFinishing());
    }
}
