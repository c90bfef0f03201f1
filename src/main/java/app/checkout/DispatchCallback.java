package app.checkout;

import android.view.View;

import app.dishes.TaskHolder;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.a2_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.c1_2;
import io.sentry.w0_2;
import io.sentry.z1_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One class serves several single-method callbacks. target and data are cast according to the
 * method called, so a mismatched pairing throws ClassCastException.
 */
public final class DispatchCallback
        implements BaseQuickAdapter.OnItemChildClickListener, w0_2, io.sentry.util.b_2, a2_2, io.sentry.instrumentation.file.a_2 {

    public final int kind;
    public final Object target;
    public final Object data;

    public DispatchCallback(
            Object target,
            int kind,
            Object data)
    {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    // Binds the transaction to the scope unless the scope already holds one
    @Override
    public final void b(final z1_2 scope) {
        io.sentry.android.core.internal.gestures.e_2 listener = (io.sentry.android.core.internal.gestures.e_2) this.target;
        final io.sentry.o0_2 transaction = (io.sentry.o0_2) this.data;
        listener.getClass();
        // Holding scope.l keeps the empty check and the bind atomic against other threads binding
        // at the same time.
        synchronized (scope.l) {
            if (scope.a == null) {
                scope.b(transaction);
            } else {
                listener.c.getLogger().f(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
            }
        }
    }

    /**
     * The propagation state is created on first use and stored in holder.third. It is filled only
     * while its flag c is set, and the flag is then cleared so later calls leave the values
     * unchanged.
     */
    public void addBaggageHeaders(TaskHolder holder) {
        SentryOptions stubReference = (SentryOptions) this.target;
        g2.s_2 scopeState = (g2.s_2) holder.third;

        if (scopeState == null) {
            scopeState = new g2.s_2(stubReference.getLogger());
            holder.third = scopeState;
        }
        if (scopeState.c) {
            z1_2 scope = (z1_2) data;
            TaskHolder propagation = scope.p;

            io.sentry.protocol.r_2 traceId = (io.sentry.protocol.r_2) propagation.first;
            io.sentry.protocol.a0_2 user = scope.b;
            scopeState.g("sentry-trace_id", traceId.toString());
            scopeState.g("sentry-public_key", (String) new io.sentry.n_2(stubReference.getDsn()).b);
            scopeState.g("sentry-release", stubReference.getRelease());
            scopeState.g("sentry-environment", stubReference.getEnvironment());
            scopeState.g("sentry-user_segment", user != null ? g2.s_2.e(user) : null);
            // The transaction, sample rate and sampled entries are always set to null here.
            scopeState.g("sentry-transaction", null);
            scopeState.g("sentry-sample_rate", null);
            scopeState.g("sentry-sampled", null);
            scopeState.c = false;
        }
    }

    @Override
    public void accept(Object object) {
        // Writes the ANR timestamp as decimal text to "last_anr_report" in the cache dir. The step
        // is skipped when no cache dir is set, and write errors are logged, not thrown.
        io.sentry.android.core.y_2 hint = (io.sentry.android.core.y_2) object;
        io.sentry.android.core.cache.a_2 cache = (io.sentry.android.core.cache.a_2) this.target;
        cache.getClass();
        Long timestamp = hint.d;
        ILogger log = ((SentryAndroidOptions) data).getLogger();
        SentryLevel level = SentryLevel.DEBUG;
        log.f(level, "Writing last reported ANR marker with timestamp %d", new Object[]{timestamp});
        SentryOptions options = cache.a;
        String erpath = options.getCacheDirPath();
        if (erpath == null) {
            options.getLogger().f(level, "Cache dir path is null, the ANR marker will not be written");
        } else {
            File lrptFile = new File(erpath, "last_anr_report");
            // The file is overwritten each time, and try-with-resources closes the stream even on
            // failure.
            try (OutputStream outputStream = new FileOutputStream(lrptFile)) {
                outputStream.write(String
                        .valueOf(timestamp)
                        .getBytes(io.sentry.cache.c_2.g));
                outputStream.flush();
            } catch (Throwable throwable) {
                ILogger log2 = options.getLogger();
                level = SentryLevel.ERROR;
                log2.o(level, "Error writing the ANR marker to the disk", throwable);
            }
        }
    }

    // Reads from the wrapped stream: into the buffer (kind 5) or a single byte into the counter
    @Override
    public Object call() throws IOException {
        switch (this.kind) {
            case 5:
                int cntByte = ((io.sentry.instrumentation.file.f_2) this.target).a.read((byte[]) this.data);
                return cntByte;
            default:
                int byteIs = ((io.sentry.instrumentation.file.f_2) this.target).a.read();
                ((AtomicInteger) this.data)
                        .set(byteIs);
                // 1 means a byte was read. 0 means end of stream, and the -1 is also stored in the
                // counter.
                return byteIs != -1 ? 1 : 0;
        }
    }

    // Tries each accessor in turn, falling back to the next one on failure
    @Override
    public Object d() {
        c1_2 source = (c1_2) this.data;
        Object data_read = source;
        ((f2.d) this.target)
                .getClass();
        try {
            data_read = source.v();
        } catch (Exception anvairs1) {
            try {
                data_read = source.s();
            } catch (Exception anvairs2) {
                // An exception from this last accessor is not caught and reaches the caller.
                data_read = source.y();
            }
        }
        return data_read;
    }

    @Override
    public void onItemChildClick(
            BaseQuickAdapter adapter,
            View view,
            int adapterPos) {
        // Toggles the tapped cook option and sets its count to the dish count truncated to int
        // (2.5 becomes 2). Only that row is redrawn.
        DishDetailDialog ddd = (DishDetailDialog) this.target;
        ((FoodInfo.CookInfo) ddd.deskDishInfo.getmCookInfos().get(adapterPos))
                .getStyle();

        boolean bIsSelected =
                !((FoodInfo.CookInfo) ddd.deskDishInfo.getmCookInfos().get(adapterPos)).isSelected();

        ((FoodInfo.CookInfo) ddd.deskDishInfo.getmCookInfos().get(adapterPos))
                .setSelected(bIsSelected);

        ((FoodInfo.CookInfo) ddd.deskDishInfo.getmCookInfos().get(adapterPos))
                .setmZfCount((int)ddd.deskDishInfo.getmCount());

        ddd.refreshDisplay();

        DishDetailDialog.CookAdapter ca = (DishDetailDialog.CookAdapter) this.data;
        ca.notifyItemChanged(adapterPos);
    }

}
