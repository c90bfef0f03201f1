/*
 * One class that plays several unrelated callback roles. The `kind` value, fixed at construction,
 * picks the role, and `primary` and `secondary` hold the objects that role works on. As a
 * predicate it drives a payment countdown on a QR dialog. As an okhttp callback it either saves a
 * download to a file (kind 5) or scans a response body. As a retrofit callback it turns a card
 * query into receipt text. As a ResultCallback it finishes desk observables (kinds 8, 9), renames
 * a file (kind 4) or applies flavour choices. getBytes loads bytes lazily. Each role casts the
 * fields to its own types, so a kind paired with the wrong objects fails with ClassCastException.
 */
package app.payment;

import app.dishes.StringFormatter;
import app.dishes.PayHolder;
import app.format.PriceFormatter;

import android.widget.Button;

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
import app.checkout.CardPaymentManager;

import app.dialog.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.Callable;

import okhttp3.Callback;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

public final class TaskDispatcher implements io.reactivex.functions.Predicate, ResultCallback, Callback, retrofit2.Callback {

    public Object primary;
    public Object secondary;
    // selects which of the bundled callbacks this instance acts as
    public int kind;

    /**
     * Leaves primary null, which getBytes reads as "not loaded yet".
     */
    public TaskDispatcher(int kind, Object secondary) {
        this.kind = kind;
        this.secondary = secondary;
    }

    private void handleFirst(Object param) {
    }

    private void handleSecond(Object param) {
    }

    /**
     * Sets neither object field; the boolean only gives this constructor a distinct signature.
     */
    public TaskDispatcher(int kind, boolean dummy) {
        this.kind = kind;
    }

    /**
     * Fixes the role to kind 5: the response body is written to `path`, and the outcome goes to
     * `holder`.
     */
    public TaskDispatcher(PayHolder holder, String path, long length) {
        this.kind = 5;
        this.primary = holder;
        this.secondary = path;
    }

    /**
     * The argument order (secondary, kind, primary) differs from the four-argument constructor
     * below.
     */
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

    @Override
    public boolean test(Object tick) {
        switch (kind) {
            case 0: {
                Long tick1 = (Long) tick;
                JlPayQrDialog dialog = (JlPayQrDialog) this.secondary;
                int tag = JlPayQrDialog.tag;
                // Example: remainingSeconds 300 at tick 7 gives 293, which is formatted from a
                // Date of 293000 ms; once this goes negative the text is blank.
                long remaining = dialog.remainingSeconds - tick1;
                String displayText = remaining >= 0L ? "请在" + PriceFormatter.minutesAndSeconds(new Date(1000 * remaining)) + "内完成付款" : "";
                dialog.countdownView.setText(displayText);
                // Cancel is enabled from tick 36 for this dialog type, from tick 16 for the next,
                // and at timeoutSeconds for the default.
                if (tick1 > 35L) {
                    ((Button) this.primary).setEnabled(true);
                    ((Button) this.primary).setText("取消付款");
                }
                // True on ticks 5, 11, 17, … (every sixth tick), or on every tick once the dialog
                // has timed out.
                return tick1 % 6 == 5 || dialog.timedOut;
            }
            case 1: {
                Long tick1 = (Long) tick;
                LeShuaQrDialog dialog = (LeShuaQrDialog) this.secondary;
                int tag = LeShuaQrDialog.tag;
                long remaining = dialog.remainingSeconds - tick1;
                String displayText = remaining >= 0L ? "请在" + PriceFormatter.minutesAndSeconds(new Date(1000 * remaining)) + "内完成付款" : "";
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
                String displayText = remaining >= 0L ? "请在" + PriceFormatter.minutesAndSeconds(new Date(1000 * remaining)) + "内完成付款" : "";
                dialog.countdownText.setText(displayText);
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
                PayHolder holder = (PayHolder) this.primary;
                // Only an HTTP 200 is written; any other code closes the response and reports
                // failure with an empty message.
                if (code == 200) {
                    FileOutputStream output = null;
                    InputStream input = null;
                    try {
                        input = response.body().byteStream();
                        response.body().contentLength();
                        File file = new File(path);
                        // The file at `path` is created or overwritten; no directory is created
                        // for it.
                        output = new FileOutputStream(file);
                        while (true) {
                            // Copies in chunks of up to 2048 bytes until read returns -1.
                            int read = input.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                        System.currentTimeMillis();
                        // Success is reported only after a full copy and flush, with the file path
                        // as the result.
                        holder.onSuccess2(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.getMessage();
                        // Any error during the copy reports failure, and the streams are still
                        // closed in finally.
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
                    response.close();
                    holder.onFailure2("");
                }
                break;
            }
            default: {
                // string() consumes the body, so it can be read only once.
                String body = response.body().string();
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.primary;
                // Only a body mentioning ".pcm" forwards the stored Request to the dispatcher held
                // in primary; otherwise nothing is reported.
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
        new com.google.gson.Gson().toJson(dog);
        CustomCardInfo card = new CustomCardInfo();
        ResultCallback callback = (ResultCallback) this.primary;
        if (dog == null) {
            if (callback != null) {
                // A null body is reported with the HTTP status message.
                callback.onFailure2(response.message());
            }
            return;
        }
        int rel = dog.getRel();
        // rel 0 means success; any other value reports the reply's own message.
        if (rel == 0) {
            card.setCardid(dog.getCard_no());
            card.setCardMoney(dog.getBalance());
            card.setDebitMoney(dog.getChange_balance());
            card.setCustomerName(dog.getName());
            card.setPosid(dog.getDevice_no());
            card.setAid(dog.getReq_no());
            card.setTrade_no(dog.getOrder_no());
            // Receipt text comes from a template file read through the CardPaymentManager's
            // context.
            String receipt = card.getTextBillString(DialogUtil.readFile(((CardPaymentManager) this.secondary).context, CardPaymentManager.chuzFileName));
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
        android.util.Log.e("DoggiCardData Failure", String.valueOf(t.getMessage()));
        ResultCallback cb = (ResultCallback) this.primary;
        cb.onFailure2(t.getMessage());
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
                // The detail is attached to the desk info before its orders are saved and before
                // subscribers receive it.
                detail.saveOrders2disk();
                io.reactivex.ObservableEmitter emitter = (io.reactivex.ObservableEmitter) this.primary;
                emitter.onNext(detail);
                emitter.onComplete();
                break;
            }
            case 9: {
                boolean templateFound = func.fileExists(AppConfig.imageDir + "mod4.txt");
                DeskOpenStep step = (DeskOpenStep) this.secondary;
                // The receipt dialog is shown only when the mod4.txt template exists and the
                // desk's QR code URL is non-empty. The desk is emitted either way.
                if (templateFound && !step.deskInfo.getQrcode_url().equals("")) {
                    String receipt = step.deskInfo.getTextBillString("mod4.txt", true);
                    DialogUtil.show(step.context, receipt, false);
                }
                DeskInfo desk = step.deskInfo;
                io.reactivex.ObservableEmitter emitter = (io.reactivex.ObservableEmitter) this.primary;
                emitter.onNext(desk);
                emitter.onComplete();
                break;
            }
            default: {
                // Holds one Boolean flag for each flavour, by index; it must be at least as long
                // as flavorList.
                ArrayList upCheck = (ArrayList) data;
                DishDetailDialog dialog = (DishDetailDialog) this.secondary;
                int i = 0;
                String note = "";
                while (i < dialog.flavorList.size()) {
                    FlavorInfo flavor = (FlavorInfo) ((DishDetailDialog) this.secondary).flavorList.get(i);
                    flavor.setSelected((Boolean) upCheck.get(i));
                    if ((Boolean) upCheck.get(i)) {
                        FlavorInfo providedSelf = (FlavorInfo) ((DishDetailDialog) this.secondary).flavorList.get(i);
                        // Example: names [A, B, C] with flags [true, false, true] build the note
                        // "A C " with a trailing space.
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
        switch (kind) {
            case 4:
                break;
            case 8: {
                String errorMsg = (String) data;
                Throwable err = new Throwable(errorMsg);
                ((io.reactivex.ObservableEmitter) this.primary).onError(err);
                break;
            }
            case 9: {
                String error = (String) data;
                Throwable t = new Throwable(error);
                ((io.reactivex.ObservableEmitter) this.primary).onError(t);
                break;
            }
            default:
        }
    }

    /**
     * Loads bytes lazily from the Callable in secondary and caches them in primary. An exception
     * from the Callable is passed to the caller.
     */
    public byte[] getBytes() throws Exception {
        byte[] loaded = (byte[]) this.primary;
        Callable loader = (Callable) this.secondary;
        if (loaded == null && loader != null) {
            loaded = (byte[]) loader.call();
            this.primary = loaded;
        }
        // A null result returns an empty array but is not cached, so the next call runs the loader
        // again.
        if (loaded == null) {
            loaded = new byte[0];
        }
        return loaded;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        switch (kind) {
            case 5:
                e.printStackTrace();
                PayHolder holder = (PayHolder) this.primary;
                holder.onFailure2("");
                break;
            default:
                Objects.toString(e);
        }
    }
}
