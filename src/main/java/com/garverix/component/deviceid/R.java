package com.garverix.component.deviceid;

public final class R {

    private R() {
    }
}
