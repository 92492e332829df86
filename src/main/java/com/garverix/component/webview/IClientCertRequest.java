/*
 * An engine-neutral client certificate request, answered with a key and chain, ignored or
 * cancelled.
 */
package com.garverix.component.webview;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public interface IClientCertRequest {
    String getHost();

    int getPort();

    void proceed(PrivateKey privateKey, X509Certificate[] chain);

    void ignore();

    void cancel();
}
