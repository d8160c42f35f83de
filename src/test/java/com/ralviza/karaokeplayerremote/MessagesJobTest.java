/*
 * Covers the inbox screen, the push service and the web page. Messages reach MessageActivity
 * through the inbox table, written either by store or by FCMService when a pushed intent is handed
 * to it. Event 115 on the shared EventDispatcher makes open inbox screens reload. Token refreshes
 * go through the same service and are posted to the stub API for the signed-in account.
 * WebViewActivity shows a URL under a title placed according to its extras.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralviza.karaokeplayerremote.entity.Inbox;
import com.ralviza.karaokeplayerremote.system.FCMService;
import com.ralviza.karaokeplayerremote.ui.MessageActivity;
import com.ralviza.karaokeplayerremote.ui.WebViewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.DatabaseHelper;
import app.download.core.EventDispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.google.android.gms.auth.api.signin.internal.SignInHelper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13, 14 and 15: the inbox, pushed messages and the web page. */
public class MessagesJobTest extends JobTest {
    /**
     * Writes one inbox row whose message and URL are derived from the title, with an empty
     * picture. The saved entity is returned so its fields can be updated afterwards.
     */
    private Inbox store(String title, boolean read) throws Exception {
        Inbox message = new Inbox();
        message.setTitle(title);
        message.setMessage(title + " text");
        message.setUrl_content("https://shop.example/" + title);
        message.setUrl_picture("");
        message.setIs_read(read);
        new DatabaseHelper(app).inboxDao.create(message);
        return message;
    }

    /**
     * Rows are bound during layout passes, so this waits until the recycler has a holder at that
     * position before reading its title view.
     */
    private TextView title(MessageActivity inbox, int row) {
        waitFor("row " + row, () -> inbox.inboxRecycler.findViewHolderForAdapterPosition(row) != null);
        return inbox.inboxRecycler.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_title);
    }

    /** Hands a message to the push service the way Firebase does. */
    private void push(Intent intent) {
        // create and then startCommand deliver the intent the way a started service receives it.
        Robolectric.buildService(FCMService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Builds a messaging-event intent with a sender plus the title, message and URL extras.
     */
    private Intent message(String title, String text, String url) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
                .putExtra("title", title).putExtra("message", text).putExtra("url_content", url);
    }

    @Test
    public void theInboxListsNewestFirstUnreadInBoldAndOpensAMessage() throws Exception {
        // An inbox opened on an empty table shows the hint. It is kept so the test can later check
        // that it reacts to event 115.
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.hintText.getVisibility());
        store("old", true);
        Inbox unread = store("new", false);
        // Only the unread message gets a picture served by the stub API, so its row loads an image
        // while the read row keeps the logo.
        unread.setUrl_picture("http://127.0.0.1:" + api.port() + "/images/1.png");
        new DatabaseHelper(app).inboxDao.update(unread);
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.GONE, inbox.hintText.getVisibility());
        // Newest first puts the unread message at position 0. Unread titles are bold and read ones
        // are not.
        assertEquals("new", title(inbox, 0).getText().toString());
        assertEquals(Typeface.BOLD, title(inbox, 0).getTypeface().getStyle() & Typeface.BOLD);
        assertEquals(0, title(inbox, 1).getTypeface().getStyle() & Typeface.BOLD);

        // the row of the unread message with its picture, reused for the read one without
        RecyclerView.ViewHolder reused = inbox.inboxRecycler.findViewHolderForAdapterPosition(0);
        ImageView picture = reused.itemView.findViewById(R.id.img_inbox);
        waitFor("picture", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.logo);
        // Rebinding the same holder to the read row must clear both the bold style and the loaded
        // picture, back to the logo. The holder is then bound to row 0 again before the click.
        inbox.adapter.onBindViewHolder(reused, 1);
        assertEquals(0, ((TextView) reused.itemView.findViewById(R.id.txt_title)).getTypeface().getStyle() & Typeface.BOLD);
        assertEquals(R.drawable.logo, shadowOf(picture.getDrawable()).getCreatedFromResId());
        inbox.adapter.onBindViewHolder(reused, 0);

        // Clicking the row's background opens its URL; afterwards every stored row must be marked
        // read.
        inbox.findViewById(R.id.rl_background).performClick();
        Intent page = waitForStart(WebViewActivity.class);
        assertEquals("https://shop.example/new", page.getStringExtra("url"));
        assertTrue(new DatabaseHelper(app).inboxDao.queryForAll().stream().allMatch(Inbox::isIs_read));

        store("pushed", false);
        // Dispatching event 115 after adding a row must make both open inbox screens reload from
        // the table, newest first.
        EventDispatcher.getInstance().dispatch(115);
        waitFor("reload", () -> inbox.inboxRecycler.getAdapter().getItemCount() == 3);
        assertEquals("pushed", title(inbox, 0).getText().toString());
        // the screen that opened empty shows the list now
        assertEquals(View.GONE, empty.hintText.getVisibility());
        assertEquals(View.VISIBLE, empty.inboxRecycler.getVisibility());
    }

    @Test
    public void aPushedMessageIsKeptUnreadAndAnnounced() throws Exception {
        List<Integer> events = new ArrayList<>();
        // Records each event 115 so the test can count announcements.
        EventDispatcher.getInstance().register((EventDispatcher.EventListener) (type, args) -> events.add(type), 115);
        // The two pushes differ only in the URL. Exactly one unread row is stored and exactly one
        // event is announced.
        push(message("Promo", "Half price", ""));
        push(message("Promo", "Half price", "https://shop.example/promo"));
        List<Inbox> rows = new DatabaseHelper(app).inboxDao.queryForAll();
        assertEquals(1, rows.size());
        assertEquals("Half price", rows.get(0).getMessage());
        assertFalse(rows.get(0).isIs_read());
        assertEquals(List.of(115), events);
    }

    @Test
    public void aNewTokenIsSentForTheSignedInAccount() {
        // The signed-in account supplies the id that is posted with the new token.
        SignInHelper.lastAccount = new GoogleSignInAccount("g-1", "Rina", "auth-rina");
        push(new Intent("new_token").putExtra("token", "token-1"));
        // The stub API records each request as one line of method, path and form fields, matched
        // here exactly.
        waitFor("update", () -> api.received().contains("POST /api/karaoke/v1/fcm_update google_id=g-1 fcm_id=token-1"));
    }

    @Test
    public void aTokenThatCannotBeSentIsRetriedThreeTimes() throws Exception {
        SignInHelper.lastAccount = new GoogleSignInAccount("g-1", "Rina", "auth-rina");
        AtomicInteger attempts = new AtomicInteger();
        // Every request fails with an IOException before reaching the network, and each attempt is
        // counted.
        app.httpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            attempts.incrementAndGet();
            throw new IOException("offline");
        }).build();
        push(new Intent("new_token").putExtra("token", "token-1"));
        // Four attempts are the first send plus three retries, each followed by a toast. The pause
        // then confirms that no fifth attempt follows.
        waitFor("four attempts", () -> attempts.get() == 4 && ShadowToast.shownToastCount() == 4);
        Thread.sleep(300);
        assertEquals(4, attempts.get());
    }

    @Test
    public void theWebPageLoadsItsUrlUnderItsTitle() {
        // With custom_header set, the title goes into the screen's own title view, which is shown.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", "https://shop.example/beli").putExtra("title", "Acme Order").putExtra("custom_header", true))
                .setup().get();
        assertEquals("https://shop.example/beli", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Acme Order", page.titleText.getText().toString());
        assertEquals(View.VISIBLE, page.titleText.getVisibility());
        // Without custom_header, the title is set on the activity itself and the title view is
        // hidden.
        WebViewActivity plain = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", "https://shop.example/promo").putExtra("title", "Promo")).setup().get();
        assertEquals("Promo", plain.getTitle().toString());
        assertEquals(View.GONE, plain.titleText.getVisibility());
    }
}
