// Stand-in for the MSA OAID SDK (a device service): nothing to load on this host.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
