// Stand-in for the MSA OAID SDK (a device service): answers as a device without OAID support.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    /** The device offers no OAID service. */
    public static final int ERROR_DEVICE_UNSUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return ERROR_DEVICE_UNSUPPORTED;
    }
}
