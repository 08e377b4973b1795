/*
 * Callback contract for four outcomes of an authentication attempt: an error with code and text,
 * help with code and text, success, and failure.
 */
package com.zenrivan.android.util;

public interface MyFingerPayCallBack {
    public void onAuthenticationError(int errorCode, CharSequence errString);
    public void onAuthenticationHelp(int helpCode, CharSequence helpString);
    public void onAuthenticationSucceeded();
    public void onAuthenticationFailed();
}
