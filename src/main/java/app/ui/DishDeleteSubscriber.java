/*
 * Receives RxJava results for either a reservation or a dish return. For a reservation, a
 * Membership status of 1 can print a bill built from a template, sets shared flags, notifies the
 * callback and clears the desk's pending orders. A status of 0 shows the server's error text. For
 * a dish return, the emitted Float becomes a negated quantity on the dish, which gets a fresh uid,
 * and a deldish XML command is sent through FbsmartClient behind a loading dialog. onSubscribe and
 * onComplete do nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.SelectYudingCanbDialog;

import app.dialog.DialogUtil;
import app.checkout.AppConfig;
import app.checkout.DeskOrderHelper;
import app.datastore.DataStore;
import app.dishes.StringFormatter;
import app.order.FbsmartClient;
import app.order.LoadingDialog;
import app.order.ResultCallback;
import app.order.XmlResponseHandler;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * One observer class serving two roles chosen by type. Which fields are read, and the types they
 * are cast to, depend on that role, so a mismatched constructor argument throws ClassCastException
 * at the first callback.
 */
public final class DishDeleteSubscriber implements Observer {
    // 0: reservation result, 1: dish deletion
    public final int type;
    /**
     * Holds a DeskInfo for a reservation and a DeskDishInfo for a dish return.
     */
    public final Object target;
    /**
     * Holds a CustomCardInfo whose trade number and card balance go on the reservation bill, or,
     * for a dish return, the Activity that FbsmartClient is built from.
     */
    public final Object extra;
    /**
     * Holds the ResultCallback passed to the constructor; it is only used for reservations and may
     * be null.
     */
    public final Object callback;
    /**
     * Holds an OrderedDishesActivity for a reservation and a DeskOrderHelper for a dish return.
     */
    public Object owner;

    @Override
    public final void onNext(Object obj) {
        switch (this.type) {
            case 0:
                Membership membership = (Membership) obj;
                new com.google.gson.Gson().toJson(membership);
                // Only status 1 counts as success and only status 0 as failure; any other status
                // is ignored without a message.
                if (membership.getStatus() == 1) {
                    if (((OrderedDishesActivity) this.owner).printEnabled) {
                        ((DeskInfo) this.target).setRes1("预定");
                        ((DeskInfo) this.target).getDeskDetailInfo().setmConsumeId(((CustomCardInfo) this.extra).getTrade_no());
                        ((DeskInfo) this.target).getDeskDetailInfo().setPrint("会员卡号:" + ((CustomCardInfo) this.extra).getCardid() + "\n余 额:" + ((CustomCardInfo) this.extra).getCardMoney());
                        // Fills the bill template read from the host activity's files with this
                        // desk's data; the trade number and card details set just above appear in
                        // it.
                        String bill_content = ((DeskInfo) this.target).getTextBillString(DialogUtil.readFile(((OrderedDishesActivity) this.owner).hostActivity, "mod_reserve_doggi.txt"), 1, false);
                        // With print_double on, the text is concatenated, so both copies print in
                        // a single print call.
                        if (((OrderedDishesActivity) this.owner).prefs.getBoolean("print_double", false)) {
                            bill_content = bill_content + bill_content;
                        }
                        // The noprint preference suppresses printing even when printing is enabled
                        // on the activity.
                        if (!((OrderedDishesActivity) this.owner).prefs.getBoolean("noprint", false)) {
                            DialogUtil.printText(((OrderedDishesActivity) this.owner).hostActivity, bill_content, true);
                        }
                    }
                    DialogUtil.showMessage((Context) this.owner, "预定成功！", true);
                    // These static flags are set only after success, so other screens can tell
                    // that a reservation went through.
                    SelectYudingCanbDialog.pendingFlag = true;
                    AppConfig.reserved = true;
                    if (((ResultCallback) this.callback) != null) {
                        ((ResultCallback) this.callback).onSuccess2(membership);
                    }
                    ((DeskInfo) this.target).getDeskDetailInfo().clearDeskOrders();
                } else if (membership.getStatus() == 0) {
                    DialogUtil.showError((Context) this.owner, "下单失败：" + membership.getInfo());
                }
                return;
            // A dish return: an emitted 2.0 is stored as qty2 -2.0, and the dish takes the current
            // DataStore.noIndex value as its uid before the counter advances.
            case 1:
                ((DeskDishInfo) this.target).setmCount2(0.0f - ((Float) obj).floatValue());
                ((DeskDishInfo) this.target).setmUid(DataStore.noIndex++);
                FbsmartClient ttt = new FbsmartClient((Activity) this.extra);
                DeskInfo deskInfo = ((DeskOrderHelper) this.owner).deskInfo;
                // The response callback is attached before the request is sent, so the reply is
                // routed back to this subscriber.
                ttt.callback = new com.google.android.material.button.h_2(27, this);
                DeskDishInfo deskDishInfo = (DeskDishInfo) this.target;
                String myboj = ttt.uid;
                String dev = ttt.device;
                // Each call takes a new sequence number from nextSeq. qty carries the dish's
                // original count and qty2 the negated one, while chucfs is fixed at 0 and price at
                // -1. The %f fields print six decimals, for example -2.000000.
                String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='deldish' seq='%d' dnt=\"1\"><data><deskid>%s</deskid><rens>%d</rens><waiterid>%s</waiterid><consumeid>%s</consumeid><detail><xiaofmx><xiaofmxid>%s</xiaofmxid><uid>%d</uid><dishid>%s</dishid><qty>%f</qty><qty2>%f</qty2><tasteid/><dishremark>%s</dishremark><chucfs>0</chucfs><price>-1</price><unit>%s</unit></xiaofmx></detail></data></fbsmart>", new Object[]{myboj, dev, Integer.valueOf(ttt.nextSeq()), deskInfo.getId(), Integer.valueOf(deskInfo.getDeskDetailInfo().getmClientNum()), StringFormatter.getWaiterId(), deskInfo.deskDetailInfo.getmConsumeId(), deskDishInfo.getmId(), Integer.valueOf(deskDishInfo.getmUid()), deskDishInfo.getmDishInfoId(), Float.valueOf(deskDishInfo.getmCount()), Float.valueOf(deskDishInfo.getmCount2()), deskDishInfo.getmReasonID(), deskDishInfo.getmUnit()});
                // The loading dialog stays up while the XmlResponseHandler sends the XML built
                // above.
                new LoadingDialog((Context) ttt.context).show("稍候", "退菜中...", new XmlResponseHandler(ttt, xml, 2));
                return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (this.type) {
            case 0:
                // Only reservation errors are shown; in the dish-return role an error is read but
                // nothing is displayed.
                DialogUtil.showError((OrderedDishesActivity) this.owner, "下单失败：" + e.getMessage());
                return;
            case 1:
                e.getMessage();
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }

    @Override
    public final void onComplete() {
    }

    private final void attach(Disposable disposable) {
    }

    private final void detach(Disposable disposable) {
    }

    private final void reset() {
    }

    private final void release() {
    }

    /**
     * Owner is the first argument.
     */
    public DishDeleteSubscriber(Object obj, Object obj2, Object obj3, ResultCallback resultCallback, int i) {
        // The ResultCallback is stored as a plain Object and cast back when it is used.
        this.type = i;
        this.owner = obj;
        this.target = obj2;
        this.extra = obj3;
        this.callback = resultCallback;
    }
}
