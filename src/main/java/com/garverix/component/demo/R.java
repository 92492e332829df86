package com.garverix.component.demo;

public final class R {

    private R() {
    }
}
