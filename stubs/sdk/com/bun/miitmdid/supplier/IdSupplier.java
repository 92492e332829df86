// Stand-in for the MSA OAID SDK (a device service): what a supported device hands back.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    void shutDown();
}
