/*
 * Builds fbsmart XML command messages for a POS server and hands each one to a LoadingDialog
 * together with a handler object that carries the XML. The constructor reads the server address
 * and the last sequence number from the "yunPOS" preferences, resolves one host and port, and
 * copies them onto the shared PrintJob. Each request calls nextSeq, so sequence numbers keep
 * rising across restarts. Most requests put their ResultCallback in the shared callback field,
 * which keeps only the latest one. sendAndWait fans one message out to every host and waits for a
 * complete reply, and the get helpers read attributes and text from DOM nodes.
 */
package app.order;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;
import app.dishes.StringFormatter;
import app.dishes.PayHolder;
import app.format.PriceFormatter;
import net.PrintJob;
import app.ui.CouponDialogCallback;
import app.ui.DepositOutCallback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import bst.func;

import com.jaltavio.emenulib.R;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class FbsmartClient {

    /**
     * This is overwritten by each request that takes a ResultCallback, so two overlapping requests
     * share whichever callback was set last.
     */
    public ResultCallback callback;
    /**
     * Stays 7990 unless the stored address gives another port.
     */
    public int port;
    /**
     * uid and device never change after construction, and every request sends them as its UID and
     * dev attributes.
     */
    public final String uid;
    public final String device;
    /**
     * This holds the last sequence number used, loaded from "client_seq" with a default of 1.
     * nextSeq increments it before use, so the first request with no stored value sends 2.
     */
    public int seq;
    public final Activity context;
    public final DishSource dataSource;
    public String host;
    /**
     * hosts and ports are parallel lists: entry n of one pairs with entry n of the other. The
     * constructor adds at most one pair.
     */
    public ArrayList hosts;
    public ArrayList ports;


    public FbsmartClient(Activity activity) {
        hosts = null;
        ports = null;
        seq = 0;
        // The shared PrintJob is created once, and its host, port and limit are overwritten at the
        // end of this constructor.
        if(PrintJob.instance == null){ PrintJob.instance = new PrintJob(1); };
        PrintJob mainPrinter = PrintJob.instance;
        context = activity;
        dataSource = DataStore.getInstance().getDishRepository();
        DataStore.getInstance().getDeskData();
        // Without an Activity the preferences come from func.app, so this constructor also
        // works outside a screen.
        if (activity != null) {  host = activity.getSharedPreferences("yunPOS", 0).getString("server_address", ""); port = 7990; seq = activity.getSharedPreferences("yunPOS",0).getInt("client_seq",1); }
        else { host = func.app.getSharedPreferences("yunPOS", 0).getString("server_address", ""); port = 7990; seq = func.app.getSharedPreferences("yunPOS",0).getInt("client_seq",1); }

        hosts = new ArrayList();
        ports = new ArrayList();
        uid = AppConfig.deviceUid;
        device = "android";
        hosts.clear();
        ports.clear();
        // With an empty address, no host is added unless demo mode is on, so sendAndWait then
        // returns "" at once.
        if(host != null && host.length() != 0 ) {
            // "host:port", "host" or a bare port number for the default cloud host
            String[] dd = host.split(":");
            host = dd[0];
            if (dd.length > 1) {
                // Example: "srv:8000" gives host "srv" and port 8000.
                port = PriceFormatter.toInt(dd[1]);
            } else {
                // A dotted name with no port keeps the name and uses the default 7990.
                if (host.contains(".")) {
                    port = 7990;
                } else {
                    // A bare positive number such as "8100" becomes the port, and the host is
                    // replaced by one of two fixed cloud hosts, chosen by whether the edition is
                    // "ATECH".
                    if (PriceFormatter.toInt(host) > 0 ) {
                        port = PriceFormatter.toInt(host);
                        if (AppConfig.edition.equals("ATECH"))
                            host = "cloud-a.example";
                        else
                            host = "cloud-b.example";
                    } else {
                        // Any other text, for which toInt gives 0 or less, stays as the host with
                        // port 7990.
                        port = 7990;
                    }
                }
            }
            hosts.add(host);
            ports.add(port);
        } else {
            if(AppConfig.demoMode ) {
                host =  "cloud-b.example";
                port = 7990;
                hosts.add(host);
                ports.add(port);
            }
        }
        // The printer gets the same server as requests. With no address and no demo mode, this is
        // the empty host with port 7990.
        mainPrinter.host = host;
        mainPrinter.port = port;
        mainPrinter.limit = DataStore.getInstance().defaultLimit;
    }


    /**
     * Sends data to every configured host, each on its own ArrayFillTask thread, and returns the first
     * reply holding a closing </fbsmart> tag. Each task gets the shared array and its own index,
     * and slots still null are skipped while polling. Returns "" at once when there are no hosts.
     */
    public static String sendAndWait(FbsmartClient client, String data) {
        final String value = "";
        if (client.hosts.size() == 0)
            return value;

        // The array is sized to the host count. Slot n stays null until task n stores its job
        // there, and the polling loop skips null slots.
        PrintJob[] clients =  new PrintJob[client.hosts.size()];
        String result = "";

            // The tasks are never joined; the loop below polls the shared slots instead.
            for (int n = 0; n < client.hosts.size(); n++){
                ArrayFillTask task = new ArrayFillTask(client, clients, n, data, 0);
                new Thread(task).start();
            }

            try {
                // This first pause gives the tasks time to start before the first poll.
                Thread.sleep(150);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // The loop ends when a reply with the closing tag is found, or when no stored job is
            // still busy.
            while(! result.contains("</fbsmart>") ) {
                boolean completed = true;
                boolean momentable = false;
                for (int n = 0; n < client.hosts.size(); n++) {
                    if (clients[n] == null) continue;
                    StringBuffer buffer = (StringBuffer) clients[n].response;
                    // The closing tag must sit after position 0. The first slot that qualifies
                    // wins, and the scan stops there for this pass.
                    if(buffer != null && buffer.indexOf("</fbsmart>") > 0) {
                        result = buffer.toString();
                        momentable = true;
                        break;
                    }
                    Thread.yield();
                    // a host that is still working keeps the loop going
                    if(clients[n].busy) completed = false;
                }

                // Once one reply is complete, every other stored job is marked cancelled.
                if (momentable) for (int n = 0; n < client.hosts.size(); n++)
                    if (clients[n] != null) { clients[n].cancelled = true; }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // completed means no stored job reported busy in this pass. If no full reply came,
                // the first host's response is used even if it is partial.
                if (completed) {
                    if (result.equals("")) {
                        StringBuffer buffer = (StringBuffer) clients[0].response;
                        if (buffer != null) result = buffer.toString();
                    }
                    break;
                }
            }
            if (result.contains("err:")) {
                // substring(4) drops the first four characters, matching an "err:" prefix at the
                // start. For example, "err:connect failed" becomes "connect failed", which the
                // next lines swap for the localized network failure text.
                result = result.substring(4);
                if (result.contains("isConnected failed")) result = func.app.getString(R.string.msg_network_fail);
                if (result.contains("connect failed")) result = func.app.getString(R.string.msg_network_fail);
            }

        // keep only the text inside <describe>...</describe>
        int describeStartIndex = result.indexOf("<describe>");
        int describeEndIndex = result.indexOf("</describe>");
        // When both tags are missing, both indexes are -1 and the text is kept. Otherwise
        // "<describe>OK</describe>" yields "OK", since 10 is the length of the opening tag.
        if(describeEndIndex>describeStartIndex){

            result = result.substring(describeStartIndex+10,describeEndIndex);
        }

        return result.toString().trim();
    }

    /**
     * Returns the named attribute's value, or "" when the node is null or has no such attribute.
     */
    public static String getAttr(FbsmartClient client, Node element, String name) {
        final String value = "";
        if (element == null) return value;
        Node attr = element.getAttributes().getNamedItem(name);
        if (attr != null) return attr.getNodeValue();
        return value;
    }

    /**
     * getElementsByTagName searches all descendants in document order, so this reads the attribute
     * from the first match at any depth. It returns "" when there is no match or no attribute.
     */
    public static String getChildAttr(FbsmartClient client, Element element, String name, String key) {
        final String value = "";
        if (element == null) return value;
        NodeList list = element.getElementsByTagName(name);
        if (list.getLength() > 0) {
            Node attr = list.item(0).getAttributes().getNamedItem(key);
            if (attr != null) return attr.getNodeValue();
        }
        return value;
    }

    /**
     * This reads the value of the first matching descendant's first child, which is its text for a
     * plain text element. An empty element gives "".
     */
    public static String getChildText(FbsmartClient client, Element element, String name) {
        final String value = "";
        if (element == null) return value;
        NodeList list = element.getElementsByTagName(name);
        if (list.getLength() > 0) {
            Node text = list.item(0);
            if (text.getFirstChild() != null) return text.getFirstChild().getNodeValue();
        }
        return value;
    }

    /**
     * Unlike the helpers above, this returns null rather than "" when the node has no child, and
     * the node itself must not be null.
     */
    public static String getNodeText(FbsmartClient client, Node element) {
        String value = null;
        if (element.getFirstChild() != null) value = element.getFirstChild().getNodeValue();
        return value;
    }

    /**
     * Escapes &, <, >, and both quote characters, so a value fits in element text or a
     * single-quoted attribute. Null passes through, and %s prints it as "null".
     */
    private static String xmlText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    /**
     * Null or empty input gives 0; other non-numeric text throws NumberFormatException.
     */
    public static float toFloat(String s) {
        if (TextUtils.isEmpty(s)) return 0;
        return Float.parseFloat(s);
    }

    /**
     * Synchronized so concurrent callers each get a distinct number. apply stores the new value
     * asynchronously, so a crash right after may leave the older number on disk.
     */
    public final synchronized int nextSeq() {
        seq++;
        if (context != null) context.getSharedPreferences("yunPOS", 0).edit().putInt("client_seq", seq).apply();
        else func.app.getSharedPreferences("yunPOS", 0).edit().putInt("client_seq", seq).apply();
        return seq;
    }


    public final void writeOff(final String deskId, final String param1, final String param2, final String param3, DepositOutCallback callback) {
        // waiterid and consumeid go out empty; only the desk id and the three params carry caller
        // values.
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='hexiao' seq='%d' dnt=\"1\">"
                        + "<data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1>%s</param1><param2>%s</param2><param3>%s</param3></data>"
                        + "</fbsmart>",
                uid, device, nextSeq(), "", xmlText(deskId), "", xmlText(param1), xmlText(param2), xmlText(param3)
        );
        this.callback = callback;
        LoadingDialog dialog = new LoadingDialog((Context) context);
        // The XML goes to XmlResponseHandler with kind 7. Other requests here use kinds 3, 5 and 8
        // with the same handler type.
        dialog.show("稍候", "核销中...", new XmlResponseHandler(this, xml, 7));
    }

    public final void requestTreeData(String deskId, String mealMode, ResultCallback v) {
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\">"
                        + "<data><waiterid>%s</waiterid><deskid/><consumeid/><param1>%s</param1><param2>%s</param2></data>"
                        + "</fbsmart>",
                uid, device, nextSeq(), StringFormatter.getWaiterId(), deskId, mealMode
        );
        LoadingDialog dialog = new LoadingDialog((Context) context);
        // The ResultCallback goes straight to PayHolder with kind 23 instead of into the callback
        // field.
        dialog.show("提示", "请稍后...", new PayHolder(this, xml, v, 23, false));
    }

    public final void refreshDesk(DeskInfo deskInfo, int state, ResultCallback callback) {
        this.callback = callback;
        // The waiter id is sent only while DataStore reports online, or for state 4 regardless;
        // otherwise the element is empty.
        String waiterId = DataStore.getInstance().online || state == 4 ? StringFormatter.getWaiterId() : "";
        String seatId = deskInfo.deskDetailInfo.getmSeatID();
        String logMsg = "";
        // The log text is sent as Base64 of its UTF-8 bytes with no line breaks, so it fits inside
        // one element without escaping. If encoding throws, logMsg stays "".
        if (AppConfig.logMessage != null) {
            try {
                logMsg = new String(Base64.encode(AppConfig.logMessage.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                + "<fbsmart UID='%s' dev='%s' cmd='DeskDetail' seq='%d' dnt=\"1\">"
                + "<data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1/><param2/><ordernum>%s</ordernum><seat>%s</seat><state>%s</state><logmsg>%s</logmsg><pretime>%s</pretime></data>"
                + "</fbsmart>", uid, device, nextSeq(), waiterId, deskInfo.getId(), deskInfo.deskDetailInfo.getmConsumeId(), AppConfig.pickupNumber, seatId, String.valueOf(state), logMsg,
                deskInfo.getDeskDetailInfo().getPre_time());
        final String platform = seatId;
        LoadingDialog dialog = new LoadingDialog((Context) context);
        dialog.show("稍候", "刷新桌台...", new androidx.appcompat.widget.e0(state, this, xml, platform));
    }

    public final void hastenDish(DeskDishInfo deskDishInfo, final String deskId, final String type, final String dishName, ResultCallback resultCallback) {
        this.callback = resultCallback;
        String message = "";
        // Type "3" picks one closing phrase for the notice and any other type picks the other. The
        // notice is handed to CardBillHandler, while the XML msg element holds only the escaped
        // dish name.
        if(type.equals("3")) message = "["+deskDishInfo.getmDishInfoName()+"]"+"   "+dishName+"   发出。";
        else message = "["+deskDishInfo.getmDishInfoName()+"]"+"   "+dishName+"   完成。";

        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='hasten' seq='%d' dnt=\"1\">"
                        + "<data><waiterid>%s</waiterid><xiaofmxid>%s</xiaofmxid><deskid>%s</deskid><caipid>%s</caipid><type>%s</type><msg>%s</msg><unit>%s</unit></data>"
                        + "</fbsmart>",
                uid, device, nextSeq(), StringFormatter.getWaiterId(), deskDishInfo.getmId(), deskId, deskDishInfo.getmDishInfoId(), type, xmlText(dishName),deskDishInfo.getmUnit()
        );
        LoadingDialog dialog = new LoadingDialog((Context) context);
        final String finalMessage = message;
        dialog.show("稍候", "通讯中...", new CardBillHandler(0,this, xml, finalMessage));
    }

    public final void payBill(DeskDetailInfo deskDetailInfo, float amount, final float selected, String cashPrint, String orderNum, String customer, String checkoutData, String remark, String order, ResultCallback resultCallback) {
        this.callback = resultCallback;
        String orders = "";
        // This builds one <row/> per dish of the given desk. Dishes missing from the dish
        // repository are skipped, just like dishes that are not billed.
        for (int n = 0; n <deskDetailInfo.getmDeskDishInfos().size(); n++) {
            DeskDishInfo item = (DeskDishInfo) deskDetailInfo.getmDeskDishInfos().get(n);
            String gds = item.getmDishInfoId();

            FoodInfo dishInfo = ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById(gds);
            if (dishInfo == null)  continue;
            // only dishes in state 101 are billed
            if (item.getmState() != 101) continue;

            // A set gets Set and Exp, and a dish inside a set gets only Exp. By-quantity foods
            // also get VarQty, so a by-quantity set yields "Set='1' Exp='1' VarQty='1'".
            String isPackage = "";
            if (item.ismIsPackage()) isPackage += "Set='1' Exp='1'";
            else if (item.ismIsPackageDish()) isPackage += "Exp='1'";

            if (dishInfo.isByQuantity()) isPackage += " VarQty='1'";

            // qty2 is added only for a nonzero second count. The "####.####" format keeps at most
            // four decimals and drops trailing zeros, so 2.0 prints "2". addamt sums the kw, zf
            // and add amounts: 3, 0 and 1 give "4", while addon shows "1".
            if (item.getmCount2() != 0.0f) {
                orders = StringFormatter.newBuilder(orders).append(String.format("<row uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s' addamt='%s' addon='%s' qty2='%s' %s/>",
                        item.getmUid(), item.getmDishInfoId(),
                        new DecimalFormat("####.####").format(item.getmCount()),
                        item.getmFlavorIds(), item.getmFlavorNames(), item.getmServingMode(),
                        new DecimalFormat("####.####").format(item.getmPrice()), item.getmUnit(),
                        new DecimalFormat("####.####").format(item.getmKwPrice() + item.getZfPrice() + item.getmAddAmt()),
                        new DecimalFormat("####.####").format(item.getmAddAmt()),
                        new DecimalFormat("####.####").format(item.getmCount2()),
                        isPackage
                )).toString();
            }
            else  {
                orders = StringFormatter.newBuilder(orders).append(String.format("<row uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s' addamt='%s' addon='%s' %s/>",
                        item.getmUid(), item.getmDishInfoId(),
                        new DecimalFormat("####.####").format(item.getmCount()),
                        item.getmFlavorIds(), item.getmFlavorNames(), item.getmServingMode(),
                        new DecimalFormat("####.####").format(item.getmPrice()), item.getmUnit(),
                        new DecimalFormat("####.####").format(item.getmKwPrice() + item.getZfPrice() + item.getmAddAmt()),
                        new DecimalFormat("####.####").format(item.getmAddAmt()),
                        isPackage
                )).toString();
            }
        }

        // The payment row carries amount minus selected: amount 100 and selected 20 give pay='80'.
        // Its balance is always "0".
        float sent = amount - selected;
        int uuid = DataStore.nextId();
        String rmb = new DecimalFormat("####.####").format(sent);
        String dis = new DecimalFormat("####.####").format(0.0f);
        String paylist = new StringBuilder("<row uid='").append(uuid).append("' type='")
                .append(xmlText(cashPrint)).append("' pay='").append(rmb).append("' from='").append(xmlText(orderNum)).append("' oid='").append(xmlText(customer))
                .append("' balance='").append(dis).append("' pass='' time='").append(xmlText(remark)).append("'/>").toString();

        List<Co> coList = new ArrayList<>();
        coList = DataStore.getInstance().getCoList();
        // A coupon with positive cash uses that value. Otherwise it takes the price of the last
        // dish on DataStore's current desk, not the argument desk, whose name equals the coupon
        // name. With no match, the coupon's own cash is sent.
        for (int n = 0; n < coList.size(); n++) {
            float cash = coList.get(n).getCash();
            if(cash > 0 ) {
                paylist = StringFormatter.newBuilder(paylist).append("<row uid='" + DataStore.nextId() + "' type='coupon" + "' pay='" + cash + "' from='" + xmlText(coList.get(n).getNo()) + "' oid='" + xmlText(coList.get(n).getName()) + "'/>").toString();
            } else {
                for (DeskDishInfo item : DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos()) {
                    if (item.getmDishInfoName().equals(coList.get(n).getName())) {
                        cash = item.getmPrice();
                    }
                }
                paylist = StringFormatter.newBuilder(paylist).append("<row uid='" + DataStore.nextId() + "' type='coupon" + "' pay='" + cash + "' from='" + xmlText(coList.get(n).getNo())
                        + "' oid='" + xmlText(coList.get(n).getName()) + "'/>").toString();
            }
        }
        String kcdishid = "";
        String pldetails;
        // Only the PLUTUS edition sends the caller's order text as pldetails, falling back to the
        // built rows when it is empty. kcdishid is always sent empty.
        if (AppConfig.edition.equals("PLUTUS")) {
            pldetails = order;
            if (order.equals("")) {
                pldetails = orders;
            }
        } else {
            pldetails = orders;
        }

        // amount goes in through %s, so a float 80 prints as "80.0". This is the full amount, not
        // the reduced pay value in the row.
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='paybill' seq='%d' dnt=\"1\">"
                        + "<data><deskid>%s</deskid><rens>%d</rens><waiterid>%s</waiterid><consumeid>%s</consumeid><amount>%s</amount><paylist>%s</paylist><rbt>%s</rbt>"
                        + "<ordernum>%s</ordernum><kcdishid>%s</kcdishid><pldetails>%s</pldetails><seat>%s</seat><staff>%s</staff><customer>%s</customer><pretime>%s</pretime></data>"
                        + "</fbsmart>",
                uid, device, nextSeq(), deskDetailInfo.getId(), deskDetailInfo.getmClientNum(), StringFormatter.getWaiterId(), deskDetailInfo.getmConsumeId(), amount, paylist, checkoutData, AppConfig.pickupNumber,kcdishid,
                pldetails, deskDetailInfo.getmSeatID(), deskDetailInfo.getmWaiterID(), deskDetailInfo.getmCustomer(),deskDetailInfo.getPre_time()
        );
        LoadingDialog dialog = new LoadingDialog((Context) context);
        // PayHolder gets the desk detail and kind 21. Its last argument is false here, as in
        // requestTreeData.
        dialog.show("提示", "正在结账...请稍后...",  new PayHolder(this, xml, deskDetailInfo, 21, false));
    }


    public final void saveCustomer(String sex, String mz, String xfcc, String age, String kh, String xf, String intent,
                                      String interest) {

        // Desk and consume ids come from DataStore's current desk, so one must be set before this
        // call. No ResultCallback is stored.
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='savecust' seq='%d' dnt=\"1\">"
                        + "<data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><num>%s</num><sex>%s</sex>"
                        + "<age>%s</age><xfcc>%s</xfcc><area>%s</area><job>%s</job><intent>%s</intent><interest>%s</interest></data></fbsmart>",
                uid, device, nextSeq(),StringFormatter.getWaiterId(),DataStore.getInstance().getCurrentDesk().getId(),
                DataStore.getInstance().getCurrentDesk().deskDetailInfo.getmConsumeId(),xmlText(sex),xmlText(mz),xmlText(xfcc),
                xmlText(age),xmlText(kh),xmlText(xf),xmlText(intent),xmlText(interest)
        );
        LoadingDialog dialog = new LoadingDialog((Context) context);
        dialog.show("提示", "登陆中...请稍后...", new XmlResponseHandler(this, xml, 8));
    }


    public final void cutCoupon(DeskDetailInfo deskDetailInfo, String coupon_no, float amount, final ResultCallback resultCallback) {
        // The coupon number is escaped and the type is fixed at 0. amount is not sent in the XML;
        // it goes to CouponDialogCallback with kind 2.
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='co_cut' seq='%d' dnt=\"1\">"
                        + "<data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><co>%s</co><type>0</type></data>"
                        + "</fbsmart>",
                uid, device, nextSeq(), StringFormatter.getWaiterId(), deskDetailInfo.getId(), deskDetailInfo.getmConsumeId(), xmlText(coupon_no)
        );
        this.callback = resultCallback;
        LoadingDialog dialog = new LoadingDialog((Context) context);
        dialog.show("稍候", "核销中...", new CouponDialogCallback(this, xml, amount, 2));
    }

    public final void codePay(final DeskDetailInfo deskDetailInfo, final String paymode, final float sent, final String payCode, ResultCallback callback) {
        this.callback = callback;
        // Of the requests here, only this one carries cache="0". sent is formatted through %s, so
        // 25.5f prints "25.5".
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='codepay' seq='%d' dnt=\"1\" cache=\"0\">"
                        + "<data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><paymode>%s</paymode><amount>%s</amount><code>%s</code></data>"
                        + "</fbsmart>",
                uid, device, nextSeq(), StringFormatter.getWaiterId(), deskDetailInfo.getId(), deskDetailInfo.getmConsumeId(), xmlText(paymode), sent, xmlText(payCode)
        );
        LoadingDialog dialog = new LoadingDialog((Context) context);
        dialog.show("提示", "等待支付成功...请稍后...",  new XmlResponseHandler(this, xml, 3));

    }


    public final void recharge(String card_no, String member_type, float amount, String pay_no, ResultCallback callback) {
        this.callback = callback;
        // These fragments are passed to String.format as arguments. amount is concatenated, so 50
        // gives "50.0".
        String cardXml = "<card cardno='" + xmlText(card_no) + "' carduid='" + "" + "' compid='0' recharge='" + amount + "'/>";
        // A fresh DataStore id tags the payment row. deskid and consumeid go out empty.
        int memberUIDint = DataStore.nextId();
        String memberUID = memberUIDint + "";
        String payMember = "<fuk uid='" + memberUID + "' type='" + xmlText(member_type) + "' pay='" + amount + "' from='' oid='" + xmlText(pay_no) + "'/>";
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='recharge' seq='%d' dnt=\"1\">"
                        + "<data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid>%s%s</data>"
                        + "</fbsmart>",
                uid, device, nextSeq(), StringFormatter.getWaiterId(), "", "", cardXml, payMember
        );
        LoadingDialog dialog = new LoadingDialog((Context) context);
        dialog.show("提示", "正在...请稍后...", new XmlResponseHandler(this, xml, 5));
    }
}
