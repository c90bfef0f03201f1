package app.payment;

import app.common.ActionDispatcher;
import app.dishes.StringFormatter;
import app.dishes.TaskHolder;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.core.view.d0_2;
import androidx.core.view.g2_2;
import androidx.core.view.h1_2;
import androidx.viewpager.widget.ViewPager;

import app.ui.DeskOpenStep;

import bst.func;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;

import app.order.ResultCallback;
import app.checkout.AppConfig;
import app.checkout.DeskOrderSubmitSource;
import app.checkout.OrderHolder;
import app.checkout.ResultMapper;

import app.dialog.DialogUtil;

import app.registry.ClassTriple;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.k1_2;
import io.sentry.x3_2;
import io.sentry.internal.debugmeta.IDebugMetaLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Callback;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One class serves many unrelated callbacks; kind picks the behaviour, and what primary and
 * secondary hold depends on which constructor set them, so each method casts them to the types its
 * own kind expects.
 */
public final class TaskDispatcher implements m4.p_2, d0_2, ResultCallback, Callback, retrofit2.Callback, j4.z_2, IDebugMetaLoader, m4.o_2, m4.b_2 {

    public Object primary;
    public Object secondary;
    // selects which of the bundled callbacks this instance acts as
    public int kind;

    public TaskDispatcher(int kind, Object secondary) {
        this.kind = kind;
        this.secondary = secondary;
    }

    private void handleFirst(Object param) {
    }

    private void handleSecond(Object param) {
    }

    public TaskDispatcher(int kind, boolean dummy) {
        this.kind = kind;
    }

    public TaskDispatcher(TaskHolder holder, String path, long length) {
        this.kind = 5;
        this.primary = holder;
        this.secondary = path;
    }

    public TaskDispatcher(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public TaskDispatcher(Object primary, Object secondary, int kind, boolean dummy) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public TaskDispatcher(io.sentry.util.d evaluator) {
        this.kind = 20;
        this.primary = null;
        this.secondary = evaluator;
    }

    @Override
    public Object apply(Object entry) {
        TimeUnit unit = (TimeUnit) this.primary;
        return new t4.f_2(entry, j4.x_2.b(unit), unit);
    }

    @Override
    public boolean a(Object tick) {
        switch (kind) {
            case 0: {
                Long tick1 = (Long) tick;
                JlPayQrDialog dialog = (JlPayQrDialog) this.secondary;
                int tag = JlPayQrDialog.NO_COUNTDOWN;
                long remaining = dialog.remainingSeconds - tick1;
                // The remaining seconds are shown as mm:ss from a millisecond Date, e.g. 125 s
                // gives "请在02:05内完成付款"; minutes wrap past an hour, so 3725 s also reads 02:05. A
                // negative remainder clears the text.
                String displayText = remaining >= 0L ? "请在" + new SimpleDateFormat("mm:ss", Locale.CHINESE).format(new Date(1000 * remaining)) + "内完成付款" : "";
                dialog.countdownView.setText(displayText);
                // The cancel button unlocks only after 35 ticks here, after 15 for kind 1, and at
                // timeoutSeconds for the base dialog.
                if (tick1 > 35L) {
                    ((Button) this.primary).setEnabled(true);
                    ((Button) this.primary).setText("取消付款");
                }
                // True on ticks 5, 11, 17 and so on (every sixth tick), or at once after the
                // dialog has timed out.
                return tick1 % 6 == 5 || dialog.timedOut;
            }
            case 1: {
                Long tick1 = (Long) tick;
                QrPayDialog dialog = (QrPayDialog) this.secondary;
                int tag = QrPayDialog.NO_COUNTDOWN;
                long remaining = dialog.remainingSeconds - tick1;
                String displayText = remaining >= 0L ? "请在" + new SimpleDateFormat("mm:ss", Locale.CHINESE).format(new Date(1000 * remaining)) + "内完成付款" : "";
                dialog.countdownView.setText(displayText);
                if (tick1 > 15L) {
                    ((Button) this.primary).setEnabled(true);
                    ((Button) this.primary).setText("取消付款");
                }
                return tick1 % 6 == 5 || dialog.timedOut;
            }
            default: {
                Long tick1 = (Long) tick;
                BaseQrDialog dialog = (BaseQrDialog) this.secondary;
                int tag = BaseQrDialog.tag;
                long remaining = dialog.countdown - tick1;
                String displayText = remaining >= 0L ? "请在" + new SimpleDateFormat("mm:ss", Locale.CHINESE).format(new Date(1000 * remaining)) + "内完成付款" : "";
                dialog.countdownText.setText(displayText);
                // Unlike the other two kinds, this threshold is inclusive and comes from the
                // dialog itself.
                if (tick1 >= dialog.timeoutSeconds) {
                    ((Button) this.primary).setEnabled(true);
                    ((Button) this.primary).setText("取消付款");
                }
                return tick1 % 6 == 5 || dialog.timedOut;
            }
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        switch (kind) {
            case 5: {
                String path = (String) this.secondary;
                byte[] buffer = new byte[2048];
                response.code();
                int code = response.code();
                TaskHolder holder = (TaskHolder) this.primary;
                // Any status other than 200 skips the download and reports failure with an empty
                // message.
                if (code == 200) {
                    io.sentry.instrumentation.file.j_2 output = null;
                    InputStream input = null;
                    try {
                        input = response.body().byteStream();
                        response.body().contentLength();
                        File file = new File(path);
                        // The file is written in 2048-byte chunks. A failure partway leaves
                        // whatever was already written at path.
                        output = io.sentry.g_2.c(new FileOutputStream(file), file);
                        while (true) {
                            int read = input.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                        System.currentTimeMillis();
                        // Success is reported before the streams are closed in the finally block.
                        holder.onSuccess2(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.getMessage();
                        holder.onFailure2("");
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else {
                    holder.onFailure2("");
                }
                break;
            }
            default: {
                // string() consumes the body, so it can be read only once here.
                String body = response.body().string();
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.primary;
                // Only a body that mentions ".pcm" is passed on, and it is the original request
                // that gets forwarded, not the body.
                if (body.contains(".pcm")) {
                    Request request1 = (Request) this.secondary;
                    taskDispatcher.onSuccess2(request1);
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        DoggiCardData dog = (DoggiCardData) response.body();
        new com.google.gson.b_2().g(dog);
        CustomCardInfo card = new CustomCardInfo();
        int rel = dog.getRel();
        ResultCallback callback = (ResultCallback) this.primary;
        // rel 0 is the only success code. A null callback silently drops both the receipt and the
        // error message.
        if (rel == 0) {
            card.setCardid(dog.getCard_no());
            card.setCardMoney(dog.getBalance());
            card.setDebitMoney(dog.getChange_balance());
            card.setCustomerName(dog.getName());
            card.setPosid(dog.getDevice_no());
            card.setAid(dog.getReq_no());
            card.setTrade_no(dog.getOrder_no());
            String receipt = card.getTextBillString(DialogUtil.readTemplate(((OrderHolder) this.secondary).context, OrderHolder.templateName));
            if (callback != null) {
                callback.onSuccess2(receipt);
            }
        } else if (callback != null) {
            String message = dog.getMsg();
            callback.onFailure2(message);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        io.sentry.g_2.e("DoggiCardData Failure", t.getMessage());
        ResultCallback cb = (ResultCallback) this.primary;
        // Unlike onResponse, this path has no null check on the callback.
        cb.onFailure2(t.getMessage());
    }

    @Override
    public void onSubscribe(l4.b_2 disposable) {
        j4.z_2 downstream = (j4.z_2) this.primary;
        downstream.onSubscribe(disposable);
    }

    @Override
    public void onSuccess(Object value) {
        Object result;
        try {
            result = ((ResultMapper) this.secondary).apply(value);
            // A null mapper result is turned into an error, so downstream never receives null.
            o4.f_2.b(result, "The mapper function returned a null value.");
        } catch (Throwable e) {
            io.sentry.config.a_2.I(e);
            onError(e);
            // Returning here makes sure downstream gets either onError or onSuccess, never both.
            return;
        }
        ((j4.z_2) this.primary).onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        ((j4.z_2) this.primary).onError(e);
    }

    @Override
    public void c(Object map, Object item) {
        ((Map) map).put(((m4.o_2) this.secondary).apply(item), ((m4.o_2) this.primary).apply(item));
    }

    @Override
    public void onSuccess2(Object data) {
        switch (kind) {
            case 4:
                // Moves the file at the primary path to the secondary path.
                new File((String) this.primary).renameTo(new File((String) this.secondary));
                break;
            case 8: {
                DeskDetailInfo detail = (DeskDetailInfo) data;
                detail.getInfo();
                DeskOrderSubmitSource source = (DeskOrderSubmitSource) this.secondary;
                source.deskInfo.setDeskDetailInfo(detail);
                // The detail is attached to the desk and saved before the emitter sees it. Exactly
                // one item is emitted, then completion.
                detail.saveOrders2disk();
                j4.n_2 emitter = (j4.n_2) this.primary;
                emitter.onNext(detail);
                emitter.onComplete();
                break;
            }
            case 9: {
                boolean templateFound = func.fileExists(AppConfig.authToken + "mod4.txt");
                DeskOpenStep step = (DeskOpenStep) this.secondary;
                // The receipt is shown only when the template file exists and the QR URL is
                // non-empty. The desk is emitted either way.
                if (templateFound && !step.deskInfo.getQrcode_url().equals("")) {
                    String receipt = step.deskInfo.getTextBillString("mod4.txt", true);
                    DialogUtil.show(step.context, receipt, false);
                }
                DeskInfo desk = step.deskInfo;
                j4.n_2 emitter = (j4.n_2) this.primary;
                emitter.onNext(desk);
                emitter.onComplete();
                break;
            }
            default: {
                ArrayList upCheck = (ArrayList) data;
                DishDetailDialog dialog = (DishDetailDialog) this.secondary;
                // upCheck is indexed in parallel with flavorList and must be at least as long. The
                // note lists the selected names, each followed by a space, e.g. "Spicy Sweet ".
                int i = 0;
                String note = "";
                while (i < dialog.flavorList.size()) {
                    FlavorInfo flavor = (FlavorInfo) ((DishDetailDialog) this.secondary).flavorList.get(i);
                    flavor.setSelected((Boolean) upCheck.get(i));
                    if ((Boolean) upCheck.get(i)) {
                        FlavorInfo providedSelf = (FlavorInfo) ((DishDetailDialog) this.secondary).flavorList.get(i);
                        note = StringFormatter.builder(note).append(providedSelf.getName()).append(" ").toString();
                    }
                    i++;
                }
                ((DishDetailDialog.KouwAdapter) this.primary).notifyDataSetChanged();
                ((DishDetailDialog) this.secondary).nameText.setText(note);
                break;
            }
        }
    }

    @Override
    public void onFailure2(Object data) {
        // Only kinds 8 and 9 turn the message into an error on their emitter. Every other kind
        // ignores failures.
        switch (kind) {
            case 4:
                break;
            case 8: {
                String errorMsg = (String) data;
                Throwable err = new Throwable(errorMsg);
                ((j4.n_2) this.primary).onError(err);
                break;
            }
            case 9: {
                String error = (String) data;
                Throwable t = new Throwable(error);
                ((j4.n_2) this.primary).onError(t);
                break;
            }
            default:
        }
    }

    public TaskDispatcher(int kind) {
        this.kind = kind;
        // Kind 13 backs registerKey and findSubscribers, and kind 27 holds two Rects. Any other
        // kind gets the pair used by register.
        if (kind == 13) {
            this.primary = new ArrayList();
            this.secondary = new HashMap();
        } else if (kind != 27) {
            this.primary = new AtomicReference();
            this.secondary = new m.b_2();
        } else {
            this.primary = new Rect();
            this.secondary = new Rect();
        }
    }

    public TaskDispatcher(ILogger logger, x3_2 rootSpanCounter) {
        this.kind = 17;
        LinkedBlockingDeque deque = new LinkedBlockingDeque();
        this.primary = deque;
        // The logger is checked before anything is stored. The root item is pushed first, so
        // peekItem returns it until something else is pushed.
        io.sentry.g_2.m(logger, "logger is required");
        this.secondary = logger;
        deque.push(rootSpanCounter);
    }

    /**
     * primary is the head and secondary the tail of a list linked through c. Both are null, or
     * both are set.
     */
    public synchronized void enqueue(n5.j_2 message) {
        n5.j_2 tail = (n5.j_2) this.secondary;
        if (tail != null) {
            tail.c = message;
            this.secondary = message;
        } else if (((n5.j_2) this.primary) == null) {
            this.primary = message;
            this.secondary = message;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        // Wakes any thread blocked in take.
        notifyAll();
    }

    public byte[] getBytes() throws Exception {
        byte[] loaded = (byte[]) this.primary;
        Callable loader = (Callable) this.secondary;
        // The loader runs only while nothing has been cached. A null result stays uncached, so the
        // next call runs the loader again and returns an empty array.
        if (loaded == null && loader != null) {
            loaded = (byte[]) loader.call();
            this.primary = loaded;
        }
        if (loaded == null) {
            loaded = new byte[0];
        }
        return loaded;
    }

    /**
     * Keys keep their first-registration order without duplicates. The returned list is the live
     * one stored in the map, so callers add to it directly.
     */
    public synchronized List registerKey(String key) {
        ArrayList keys = (ArrayList) this.primary;
        if (!keys.contains(key)) {
            keys.add(key);
        }
        List typeKeys = (List) ((HashMap) this.secondary).get(key);
        if (typeKeys == null) {
            typeKeys = new ArrayList();
            ((HashMap) this.secondary).put(key, typeKeys);
        }
        return typeKeys;
    }

    public synchronized ArrayList findSubscribers(Class eventClass, Class payloadClass) {
        ArrayList result = new ArrayList();
        for (String key : (ArrayList<String>) this.primary) {
            List typeList = (List) ((HashMap) this.secondary).get(key);
            if (typeList != null) {
                for (ClassTriple tuple : (List<ClassTriple>) typeList) {
                    // A tuple matches when the event class is a subtype of modelClass and
                    // dataClass is a subtype of payloadClass. Results keep first-seen order with
                    // no repeats.
                    boolean matches = (tuple.modelClass.isAssignableFrom(eventClass)) && (payloadClass.isAssignableFrom(tuple.dataClass));
                    if (matches && !result.contains(tuple.dataClass)) {
                        result.add(tuple.dataClass);
                    }
                }
            }
        }
        return result;
    }

    public void setContentInsets(int left, int top, int right, int bottom) {
        CardView card = (CardView) this.secondary;
        Rect rect = card.f;
        // The given values are stored unchanged, while the card receives them summed with its
        // other rect, e.g. left 8 plus 4 gives 12.
        rect.set(left, top, right, bottom);
        Rect outer = card.e;
        int outerLeft = left + outer.left;
        int outerTop = top + outer.top;
        int outerRight = right + outer.right;
        int outerBottom = bottom + outer.bottom;
        CardView.a(card, outerLeft, outerTop, outerRight, outerBottom);
    }

    public Properties loadProperties() {
        String path = (String) this.primary;
        try {
            File file = new File(path);
            // A missing or unreadable file yields null without logging. Only I/O errors are
            // logged.
            if (file.isFile() && file.canRead()) {
                Properties result;
                try (InputStream stream = new BufferedInputStream(new FileInputStream(file))) {
                    result = new Properties();
                    result.load(stream);
                }
                return result;
            }
            return null;
        } catch (IOException e) {
            SentryLevel level = SentryLevel.ERROR;
            ((k1_2) this.secondary).k(level, e, "Failed to load Sentry configuration from file: %s", path);
            return null;
        }
    }

    public x3_2 peekItem() {
        return (x3_2) ((LinkedBlockingDeque) this.primary).peek();
    }

    @Override
    public g2_2 k(View v, g2_2 insets) {
        g2_2 newInsets = h1_2.p(v, insets);
        // In this case the insets are returned as they are, without visiting the children.
        if (newInsets.a.m()) {
            return newInsets;
        }
        Rect rect = (Rect) this.primary;
        rect.left = newInsets.b();
        rect.top = newInsets.d();
        rect.right = newInsets.c();
        rect.bottom = newInsets.a();
        ViewPager pager = (ViewPager) this.secondary;
        int count = pager.getChildCount();
        // Each side starts at the pager's value and can only shrink to the smallest value any
        // child returns, e.g. top 50 with children 50 and 0 gives 0.
        for (int i = 0; i < count; i++) {
            View child = pager.getChildAt(i);
            g2_2 childInsets = h1_2.b(child, newInsets);
            rect.left = Math.min(childInsets.b(), rect.left);
            rect.top = Math.min(childInsets.d(), rect.top);
            rect.right = Math.min(childInsets.c(), rect.right);
            rect.bottom = Math.min(childInsets.a(), rect.bottom);
        }
        return newInsets.f(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public List loadDebugMeta() {
        Context context = (Context) this.primary;
        ILogger logger = (ILogger) this.secondary;
        AssetManager assets = context.getAssets();
        String filePath = "sentry-debug-meta.properties";
        try {
            try (InputStream inputStream = new BufferedInputStream(assets.open(filePath))) {
                Properties debugMetaProps = new Properties();
                debugMetaProps.load(inputStream);
                // On any failure this returns null rather than an empty list. A missing file is
                // logged only at INFO.
                return Collections.singletonList(debugMetaProps);
            }
        } catch (FileNotFoundException e) {
            SentryLevel level = SentryLevel.INFO;
            logger.log(level, e, "%s file was not found.", filePath);
        } catch (IOException e) {
            SentryLevel level = SentryLevel.ERROR;
            logger.log(level, "Error getting Proguard UUIDs.", e);
        } catch (RuntimeException e) {
            SentryLevel level = SentryLevel.ERROR;
            logger.log(level, e, "%s file is malformed.", filePath);
        }
        return null;
    }

    public TaskDispatcher(EditText editText) {
        this(28, false);
        this.primary = editText;
        s0.h_2 h = new s0.h_2(editText);
        this.secondary = h;
        editText.addTextChangedListener(h);
        // Double-checked creation, so the shared factory is built once and the lock is taken only
        // while it is still unset.
        if (s0.a_2.b == null) {
            Object lock = s0.a_2.a;
            synchronized (lock) {
                if (s0.a_2.b == null) {
                    s0.a_2.b = new s0.a_2();
                }
            }
        }
        editText.setEditableFactory(s0.a_2.b);
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        switch (kind) {
            case 5:
                e.printStackTrace();
                TaskHolder holder = (TaskHolder) this.primary;
                holder.onFailure2("");
                break;
            default:
                // Kinds other than 5 only stringify the exception and report nothing.
                Objects.toString(e);
        }
    }

    public void register(Class firstClass, Class secondClass, Class thirdClass, List list) {
        // Writes are serialized by locking the map itself.
        synchronized (((m.b_2) this.secondary)) {
            m.b_2 map = (m.b_2) this.secondary;
            n2.m_2 key = new n2.m_2(firstClass, secondClass, thirdClass);
            map.put(key, list);
        }
    }

    public void postResult(g0.h_2 request) {
        int responseCode = request.b;
        Handler handler = (Handler) this.secondary;
        ActionDispatcher dispatcher = (ActionDispatcher) this.primary;
        // Code 0 posts the payload, and any other code posts the code instead. Both go through the
        // handler's thread.
        if (responseCode == 0) {
            g0.a_2 runnable = new g0.a_2(dispatcher, 0, request.a);
            handler.post(runnable);
        } else {
            handler.post(new androidx.emoji2.text.i_2(responseCode, 5, dispatcher));
        }
    }

    public TaskDispatcher(ViewPager pager) {
        this.kind = 3;
        this.secondary = pager;
        Rect rect = new Rect();
        this.primary = rect;
    }

    public synchronized n5.j_2 take() throws InterruptedException {
        n5.j_2 head = (n5.j_2) this.primary;
        if (head == null) {
            // Waits at most one second once. If nothing arrives, or the wait wakes early, poll
            // returns null.
            wait(1000);
        }
        return poll();
    }

    @Override
    public String toString() {
        switch (kind) {
            case 23: {
                n.e_2 variable = (n.e_2) this.primary;
                String buffer = "[ ";
                if (variable != null) {
                    // Prints the nine entries of h, then the object itself. When primary is null,
                    // the entries are skipped.
                    for (int i = 0; i < 9; i++) {
                        buffer = StringFormatter.builder(buffer).append(((n.e_2) this.primary).h[i]).append(" ").toString();
                    }
                }
                return StringFormatter.concat(buffer, "] ").append((n.e_2) this.primary).toString();
            }
            default:
                return super.toString();
        }
    }

    public synchronized n5.j_2 poll() {
        n5.j_2 free = (n5.j_2) this.primary;
        if (free != null) {
            this.primary = free.c;
            // Clearing the tail when the last node leaves keeps head and tail null together, as
            // enqueue requires.
            if ((n5.j_2) this.primary == null) {
                this.secondary = null;
            }
        }
        return free;
    }

    public synchronized Object getCached() {
        if (this.primary == null) {
            // Computed once under the lock. A null result is recomputed on the next call.
            this.primary = ((io.sentry.util.d) this.secondary).c();
        }
        return this.primary;
    }
}
