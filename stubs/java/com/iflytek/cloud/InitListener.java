package com.iflytek.cloud;

// Plain stand-in for the outside text-to-speech engine's start-up listener, written from the app's
// calls.

public interface InitListener {
    void onInit(int code);
}
