/*
 * Adapts the platform ClientCertRequest to IClientCertRequest so that clients can answer it
 * through the engine-neutral interface. Each method forwards unchanged to the request fixed at
 * construction.
 */
package com.garverix.component.webview.android;

import android.webkit.ClientCertRequest;

import com.garverix.component.webview.IClientCertRequest;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

class AndroidClientCertRequest implements IClientCertRequest {
    private final ClientCertRequest mRequest;

    /**
     * This constructor is package-private, so only code in this package wraps requests.
     */
    AndroidClientCertRequest(ClientCertRequest request) {
        mRequest = request;
    }

    @Override
    public String getHost() {
        return mRequest.getHost();
    }

    @Override
    public int getPort() {
        return mRequest.getPort();
    }

    @Override
    public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
        mRequest.proceed(privateKey, chain);
    }

    @Override
    public void ignore() {
        mRequest.ignore();
    }

    @Override
    public void cancel() {
        mRequest.cancel();
    }
}
