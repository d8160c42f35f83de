/*
 * After a successful reply, whose body is not read, the fragment's player status is requested
 * again; on error CariLaguFragment.handleError is called.
 */
package app.ui.listeners;

import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;

import app.network.RemoteClient;

public class FragmentSearchCallback implements RemoteClient.ResponseListener {
    public final CariLaguFragment fragment;
    public FragmentSearchCallback(CariLaguFragment fragment) { this.fragment = fragment; }
    @Override
    public void onError() {CariLaguFragment.handleError(fragment);}
    @Override
    public void onResponse(String response) {CariLaguFragment.requestPlayerStatus(fragment);}
}
