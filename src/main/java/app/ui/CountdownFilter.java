/*
 * Acts as the filter stage of the payment polls: each one-second tick from Observable.interval
 * arrives as a Long count of elapsed seconds, the predicate rewrites the progress dialog with the
 * time left, and only ticks that leave remainder 1 when divided by 6 go on to the later stages.
 * Because it calls setMessage on a ProgressDialog, callers have to run it on the Android main
 * thread.
 */
package app.ui;

import android.app.ProgressDialog;

import android.util.Log;
import app.format.PriceFormatter;
import io.reactivex.functions.Predicate;

import java.util.Date;

// Shows the remaining payment time on the dialog and lets every sixth tick through
public final class CountdownFilter implements Predicate {
    /**
     * Chooses the countdown window: type 4 counts down from 61 seconds, all other types from 121,
     * and type 3 also logs each tick.
     */
    public final int type;
    public final ProgressDialog dialog;

    public CountdownFilter(ProgressDialog progressDialog, int type) {
        this.type = type;
        this.dialog = progressDialog;
    }

    @Override
    public final boolean test(Object obj) {
        switch (type) {
            case 0: {
                Long elapsedSeconds = (Long) obj;
                long remainingSeconds = 121 - elapsedSeconds;

                // During the first six seconds the dialog keeps the message it was opened with;
                // from tick 7 on it shows the time left, so tick 7 gives 114 seconds, formatted
                // from a Date of 114000 milliseconds.
                if (elapsedSeconds > 6) {
                    Date remainingTime = new Date(remainingSeconds * 1000);
                    String formattedTime = PriceFormatter.minutesAndSeconds(remainingTime);
                    dialog.setMessage("请在" + formattedTime + "内完成付款");
                }

                // Lets ticks 1, 7, 13 and so on through, so the first request goes out one second
                // after subscription and each later one six seconds after the last.
                return elapsedSeconds % 6 == 1;
            }
            case 1: {
                Long elapsedSeconds = (Long) obj;
                long remainingSeconds = 121 - elapsedSeconds;

                if (elapsedSeconds > 6) {
                    Date remainingTime = new Date(remainingSeconds * 1000);
                    String formattedTime = PriceFormatter.minutesAndSeconds(remainingTime);
                    dialog.setMessage("请在" + formattedTime + "内完成付款");
                }

                return elapsedSeconds % 6 == 1;
            }
            case 2: {
                Long elapsedSeconds = (Long) obj;
                long remainingSeconds = 121 - elapsedSeconds;

                if (elapsedSeconds > 6) {
                    Date remainingTime = new Date(remainingSeconds * 1000);
                    String formattedTime = PriceFormatter.minutesAndSeconds(remainingTime);
                    dialog.setMessage("请在" + formattedTime + "内完成付款");
                }

                return elapsedSeconds % 6 == 1;
            }
            case 3: {
                Long elapsedSeconds = (Long) obj;
                long remainingSeconds = 121 - elapsedSeconds;
                Log.w("doIBoxPayByScanCode", "-----计时:" + elapsedSeconds);

                if (elapsedSeconds > 6) {
                    Date remainingTime = new Date(remainingSeconds * 1000);
                    String formattedTime = PriceFormatter.minutesAndSeconds(remainingTime);
                    dialog.setMessage("请在" + formattedTime + "内完成付款");
                    Log.w("doIBoxPayByScanCode", "-----倒计时:" + remainingSeconds + "  " + formattedTime);
                }

                return elapsedSeconds % 6 == 1;
            }
            case 4: {
                Long elapsedSeconds = (Long) obj;
                // With the 61-second window, tick 7 shows 54 seconds left and tick 61 shows zero.
                long remainingSeconds = 61 - elapsedSeconds;

                if (elapsedSeconds > 6) {
                    Date remainingTime = new Date(remainingSeconds * 1000);
                    String formattedTime = PriceFormatter.minutesAndSeconds(remainingTime);
                    dialog.setMessage("请在" + formattedTime + "内完成付款");
                }

                return elapsedSeconds % 6 == 1;
            }
            default: {
                Long elapsedSeconds = (Long) obj;
                long remainingSeconds = 121 - elapsedSeconds;

                if (elapsedSeconds > 6) {
                    Date remainingTime = new Date(remainingSeconds * 1000);
                    String formattedTime = PriceFormatter.minutesAndSeconds(remainingTime);
                    dialog.setMessage("请在" + formattedTime + "内完成付款");
                }

                return elapsedSeconds % 6 == 1;
            }
        }
    }
}
