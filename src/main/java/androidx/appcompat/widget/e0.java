package androidx.appcompat.widget;

import com.jaltavio.emenulib.vo.DeskDetailInfo;

import app.checkout.AppConfig;
import app.order.FbsmartClient;
import app.order.ResultCallback;
import app.order.TextCallback;
import server.ServerClient;

/**
 * The DeskDetail request of FbsmartClient.refreshDesk: sends it, parses the reply into a
 * DeskDetailInfo that keeps the seat, and hands it to the client's callback.
 */
public final class e0 implements TextCallback {
    public final FbsmartClient client;
    public final String xml;
    public final String seatId;

    public e0(int state, FbsmartClient client, String xml, String seatId) {
        this.client = client;
        this.xml = xml;
        this.seatId = seatId;
    }

    @Override
    public final String getValue() {
        return FbsmartClient.sendAndWait(client, xml);
    }

    @Override
    public final void setValue(String value) {
        DeskDetailInfo detail = ServerClient.getInstance().parseDeskDetail(value);
        ResultCallback callback = client.callback;
        if (detail != null) {
            detail.setmSeatID(seatId);
            // The log text went out with this request.
            AppConfig.logMessage = "";
            if (callback != null) {
                callback.onSuccess2(detail);
            }
        } else if (callback != null) {
            callback.onFailure2(value);
        }
    }
}
