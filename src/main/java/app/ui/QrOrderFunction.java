/*
 * Turns a DeskInfo into an Observable for a table QR order, to be used in an RxJava flatMap. When
 * a key and table number are configured and desk QR is on, it builds a signed parameter map and
 * calls the API's do_qr_order. Otherwise it emits a single new PayData, so the chain carries on
 * without a request.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public final class QrOrderFunction implements io.reactivex.functions.Function
{
    public final OrderPayment owner;
    public final RestClientDc78.GPApiInterface api;

    public QrOrderFunction(OrderPayment owner, RestClientDc78.GPApiInterface api)
    {
        this.owner = owner;
        this.api = api;
    }

    @Override
    public final Object apply(Object obj0)
    {
        final DeskInfo deskInfo0 = (DeskInfo) obj0;
        deskInfo0.getName();
        final io.reactivex.Observable deskOb0;
        if (!AppConfig.wxApiKey.equals("") && !AppConfig.tableNo.equals("")
                && AppConfig.openDeskQr)
        {//signed qr order request for this table
            HashMap<String, String> params = new HashMap<>();
            params.put("msid", AppConfig.tableNo);
            params.put("signtype", "sha1");
            params.put("nonce", String.valueOf(System.currentTimeMillis()));
            params.put("timestamp",
                    new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(System.currentTimeMillis())));
            params.put("table", deskInfo0.getName());
            params.put("expire", "240");
            // getSign runs before put, so the signature covers the six entries above but not
            // msg_sign itself. Any parameter added after this line would not be signed.
            params.put("msg_sign", RestClientDc78.getSign(params, AppConfig.wxApiKey));
            new Gson().toJson(params);
            deskOb0 = api.do_qr_order(params);
        }
        else
        {
            deskOb0 = io.reactivex.Observable.just(new PayData());
        }
        return deskOb0;
    }
}
