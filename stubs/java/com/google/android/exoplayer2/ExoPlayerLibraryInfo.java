package com.google.android.exoplayer2;

import android.text.TextUtils;

import java.util.LinkedHashSet;

/** Stand-in for ExoPlayer 2.11.1's ExoPlayerLibraryInfo: the names of the registered modules. */
public final class ExoPlayerLibraryInfo {
    static final LinkedHashSet<String> modules = new LinkedHashSet<>();

    public static synchronized String registeredModules() {
        return TextUtils.join(", ", modules);
    }

    static synchronized void registerModule(String name) {
        modules.add(name);
    }
}
