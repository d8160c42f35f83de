/*
 * Checks the server's reply to an entered token. Any reply containing ERR| is shown in a toast
 * with every ERR| removed, so "ERR|bad" shows "Error input token : bad"; any other reply calls
 * TokenActivity.onTokenAccepted.
 */
package app.ui.listeners;

import com.ralviza.karaokeplayerremote.ui.TokenActivity;

import app.network.RemoteClient;

public class TokenCallback implements RemoteClient.ResponseListener {
    public final TokenActivity activity;
    public TokenCallback(TokenActivity activity) { this.activity = activity; }
    @Override
    public void onError() {
        activity.showToast("Error remote network connection");
    }

    @Override
    public void onResponse(String response) {
        if (response.contains("ERR|"))
            activity.showToast("Error input token : " + response.replaceAll("ERR\\|", ""));
        else TokenActivity.onTokenAccepted(activity);
    }
}
