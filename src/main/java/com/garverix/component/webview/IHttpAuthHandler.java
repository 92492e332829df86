/*
 * Answers an HTTP authentication challenge with credentials, or cancels it.
 */
package com.garverix.component.webview;

public interface IHttpAuthHandler {
    boolean useHttpAuthUsernamePassword();

    void proceed(String username, String password);

    void cancel();
}
