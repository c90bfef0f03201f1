package com.iflytek.cloud;

// Plain stand-in for the outside text-to-speech engine's error, written from the app's calls.

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }
}
