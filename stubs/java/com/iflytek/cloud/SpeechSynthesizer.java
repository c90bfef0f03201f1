package com.iflytek.cloud;

// Plain stand-in for the outside text-to-speech engine behind the spoken payment notice, written
// from the app's calls: it takes any parameter (voice, speed, ...) and, for synthesizeToUri,
// writes a clip of silence (16 kHz, 16-bit mono PCM, a tenth of a second a character) to the given
// path, so the notice runs through the app's playback without sound.

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SpeechSynthesizer {
    private SpeechSynthesizer() {
    }

    /** The engine is ready at once; the listener, if any, hears code 0. */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Returns 0 when the clip is written; the listener hears the end, with the error or null. */
    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        File file = new File(uri);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[text.length() * 3200]);
        } catch (IOException e) {
            if (listener != null) {
                listener.onCompleted(new SpeechError(e.getMessage()));
            }
            return -1;
        }
        if (listener != null) {
            listener.onCompleted(null);
        }
        return 0;
    }
}
