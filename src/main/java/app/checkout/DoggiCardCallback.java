/*
 * Adapts Retrofit responses from the card API into CustomCardInfo results for a ResultCallback,
 * with type choosing which fields are read. Type 0 copies card number, balance, holder name,
 * mobile and card type. Every other type copies the fields of a debit, including the debited
 * amount, device number, req_no, order number and times. A rel of 0 counts as success; any other
 * rel, like transport and HTTP errors, is reported through onFailure2.
 */
package app.checkout;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.order.ResultCallback;

public final class DoggiCardCallback implements Callback {
    public final int type;
    public final ResultCallback listener;

    /**
     * Constructor for DoggiCardCallback.
     * 
     * @param listener The ResultCallback instance to handle success or failure.
     * @param type The type of callback operation.
     */
    public DoggiCardCallback(ResultCallback listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // All types handle a transport failure the same way; getMessage can be null for some
        // throwables, and the log uses String.valueOf, so that case prints "null".
        switch (this.type) {
            case 0: {
                android.util.Log.e("DoggiCardData Failure", String.valueOf(t.getMessage()));
                this.listener.onFailure2(t.getMessage());
                return;
            }
            default: {
                android.util.Log.e("DoggiCardData Failure", String.valueOf(t.getMessage()));
                this.listener.onFailure2(t.getMessage());
                return;
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.type) {
            case 0: {
                // Type 0 checks the HTTP status first, because Retrofit leaves body null for a
                // non-2xx reply.
                if (response.isSuccessful()) {
                    DoggiCardData data = (DoggiCardData) response.body();
                    Gson gson = new Gson();
                    gson.toJson(data);
                    
                    // The info object is filled before rel is checked, but it is only delivered
                    // when rel is 0.
                    CustomCardInfo cardInfo = new CustomCardInfo();
                    cardInfo.setCardid(data.getCard_no());
                    cardInfo.setCardMoney(data.getBalance());
                    cardInfo.setCustomerName(data.getName());
                    cardInfo.setMobile(data.getMobile());
                    cardInfo.setType(data.getCard_type_name());
                    
                    if (data.getRel() == 0) {
                        ResultCallback listener = this.listener;
                        if (listener != null) {
                            listener.onSuccess2(cardInfo);
                        }
                    } else {
                        ResultCallback listener = this.listener;
                        if (listener != null) {
                            // Adding an int to a String concatenates them, so rel 3 with msg "x"
                            // gives "3x".
                            String msg = data.getRel() + data.getMsg();
                            listener.onFailure2(msg);
                        }
                    }
                } else {
                    int code = response.code();
                    String msg = "错误：" + code;
                    // The error body text is appended after a space when it can be read; an
                    // IOException while reading is swallowed, and the message keeps only the
                    // status code.
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            msg = msg + " " + errorBody.string();
                        } catch (IOException e) {
                        }
                    }
                    ResultCallback listener = this.listener;
                    if (listener != null) {
                        listener.onFailure2(msg);
                    }
                }
                return;
            }
            default: {
                DoggiCardData cardData = (DoggiCardData) response.body();
                // With no isSuccessful check, a null body stands for any non-2xx or empty reply,
                // and only the status code is reported.
                if (cardData == null) {
                    ResultCallback listener = this.listener;
                    if (listener != null) {
                        listener.onFailure2("错误：" + response.code());
                    }
                    return;
                }
                Gson gson = new Gson();
                gson.toJson(cardData);
                
                CustomCardInfo cardInfo = new CustomCardInfo();
                int rel = cardData.getRel();
                if (rel == 0) {
                    cardInfo.setCardid(cardData.getCard_no());
                    cardInfo.setCardMoney(cardData.getBalance());
                    cardInfo.setDebitMoney(cardData.getMoney());
                    cardInfo.setCustomerName(cardData.getName());
                    cardInfo.setPosid(cardData.getDevice_no());
                    // The request number goes into aid and the order number into trade_no.
                    cardInfo.setAid(cardData.getReq_no());
                    cardInfo.setMsg(cardData.getMsg());
                    cardInfo.setTrade_no(cardData.getOrder_no());
                    cardInfo.setDebitTimes(cardData.getTimes());
                    
                    ResultCallback listener = this.listener;
                    if (listener != null) {
                        listener.onSuccess2(cardInfo);
                    }
                } else {
                    ResultCallback listener = this.listener;
                    if (listener != null) {
                        // Unlike type 0, the failure text here is the server message alone,
                        // without rel.
                        listener.onFailure2(cardData.getMsg());
                    }
                }
                return;
            }
        }
    }
}
