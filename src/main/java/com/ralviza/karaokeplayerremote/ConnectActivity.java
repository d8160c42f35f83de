/*
 * Entry screen that connects the remote to a karaoke server, either by a saved address or by a new
 * address. With a non-empty "ip_server" preference, onCreate sets ServerConfig.serverAddress,
 * sends a status request, and opens KaraokeRemoteActivity at once. The status reply arrives later
 * in a callback that can still redirect the user. Without a saved address, it shows a manual IP
 * form below API 24, or a QR scanner otherwise. When a QR code is read, handleResult may join the
 * Wi-Fi network encoded in it, then connects to the scanned address on port 1234 through
 * ScanConnectHandler.
 */
package com.ralviza.karaokeplayerremote;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralviza.karaokeplayerremote.ui.ScannerActivity;
import com.ralviza.karaokeplayerremote.ui.TokenActivity;

import app.ManualConnectHandler;
import app.ScanConnectHandler;
import app.config.ServerConfig;
import app.remote.common.ActivityTracker;
import app.network.RemoteClient;
import app.network.WifiCredentials;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import g.w.b0;

import com.google.zxing.Result;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ConnectActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Base context from onCreate; showToast and the status callback use it, and showToast does
     * nothing while it is null.
     */
    public Context context;
    public EditText ipInput;
    public Button connectButton;
    /**
     * Created in onCreate on the main thread, so anything posted to it, such as toasts and the
     * scan connect, runs on the UI thread.
     */
    public Handler handler;

    public ZXingScannerView scannerView;

    /**
     * Does the same three steps as the saved-address path in onCreate, for callers that hold this
     * activity.
     */
    public static void startRemote(ConnectActivity activity) {
        activity.showToast("Connected. Starting Remote...");
        activity.startActivity(new Intent(activity.context, KaraokeRemoteActivity.class));
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Opens the main menu first; super.onBackPressed then finishes this activity.
        startActivity(new Intent(getBaseContext(), MainMenuActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getBaseContext();

        handler = new Handler();

        // A non-empty saved address skips all connection UI; the request below only checks the
        // server and fetches its password.
        String ipServer = PreferenceManager.getDefaultSharedPreferences(this).getString("ip_server", "");
        if (ipServer.length() > 0) {
            ipServer = PreferenceManager.getDefaultSharedPreferences(this).getString("ip_server", "");

            ServerConfig.serverAddress = ipServer;

            RemoteClient client = new RemoteClient(ipServer);
            client.send("GET#PLAYER#STATUS", new RemoteClient.Callback() {
                @Override
                public void onResponse(String response) {
                    // The password is always the second-to-last reply line: 5 lines give index 3,
                    // 4 lines index 2, and 3 lines index 1.
                    String[] data = response.split("\n");
                    String password = "";
                    if(data.length == 5) {
                        password = data[3];
                    }
                    else if(data.length == 3) {
                        password = data[1];
                    }
                    else if(data.length == 4) {
                        password = data[2];
                    }
                    else {
                        // Any other line count keeps the previous ServerConfig.serverPassword;
                        // only a reply containing "ERR|" also switches to TokenActivity.
                        if(response.contains("ERR|")) {
                            startActivity(new Intent(context, TokenActivity.class));
                            finish();
                        }
                        return;
                    }

                    ServerConfig.serverPassword = password;
                }

                @Override
                public void onFailure() {
                    // Only a failureCount of 3 clears the saved address and offers a reconnect
                    // dialog; other failures do nothing here.
                    if(RemoteClient.failureCount == 3) {
                        showToast("Silahkan check jaringan anda, sudah sesuai atau belum");
                        // Clearing the saved address makes the next ConnectActivity launch show
                        // the IP form or scanner instead of auto-connecting.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ip_server", "").commit();
                        // onCreate has finished this activity, so the choice is offered on the
                        // screen that started last, the remote, and closes that one.
                        Activity front = ActivityTracker.current;
                        // No handlers are set up if no tracked activity exists or it is already
                        // closing.
                        if (front == null || front.isFinishing()) {
                            return;
                        }
                        // The first handler reopens ConnectActivity and the second opens
                        // ScannerActivity; both finish the tracked activity.
                        b0.a(front, handler,
                                (di, i) -> {
                                    di.dismiss();
                                    Intent intent = new Intent(getApplicationContext(), ConnectActivity.class);
                                    front.startActivity(intent);
                                    front.finish();
                                },
                                (di, i) -> {
                                    di.dismiss();
                                    Intent intent = new Intent(getApplicationContext(), ScannerActivity.class);
                                    front.startActivity(intent);
                                    front.finish();
                                });
                    }
                }
            });

            // Runs right after sending, without waiting for onResponse or onFailure, so those
            // callbacks fire after this activity has finished.
            showToast("Connected. Starting Remote...");
            startActivity(new Intent(context, KaraokeRemoteActivity.class));
            finish();
        }
        else {
            // Below API 24 the user types the address; the QR scanner and the camera code in
            // onPause and onResume are used only from API 24 (N).
            if (Build.VERSION.SDK_INT < 24) {
                setContentView(R.layout.activity_input_ip);

                ipInput = (EditText) findViewById(R.id.edt_input);
                connectButton = (Button) findViewById(R.id.btn_connect);

                ipInput.setText(PreferenceManager.getDefaultSharedPreferences(context).getString("ip_server", ""));

                // Null or empty input is ignored; otherwise it connects to the typed address on
                // port 1234 and leaves the result to ManualConnectHandler.
                connectButton.setOnClickListener(v -> {
                    if (ipInput.getText() == null) {
                        return;
                    }

                    if (ipInput.getText().toString().isEmpty()) {
                        return;
                    }

                    RemoteClient client = new RemoteClient(ServerConfig.serverAddress);

                    client.connect(ipInput.getText().toString(), 1234, new ManualConnectHandler(ConnectActivity.this));
                });
            } else {
                // With the camera already allowed, the scanner becomes the whole content view and
                // delivers codes to handleResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    scannerView = new ZXingScannerView(this);
                    scannerView.setAutoFocus(true);
                    scannerView.setResultHandler(this);
                    setContentView(scannerView);
                }
                else {
                    // When a rationale should be shown, no request is made and no content view is
                    // set.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        String[] permissions = { Manifest.permission.CAMERA };

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // validate the request code before asking for the permission
                            validateRequestPermissionsRequestCode(PERMISSION_CAMERA_REQUEST);
                            requestPermissions(
                                    permissions,
                                    PERMISSION_CAMERA_REQUEST);
                        } else {
                            new Handler(Looper.getMainLooper()).post(
                                    () -> ActivityCompat.requestPermissions(
                                            this,
                                            permissions,
                                            PERMISSION_CAMERA_REQUEST));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ZXingScannerView view = scannerView;
            if (view != null) {
                // stop the preview and release the camera
                view.stopCamera();
            }
        }
    }

    /**
     * Request code that ties the camera permission request to its result in
     * onRequestPermissionsResult.
     */
    static final int PERMISSION_CAMERA_REQUEST = 124;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST:
                // An empty result array counts as a refusal, and a refusal closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scannerView = new ZXingScannerView(this);
                    scannerView.setAutoFocus(true);
                    scannerView.setResultHandler(this);
                    setContentView(scannerView);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (scannerView != null) {
                scannerView.setResultHandler(this);

                // use the first back-facing camera, otherwise the last camera found
                int numberOfCameras = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // Example: with camera 0 facing front and camera 1 facing back, the loop stops at
                // 1. With only one front camera it ends at 0, and with no cameras it ends at -1.
                int cameraId = 0;
                int lastCameraId = -1;
                while (true) {
                    if (cameraId >= numberOfCameras) {
                        cameraId = lastCameraId;
                        break;
                    }
                    Camera.getCameraInfo(cameraId, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        break;
                    }
                    lastCameraId = cameraId;
                    cameraId++;
                }

                scannerView.startCamera(cameraId);
            }
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // String.split always returns at least one element, so data[0] exists and is used as the
        // server address for any code.
        String[] data = rawResult.getText().split("\n");
        // Only a four-line code carries Wi-Fi data, in the order SSID, password, security type,
        // and it is stored in the WifiCredentials singleton.
        if(data.length == 4){
            WifiCredentials.getInstance(context).ssid = data[1];
            WifiCredentials.getInstance(context).password = data[2];
            WifiCredentials.getInstance(context).securityType = data[3];

            final WifiCredentials wifiInfo = WifiCredentials.getInstance(context);

            // Both SSID and password must be non-empty, so a code for an open network with an
            // empty password skips Wi-Fi setup.
            if (!wifiInfo.ssid.isEmpty() && !wifiInfo.password.isEmpty()) {
                WifiConfiguration conf = new WifiConfiguration();
                conf.SSID = "\"" + wifiInfo.ssid + "\"";   // Please note the quotes. String should contain ssid in quotes

                // WEP uses key slot 0 with no key management; WPA_PSK and WPA_EAP both use the
                // quoted password as a pre-shared key; any other type is configured as open.
                if (wifiInfo.securityType.equals("WEP")) {
                    conf.wepKeys[0] = "\"" + wifiInfo.password + "\"";
                    conf.wepTxKeyIndex = 0;
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                } else if (wifiInfo.securityType.equals("WPA_PSK") || wifiInfo.securityType.equals("WPA_EAP")) {
                    conf.preSharedKey = "\"" + wifiInfo.password + "\"";
                } else {
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                }


                WifiManager wifiManager = (WifiManager) wifiInfo.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                wifiManager.addNetwork(conf);

                // After adding the network, the loop finds the first saved entry with the same
                // quoted SSID and switches to it.
                List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration i : list) {

                    if (i.SSID != null && i.SSID.equals("\"" + wifiInfo.ssid + "\"")) {
                        wifiManager.disconnect();
                        // Passing true to enableNetwork disables the other configured networks so
                        // the device joins this one.
                        wifiManager.enableNetwork(i.networkId, true);
                        wifiManager.reconnect();
                        break;
                    }
                }
            }
        }

        // Posted to the handler so the connect starts from the UI thread whether or not the Wi-Fi
        // steps ran.
        handler.post(() -> {
            String ip = data[0];
            RemoteClient client = new RemoteClient(ServerConfig.serverAddress);
            client.connect(data[0], 1234, new ScanConnectHandler(ConnectActivity.this, data, client));
        });
    }

    /**
     * Can be called from any thread because the toast is shown through the handler; it is silently
     * dropped before onCreate has set handler and context.
     */
    public void showToast(final String message) {
        if(handler == null) return;
        if(context == null) return;

        handler.post(() -> {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        });
    }
}
