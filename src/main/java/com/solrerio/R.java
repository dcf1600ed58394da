package com.solrerio;

public final class R {
    private R() {
    }
}
