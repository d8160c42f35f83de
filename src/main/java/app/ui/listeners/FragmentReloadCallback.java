/*
 * Any successful reply, whatever its content, leads to a fresh player-status request for the
 * fragment, and errors are passed to CariLaguFragment.handleError.
 */
package app.ui.listeners;

import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;

import app.network.RemoteClient;

public class FragmentReloadCallback implements RemoteClient.ResponseListener {
    public final CariLaguFragment fragment;
    public FragmentReloadCallback(CariLaguFragment fragment) { this.fragment = fragment; }
    @Override
    public void onError() { CariLaguFragment.handleError(fragment); }
    @Override
    public void onResponse(String response) {CariLaguFragment.requestPlayerStatus(fragment);}
}
