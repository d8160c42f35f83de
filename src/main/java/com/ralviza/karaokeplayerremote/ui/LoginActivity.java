/*
 * Signs the user in with Google and then registers with the karaoke server. onStart checks for an
 * account that is already signed in, the button launches the sign-in intent, and onActivityResult
 * turns its result into an account or null. With a server auth code, handleSignInResult gets an
 * FCM token, subscribes to the "notification" topic and posts the auth code and token to the login
 * endpoint; the reply decides whether onLoginSuccess opens the main menu. Without an auth code, it
 * opens the main menu directly. authCode is set in handleSignInResult and read in
 * sendLoginRequest.
 */
package com.ralviza.karaokeplayerremote.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralviza.karaokeplayerremote.MainApp;
import com.ralviza.karaokeplayerremote.MainMenuActivity;
import com.ralviza.karaokeplayerremote.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Tasks;


import common.text.Text;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import com.google.android.gms.auth.api.signin.SignInImplementations;
import com.google.android.gms.auth.api.signin.internal.SignInHelper;
import com.google.android.gms.tasks.TaskImpl;
import com.google.firebase.iid.Metadata;

import java.io.IOException;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    public GoogleSignInClient signInClient;

    public MainApp app;

    public Handler handler;
    public Context context;

    /**
     * Must be set by handleSignInResult before sendLoginRequest runs, because the request reads it
     * at call time.
     */
    public String authCode;
    public String accountName;

    /**
     * Neither counter is ever reset, so each kind of retry happens at most three times over the
     * activity's lifetime.
     */
    public int tokenRetryCount = 0;
    public int loginRetryCount = 0;

    /**
     * Posts the toast through the handler so network callbacks can call this; when handler or
     * context is still null, the message is dropped.
     */
    public static void showMessage(LoginActivity activity, String message) {
        if (activity.handler != null && activity.context != null) {
            activity.handler.post(() -> Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show());
        }
    }

    /**
     * The greeting appears only when a display name was stored; in every case the main menu is
     * opened and this activity finishes.
     */
    public final void onLoginSuccess() {
        if (accountName != null) {
            String greetings = Text.builder("Selamat datang ").append(accountName).toString();

            if (handler != null && context != null) {
                handler.post(() -> Toast.makeText(context, greetings, Toast.LENGTH_LONG).show());
            }
        }

        startActivity(new Intent(getBaseContext(), MainMenuActivity.class));
        finish();
    }

    public final void requestFcmToken() {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();

        // The fixed topic name is checked against the messaging topic pattern before any
        // subscription, and an IllegalArgumentException is thrown if it does not match.
        if (!FirebaseMessaging.TOPIC_NAME_PATTERN.matcher("notification").matches()) {
            throw new IllegalArgumentException(Text.concat(90, "Invalid topic name: ", "notification",
                    " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}"));
        }

        // The "S!" prefix is put in front of the topic name passed to runTopicOperation.
        Task<Void> subscribeTask = messaging.instanceId.runTopicOperation("S!".concat("notification"));
        // Only failures are acted on: each one resubscribes until tokenRetryCount reaches 3, and
        // success does nothing more.
        OnCompleteListener<Void> listener = (task) -> {
            if (!task.isSuccessful()) {
                if (tokenRetryCount < 3) {
                    tokenRetryCount++;
                    requestFcmToken();
                }
            }
        };
        // The listener runs on the main thread.
        subscribeTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 123 is the request code that onClick passes to startActivityForResult.
            case 123:
                Task<GoogleSignInAccount> task;
                GoogleSignInResult result = SignInHelper.getSignInResultFromIntent(data);

                // Every outcome is turned into a Task: a null result gives a failed task with an
                // internal error, a success with an account gives a completed task, and any other
                // result gives a failed task carrying that result's status.
                if (result == null) {
                    ApiException failure = ApiExceptionUtil.fromStatus(Status.RESULT_INTERNAL_ERROR);
                    TaskImpl<GoogleSignInAccount> failedTask = new TaskImpl<>();
                    task = failedTask;
                    failedTask.setException(failure);
                } else if (result.getStatus().isSuccess() && result.getSignInAccount() != null) {
                    task = Tasks.forResult(result.getSignInAccount());
                } else {
                    ApiException failure = ApiExceptionUtil.fromStatus(result.getStatus());
                    TaskImpl<GoogleSignInAccount> failedTask = new TaskImpl<>();
                    task = failedTask;
                    failedTask.setException(failure);
                }

                try {
                    // getResult throws the stored ApiException for a failed task, and the catch
                    // block passes null on instead.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    handleSignInResult(account);
                } catch (ApiException exception) {
                    int code = exception.getStatusCode();
                    // handleSignInResult ignores null, so a failed sign-in leaves the screen
                    // waiting for another button press.
                    handleSignInResult(null);
                }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                GoogleSignInClient client = this.signInClient;
                Context clientContext = client.context;
                Intent intent;
                // Sign-in intent depends on the implementation the client resolved
                switch (SignInImplementations.CASES[client.getImplementation() - 1]) {
                    // The case value comes from the CASES table indexed by getImplementation() -
                    // 1; each branch builds the same sign-in intent and differs only in the action
                    // set on it.
                    case 1: {
                        GoogleSignInOptions options = client.options;
                        SignInHelper.logger.d("getFallbackSignInIntent()");
                        intent = SignInHelper.getSignInIntent(clientContext, options);
                        intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        break;
                    }
                    case 2:
                        intent = SignInHelper.getSignInIntent(clientContext, client.options);
                        break;
                    default: {
                        GoogleSignInOptions options = client.options;
                        SignInHelper.logger.d("getNoImplementationSignInIntent()");
                        intent = SignInHelper.getSignInIntent(clientContext, options);
                        intent.setAction("com.google.android.gms.auth.NO_IMPL");
                        break;
                    }
                }
                // This request code must match the case in onActivityResult, or the result is
                // ignored.
                startActivityForResult(intent, 123);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        this.app = (MainApp) getApplication();
        this.handler = new Handler();
        this.context = getBaseContext();

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        // Requesting a server auth code lets the returned account carry the serverAuthCode that
        // handleSignInResult tests.
        builder.requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        GoogleSignInOptions gso = builder.build();

        Preconditions.checkNotNull(gso);

        // Built once here and reused by onClick for every sign-in attempt.
        this.signInClient = new GoogleSignInClient(this, gso);

        SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so an account that is already signed in goes through the whole
        // login flow again each time; with no account, nothing happens until the button is
        // pressed.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        handleSignInResult(account);
    }

    public final void handleSignInResult(GoogleSignInAccount account) {
        if (account != null) {
            // Kept for the greeting in onLoginSuccess.
            accountName = account.displayName;

            // Assigns and tests in one step, so authCode is updated even when it becomes null.
            if ((authCode = account.serverAuthCode) != null) {
                FirebaseApp.initializeApp(this);
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                // Asks for a token for the default sender ID with the "*" scope.
                Task<InstanceIdResult> idTask = instanceId.getToken(Metadata.getDefaultSenderId(instanceId.app), "*");
                OnCompleteListener<InstanceIdResult> listener = (task) -> {
                    // On success, the topic subscription is started and the login is sent with the
                    // new token; a failure with an exception shows its message, and a failure
                    // without one shows nothing.
                    if (task.isSuccessful()) {
                        requestFcmToken();
                        sendLoginRequest(task.getResult().getToken());
                    } else if (task.getException() != null){
                        showMessage(LoginActivity.this, Text.builder("ERROR ").append(task.getException().getMessage()).toString());
                    }
                };
                idTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
            } else {
                // Without an auth code, the server login is skipped and the main menu opens at
                // once.
                onLoginSuccess();
            }
        }
    }

    /**
     * token is final so the failure callback can resend the same value on a retry.
     */
    public final void sendLoginRequest(final String token) {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);

        requestBodyBuilder.addFormDataPart("auth_code", authCode);
        requestBodyBuilder.addFormDataPart("fcm_id", token);

        MultipartBody requestBody = requestBodyBuilder.build();
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url("https://karaoke-api.example/api/karaoke/v1/login");
        requestBuilder.post(requestBody);

        Request request = requestBuilder.build();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // Up to three resends in total. The error toast is shown on every failure,
                // including those that are retried; for example, the first failure sets the count
                // to 1, resends and shows the toast.
                if (loginRetryCount < 3) {
                    loginRetryCount++;
                    sendLoginRequest(token);
                }

                showMessage(LoginActivity.this, Text.builder("ERROR ").append(exception.getMessage()).toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status closes the response and ends this callback by throwing, so
                // none of the parsing below runs.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                if (response.body() != null) {
                    String body = response.body().string();

                    if (!body.isEmpty()) {
                        // A two-field body is "status|message". A four-field body adds two more
                        // values that are saved to preferences. For example, "OK|text" finishes
                        // the login and shows "text", while a non-OK status only shows its
                        // message.
                        String[] statusMessage = body.split("\\|");

                        if (statusMessage.length == 2) {

                            if (statusMessage[0].equals("OK")) {
                                finishLogin(LoginActivity.this);
                                showMessage(LoginActivity.this, statusMessage[1]);
                            } else {
                                showMessage(LoginActivity.this, statusMessage[1]);
                            }

                            return;
                        } else if (statusMessage.length == 4) {

                            if (statusMessage[0].equals("OK")) {
                                finishLogin(LoginActivity.this);
                                showMessage(LoginActivity.this, statusMessage[1]);
                                // Preferences are saved only for an OK reply with four fields;
                                // apply() writes them in the background.
                                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("pref_fbox_email", statusMessage[2]);
                                editor.putString("pref_fbox_token", statusMessage[3]);
                                editor.apply();
                            } else {
                                showMessage(LoginActivity.this, statusMessage[1]);
                            }

                            return;
                        }
                    }
                }

                // Reached when the body is missing or empty, or when it splits into a field count
                // other than 2 or 4.
                showMessage(LoginActivity.this, "Response server tidak valid");
            }
        };

        app.httpClient.newCall(request).enqueue(callback);
    }

    /**
     * A static route to onLoginSuccess, used by the login response callback.
     */
    public static void finishLogin(LoginActivity instance) {
        instance.onLoginSuccess();
    }

}
