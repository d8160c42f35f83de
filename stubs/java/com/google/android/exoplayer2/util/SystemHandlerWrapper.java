package com.google.android.exoplayer2.util;

import android.os.Handler;
import android.os.Message;

/** Stand-in for ExoPlayer 2.11.1's handler wrapper: a is the wrapped Handler. */
public final class SystemHandlerWrapper {
    public final Handler a;

    public SystemHandlerWrapper(Handler handler) {
        a = handler;
    }

    public Message a(int what, int arg1, int arg2) {
        return a.obtainMessage(what, arg1, arg2);
    }
}
