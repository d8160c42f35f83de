package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for Google Sign-In's button: a plain Button with the sign-in word. */
public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(SIZE_STANDARD);
    }

    /** The standard size shows the short word, the others the long one. */
    public void setSize(int size) {
        setText(size == SIZE_STANDARD ? "Sign in" : "Sign in with Google");
    }
}
