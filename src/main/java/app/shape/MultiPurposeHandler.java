/*
 * Gathers many unrelated callbacks in one class, and the int kind set at construction picks the
 * branch each callback takes. It acts as an RxJava predicate that stores payment poll results in
 * static fields, and as a Retrofit callback that appends order-return outcomes to the shared
 * AppConfig.logMessage string. It also acts as a Gson object constructor that picks a collection
 * type, as an EditTextPreference summary provider, and as the base edge drawer that ChevronShape
 * overrides.
 */
package app.shape;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Path;
import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.R;

import app.order.ResultCallback;
import app.payment.AllinQrDialog;
import app.ui.OrderPayment;
import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.format.PriceFormatter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import logging.AppLogger;

import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.lcpay.LCPay;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiPurposeHandler implements Preference.SummaryProvider, Predicate, Consumer, Callback, ResultCallback, com.google.gson.internal.ObjectConstructor, Lifecycle {

    public static MultiPurposeHandler instance;
    /**
     * Chooses the branch in test, accept, onFailure, onResponse and construct; every other method
     * ignores it.
     */
    public int kind;

    // Keeps the given kind without any further setup.
    public MultiPurposeHandler(int kind, boolean direct) {
        // Keeps kind exactly as given, so kinds 15–17 used by construct() can only come from this
        // constructor.
        this.kind = kind;
    }

    // Kind 14 builds its sets; any other kind falls back to 3.
    public MultiPurposeHandler(int index) {
        this.kind = index;
        switch (index) {
            case 14:
                new LinkedHashSet<>();
                new LinkedHashSet<>();
                new LinkedHashSet<>();
                break;

            default:
                kind = 3;
                break;
        }
    }
    /**
     * Flag 64 is PackageManager.GET_SIGNATURES, and the signatures array is only filled when it is
     * passed. An unknown package name throws NameNotFoundException.
     */
    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    public static Path createLine(float x1, float y1, float x2, float y2) {
        Path arrowPath = new Path();
        arrowPath.moveTo(x1,y1);
        arrowPath.lineTo(x2,y2);
        return arrowPath;
    }

    /**
     * Kind 7 stores the result in OrderPayment.payData, kind 26 checks card data, and any other
     * kind stores it in CardPaymentManager.payData. obj must match the type cast for its kind.
     */
    @Override
    public boolean test(Object obj) {
        switch (kind) {
            case 7:
                PayData payData = (PayData) obj;
                OrderPayment.payData = payData;
                new Gson().toJson(payData);

                // Returns false only for status "0" with state "WAIT". Status "0" with a null
                // state or "SUCCESS" gives true, as does any other status.
                if (payData.getStatus().equals("0") && payData.getState() != null && payData.getState().equals("WAIT")) {
                    return false;
                }

                return true;
            case 26:
                DoggiCardData doggiCardData = (DoggiCardData)obj;;
                new Gson().toJson(doggiCardData);
                // True only when rel is 0 and money is positive, so rel 0 with money 0.0 gives
                // false.
                if (doggiCardData.getRel() == 0) {
                    return (doggiCardData.getMoney() > 0.0F);
                }
                return false;

            default:
                PayData cardPayData = (PayData) obj;
                CardPaymentManager.payData = cardPayData;
                new Gson().toJson(cardPayData);
                if (cardPayData.getStatus().equals("0") && cardPayData.getState()!= null && cardPayData.getState().equals("WAIT")) {
                    return false;
                }
                return true;
        }
    }

    /**
     * Each kind only casts obj to Disposable and keeps nothing, so any non-Disposable argument
     * throws ClassCastException.
     */
    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 8:
                Disposable disposable = (Disposable) obj;
                break;

            case 20:
                Disposable disposable1 = (Disposable) obj;
                int tag = AllinQrDialog.tag;
                break;

            case 21:
                Disposable disposable2 = (Disposable) obj;
                break;

            default:
                Disposable disposable3 = (Disposable) obj;
                break;
        }
    }

    @Override
    public void onSuccess2(Object obj) {
        Membership membership = (Membership) obj;
        // Logs the received amount as formatted by PriceFormatter, followed by the yuan unit; obj
        // must be a Membership.
        AppLogger.instance.log("收款,"+PriceFormatter.format(membership.getPayAmt())+"元");
    }

    /**
     * Starts each listener at once, as if the lifecycle were already running. removeListener does
     * nothing, so no stop call ever follows.
     */
    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    @Override
    public void removeListener(LifecycleListener listener) {
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        // TextUtils.isEmpty is true for null as well as "", so an unset value also shows the
        // not_set string.
        if (TextUtils.isEmpty(editTextPreference.getText())) {
            return editTextPreference.getContext().getString(R.string.not_set);
        }
        return editTextPreference.getText();
    }

    /**
     * True only for ChevronShape instances, whose drawBase draws a point rather than a straight
     * edge.
     */
    public boolean isFlat(){
        return this instanceof ChevronShape;
    }

    /**
     * Draws a straight edge from the current point to (width, 0), ignoring parentWidth and height.
     */
    public void drawBase(float width, float parentWidth, float height, com.google.android.material.shape.ShapePath shapePath) {
        shapePath.lineTo(width,0);
    }

    @Override
    public void onFailure2(Object obj) {
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Both branches append the same line: the current time, the failure text and the
        // throwable's message, then a newline.
        switch (kind) {
            case 9:
                AppConfig.logMessage += (OrderPayment.currentTime() + "退单失败:" + th.getMessage() + "\n");
                break;


            default:
                AppConfig.logMessage += (OrderPayment.currentTime() + "退单失败:" + th.getMessage() + "\n");
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kind 9 reads the body as LCPay and any other kind reads it as IBoxPay. The body's JSON
        // is appended to the log, and an unsuccessful response appends nothing.
        switch (kind) {
            case 9:
                if (response.isSuccessful()) {
                    LCPay lcPay = (LCPay) response.body();
                    new Gson().toJson(lcPay);
                    AppConfig.logMessage += (OrderPayment.currentTime() + "退单成功：" + new Gson().toJson(lcPay) + "\n");
                    return;
                }
                return;

            default:
                if (response.isSuccessful()) {
                    IBoxPay iboxPay = (IBoxPay) response.body();
                    new Gson().toJson(iboxPay);
                    AppConfig.logMessage += (OrderPayment.currentTime() + "退单成功：" + new Gson().toJson(iboxPay) + "\n");
                    return;
                }
                return;
        }
    }

    @Override
    public Object construct() {
        // Any kind outside 15 to 17, such as 3, falls through to an ArrayList.
        switch (kind) {
            case 15:
                return new TreeMap();

            case 16:
                return new LinkedTreeMap();

            case 17:
                return new LinkedHashSet();
        }
        return new ArrayList();
    }
}
