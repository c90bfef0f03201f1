/*
 * Receives the first card response from Retrofit and turns it into a polling loop that checks the
 * result of that request. onFailure logs the error and hands its message to resultCallback.
 * onResponse keeps the response body, whose req_no every poll sends through CheckQrResultFunction
 * using this object's api. Results go to a PayResultSubscriber on the main thread.
 */
package app.checkout;

import android.app.ProgressDialog;

import app.ui.PayResultSubscriber;
import app.ui.RechargeCallback;
import app.shape.MultiPurposeHandler;

import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CardPollingCallback implements Callback {
    public final CardPaymentManager parent;
    public final DoggiRestApi.DoggiInterface api;
    public final RechargeCallback resultCallback;
    public final ProgressDialog progressDialog;

    public CardPollingCallback(CardPaymentManager parent,
                               DoggiRestApi.DoggiInterface api,
                               RechargeCallback resultCallback,
                               ProgressDialog progressDialog) {
        this.parent = parent;
        this.api = api;
        this.resultCallback = resultCallback;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        String msg = t.getMessage();
        android.util.Log.e("DoggiCardData Failure", String.valueOf(msg));
        resultCallback.onFailure2(t.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        DoggiCardData cardData = (DoggiCardData) response.body();
        Gson gson = new Gson();
        gson.toJson(cardData);
        
        // Poll every 5 seconds, at most 15 times
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // The first tick fires at once, then one every 5 seconds; with take(15) that makes 15
        // checks, at 0, 5, ... 70 seconds.
        Observable<Long> observable = Observable.interval(0L, 5L, timeUnit);
        
        Scheduler backgroundScheduler = Schedulers.io();
        Observable subscribeOn = observable.subscribeOn(backgroundScheduler);
        Observable take = subscribeOn.take(15L);
        Observable observeOn = take.observeOn(backgroundScheduler);
        
        CheckQrResultFunction checkResultFunction = new CheckQrResultFunction(this, cardData);
        // flatMap does not wait for one request to finish before starting the next, so slow
        // replies can overlap and arrive out of order.
        Observable flatMap = observeOn.flatMap(checkResultFunction);
        
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        Observable observeOn2 = flatMap.observeOn(mainScheduler);
        
        MultiPurposeHandler handler = new MultiPurposeHandler(26, false);
        // The handler can end the stream before all 15 ticks have been used.
        Observable takeUntil = observeOn2.takeUntil(handler);
        Observable observeOn3 = takeUntil.observeOn(AndroidSchedulers.mainThread());
        
        observeOn3.subscribe(new PayResultSubscriber(this, 3, cardData));
    }
}
