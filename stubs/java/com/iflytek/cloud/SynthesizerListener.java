package com.iflytek.cloud;

// Plain stand-in for the outside text-to-speech engine's listener, written from the app's calls.

public interface SynthesizerListener {
    void onCompleted(SpeechError error);
}
