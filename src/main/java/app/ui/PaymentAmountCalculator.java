/*
 * An Rx Function3 that combines two DeskDetailInfo values and a requested amount into the amount
 * actually paid. Both modes cap the amount at the second detail's getPayFor(). They then append a
 * line to the shared AppConfig.logMessage and clear that detail's unconfirmed dishes before
 * returning. The modes differ only in the layout of the log line. The constructor's argument order
 * picks the mode: (String, DeskInfo) gives 0 and (DeskInfo, String) gives 1.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import app.checkout.AppConfig;
import app.format.PriceFormatter;

public final class PaymentAmountCalculator implements io.reactivex.functions.Function3 {
    public final DeskInfo deskInfo;
    public final int mode;
    public final String tag;

    public PaymentAmountCalculator(String str, DeskInfo deskInfo) {
        this.mode = 0;
        this.tag = str;
        this.deskInfo = deskInfo;
    }

    @Override // io.reactivex.functions.Function3
    public final Float apply(Object obj, Object obj2, Object obj3) {
        switch (this.mode) {
            case 0: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
                DeskDetailInfo deskDetailInfo2 = (DeskDetailInfo) obj2;
                Float f = (Float) obj3;
                // Never pay more than what is still owed on this desk
                Float paid = f.floatValue() > deskDetailInfo2.getPayFor() ? Float.valueOf(deskDetailInfo2.getPayFor()) : f;
                // Mode 0 logs the payFor string rather than the returned amount. For example, a
                // request of 80.0 against 100.0 owed returns 80.0 but logs the 100 owed.
                AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.currentTime() + this.tag + ",[" + this.deskInfo.getName() + "] 付款:"
                        + deskDetailInfo2.getPayForString() + "\r\n";
                // Unconfirmed dishes are cleared with false as the argument, and this happens on
                // every call, whatever the amount.
                deskDetailInfo2.clearUnconfirmedDishs(false);
                return paid;
            }
            default: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
                DeskDetailInfo deskDetailInfo2 = (DeskDetailInfo) obj2;
                Float f = (Float) obj3;
                // A request of 120.0 against 100.0 owed returns 100.0, while 80.0 is returned
                // unchanged. Unlike mode 0, the log line records this capped amount.
                if (f > deskDetailInfo2.getPayFor()) {
                    f = deskDetailInfo2.getPayFor();
                }
                AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.currentTime() + ",[" + this.deskInfo.getName() + "] " + this.tag + " 金额:" + f + "\r\n";
                deskDetailInfo2.clearUnconfirmedDishs(false);
                return f;
            }
        }
    }

    public PaymentAmountCalculator(DeskInfo deskInfo, String str) {
        this.mode = 1;
        this.deskInfo = deskInfo;
        this.tag = str;
    }
}
