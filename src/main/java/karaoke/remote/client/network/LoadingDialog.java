package karaoke.remote.client.network;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog shown while the app waits for the player. Both methods must run on the
 * UI thread.
 */
public class LoadingDialog {
    public static ProgressDialog dialog;

    public static void show(Activity activity, String title, String message) {
        dismiss();
        dialog = ProgressDialog.show(activity, title, message, true);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
