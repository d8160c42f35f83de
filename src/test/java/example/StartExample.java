/*
 * Drives the app from its launcher screen through login and the main menu to the karaoke remote,
 * one screen at a time, and prints each screen's visible text. follow takes the intent that
 * started the next screen, builds that activity from it and waits for layout. print flattens the
 * screen's view tree into text. The steps have to run in this order, since each screen is reached
 * only through the intent its predecessor started, and the account result and saved server must be
 * in place before the taps that use them.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralviza.karaokeplayerremote.JobTest;
import com.ralviza.karaokeplayerremote.KaraokeRemoteActivity;
import com.ralviza.karaokeplayerremote.MainMenuActivity;
import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.SplashActivity;
import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;
import com.ralviza.karaokeplayerremote.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app from its launcher under Robolectric against the stub player and remote
 * API (started by JobTest on 127.0.0.1), does the host's part (the Google account picker, the
 * user's taps) and prints each screen it reaches. Run it with the command in README.md.
 */
public class StartExample extends JobTest {
    /**
     * Writes one line: the screen's class name, then its texts in view-tree order joined by " | ".
     */
    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    /**
     * Walks depth-first from the decor view. A TextView with text is taken whole as a leaf, and
     * only ViewGroups are descended into.
     */
    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view drops its whole subtree, so hidden labels never reach the
        // output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The activity is built from the intent that started it, so it sees the extras its predecessor
     * put there. A nonzero decor height means layout has run before the caller reads or prints
     * views.
     */
    private <T extends Activity> T follow(Class<T> screen) {
        Intent next = waitForStart(screen);
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        waitFor("layout", () -> activity.getWindow().getDecorView().getHeight() > 0);
        return activity;
    }

    @Test
    public void start() {
        System.out.println("== player on 127.0.0.1:1234, songs at " + player.songUrl("<kode>") + ", remote API on port " + api.port());
        print(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Advances the main looper by two seconds, so that work the splash screen posted within
        // that time runs before the next screen is awaited.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        LoginActivity login = follow(LoginActivity.class);
        print(login);

        // the host's part: the account picker hands back the chosen account
        login.findViewById(R.id.sign_in_button).performClick();
        // The sign-in tap starts the picker for a result, and this intent is needed to send the
        // result back to that request.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        // Also pops the application's next started activity, so the next follow call is not handed
        // an intent that was started before the main menu.
        shadowOf(app).getNextStartedActivity();
        // RESULT_OK with an "account" extra stands in for the picker's answer, and the login
        // screen moves on to the main menu from it.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("account", new GoogleSignInAccount("g-1", "Rina", "auth-rina")));
        MainMenuActivity menu = follow(MainMenuActivity.class);
        // Banners come from the stub remote API after the screen has been built, so printing waits
        // for at least one; the banners.get(0) below depends on this wait.
        waitFor("banners", () -> menu.banners.size() > 0);
        print(menu);
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("   banners: " + menu.banners.size() + ", first: " + menu.banners.get(0).getTitle());

        // the user has used this player before and taps Karaoke
        saveServer("127.0.0.1");
        // This tap opens the remote only after the server address is stored, which is why
        // saveServer runs first.
        menu.findViewById(R.id.img_karaoke).performClick();
        KaraokeRemoteActivity remote = follow(KaraokeRemoteActivity.class);
        CariLaguFragment search = remote.searchFragment;
        // The search fragment's tabs fill in asynchronously; waiting for one keeps print from
        // showing an empty tab strip.
        waitFor("tabs", () -> search.tabLayout.getTabCount() > 0);
        print(remote);
        // Shows what the stub player got from the remote screen while it started.
        System.out.println("== commands the player received: " + player.received());
    }
}
