package h.c.c.p;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase's RemoteMessage: a Bundle of the message's extras. */
public class b {
    public final Bundle b;

    public b(Bundle bundle) {
        b = bundle;
    }

    /** The data payload: the string extras other than "from" and "notification_body". */
    public Map<String, String> f() {
        Map<String, String> data = new HashMap<>();
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("notification_body")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification payload, present when "notification_body" is. */
    public Notification h() {
        String body = b.getString("notification_body");
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        public final String a;

        Notification(String body) {
            a = body;
        }
    }
}
