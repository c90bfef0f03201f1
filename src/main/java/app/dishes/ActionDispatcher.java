/*
 * Routes many unrelated callbacks through one class whose integer kind picks the branch each
 * interface method takes, with target holding the object that branch works on. Card-payment
 * success handlers turn a provider's result into a log line and a payBill request, handing payBill
 * a new dispatcher whose kind matches the provider and whose target is the dispatcher that
 * received the success. That inner dispatcher's onSuccess2 and onFailure2 unwrap two levels of
 * target to reach the payment observer's callback. Other kinds drive desk selection, menu data
 * refresh, take-away and cash-collection entry, coupon results and ContentInfo printing, sharing
 * state through the DataStore singleton and static AppConfig fields.
 */
package app.dishes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.z2;
import androidx.fragment.app.FragmentActivity;

import app.checkout.AppConfig;
import app.checkout.ValueListener;
import app.datastore.DataLoader;
import app.datastore.DataStore;
import app.datastore.DeskData;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.dialog.DialogUtil;
import app.format.PriceFormatter;
import app.handler.DialogButtonListener;
import app.order.DialogListener;
import app.order.FbsmartClient;
import app.order.ResultCallback;
import app.dispatch.CallbackDispatcher;
import server.ServerClient;
import app.ui.CoverDialogTask;
import app.ui.CheckoutHost;
import app.ui.CoverButtonListener;
import app.ui.DeskActionDialog;
import app.ui.DeskSelectDialog;
import app.ui.MultiActionClickListener;
import app.ui.DeskAdapter;
import app.ui.PayResultObserver;
import app.ui.TabSelectListener;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.CoCut;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.RoomInfo;
import com.jaltavio.rest.allinpay.AllinPay;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.jlpay.JLPay;
import com.jaltavio.rest.leshua.LeshuaPay;
import com.bstupos.dishes.R;
import com.google.gson.Gson;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * The constructor sets kind and target and neither changes afterwards, so a caller must pair each
 * kind with a target of the type that kind's branches cast to, or a ClassCastException follows.
 */
public class ActionDispatcher implements DialogListener, ResultCallback, ValueListener, ObservableOnSubscribe {
    /**
     * Branch selector read by every switch below; kinds not named in a switch fall to its default
     * branch.
     */
    public final int kind;
    /**
     * Context for the chosen kind, for example a PayResultObserver for kinds 20 and 22, a
     * CoverButtonListener for 16 and 18, a DeskSelectDialog for the default of onExecute and
     * onShow, or an enclosing ActionDispatcher for the payBill result kinds 19, 21, 23 and 25.
     */
    public final Object target;

    public ActionDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void ignore(Object obj) {
    }

    /**
     * Reads the private native_instance field of a Typeface by reflection. It returns 0 for a null
     * typeface and also when the field is missing or cannot be read, so callers cannot tell a
     * failure from a zero handle.
     */
    public static long getNativeInstance(Typeface typeface) {
        if (typeface == null) {
            return 0L;
        }
        // setAccessible is needed because the field is not public; each reflection failure is
        // logged before 0 is returned.
        try {
            Field declaredField = Typeface.class.getDeclaredField("native_instance");
            declaredField.setAccessible(true);
            return ((Number) declaredField.get(typeface)).longValue();
        } catch (NoSuchFieldException e) {
            android.util.Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            return 0L;
        } catch (IllegalAccessException e2) {
            android.util.Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e2);
            return 0L;
        }
    }

    /**
     * Called when an AllinPay transaction succeeds; target must be the PayResultObserver that
     * holds the context, desk and result callback.
     */
    public void onAllinPaySuccess(AllinPay allinPay) {
        new Gson().toJson(allinPay);
        PayResultObserver observer = (PayResultObserver) this.target;
        FbsmartClient orderClient = new FbsmartClient((Activity) observer.context);
        // Provider amounts are in cents, so a trxamt of "1250" becomes 12.5.
        float amount = PriceFormatter.toFloat(allinPay.getTrxamt()) / 100.0f;
        String trxcode = allinPay.getTrxcode();
        String trxid = allinPay.getTrxid();
        // Discount is the initial amount minus the charged amount, in cents: an initamt of "1500"
        // and a trxamt of "1250" give (1500 - 1250) / 100 = 2.5.
        float discount = (PriceFormatter.toFloat(allinPay.getInitamt()) - PriceFormatter.toFloat(allinPay.getTrxamt())) / 100.0f;
        // Appends a success line to the running text log kept in AppConfig.logMessage. It must
        // be written before payBill starts.
        AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.now() + " 成功-单号-" + trxid + " " + trxcode + " 付款:" + amount + " [会员:" + allinPay.getCusid() + " 券:0.0] 折扣:" + discount + "\r\n";
        DeskInfo deskInfo = observer.deskInfo;
        // Posts the bill with this dispatcher wrapped as target of a kind-19 dispatcher, so the
        // payBill outcome comes back through onSuccess2 or onFailure2 case 19 and on to
        // observer.callback.
        orderClient.payBill(deskInfo.getDeskDetailInfo(), amount, 0.0f, trxcode, allinPay.getCmid(), trxid, String.valueOf(discount), allinPay.getFintime(), deskInfo.getRes1(), new ActionDispatcher(19, this));
    }

    /**
     * IBoxPay success handler; no discount field is read, so 0.0 is both logged and sent, and the
     * result returns through kind 23.
     */
    public void onIBoxPaySuccess(IBoxPay iBoxPay) {
        android.util.Log.w("MainActivity", "onPaySuccess: " + new Gson().toJson(iBoxPay));
        PayResultObserver observer = (PayResultObserver) this.target;
        FbsmartClient orderClient = new FbsmartClient((Activity) observer.context);
        float amount = PriceFormatter.toFloat(iBoxPay.getTransAmount()) / 100.0f;
        String paymentType = iBoxPay.getPaymentType();
        String outOrderNo = iBoxPay.getOutOrderNo();
        // Same log line shape as the other providers, with the sub open id in the member slot and
        // a fixed zero discount.
        AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.now() + " 成功-单号-" + outOrderNo + " " + paymentType + " 付款:" + amount + " [会员:" + iBoxPay.getSubOpenId() + " 券:0.0] 折扣:0.0\r\n";
        DeskInfo deskInfo = observer.deskInfo;
        orderClient.payBill(deskInfo.getDeskDetailInfo(), amount, 0.0f, paymentType, iBoxPay.getOrderNo(), outOrderNo, String.valueOf(0.0f), iBoxPay.getTradeTime(), deskInfo.getRes1(), new ActionDispatcher(23, this));
    }

    /**
     * JLPay success handler; unlike AllinPay, the discount is taken straight from discount_amount
     * rather than derived from two totals, and the result returns through kind 21.
     */
    public void onJlPaySuccess(JLPay jLPay) {
        new Gson().toJson(jLPay);
        PayResultObserver observer = (PayResultObserver) this.target;
        FbsmartClient orderClient = new FbsmartClient((Activity) observer.context);
        float amount = PriceFormatter.toFloat(jLPay.getTotal_fee()) / 100.0f;
        String pay_type = jLPay.getPay_type();
        String out_trade_no = jLPay.getOut_trade_no();
        // A discount_amount of "300" gives 3.0.
        float discount = PriceFormatter.toFloat(jLPay.getDiscount_amount()) / 100.0f;
        AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.now() + " 成功-单号-" + out_trade_no + " " + pay_type + " 付款:" + amount + " [会员:" + jLPay.getSub_openid() + " 券:0.0] 折扣:" + discount + "\r\n";
        DeskInfo deskInfo = observer.deskInfo;
        orderClient.payBill(deskInfo.getDeskDetailInfo(), amount, 0.0f, pay_type, jLPay.getTransaction_id(), out_trade_no, String.valueOf(discount), jLPay.getTrans_time(), deskInfo.getRes1(), new ActionDispatcher(21, this));
    }

    /**
     * Leshua success handler with a fixed zero discount, the Leshua order id passed in both id
     * slots, and the result returning through kind 25.
     */
    public void onLeshuaPaySuccess(LeshuaPay leshuaPay) {
        new Gson().toJson(leshuaPay);
        PayResultObserver observer = (PayResultObserver) this.target;
        FbsmartClient orderClient = new FbsmartClient((Activity) observer.context);
        float amount = PriceFormatter.toFloat(leshuaPay.getAmount()) / 100.0f;
        String pay_way = leshuaPay.getPay_way();
        String leshua_order_id = leshuaPay.getLeshua_order_id();
        AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.now() + " 成功-单号-" + leshua_order_id + " " + pay_way + " 付款:" + amount + " [会员:" + leshuaPay.getOpenid() + " 券:0.0] 折扣:0.0\r\n";
        DeskInfo deskInfo = observer.deskInfo;
        orderClient.payBill(deskInfo.getDeskDetailInfo(), amount, 0.0f, pay_way, leshuaPay.getLeshua_order_id(), leshua_order_id, String.valueOf(0.0f), leshuaPay.getPay_time(), deskInfo.getRes1(), new ActionDispatcher(25, this));
    }

    /**
     * Success path for several kinds; obj's type depends on kind: a DeskDetailInfo for the payBill
     * kinds, a String for 15, a CoCut for the default.
     */
    @Override
    public void onSuccess2(Object obj) {
        // Kinds 19, 21, 23 and 25 share one body: a non-null DeskDetailInfo has its info forwarded
        // to the payment observer's callback, while a null result or a null callback drops the
        // event without notice.
        switch (kind) {
            case 21: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
                if (deskDetailInfo != null) {
                    ResultCallback callback = ((PayResultObserver) ((ActionDispatcher) this.target).target).callback;
                    if (callback != null) {
                        callback.onSuccess2(deskDetailInfo.getInfo());
                    }
                }
                break;
            }
            case 19: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
                if (deskDetailInfo != null) {
                    ResultCallback callback = ((PayResultObserver) ((ActionDispatcher) this.target).target).callback;
                    if (callback != null) {
                        callback.onSuccess2(deskDetailInfo.getInfo());
                    }
                }
                break;
            }
            case 25: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
                if (deskDetailInfo != null) {
                    ResultCallback callback = ((PayResultObserver) ((ActionDispatcher) this.target).target).callback;
                    if (callback != null) {
                        callback.onSuccess2(deskDetailInfo.getInfo());
                    }
                }
                break;
            }
            case 23: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
                if (deskDetailInfo != null) {
                    ResultCallback callback = ((PayResultObserver) ((ActionDispatcher) this.target).target).callback;
                    if (callback != null) {
                        callback.onSuccess2(deskDetailInfo.getInfo());
                    }
                }
                break;
            }
            // Turns preorder mode on before starting MainActivity; obj is not read here.
            case 18: {
                AppConfig.preorderMode = true;
                CoverButtonListener listener = (CoverButtonListener) this.target;
                Intent intent = new Intent(listener.activity, MainActivity.class);
                listener.activity.startActivity(intent);
                break;
            }
            // Shows the returned text as a notice and raises the global refresh flag for later
            // screens.
            case 15: {
                String str = (String) obj;
                DialogUtil.showNotice(((CoverDialogTask) ((DeskActionDialog) this.target).target).activity, str, true);
                AppConfig.needsRefresh = true;
                break;
            }
            // Coupon write-off result: a status of "1" is success; any other value, including an
            // empty one, takes the failure branch.
            default: {
                CoCut coCut = (CoCut) obj;
                CheckoutHost host = (CheckoutHost) this.target;
                // On success the Co held in host.extra is added to the store before the
                // PayHolder's third member is notified with the same CoCut, so the listener sees
                // the coupon already recorded.
                if (coCut.getStatus().equals("1")) {
                    DataStore dataStore = DataStore.getInstance();
                    DataStore.getInstance().getCurrentDesk().getName();
                    dataStore.addCo((Co) host.extra);
                    ((ResultCallback) ((PayHolder) ((CallbackDispatcher) host.owner).host).third).onSuccess2(obj);
                } else {
                    DialogUtil.showMessage((Activity) ((PayHolder) ((CallbackDispatcher) host.owner).host).first, "核销失败");
                }
            }
        }
    }

    /**
     * Work step of the DialogListener pair; onShow, which follows, reads what this step leaves
     * behind.
     */
    @Override
    public void onExecute() {
        switch (kind) {
            // Menu refresh: fetches the menu query, then compares the sum of data ages in the
            // local menu file with DataLoader.dataTotal and reloads every table only when the two
            // differ.
            case 14: {
                ServerClient serverClient = ServerClient.getInstance();
                String dataDir = AppConfig.dataDir;
                try {
                    // A server error on this first fetch is ignored, so the comparison then runs
                    // against whatever menu file is already on disk.
                    serverClient.saveQuery("caipu", dataDir);
                } catch (ServerMsgException e) {
                }
                DataLoader dataLoader = DataLoader.getInstance();
                DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
                // Keep the parser from resolving external entities where it supports the switch.
                try {
                    newInstance.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    newInstance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                }
                // Sum of the data ages stored in the local menu file; a partial sum stays if a value is bad.
                long dataAge = 0L;
                try {
                    Element documentElement = newInstance.newDocumentBuilder().parse(new File(AppConfig.dataDir + "caipu.dat")).getDocumentElement();
                    try {
                        dataAge = PriceFormatter.toInt(DataLoader.getElementAttr(documentElement, "datage", "caip"));
                        dataAge += (long) PriceFormatter.toInt(DataLoader.getElementAttr(documentElement, "datage", "kouw"));
                        dataAge += (long) PriceFormatter.toInt(DataLoader.getElementAttr(documentElement, "datage", "cate"));
                        dataAge += (long) PriceFormatter.toInt(DataLoader.getElementAttr(documentElement, "datage", "zuot"));
                        dataAge += (long) PriceFormatter.toInt(DataLoader.getElementAttr(documentElement, "datage", "units"));
                        dataAge += (long) PriceFormatter.toInt(DataLoader.getElementAttr(documentElement, "datage", "bom"));
                    } catch (Exception e) {
                    }
                } catch (Exception e2) {
                    android.util.Log.e("loadCaipuData", e2.toString());
                }
                // If the file could not be read the sum stays 0, so a reload happens unless
                // dataTotal is also 0; for ages 3, 1, 2, 0, 4 and 1 the sum is 11 and any other
                // dataTotal forces the reload.
                if (dataLoader.dataTotal != dataAge) {
                    try {
                        serverClient.saveQuery("stUnits", dataDir);
                        serverClient.saveQuery("stBom", dataDir);
                        serverClient.saveQuery("tuidyy", dataDir);
                        serverClient.saveQuery("ssdept", dataDir);
                        serverClient.saveQuery("zuot", dataDir);
                        serverClient.saveQuery("zuotlx", dataDir);
                        serverClient.saveQuery("caipu", dataDir);
                        serverClient.saveQuery("yonghxx", dataDir);
                        // The shared cache dispatcher is created lazily with kind 11 on first use
                        // and then reused.
                        if (app.checkout.ActionDispatcher.instance == null) {
                            app.checkout.ActionDispatcher.instance = new app.checkout.ActionDispatcher(11, (byte) 0);
                        }
                        app.checkout.ActionDispatcher cache = app.checkout.ActionDispatcher.instance;
                        cache.saveFlavorInfo(serverClient.getFlavors());
                        cache.saveDishCategoryInfo(serverClient.getCategories(""));
                        cache.saveDishInfo(serverClient.getFoods(""));
                    } catch (ServerMsgException e3) {
                        e3.printStackTrace();
                    }
                }
                return;
            }
            // Desk-state sync; on a server error the message is stored in the dialog's searchText,
            // which onShow then shows in an alert instead of building the desk grid.
            default:
                try {
                    ServerClient.getInstance().syncDeskState();
                } catch (ServerMsgException e4) {
                    String message = e4.getMessage();
                    ((DeskSelectDialog) this.target).searchText = message;
                }
                return;
        }
    }

    /**
     * Each subscription creates and shows a new DeskActionDialog that receives this emitter.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        new DeskActionDialog((FragmentActivity) this.target, emitter).show();
    }

    /**
     * Receives text entered in an input dialog; kind 16 starts cash collection, any other kind
     * opens a take-away order keyed by a pickup number.
     */
    @Override
    public void onResult(String s, String s2) {
        switch (kind) {
            // Cash-collection entry without a desk order; s is the amount to collect.
            case 16: {
                // Empty input is treated as zero so Float.valueOf below does not throw a
                // NumberFormatException.
                if (s.equals("")) {
                    s = "0.0";
                }
                DataStore.getInstance().setCurrentDesk(null);
                CoverButtonListener coverButtonListener = (CoverButtonListener) this.target;
                coverButtonListener.activity.zhuotaiTv.setText("");
                // The consume id is the current day as eight digits, year then month then day, and
                // it is also used as the desk name.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Calendar calendar = Calendar.getInstance();
                String consumeId = simpleDateFormat.format(calendar.getTime());
                DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setmConsumeId(consumeId);
                DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setPayWithOutDeskPrice(Float.valueOf(s));
                DataStore.getInstance().getCurrentDesk().setName(consumeId);
                // The isshoukuan extra set to true tells JieSuanActivity to open in collection
                // mode.
                Intent intent2 = new Intent(coverButtonListener.activity, JieSuanActivity.class);
                intent2.putExtra("isshoukuan", true);
                coverButtonListener.activity.startActivity(intent2);
                break;
            }
            // Take-away entry: the typed number becomes the pickup number and part of the desk
            // name.
            default: {
                // Empty input falls back to "0", so the desk name ends in "#0".
                if (s.equals("")) {
                    s = "0";
                }
                AppConfig.pickupNumber = s;
                // The fixed prefix is joined to the number, so an input of "12" gives a name
                // ending in "#12".
                String deskName = "快餐#".concat(s);
                DataStore.getInstance().setCurrentDesk(new DeskInfo(AppConfig.takeoutDeskId, deskName, "", 100, ""));
                // Looks up the configured take-away desk by id, then by name using the same id;
                // when either finds a desk, its stored name replaces the generated one.
                DeskInfo deskById = DataStore.getInstance().getDeskData().getDeskById(AppConfig.takeoutDeskId);
                if (deskById == null) {
                    deskById = DataStore.getInstance().getDeskData().getDeskByName(AppConfig.takeoutDeskId);
                }
                if (deskById != null) {
                    DataStore.getInstance().getCurrentDesk().setName(deskById.getName());
                }
                Intent intent3 = new Intent(((CoverButtonListener) this.target).activity, (Class<?>) MainActivity.class);
                CoverButtonListener coverButtonListener2 = (CoverButtonListener) this.target;
                coverButtonListener2.activity.startActivity(intent3);
                break;
            }
        }
    }

    /**
     * Failure path; for kinds 19, 21, 23 and 25 the failure object is forwarded unchanged to the
     * payment observer's callback when one is set.
     */
    @Override
    public void onFailure2(Object obj) {
        switch (kind) {
            case 19: {
                ResultCallback callback = ((PayResultObserver) ((ActionDispatcher) this.target).target).callback;
                if (callback != null) {
                    callback.onFailure2(obj);
                }
                break;
            }
            case 25: {
                ResultCallback callback = ((PayResultObserver) ((ActionDispatcher) this.target).target).callback;
                if (callback != null) {
                    callback.onFailure2(obj);
                }
                break;
            }
            case 23: {
                ResultCallback callback = ((PayResultObserver) ((ActionDispatcher) this.target).target).callback;
                if (callback != null) {
                    callback.onFailure2(obj);
                }
                break;
            }
            case 21: {
                ResultCallback callback = ((PayResultObserver) ((ActionDispatcher) this.target).target).callback;
                if (callback != null) {
                    callback.onFailure2(obj);
                }
                break;
            }
            // No failure handling is done for the preorder kind.
            case 18:
                break;
            // On failure the current desk is refreshed from the server with mode 10 and no
            // callback, so the result is not reported back here.
            case 15:
                new FbsmartClient(((CoverDialogTask) ((DeskActionDialog) this.target).target).activity).refreshDesk(DataStore.getInstance().getCurrentDesk(), 10, (ResultCallback) null);
                break;
            // Coupon write-off failure shows the same fixed message as a non-"1" status in
            // onSuccess2.
            default:
                DialogUtil.showMessage((Activity) ((PayHolder) ((CallbackDispatcher) ((CheckoutHost) this.target).owner).host).first, "核销失败");
        }
    }

    /**
     * Only kind 5, built by the ContentInfo constructor, has a custom form, wrapping the
     * ContentInfo's own text in braces.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 5:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Display step of the DialogListener pair; it relies on onExecute having run first.
     */
    @Override
    public void onShow() {
        switch (kind) {
            // Loads stored data into the DataStore and then reloads the menu configuration on the
            // CoverActivity held in target.
            case 14: {
                DataStore.getInstance().loadData();
                CoverActivity activity = CoverActivity.instance;
                ((CoverActivity) this.target).loadCaipuConfig();
                return;
            }
            // Builds the desk-selection dialog only when the preceding sync left searchText empty;
            // otherwise it shows an alert with that text.
            default: {
                DeskSelectDialog deskSelectDialog = (DeskSelectDialog) this.target;
                if (deskSelectDialog.searchText.equals("")) {
                    DeskData deskData = DataStore.getInstance().getDeskData();
                    deskSelectDialog.controller = deskData;
                    ArrayList arrayList = new ArrayList();
                    // Every room in the desk data becomes one entry of selectedDesks, in the map's
                    // iteration order.
                    for (RoomInfo roomInfo : (Collection<RoomInfo>) deskData.tablesByKey.values()) {
                        arrayList.add(roomInfo);
                    }
                    deskSelectDialog.selectedDesks = arrayList;
                    deskSelectDialog.allDesks = DataStore.getInstance().getDeskData().getDesksSorted();
                    // Keeps only desks whose room id matches a room, grouped room by room; a desk
                    // whose room is not listed is dropped.
                    ArrayList arrayList2 = new ArrayList();
                    for (int i4 = 0; i4 < deskSelectDialog.selectedDesks.size(); i4++) {
                        for (int i5 = 0; i5 < deskSelectDialog.allDesks.size(); i5++) {
                            if (((RoomInfo) deskSelectDialog.selectedDesks.get(i4)).getmId().equals(((DeskInfo) deskSelectDialog.allDesks.get(i5)).getRoomId())) {
                                arrayList2.add((DeskInfo) deskSelectDialog.allDesks.get(i5));
                            }
                        }
                    }
                    deskSelectDialog.allDesks = arrayList2;
                    // The initial grid shows only desks of the first room, and nothing when there
                    // are no rooms.
                    for (int i6 = 0; i6 < deskSelectDialog.allDesks.size(); i6++) {
                        if (deskSelectDialog.selectedDesks.size() > 0 && ((RoomInfo) deskSelectDialog.selectedDesks.get(0)).getmId().equals(((DeskInfo) deskSelectDialog.allDesks.get(i6)).getRoomId())) {
                            deskSelectDialog.selectedList.add((DeskInfo) deskSelectDialog.allDesks.get(i6));
                        }
                    }
                    LinearLayout linearLayout = (LinearLayout) deskSelectDialog.findViewById(R.id.lin_deskOneFloor_Hs);
                    deskSelectDialog.layoutOne = (LinearLayout) deskSelectDialog.findViewById(R.id.deskselect_quanbuLin);
                    deskSelectDialog.layoutTwo = (LinearLayout) deskSelectDialog.findViewById(R.id.deskselect_kongtaiLin);
                    deskSelectDialog.layoutThree = (LinearLayout) deskSelectDialog.findViewById(R.id.deskselect_YudLin);
                    if (AppConfig.edition.equals("PLUTUS")) {
                        deskSelectDialog.layoutThree.setVisibility(View.GONE);
                    }
                    deskSelectDialog.layoutFour = (LinearLayout) deskSelectDialog.findViewById(R.id.deskselect_kaitaiLin);
                    deskSelectDialog.allButton = (Button) deskSelectDialog.findViewById(R.id.deskselect_quanbuBt);
                    deskSelectDialog.idleButton = (Button) deskSelectDialog.findViewById(R.id.deskselect_kongtaiBt);
                    deskSelectDialog.bookedButton = (Button) deskSelectDialog.findViewById(R.id.deskselect_YudBt);
                    deskSelectDialog.usingButton = (Button) deskSelectDialog.findViewById(R.id.deskselect_kaitaiBt);
                    deskSelectDialog.allButton2 = (Button) deskSelectDialog.findViewById(R.id.deskselect_quanbuBt2);
                    deskSelectDialog.idleButton2 = (Button) deskSelectDialog.findViewById(R.id.deskselect_kongtaiBt2);
                    deskSelectDialog.bookedButton2 = (Button) deskSelectDialog.findViewById(R.id.deskselect_YudBt2);
                    deskSelectDialog.usingButton2 = (Button) deskSelectDialog.findViewById(R.id.deskselect_kaitaiBt2);
                    // Each tab button is labelled with its desk count; the idle, booked and in-use
                    // counts come from the dialog's own filters.
                    deskSelectDialog.allButton.setText(deskSelectDialog.allDesks.size() + "桌");
                    deskSelectDialog.idleButton.setText(deskSelectDialog.getIdleDesks().size() + "桌");
                    deskSelectDialog.bookedButton.setText(deskSelectDialog.getBookedDesks().size() + "桌");
                    deskSelectDialog.usingButton.setText(deskSelectDialog.getUsingDesks().size() + "桌");
                    // Tab layouts are held in the order all, idle, booked, in use, matching the
                    // four button pairs wired below.
                    deskSelectDialog.tabLayouts = new LinearLayout[]{deskSelectDialog.layoutOne, deskSelectDialog.layoutTwo, deskSelectDialog.layoutThree, deskSelectDialog.layoutFour};
                    deskSelectDialog.allButton.setOnClickListener(new TabSelectListener(deskSelectDialog, 4));
                    deskSelectDialog.allButton2.setOnClickListener(new TabSelectListener(deskSelectDialog, 5));
                    deskSelectDialog.idleButton.setOnClickListener(new TabSelectListener(deskSelectDialog, 6));
                    deskSelectDialog.idleButton2.setOnClickListener(new TabSelectListener(deskSelectDialog, 7));
                    deskSelectDialog.bookedButton.setOnClickListener(new TabSelectListener(deskSelectDialog, 8));
                    deskSelectDialog.bookedButton2.setOnClickListener(new TabSelectListener(deskSelectDialog, 9));
                    deskSelectDialog.usingButton.setOnClickListener(new TabSelectListener(deskSelectDialog, 0));
                    deskSelectDialog.usingButton2.setOnClickListener(new TabSelectListener(deskSelectDialog, 1));
                    // One label per room is added to the horizontal strip, each followed by a
                    // 15-pixel spacer view, and is kept in deskTexts for later highlighting.
                    deskSelectDialog.deskTexts = new TextView[deskSelectDialog.selectedDesks.size()];
                    for (int i10 = 0; i10 < deskSelectDialog.selectedDesks.size(); i10++) {
                        TextView textView = new TextView(deskSelectDialog.context);
                        textView.setTextSize(14.0f);
                        textView.setTextColor(-1);
                        textView.setText(((RoomInfo) deskSelectDialog.selectedDesks.get(i10)).getmName());
                        textView.setGravity(17);
                        textView.setLayoutParams(new WindowManager.LayoutParams(60, 35));
                        textView.setMinWidth(60);
                        linearLayout.addView(textView);
                        View view = new View(deskSelectDialog.context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.setMargins(15, 0, 0, 0);
                        view.setLayoutParams(layoutParams);
                        linearLayout.addView(view);
                        deskSelectDialog.deskTexts[i10] = textView;
                        // The first room starts highlighted with white text, matching the grid's
                        // initial first-room filter; the rest get the grey background and black
                        // text.
                        if (i10 == 0) {
                            DeskSelectDialog.setTableBackground(textView);
                            textView.setTextColor(-1);
                        } else {
                            textView.setBackgroundResource(R.drawable.zhuotaigraybac);
                            textView.setTextColor(-16777216);
                        }
                        textView.setOnClickListener(new MultiActionClickListener(i10, 1, deskSelectDialog));
                    }
                    deskSelectDialog.searchEdit.addTextChangedListener(new z2(deskSelectDialog, 1));
                    deskSelectDialog.adapter = new DeskAdapter(deskSelectDialog, deskSelectDialog.selectedList);
                    deskSelectDialog.gridView.setAdapter(deskSelectDialog.adapter);
                    // In mode 1 the in-use tab is selected at once by simulating a click on its
                    // button; the extra return changes nothing.
                    if (deskSelectDialog.dialogMode == 1) {
                        deskSelectDialog.usingButton.performClick();
                        return;
                    }
                    return;
                }
                // Sync failure: an alert titled with a failure word shows the stored server
                // message.
                new AlertDialog.Builder(deskSelectDialog.context).setTitle("失败").setMessage(deskSelectDialog.searchText).setPositiveButton("确定", new DialogButtonListener(4)).show();
                return;
            }
        }
    }

    /**
     * Called when a payment is cancelled or fails; any non-empty text is shown to the user and
     * then passed to the observer's callback as a failure.
     */
    public void onCancelResult(String content) {
        switch (kind) {
            case 20: {
                PayResultObserver observer = (PayResultObserver) this.target;
                if (content != null && !content.equals("")) {
                    DialogUtil.showMessage(observer.context, content);
                }
                ResultCallback callback = observer.callback;
                if (callback != null) {
                    callback.onFailure2(content);
                }
                break;
            }
            case 22: {
                PayResultObserver observer = (PayResultObserver) this.target;
                if (content != null && !content.equals("")) {
                    DialogUtil.showMessage(observer.context, content);
                }
                ResultCallback callback = observer.callback;
                if (callback != null) {
                    callback.onFailure2(content);
                }
                break;
            }
            // Same as the other cases but calls the callback without a null check and writes a
            // warning log with the text.
            case 24: {
                PayResultObserver observer = (PayResultObserver) this.target;
                if (content != null && !content.equals("")) {
                    DialogUtil.showMessage(observer.context, content);
                }
                observer.callback.onFailure2(content);
                android.util.Log.w("CheckoutByIBoxQrCode", "onBack: " + content);
                break;
            }
            // Besides notifying, the default case appends a cancellation line with the time and
            // text to AppConfig.logMessage.
            default: {
                PayResultObserver observer = (PayResultObserver) this.target;
                if (content != null && !content.equals("")) {
                    DialogUtil.showMessage(observer.context, content);
                }
                ResultCallback callback = observer.callback;
                if (callback != null) {
                    callback.onFailure2(content);
                }
                AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.now() + " 取消-" + content + "\r\n";
            }
        }
    }

    /**
     * Kind 13 carries a new empty ConcurrentHashMap as target; no branch in this class reads it.
     */
    public ActionDispatcher() {
        this.kind = 13;
        this.target = new ConcurrentHashMap<>();
    }

    /**
     * Kind 5 wraps a ContentInfo for toString.
     */
    public ActionDispatcher(ContentInfo contentInfo) {
        this.kind = 5;
        // getClass on a null argument throws a NullPointerException here, so a null ContentInfo
        // fails at construction rather than later in toString.
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }
}
