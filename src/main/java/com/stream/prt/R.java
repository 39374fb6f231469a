package com.stream.prt;

public final class R {

    private R() {
    }
}
