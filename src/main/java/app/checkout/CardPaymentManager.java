/*
 * Provides a process-wide manager that turns card queries, card top-ups, settlements and cash or
 * code payments into backend requests and reports each outcome through a ResultCallback. Every
 * public method branches on AppConfig.edition first. The same call becomes a queued REST call, an
 * RxJava chain that moves between io and main threads, or an XML command run behind a
 * LoadingDialog. The Context saved by getInstance is used by every later call for progress dialogs
 * and FbsmartClient. The XML branches cast it to Activity, so callers must pass an Activity before
 * using them. Helpers such as CardPaymentMapper and PaymentObserver receive this manager itself.
 */
package app.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.ui.CountdownFilter;
import app.ui.PayObserver;
import app.ui.PaymentObserver;
import app.shape.MultiPurposeHandler;
import app.payment.TaskDispatcher;
import app.dishes.StringFormatter;
import app.order.FbsmartClient;
import app.order.LoadingDialog;
import app.order.ResultCallback;
import app.order.XmlResponseHandler;
import app.order.CardBillHandler;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;

import app.dialog.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Routes card lookup, recharge, settlement and cash payment to one of three backends by
 * AppConfig.edition. "DOGGICARD" and "GUOPAN" use REST clients, and any other value builds
 * Fbsmart XML requests.
 */
public final class CardPaymentManager {
    /**
     * Created on the first getInstance call and kept for the life of the process; later calls
     * reuse it.
     */
    public static CardPaymentManager instance;
    /**
     * Replaced on every getInstance call, so it always holds the most recent caller's context.
     */
    public Context context;
    public static String hykFileName = "modhyk.txt";
    public static String chuzFileName = "modchuz.txt";
    /**
     * Empty until payByMemberCard stores its memberNo here.
     */
    public String memberId = "";
    /**
     * Static, and created together with the first instance, so it exists once getInstance has run
     * and is shared by all callers.
     */
    public static CustomCardInfo cardInfo;
    public static io.reactivex.disposables.Disposable disposable;

    /**
     * Set to null at the start of each DOGGICARD startCashPay, before its polling chain starts.
     */
    public DoggiCardData cardData = null;
    /**
     * Set to null at the start of each GUOPAN startCashPay, before its polling chain starts.
     */
    public static PayData payData;

    public CardPaymentManager() {
    }

    /**
     * The context argument overwrites the stored one on every call, so an older reference to the
     * manager also sees the newest context.
     */
    public static CardPaymentManager getInstance(Context context) {

        if (instance == null) {
            instance = new CardPaymentManager();
            cardInfo = new CustomCardInfo();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Uses a 24-hour clock in the default time zone; the GUOPAN cash payment uses it to stamp its
     * log line.
     */
    public static String getCurrentTime() {
        long systemCurrentTime = System.currentTimeMillis();
        Date d = new Date(systemCurrentTime);
        String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
        return strDate;
    }

    // Escapes characters that have a meaning in XML text and attribute values
    private static String escapeXml(String value) {
        // A null value is returned as null, and String.format then writes the text "null" into the
        // XML.
        if (value == null) {
            return null;
        }
        // "&" must be replaced first; otherwise the "&" inside entities added by later
        // replacements would be escaped again ("<" would become "&amp;lt;").
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("'", "&apos;")
                .replace("\"", "&quot;");
    }

    /**
     * DOGGICARD sends only cardNo, GUOPAN sends cardNo and cardUid to mb_check, and the XML branch
     * sends every argument plus waiter, desk and order data. deskDetailInfo is dereferenced only
     * in the XML branch.
     */
    public final void queryCard(
            String cardNo,
            String cardUid,
            String jth,
            DeskDetailInfo deskDetailInfo,
            String pass,
            ResultCallback callback) {

        if (AppConfig.edition.equals("DOGGICARD")) {
            DoggiRestApi.getClient()
                    .CardApi(DoggiRestApi
                            .map_CommandQueryCard(cardNo))
                            .enqueue(new DoggiCardCallback(callback, 0));
        } else if (AppConfig.edition.equals("GUOPAN")) {
            // The request runs on an io thread, and PayObserver, with code 7, receives the reply
            // on the main thread.
            RestClientDc78.getClient()
                    .getMb_check(RestClientDc78.map_Mb_check(cardNo, cardUid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PayObserver(7, callback));
        } else {
            // The cast throws ClassCastException if the stored context is not an Activity.
            FbsmartClient client = new FbsmartClient((Activity) context);
            // The balance element is always sent as "0.0" from this value.
            Float balance = 0.0F;
            client.callback = callback;
            // ispwd is "1" when AppConfig.requirePassword is set and "0" otherwise.
            String isPwd = AppConfig.requirePassword ? "1" : "0";
            // The client supplies uid, device and a sequence number from nextSeq() for %d. Card
            // uid, card number, jth and pass go through escapeXml, so an ampersand or angle
            // bracket in them cannot break the element text.
            String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cardxiaof' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><carduid>%s</carduid><cardid>%s</cardid><jth>%s</jth><pass>%s</pass><ispwd>%s</ispwd><ordernum>%s</ordernum><balance>%s</balance></data></fbsmart>",
                    client.uid, client.device, client.nextSeq(), StringFormatter.getWaiterId(),
                    deskDetailInfo.getId(), deskDetailInfo.getmConsumeId(), escapeXml(cardUid), escapeXml(cardNo),
                    escapeXml(jth), escapeXml(pass), isPwd, AppConfig.orderNum, String.valueOf(balance));
            // The XML and code 4 go to XmlResponseHandler, which runs while the loading dialog is
            // shown.
            new LoadingDialog((Context) client.context)
                    .show("提示", "正在读卡...请稍后...", new XmlResponseHandler(client, xml, 4));
        }
    }

    /**
     * The DOGGICARD branch sends the amount as float text, so 50f becomes "50.0". refCode is used
     * only by the XML branch, and pwd only by the two-step REST chain.
     */
    public final void addCardAmount(
            String cardNo,
            String refCode,
            float amount,
            String pwd,
            ResultCallback callback) {

        // Tested before memberCardBackend, so a DOGGICARD edition takes this branch whatever that
        // setting is.
        if (AppConfig.edition.equals("DOGGICARD")) {
            DoggiRestApi.getClient()
                    .CardApi(DoggiRestApi.
                            map_CommandAdd(cardNo,"" + amount))
                            .enqueue(new TaskDispatcher(this, 11, callback));
        } else if (AppConfig.edition.equals("GUOPAN") || AppConfig.memberCardBackend == 2) {

            // The dialog is shown before the first request and is handed to MembershipSubscriber
            // together with amount and callback.
            final ProgressDialog dialog = ProgressDialog.show(context,
                    "提示", "请稍后...");

            //充值
            RestClientDc78.GPApiInterface service = RestClientDc78.getClient();
            // mb_vericode is called with the amount text, cardNo and "0". CardPaymentMapper (code
            // 0) handles that reply on the main thread. MbTransFunction, given service, cardNo,
            // amount and pwd, then maps it to the next request on an io thread. The end result
            // reaches MembershipSubscriber on the main thread.
            service.getMb_vericode(
                RestClientDc78.map_Mb_vericode(amount + "", cardNo, "0")
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .flatMap(new CardPaymentMapper(this, 0))

            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

            .flatMap(new MbTransFunction(service, cardNo, amount, pwd))

            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(
                new MembershipSubscriber(this, dialog, amount, callback)
            );
        } else {
            FbsmartClient client = new FbsmartClient((Activity) context);
            // Passes an empty string as the fourth argument.
            client.recharge(cardNo, refCode, amount, "", callback);
        }
    }

    /**
     * Arguments mean different things per edition. DOGGICARD uses refCode, plus pass for a sale.
     * GUOPAN hands refCode, orderTak and pass to payByMemberCard as memberNo, cardno and amount.
     * The XML branch writes refCode, orderTak, cardneibm and pass into a card element. paraType
     * selects the takeorder variant.
     */
    public final void settleCard(
            String refCode,
            String orderTak,
            String cardneibm,
            boolean useMemberPrice,
            boolean paraType,
            DeskDetailInfo deskDetailInfo,
            String pass,

            ResultCallback callback)
    {
        if (AppConfig.edition.equals("DOGGICARD")) {
            if (paraType) {
                // This branch sends only refCode; pass is not used.
                DoggiRestApi.getClient()
                    .CardApi(DoggiRestApi.map_DinTake(refCode))
                    .enqueue(new DoggiCardCallback(callback, 1));
            } else {
                // pass is joined to an empty string, so a null pass is sent as the text "null".
                DoggiRestApi.getClient()
                    .CardApi(DoggiRestApi.
                            map_CommandSale(refCode,"" + pass))
                    .enqueue(new DoggiCardCallback(callback, 1));
            }
        } else {
            if (AppConfig.edition.equals("GUOPAN")) {
                payByMemberCard(refCode, orderTak, pass, callback);
            } else {
                FbsmartClient client = new FbsmartClient((Activity) context);
                client.callback = callback;
                // The attributes are single-quoted, and escapeXml also turns apostrophes into
                // &apos;. useMemberPrice is written as "true" or "false".
                String cardXml = "<card cardno='" + escapeXml(refCode) + "' carduid='" + escapeXml(orderTak)
                        + "' compid='" + escapeXml(cardneibm) + "' jine='" + escapeXml(pass) + "' debit='"
                        + useMemberPrice + "'/>";
                // Stays empty unless paraType is true, so its %s adds nothing to a normal
                // settlement.
                String takeOrderXml = "";
                String message;
                if (paraType) {
                    takeOrderXml = "<takeorder>1</takeorder>";
                    message = "取餐...稍候...";
                } else {
                    message = "正在结算...请稍后...";
                }
                // The takeorder element, when present, comes after the card element inside data.
                String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cardjies' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid>%s%s</data></fbsmart>",
                        client.uid, client.device, Integer.valueOf(client.nextSeq()), StringFormatter.getWaiterId(),
                        deskDetailInfo.getId(), deskDetailInfo.getmConsumeId(), cardXml, takeOrderXml);
                // CardBillHandler gets code 1, the XML and pass.
                new LoadingDialog(client.context).show("提示", message, new CardBillHandler(1, client, xml, pass));
            }
        }
    }

    /**
     * Each branch polls once per second under a progress dialog. For any edition other than
     * DOGGICARD and GUOPAN, no branch runs, so no request is made and the callback is not called.
     */
    public final void startCashPay(
            String refCode,
            float amount,
            String orderTak,
            boolean paraType,
            ResultCallback callback)
    {
        if (AppConfig.edition.equals("DOGGICARD")) {
            DoggiRestApi.DoggiInterface doggiInterface = DoggiRestApi.getClient();

            cardData = null;

            // Each payment appends one log line to AppConfig.logMessage; nothing here trims it.
            AppConfig.logMessage += (DialogUtil.getTimeStamp() + "发起支付：DOGGICARD," +
                    "支付金额： " + String.valueOf(amount) + "," + "卡号： " + refCode + "\n");
            final ProgressDialog downloadDialog = ProgressDialog.show(context, "提示", "请稍后...");
            // With take(1 + 60), the interval emits at most 61 ticks, from 0 s to 60 s.
            // CountdownFilter (code 4) checks each tick on the main thread, and each tick it
            // passes triggers a CardQueryFunction request on io. takeUntil completes the stream
            // after the first result that CardPaymentMapper (code 1) accepts, and that result is
            // still delivered.
            Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .take(1 + 60)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new CountdownFilter(downloadDialog, 4))
                .observeOn(Schedulers.io())

                //查询卡资讯
                .flatMap(new CardQueryFunction(this, paraType, doggiInterface, orderTak, refCode, amount))

                .takeUntil(new CardPaymentMapper(this, 1))

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(
                        new PaymentObserver(this, downloadDialog, callback, 2));
        } else if (AppConfig.edition.equals("GUOPAN")) {

            //生产流水号
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            final ProgressDialog downloadDialog = ProgressDialog.show(context,
                    "提示", "请稍后...");

            //生产桌台号和消费消息
            final String billNo = "POS" + simpleDateFormat.format(System.currentTimeMillis());

            // PaymentObserver receives this wrapper, which holds refCode and amount, rather than
            // the caller's callback.
            final PayResultCallback payResultCallback = new PayResultCallback(this, refCode, amount, callback);

            final RestClientDc78.GPApiInterface service = RestClientDc78.getClient();

            payData = null;

            AppConfig.logMessage = AppConfig.logMessage + CardPaymentManager.getCurrentTime() + "发起支付：cash_code_pay," +
                    "支付金额： " + String.valueOf(amount) + "," + "桌台号： " + billNo + "," + "消费编号： " + billNo + "\n";


            // take(122) allows at most 122 ticks, from 0 s to 121 s. PayQueryFunction queries with
            // orderTak, amount and billNo, not refCode. MultiPurposeHandler(27, false) decides
            // which result ends the polling.
            Observable
                //第0秒执行，保持1秒执行一次，查询122次
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .take(122 + 0)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new CountdownFilter(downloadDialog, 5))
                .observeOn(Schedulers.io())
                .flatMap(new PayQueryFunction(
                    service, orderTak, amount, billNo
                ))
                .takeUntil(new MultiPurposeHandler(27, false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PaymentObserver(this, downloadDialog, payResultCallback, 3));
        }
    }

    /**
     * Runs four stages. mb_check runs for memberNo and cardno, MembershipVerifier handles the
     * reply on io, CardPaymentMapper (code 2) runs on the main thread, and PayAmountMapper runs on
     * io. amount is text here, unlike the float in the other methods.
     */
    public final void payByMemberCard(
            final String memberNo,
            final String cardno,
            final String amount,
            final ResultCallback callback)
    {
        // Stored before any request, so memberId keeps this member even if the chain later fails.
        memberId = memberNo;
        final ProgressDialog prgressBardialog = ProgressDialog.show(context,
                "提示", "请稍后...");

        //呼叫web端請求 mb_check
        final RestClientDc78.GPApiInterface service = RestClientDc78.getClient();

        // The final subscriber is written as app.checkout.PaymentObserver because the imported
        // app.ui.PaymentObserver has the same simple name.
        service.getMb_check(
                RestClientDc78.map_Mb_check(memberNo, cardno))
            .subscribeOn(Schedulers.io()) //呼叫mb_check的线程
            .observeOn(Schedulers.io()) //把网路资料映射成Membership的线程一

            .flatMap(new MembershipVerifier(service, this, amount))

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .flatMap(new CardPaymentMapper(this, 2))

            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

            .flatMap(new PayAmountMapper(service, this, amount))

            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new app.checkout.PaymentObserver(this, prgressBardialog, callback));
    }
}
