package app.ui;

import app.checkout.ValueListener;
import app.format.PriceFormatter;
import io.reactivex.ObservableEmitter;

// Forwards an entered value to the emitter and completes it
public final class StringResultCallback implements ValueListener {
    public final int mode;
    public final ObservableEmitter emitter;

    public StringResultCallback(ObservableEmitter emitter, int mode) {
        this.mode = mode;
        this.emitter = emitter;
    }

    @Override
    public final void onResult(String rawValue, String formQrBtn) {
        switch (this.mode) {
            case 0: {
                String value;
                if (rawValue.equals("")) {
                    value = "0.0";
                } else {
                    value = rawValue;
                }
                Float number = Float.valueOf(value);
                emitter.onNext(number);
                emitter.onComplete();
                return;
            }
            case 1: {
                // Mode 1 emits whatever PriceFormatter.toFloat returns. Other modes emit the
                // raw text, so subscribers must expect a Float or a String according to mode.
                Float price = PriceFormatter.toFloat(rawValue);
                emitter.onNext(price);
                emitter.onComplete();
                return;
            }
            default:
                emitter.onNext(rawValue);
                emitter.onComplete();
        }
    }
}
