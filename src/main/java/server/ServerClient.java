/*
 * Builds XML request strings for each server command from format templates and sends them through
 * send(). send() fans each request out to every configured host on worker threads and returns the
 * first complete reply. The reply is then parsed with the JDK DOM parser into value objects, or
 * used to update shared state in DataStore and AppConfig. The instance from getInstance() must be
 * set up by init() before any request, because init fills the host and port lists that send()
 * walks and fetches the dish repository and desk data the parsers look up. Every request takes a
 * fresh sequence number from nextSeq(). Parse failures are mostly logged and turned into null,
 * empty or partly filled results, while error replies surface as ServerMsgException thrown from
 * send() or checkConnection().
 */
package server;

import app.dishes.StringFormatter;

import android.text.TextUtils;
import android.util.Base64;

import net.PrintJob;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.BillsInfo;
import com.jaltavio.emenulib.vo.Cates;
import com.jaltavio.emenulib.vo.CheckReturn;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.CoCut;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DishCategoryInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.JieBan;
import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;
import com.jaltavio.emenulib.vo.OrderImport;
import com.jaltavio.emenulib.vo.Rebate;
import com.jaltavio.emenulib.vo.SaoMiaoPay;
import com.jaltavio.emenulib.vo.SelloutInfo;
import com.jaltavio.emenulib.vo.ServerImageInfo;
import com.jaltavio.emenulib.vo.SetMealInfo;
import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.emenulib.vo.YiChuCai;

import app.checkout.AppConfig;

import android.util.Log;

import app.datastore.DataLoader;
import app.datastore.DataStore;
import app.datastore.DeskData;
import app.datastore.DishRepository;
import app.datastore.DishSource;
import app.order.ArrayFillTask;

import app.format.PriceFormatter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * @description:服务器端请求类
 **/
public final class ServerClient {
    /**
     * 获取单例对象
     */
    public static ServerClient getInstance() {
        // Lazily creates the shared client on the first call and gives it empty host and port
        // lists. The instance can build requests at once, but send() has nowhere to go until
        // init() adds a target to those lists.
        if (instance == null) {
            instance = new ServerClient();
            instance.hosts = new ArrayList();
            instance.ports = new ArrayList();
        }
        return instance;
    }

    /**
     * 设置客户端的基本信息
     */
    public final void init(String uid, String address, String ver) {
        String v;
        // Chooses the client version reported at login: "v1.0" when ver is null or the address is
        // empty, otherwise ver exactly as given.
        if (ver == null || address.length() == 0) {
            v = "v1.0";
        } else {
            v = ver;
        }
        this.uid = uid;
        dev = "pda";
        clientVer = v;
        //获取数据仓库的引用
        foodStore = DataStore.getInstance().getDishRepository();
        deskManager = DataStore.getInstance().getDeskData();
        //重置主机地址列表
        hosts.clear();
        ports.clear();

        if (address != null && address.length() != 0) {

            // The address is split on colons and ss[0] becomes the host. "srv:8000" gives host srv
            // and port 8000. "srv.local" contains a dot and gets port 7990. "9001" parses as a
            // positive number, so it is taken as the port and the host is swapped for a fixed
            // remote host. Any other bare name keeps the name with port 7990.
            String[] ss = address.split(":");

            host = ss[0];
            if (ss.length > 1) {
                // PriceFormatter.toInt turns the text after the first colon into the port; any
                // text after a second colon is ignored.
                port = PriceFormatter.toInt(ss[1]);
            } else if (host.contains(".")) {
                port = 7990;
            } else if (PriceFormatter.toInt(host) > 0) {
                port = PriceFormatter.toInt(host);
                // The remote host depends on AppConfig.edition: one edition value selects the
                // first host and every other value selects the second.
                if (AppConfig.edition.equals("ATECH")) {
                    host = "cloud-a.example";
                } else {
                    host = "cloud-b.example";

                }
            } else {
                port = 7990;
            }

            // This single host and port pair becomes the only target that send() fans requests out
            // to.
            hosts.add(host);
            ports.add(port);
        } else {
            // With no address, only demo mode gets a target. Otherwise both lists stay empty, and
            // send() then starts no workers and returns an empty string without contacting any
            // host. In that case host and port keep whatever an earlier init stored.
            if (AppConfig.demoMode) {
                host = "cloud-c.example";
                port = 7990;
                hosts.add("cloud-c.example");
                ports.add(port);
            }
        }

        // The shared PrintJob also receives the host, the port and DataStore's default limit.
        // checkConnection and downloadFile talk to this connection directly instead of going
        // through the host list.
        connection.host = host;
        connection.port = port;
        connection.limit = DataStore.getInstance().defaultLimit;
    }

    /**
     * @param waiterID:    服务员编号
     * @param pwd:-        密码
     */
    public final boolean login(String waiterID, String pwd) {

        // Returns true only when the reply's code element is "0" and the opt and dishcount
        // handling below gets through; every other path ends in false.
        Boolean retVal = false;
        int seq = nextSeq();

        // The template embeds DataStore.noIndex as maxdishid and the clientVer chosen in init. The
        // password is sent as given inside the password element.
        String req = String.format(LOGIN, uid, dev, seq, waiterID, pwd, DataStore.noIndex, clientVer);
        String resText = send(req);

        // An empty reply, which is what send() gives when no host is configured, ends the login
        // before any parsing.
        if (resText.length() == 0) {
            return retVal;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            // The bytes come from the platform default charset here, while most other methods in
            // this class encode the reply as UTF-8 explicitly before parsing.
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes());
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            String code = getElementText(rootElement, "code");
            if (code.equals("0")) {
                // dishcount is parsed with Integer.parseInt, so a missing or empty dishcount
                // element throws NumberFormatException. The outer catch then logs it and the
                // method returns false even though the code was 0.
                String dishCount = getElementText(rootElement, "dishcount");
                int delta = Integer.parseInt(dishCount);
                if (delta > 0) {
                    // noIndex only grows. With noIndex at 120, a dishcount of 150 raises it to
                    // 150, while 90 or 0 leaves it at 120.
                    if (delta > DataStore.noIndex) {
                        DataStore.noIndex = delta;
                    }
                }
                String LongSocket = getElementAttr(rootElement, "opt", "LongSocket");
                boolean isLongSocket = LongSocket.equals("1");
                String SendClose = getElementAttr(rootElement, "opt", "SendClose");

                // closeAfterSend is written on every successful login. A missing SendClose
                // attribute reads as "" and therefore resets it to false.
                if (SendClose.equals("1")) {
                    AppConfig.closeAfterSend = true;
                } else {
                    AppConfig.closeAfterSend = false;
                }
                boolean feGDClearUnsent = getElementAttr(rootElement, "opt", "DelSend").equals("1");
                // Both scale factors come from opt attributes. If ScaleMid is missing,
                // parseFloat("") throws before either factor changes. If only ScaleLarge is
                // missing, the medium factor is updated and the large one keeps its previous
                // value.
                try {
                    AppConfig.mediumPriceFactor = Float.parseFloat(getElementAttr(rootElement, "opt", "ScaleMid"));
                    AppConfig.largePriceFactor = Float.parseFloat(getElementAttr(rootElement, "opt", "ScaleLarge"));
                } catch (Exception e) {

                }
                try {
                    String userName = "";
                    userName = getElementText(rootElement, "uname");
                    String userDesc = "";
                    // desc holds Base64 text whose bytes are decoded as GBK; a missing element or
                    // any decoding failure is ignored without affecting the login result.
                    byte[] text = Base64.decode(getElementText(rootElement, "desc"), Base64.DEFAULT);
                    userDesc = new String(text, "GBK");

                } catch (Exception e) {
                }
                return true;
            } else if (code.equals("1")) {
                throw new ServerMsgException("登录失败，没有该用户!");
            } else if (code.equals("2")) {
                throw new ServerMsgException("登录失败，密码错误!");
            } else if (code.equals("3")) {
                throw new ServerMsgException("登录失败，非指定用户!");
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        return retVal;
    }

    /**
     * 获取菜品集合
     *
     * @param maxDishid
     */
    public final FoodInfo[] getFoods(String maxDishid) {
        // The result stays null when the reply does not parse. Once the array is allocated, a
        // failure part-way through leaves the later slots null.
        FoodInfo[] result = null;
        int seq = nextSeq();
        // Each row element in the reply carries its values as numbered attributes f1, f2 and so
        // on, which the constructor call below reads by those names. maxDishid goes into param1 by
        // string concatenation, not as a format argument.
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data><table field='cp_id,cp_code,cp_qcode,cp_name,cp_size,cp_unit,cp_price,cp_cate,cp_var,cp_mzuof,cp_azuof' param1='"
                + maxDishid + "'>caip</table></data></fbsmart>", uid, dev, seq);
        String resText = send(req);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("row");
            result = new FoodInfo[nodes.getLength()];
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                // Numeric attributes go through DataLoader.toFloat and toInteger. f9 counts as
                // false when empty and is otherwise parsed with Boolean.parseBoolean, so any text
                // other than "true", in any letter case, also gives false.
                FoodInfo aFoodInfo = new FoodInfo(getNodeAttr(aNode, "f1"), getNodeAttr(aNode, "f2"), getNodeAttr(aNode, "f3"),
                        getNodeAttr(aNode, "f4"), getNodeAttr(aNode, "f5"), getNodeAttr(aNode, "f6"),
                        DataLoader.toFloat(getNodeAttr(aNode, "f7")),
                        TextUtils.isEmpty(getNodeAttr(aNode, "f9")) ? false :
                                Boolean.parseBoolean(getNodeAttr(aNode, "f9")),
                        DataLoader.toFloat(getNodeAttr(aNode, "f14")), DataLoader.toFloat(getNodeAttr(aNode, "f15")), getNodeAttr(aNode, "f16"),
                        getNodeAttr(aNode, "f17"), DataLoader.toInteger(getNodeAttr(aNode, "f12")),
                        DataLoader.toFloat(getNodeAttr(aNode, "f18")));
                // Only one category, the one in f8, is attached to each dish here.
                aFoodInfo.addCategory(getNodeAttr(aNode, "f8"));
                aFoodInfo.mZuofs = getNodeAttr(aNode, "f11");
                aFoodInfo.mZuofPrices = getNodeAttr(aNode, "f13");
                aFoodInfo.setmWeekSchedule(getNodeAttr(aNode, "f22"));
                String isdrink = getNodeAttr(aNode, "f19");
                // The wine flag is set only when f19 is exactly "2"; an empty or any other value
                // clears it.
                aFoodInfo.setWine(isdrink.equals("2"));
                aFoodInfo.setMinQty(DataLoader.toFloat(getNodeAttr(aNode, "min")));
                aFoodInfo.setLimitQty(DataLoader.toFloat(getNodeAttr(aNode, "limit")));
                // setIndex records the row's position in the reply, so dish indexes follow the
                // server's order: the first row gets 0, the second 1.
                aFoodInfo.setIndex(i);
                result[i] = aFoodInfo;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        return result;
    }

    /**
     * 获取菜品类别信息
     */
    public final DishCategoryInfo[] getCategories(String maxCategoryID) {
        // Categories come from record elements, not row elements. The method returns null when
        // parsing fails and an empty array when the reply has no records.
        DishCategoryInfo[] result = null;

        int seq = nextSeq();
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data><table field='uid,ctname,ctparentid,ctorder' param1='"
                + maxCategoryID + "'>stCategory</table></data></fbsmart>", uid, dev, seq);
        String resText = send(req);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("record");
            result = new DishCategoryInfo[nodes.getLength()];
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                // Besides the numbered fields, the english name is taken from an eng attribute and
                // the sort order from f4 parsed as an integer.
                DishCategoryInfo aCategoryInfo = new DishCategoryInfo(getNodeAttr(aNode, "f1"),
                        getNodeAttr(aNode, "f2"), getNodeAttr(aNode, "eng"), getNodeAttr(aNode, "f3"),
                        DataLoader.toInteger(getNodeAttr(aNode, "f4")));
                result[i] = aCategoryInfo;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        return result;
    }

    /**
     * 获取口味信息
     */
    public final FlavorInfo[] getFlavors() {
        // Flavors come from the fixed CAIP_KOUW query, which has no filter argument, so each call
        // fetches the whole list.
        FlavorInfo[] result = null;

        int seq = nextSeq();
        String req = String.format(CAIP_KOUW, uid, dev, seq);
        String resText = send(req);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("record");
            result = new FlavorInfo[nodes.getLength()];
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                // Each record is first built with the constructor that takes a price, with an
                // empty f6 treated as "0". If the price still fails to parse, say f6 is "abc", the
                // inner catch rebuilds the flavor with the constructor that takes no price. One
                // bad record therefore does not abort the array.
                try {
                    String priceString = getNodeAttr(aNode, "f6");
                    if (priceString.equals("")) {
                        priceString = "0";
                    }
                    // f3 is passed twice: once as a flag that is true only for "1", and once as
                    // its raw text in the last argument.
                    FlavorInfo aFlavorInfo = new FlavorInfo(getNodeAttr(aNode, "f1"), getNodeAttr(aNode, "f2"),
                            getNodeAttr(aNode, "f4"), getNodeAttr(aNode, "f3").equals("1"),
                            Float.parseFloat(priceString), getNodeAttr(aNode, "f7"), getNodeAttr(aNode, "f3"));
                    result[i] = aFlavorInfo;
                } catch (Exception e1) {
                    FlavorInfo aFlavorInfo = new FlavorInfo(getNodeAttr(aNode, "f1"), getNodeAttr(aNode, "f2"),
                            getNodeAttr(aNode, "f4"), getNodeAttr(aNode, "f3").equals("1"), getNodeAttr(aNode, "f3"));
                    result[i] = aFlavorInfo;
                }
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        return result;
    }

    /**
     * 获取支付方式信息
     */
    public final JieSuanPaymentInfo[] getPaymentTypes() {

        // Returns null both on a parse failure and when the reply has been partly read, because
        // the catch below discards the array. A failing setType on a single record is ignored and
        // that record is kept.
        JieSuanPaymentInfo[] result = null;

        int seq = nextSeq();
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\"><data><table field='*'>payment</table></data></fbsmart>",
                uid, dev, seq);
        String resText = send(req);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("record");
            result = new JieSuanPaymentInfo[nodes.getLength()];
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                // The payment's two constructor values come from f2 and f3, and its type from f4.
                JieSuanPaymentInfo aPayment = new JieSuanPaymentInfo(getNodeAttr(aNode, "f2"), getNodeAttr(aNode, "f3"));
                try {
                    aPayment.setType(getNodeAttr(aNode, "f4"));
                } catch (Exception fex) {
                }
                result[i] = aPayment;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
            result = null;
        }

        return result;
    }

    /**
     * 同步台位状态
     */
    public final void syncDeskState() {

        // Refreshes the live state of desks and seats from one deskstate reply. resetDeskStates
        // runs only after the reply parses, so a malformed reply leaves every state untouched. A
        // desk absent from a good reply keeps just its reset state.
        int seq = nextSeq();
        String req = String.format(GET_DESK_STATE, uid, dev, seq);
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("desk");
            deskManager.resetDeskStates();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                String deskId = getNodeAttr(aNode, "f1");
                String seatId = getNodeAttr(aNode, "f9");
                // For one edition value seats are ignored. The lookup key then equals the desk id,
                // so the entry updates the physical desk itself.
                if (AppConfig.edition.equals("SUSHI_TAIRYO")) {
                    seatId = "";
                }
                // Rows with an empty f1 are skipped, and so are rows whose desk id deskManager
                // does not know.
                if (!deskId.equals("")) {
                    DeskInfo aDesk = deskManager.getDeskById(deskId);
                    if (aDesk != null) {
                        // Each seat is tracked as its own desk keyed by desk id plus seat id; desk
                        // "12" with seat "3" uses the key "123". With an empty seat id the key is
                        // the desk id, so the lookup returns the physical desk and its own detail
                        // is updated.
                        DeskInfo vsDesk = deskManager.getDeskById(deskId + seatId);
                        DeskDetailInfo aDeskDetail;
                        if (vsDesk == null) {
                            // The seat label comes from deskManager.index when that maps the seat
                            // id to a non-empty name, otherwise the seat id itself is used. The
                            // new desk is named "<desk name>-<label>", for example "Hall 2-A".
                            HashMap index = deskManager.index;
                            String seatName = "";
                            if (index.containsKey(seatId)) {
                                seatName = (String) index.get(seatId);
                            }
                            if (seatName.equals("")) {
                                seatName = seatId;
                            }
                            // The seat desk copies its id, room and code from the physical desk,
                            // so it shares the physical desk's id while being stored under the
                            // combined key.
                            vsDesk = new DeskInfo(aDesk.getId(), aDesk.getName() + "-" + seatName,
                                    aDesk.getRoomId(), 2,
                                    aDesk.getCode());
                            // 座位虚拟台位只在尚未登记时加入
                            TreeMap desks = deskManager.desksByCode;
                            if (!desks.containsKey(deskId + seatId)) {
                                desks.put(deskId + seatId, vsDesk);
                            }
                            aDeskDetail = vsDesk.deskDetailInfo;
                            aDeskDetail.setmSeatID(seatId);
                            // From here on aDesk refers to the seat desk, so every field set below
                            // lands on the seat's record rather than on the physical desk.
                            aDesk = vsDesk;
                        } else {
                            aDesk = vsDesk;
                            aDeskDetail = aDesk.deskDetailInfo;
                            aDeskDetail.setmSeatID(seatId);
                        }
                        // The columns map to fields as follows: f7 is the union, f3 the bill id,
                        // f2 the state, f6 the reservation name taken verbatim, and f10 and f11
                        // the status and text colors.
                        aDesk.setUnion(getNodeAttr(aNode, "f7"));
                        aDeskDetail.setmConsumeId(getNodeAttr(aNode, "f3"));
                        aDeskDetail.setmDeskState(getNodeAttr(aNode, "f2"));
                        String resID = getNodeAttr(aNode, "f6");
                        String resName = resID;
                        aDeskDetail.setmResName(resName);
                        aDeskDetail.setStatColor(getNodeAttr(aNode, "f10"));
                        aDeskDetail.setTxtColor(getNodeAttr(aNode, "f11"));
                    }
                }
            }

        } catch (Exception e) {
            Log.e("client", e.toString());
        }

    }

    public final String[] getTreeRows(String key) {
        // Returns the text of each row element of a treeData reply for the given key, or null when
        // the reply does not parse. A row with no child yields a null entry, because getNodeText
        // returns null for it.
        String[] result = null;
        int seq = nextSeq();
        // uid is passed as the waiterid value, and key is concatenated straight into param1.
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='treeData' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>"
                + key + "</param1><param2/></data></fbsmart>", uid, dev, seq, uid);
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("row");
            result = new String[nodes.getLength()];
            for (int i = 0; i < nodes.getLength(); i++) {
                result[i] = getNodeText(nodes.item(i));
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return result;
    }

    /**
     * 获取树形数据并保存到文件
     *
     * @param key
     */
    public final void saveTreeData(String key, String saveDir) {
        // Writes the raw reply text as UTF-8 to <saveDir>/<key>.dat, replacing any existing file,
        // without parsing or checking its content.
        int seq = nextSeq();
        String req = String.format(SAVE_TREE_DATA, uid, dev, seq, uid, key);
        String resText = send(req);
        try {
            File file = new File(saveDir + "/" + key + ".dat");
            // isWithinDir compares canonical paths. A key such as "../x" resolves outside saveDir
            // and is refused with an IOException, which the catch only logs; nothing is written in
            // that case.
            if (!isWithinDir(file, saveDir)) {
                throw new IOException("invalid file name: " + key);
            }
            FileOutputStream faos = new FileOutputStream(file);
            // The finally block closes the stream even when the write throws, and the IOException
            // still reaches the catch below.
            try {
                faos.write(resText.getBytes("UTF-8"));
            } finally {
                faos.close();
            }
        } catch (IOException e) {
            Log.e("client", e.toString());
        }
    }

    /**
     * Works like saveTreeData, but the request is a query for all fields of the named table with a
     * fixed txt value, and the file is named after the table.
     */
    public final void saveQuery(String table, String saveDir) {
        int seq = nextSeq();
        String req = String.format(SAVE_QUERY_DATA, uid, dev, seq, table, "DEBUGSTR");
        String resText = send(req);
        try {
            File file = new File(saveDir + "/" + table + ".dat");
            if (!isWithinDir(file, saveDir)) {
                throw new IOException("invalid file name: " + table);
            }
            FileOutputStream faos = new FileOutputStream(file);
            try {
                faos.write(resText.getBytes("UTF-8"));
            } finally {
                faos.close();
            }
        } catch (IOException e) {
            Log.e("client", e.toString());
        }
    }

    /**
     * @param filename:文件名称
     * @param saveDir:装存储文件目录
     */
    public final void downloadFile(String filename, String saveDir, long currenttime) {

        // Only names that contain a dot followed by more text are requested: "logo.bmp" splits
        // into two parts and is fetched, while "logo" is skipped. A call with an empty saveDir is
        // skipped as well.
        if (filename.split("\\.").length >= 2) {
            if (!TextUtils.isEmpty(saveDir)) {
                int seq = nextSeq();
                // This request bypasses send() and the host list. The shared connection streams
                // the reply straight into the file through download(), with currenttime passed
                // along.
                String req = String.format(SAVE_FILE, uid, dev, seq, uid, filename);
                try {
                    File file = new File(saveDir + "/" + filename);
                    if (!isWithinDir(file, saveDir)) {
                        throw new IOException("invalid file name: " + filename);
                    }
                    FileOutputStream faos = new FileOutputStream(file);
                    try {
                        connection.download(req, faos, currenttime);
                    } finally {
                        faos.close();
                    }

                } catch (IOException e) {
                    // Errors are printed to standard error rather than logged. Once
                    // FileOutputStream has created the file, it is left in place if the download
                    // then fails.
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * 获取已出菜扫描记录
     */
    public final ArrayList getScanLog(String deskId, String billId) {
        // Builds a list of served-dish entries from a scanlog treedata reply. It returns null when
        // parsing fails and an empty list when no rows match known dishes.
        int seq = nextSeq();
        // The waiter id comes from StringFormatter rather than uid, and param1 is fixed to
        // scanlog.
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='treedata' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1>%s</param1></data></fbsmart>",
                uid, dev, seq, StringFormatter.getWaiterId(), deskId, billId, "scanlog");
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        YiChuCai aYc = null;
        ArrayList<YiChuCai> list2 = null;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("row");
            list2 = new ArrayList<>();

            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                // Rows whose gdsid is missing from the dish repository are dropped. Each kept
                // entry takes the dish name and unit from the repository and the quantity text
                // from qty.
                if (((DishRepository) foodStore).hasFood(getNodeAttr(aNode, "gdsid"))) {
                    aYc = new YiChuCai();
                    FoodInfo aDish = ((DishRepository) foodStore).getFoodById(getNodeAttr(aNode, "gdsid"));
                    aYc.setCaipin(aDish.getName());
                    aYc.setQty(getNodeAttr(aNode, "qty"));
                    // The desk column shows the desk's name when its id is known, otherwise the
                    // raw desk attribute.
                    DeskInfo scanDesk = DataStore.getInstance().getDeskData().getDeskById(getNodeAttr(aNode, "desk"));
                    aYc.setTaihao(scanDesk != null ? scanDesk.getName() : getNodeAttr(aNode, "desk"));
                    aYc.setDanwei(aDish.getUnit());
                    list2.add(aYc);
                }
            }

        } catch (Exception e) {
            Log.e("client", e.toString());
            list2 = null;
        }
        return list2;
    }

    /**
     * 获取预定台位详情
     *
     * @param aGroup
     */
    public final DeskDetailInfo getYudInfo(DeskInfo aGroup) {
        // Returns null on any parse failure, so callers must handle a missing detail.
        DeskDetailInfo aDeskDetail = null;
        int seq = nextSeq();
        // param1 carries the group desk's current bill id and param2 the desk id.
        String req = String.format(YUD_INFO, uid, dev, seq, StringFormatter.getWaiterId(),
                aGroup.getDeskDetailInfo().getmConsumeId(), aGroup.getId());
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            // The yud element's text and attributes feed the DeskDetailInfo constructor. The state
            // argument is fixed to "4", the waiter name is empty and the numeric slot is 0.
            String aGdms = getElementText(rootElement, "yud");
            String YUDid = getElementAttr(rootElement, "yud", "deskid");
            aDeskDetail = new DeskDetailInfo(YUDid, aGdms, DataLoader.toInteger(getElementAttr(rootElement,
                    "yud", "rens")), "4", "", getElementAttr(rootElement, "yud",
                    "grmc"), getElementAttr(rootElement, "yud", "jcsj"), 0, getElementAttr(rootElement,
                    "yud", "ydsj"), getElementAttr(rootElement, "yud", "lxdh"));
            aDeskDetail.setmMemo(getElementText(rootElement, "bz"));
            // Only the row children of the first desk element are read as joined desk ids, and
            // they replace whatever the new detail's union list held.
            NodeList nodes = rootElement.getElementsByTagName("desk");
            if (nodes.getLength() > 0) {
                NodeList nodesEx;
                aDeskDetail.getmUnionDesk().clear();
                nodesEx = ((Element) nodes.item(0)).getElementsByTagName("row");
                for (int j = 0; j < nodesEx.getLength(); j++) {
                    String anUnionTableID;
                    Node aNodeEx = nodesEx.item(j);
                    anUnionTableID = getNodeText(aNodeEx);
                    aDeskDetail.getmUnionDesk().add(anUnionTableID);
                }
            }
            // This repeats the row lookup across the whole document, so the union desk rows read
            // above are visited again. They are kept only if their text happens to match a dish id
            // in the repository.
            nodes = rootElement.getElementsByTagName("row");
            SetMealInfo aPackageInfo;
            // 最近一道非套餐子菜，套餐子菜挂到它下面
            DeskDishInfo aDeskDish3 = null;
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);

                String gdsid = getNodeText(aNode);
                if (((DishRepository) foodStore).hasFood(gdsid)) {
                    // 获取标准餐单信息
                    FoodInfo aCanDan = ((DishRepository) foodStore).getFoodById(gdsid);
                    // 构建已点菜
                    DeskDishInfo aDeskDish = new DeskDishInfo(aCanDan);

                    aDeskDish.setmId(getNodeAttr(aNode, "id"));
                    aDeskDish.setmCount(DataLoader.toFloat(getNodeAttr(aNode, "qty")));
                    aDeskDish.setmPrice(DataLoader.toFloat(getNodeAttr(aNode, "prc")));
                    aDeskDish.setmFlavorIds(getNodeAttr(aNode, "kw"));
                    aDeskDish.setmServingMode(DataLoader.toInteger(getNodeAttr(aNode, "fs")));
                    // A row with a non-empty pare attribute is treated as a set-meal component. It
                    // is flagged, wrapped in a one-item SetMealInfo and attached to the latest
                    // non-component dish. For rows A, B(pare), C(pare), D, both B and C attach to
                    // A, and D then becomes the new parent. A component that comes before any
                    // parent is flagged but attached to nothing.
                    if (!getNodeAttr(aNode, "pare").equals("")) {
                        aDeskDish.setmIsPackageDish(true);
                        if (aDeskDish3 != null) {
                            ArrayList<DeskDishInfo> disgs = new ArrayList<DeskDishInfo>();
                            disgs.add(aDeskDish);
                            aPackageInfo = new SetMealInfo(aDeskDish3.getmDishInfoId(), disgs, 1, false);
                            aDeskDish3.getmZixuanAdd().add(aPackageInfo);
                            aDeskDish3.getMpdifyUseSetMealInfo().add(aPackageInfo);
                        }
                    } else {
                        aDeskDish3 = aDeskDish;
                    }

                    // Components are also added to the flat dish list, so each appears both there
                    // and under its parent.
                    aDeskDetail.getmDeskDishInfos().add(aDeskDish);
                }
            }
            // The dish count is the number of row elements in the reply, including rows skipped as
            // unknown dishes and union desk rows.
            aDeskDetail.setmDishCount(nodes.getLength());
        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }

        return aDeskDetail;
    }

    /**
     * 预订台位操作
     */
    public final String yudOpen2(DeskInfo aGroup, String rens, String usr, String param3) {
        // The desk id fills both param2 and the row text, usr and rens become the row's
        // attributes, and param4 is always empty. The method returns the xiaofid text, or "" when
        // parsing fails.
        int seq = nextSeq();
        String req = String.format(YUD_OPEN2, uid, dev, seq, StringFormatter.getWaiterId(),
                aGroup.getDeskDetailInfo().getmConsumeId(), aGroup.getId(), rens, usr, aGroup.getId(),
                param3, "");

        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String result = "";
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            result = getElementText(rootElement, "xiaofid");

        } catch (Exception e) {
            Log.e("client", e.toString());
            return "";
        }
        return result;
    }

    /**
     * 获取预定台位参数
     *
     * @param aGroup
     */
    public final DeskDetailInfo getYudInfo2(DeskInfo aGroup) {
        // Works like getYudInfo but reads only the item id, quantity and flavor ids of each row.
        // There is no price, no set-meal linking, no memo and no union desk list.
        DeskDetailInfo aDeskDetail = null;

        int seq = nextSeq();
        String req = String.format(YUD_INFO2, uid, dev, seq, StringFormatter.getWaiterId(),
                aGroup.getDeskDetailInfo().getmConsumeId(), aGroup.getId());
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            String aGdms = getElementText(rootElement, "yud");
            String YUDid = getElementAttr(rootElement, "yud", "deskid");
            aDeskDetail = new DeskDetailInfo(YUDid, aGdms, DataLoader.toInteger(getElementAttr(rootElement,
                    "yud", "rens")), "4", "", getElementAttr(rootElement, "yud",
                    "grmc"), getElementAttr(rootElement, "yud", "jcsj"), 0, getElementAttr(rootElement,
                    "yud", "ydsj"), getElementAttr(rootElement, "yud", "lxdh"));

            NodeList nodes = rootElement.getElementsByTagName("row");
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                String gdsid = getNodeText(aNode);
                if (((DishRepository) foodStore).hasFood(gdsid)) {
                    // 获取标准餐单信息
                    FoodInfo aCanDan = ((DishRepository) foodStore).getFoodById(gdsid);
                    // 构建已点菜
                    DeskDishInfo aDeskDish = new DeskDishInfo(aCanDan);

                    aDeskDish.setmId(getNodeAttr(aNode, "id"));
                    aDeskDish.setmCount(DataLoader.toFloat(getNodeAttr(aNode, "qty")));
                    aDeskDish.setmFlavorIds(getNodeAttr(aNode, "kw"));

                    aDeskDetail.getmDeskDishInfos().add(aDeskDish);
                }
            }
            aDeskDetail.setmDishCount(nodes.getLength());
        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }
        return aDeskDetail;
    }

    /**
     * 划菜
     */
    public final void hasten(DeskDishInfo aOrderDish, String xiaofmxid) {
        // Seat, staff and customer come from DataStore's current desk, not from aOrderDish, so a
        // current desk must be set before calling.
        DeskDetailInfo currentDesk = DataStore.getInstance().getCurrentDesk().deskDetailInfo;
        int seq = nextSeq();
        // The fixed text goes into the msg element. The type argument is null, which String.format
        // renders as the text "null".
        String req = String.format(HASTEN, uid, dev, seq, StringFormatter.getWaiterId(), aOrderDish.getmId(), xiaofmxid,
                aOrderDish.getmDishInfoId(), null, "划菜", currentDesk.getmSeatID(), currentDesk.getmWaiterID(), currentDesk.getmCustomer());
        String resText = send(req);
        Boolean result = resText.contains("xiaofmxid");

        return;

    }

    /**
     * 预订台位操作
     */
    public final String yudOpen(DeskInfo aGroup, String rens, String usr, String param3, String param4, String deskid) {
        DeskDetailInfo currentDesk = aGroup.getDeskDetailInfo();
        String desks = "";
        // Each union desk id becomes one row carrying the same rens and usr and the current
        // customer and phone. Union desks A and B give two rows that differ only in their text,
        // and an empty union list leaves the desk element empty.
        for (String aDesk : aGroup.getDeskDetailInfo().getmUnionDesk()) {
            desks = StringFormatter.builderOf(desks).append("<row rens='" + rens + "' usr='" + usr + "' customer='" + currentDesk.getmCustomer() + "' phone='" + currentDesk.getMtle() + "'>"
                    + aDesk + "</row>").toString();
        }
        int seq = nextSeq();
        // The bill id is sent in both the consumeid and param1 positions, the group id in param2
        // and the caller's deskid in deskid.
        String req = String.format(YUD_OPEN, uid, dev, seq, StringFormatter.getWaiterId(),
                deskid, currentDesk.getmConsumeId(), currentDesk.getmConsumeId(), aGroup.getId(), desks,
                param3, param4);

        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String result = "";
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            result = getElementText(rootElement, "xiaofid");

        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        // The result stays "" when the reply does not parse or has no xiaofid element.
        return result;
    }

    /**
     * 查询预订台位信息
     *
     * @param pattern
     */
    public final ArrayList queryYud(String pattern) {
        // Each yud element becomes an OrderImport whose id is the element text. A parse failure
        // yields a fresh empty list rather than null, so callers can iterate the result without a
        // null check.
        ArrayList orderImports;
        int seq = nextSeq();
        String req = String.format(YUD_QUERY, uid, dev, seq, StringFormatter.getWaiterId(), "", pattern);
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("yud");
            orderImports = new ArrayList<OrderImport>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                OrderImport aOrderImport = new OrderImport(getNodeText(aNode), getNodeAttr(aNode, "dwmc"),
                        getNodeAttr(aNode, "ydsj"), getNodeAttr(aNode, "jcsj"),
                        getNodeAttr(aNode, "amt"), getNodeAttr(aNode, "grmc"),
                        getNodeAttr(aNode, "lxdh"), getNodeAttr(aNode, "rens"), getNodeAttr(aNode, "deskid"));
                orderImports.add(aOrderImport);
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
            orderImports = new ArrayList<OrderImport>();

        }
        return orderImports;
    }

    /**
     * 检查与服务器的连接
     */
    public final void checkConnection() throws ServerMsgException {
        // Talks to the shared connection only, never the host list. It resends the same request
        // once when the first reply lacks the closing root tag.
        int seq = nextSeq();
        String req = String.format(CHECK_CONNECTION, uid, dev, seq, "", uid, "");
        PrintJob connection = this.connection;
        String resp = connection.send(req);
        if (resp.indexOf(NET_TAIL) == -1) {
            resp = connection.send(req);
        }

        // When "err:" appears anywhere, the message is everything after the first four characters
        // of the reply, which matches only when the reply starts with that marker. Both
        // connection-failure texts are replaced with one fixed message.
        if (resp.indexOf("err:") >= 0) {
            String errMsg = resp.substring(4);
            if (errMsg.contains("isConnected failed")) {
                errMsg = "网络连接失败，请检查后重试.";
            }
            if (errMsg.contains("connect failed")) {
                errMsg = "网络连接失败，请检查后重试.";
            }
            throw new ServerMsgException(errMsg);
        }
        // A describe element makes its content the exception message, so
        // "<describe>busy</describe>" throws with "busy". When neither tag is present both indexes
        // are -1, the comparison fails and nothing is thrown.
        int from = resp.indexOf("<describe>");
        int to = resp.indexOf("</describe>");
        if (to > from) {
            from += "<describe>".length();
            String errMsg = resp.substring(from, to);
            throw new ServerMsgException(errMsg);
        }
        resp = resp.trim();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Parse failures are only logged. The method returns normally for any reply that passed
        // the two checks above.
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resp.getBytes());
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            Log.e("client", getElementAttr(rootElement, "opt", "uuid"));
            String newCode = getElementAttr(rootElement, "opt", "uuid");
            return;

        } catch (Exception e) {
            Log.e("client", e.toString());
            return;
        }

    }

    /**
     * 换台
     *
     * @param aDesk：要操作的台位
     * @param toDesk：换至的台位
     */
    public final void changeDesk(DeskInfo aDesk, DeskInfo toDesk) {
        // Sends both desks' names, ids and bill ids in that template order. The method returns
        // nothing, so errors reach the caller only as exceptions from send().
        int seq = nextSeq();
        String req = String.format(CHG_DESK, uid, dev, seq, StringFormatter.getWaiterId(), aDesk.getName(),
                aDesk.getId(), aDesk.deskDetailInfo.getmConsumeId(), toDesk.getName(),
                toDesk.getId(), toDesk.deskDetailInfo.getmConsumeId());
        String resText = send(req);
        Boolean result = resText.contains("waiterid");

        return;
    }

    /**
     * 并台操作
     *
     * @param aDesk：要并台的台位
     * @param toDesk：要并到的台位
     */
    public final void unionDesk(DeskInfo aDesk, DeskInfo toDesk) {
        // The target desk's bill id, head count and id come first, then the merged desk's bill id
        // and id. rens uses %d, so the head count must be an integral value or String.format
        // throws.
        int seq = nextSeq();
        String req = String.format(UNION_DESK, uid, dev, seq, StringFormatter.getWaiterId(), toDesk.deskDetailInfo.getmConsumeId(),
                toDesk.deskDetailInfo.getmClientNum(), toDesk.getId(), aDesk.deskDetailInfo.getmConsumeId(), aDesk.getId());
        String resText = send(req);
        Boolean result = resText.contains("waiterid");
        return;
    }

    /**
     * 设置就餐人数
     *
     * @param aDesk:设置人数台位
     * @param peoples
     */
    public final void setDeskPeoples(DeskInfo aDesk, int peoples) {
        // Sends the old head count, read from the desk detail, and the new one, both as text, in
        // param1 and param2.
        int seq = nextSeq();
        String req = String.format(SET_DESK_PEOPLES, uid, dev, seq, StringFormatter.getWaiterId(), aDesk.getId(),
                aDesk.deskDetailInfo.getmConsumeId(), String.valueOf(aDesk.deskDetailInfo.getmClientNum()), String.valueOf(peoples));
        String resText = send(req);
        Boolean result = resText.contains("deskid");
    }

    /**
     * 退出台位
     *
     * @param aDesk:退出台位
     */
    public final void quitDesk(DeskInfo aDesk) {
        // Sends a DeskDetail request with quit set to "1" and the pending log message encoded as
        // Base64. The log message is cleared only if the reply parses. parseDeskDetail also
        // rebuilds the repository's sellout list from the reply.
        String seatId = aDesk.deskDetailInfo.getmSeatID();
        int seq = nextSeq();
        String req = String.format(DESK_DETAIL, uid, dev, seq, StringFormatter.getWaiterId(), aDesk.getId(),
                aDesk.deskDetailInfo.getmConsumeId(), AppConfig.pickupNumber, seatId, "1", encodeBase64(AppConfig.logMessage));
        String resText = send(req);
        DeskDetailInfo aDeskDetail = parseDeskDetail(resText);
        if (aDeskDetail != null) {
            aDeskDetail.setmSeatID(seatId);
            AppConfig.logMessage = "";
        }
    }

    /**
     * 获取台位详情
     *
     * @param aDesk
     */
    public final DeskDetailInfo getDeskDetail(DeskInfo aDesk) {
        // Unlike quitDesk, this clears the log message as soon as any reply arrives, even one that
        // later fails to parse. The seat id is copied from the request desk onto the parsed
        // detail, and the result is null when parsing fails.
        String seatId = aDesk.deskDetailInfo.getmSeatID();
        int seq = nextSeq();
        // waiterid 位置传的是台位编号
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='DeskDetail' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1/><param2/><ordernum>%s</ordernum><seat>%s</seat><logmsg>%s</logmsg></data></fbsmart>",
                uid, dev, seq, aDesk.getId(), aDesk.getId(), aDesk.deskDetailInfo.getmConsumeId(), AppConfig.pickupNumber, seatId,
                encodeBase64(AppConfig.logMessage));
        String resText = send(req);
        AppConfig.logMessage = "";
        DeskDetailInfo aDeskDetail = parseDeskDetail(resText);
        if (aDeskDetail != null) {
            aDeskDetail.setmSeatID(seatId);
        }
        return aDeskDetail;
    }

    /**
     * 获取班结作业
     *
     * @param banCode
     */
    public final JieBan getBanTree(String banCode) {
        // Always returns a JieBan: the empty default when parsing fails, otherwise one built from
        // the bills rows, the cates rows and the bancid, kaissj and jiessj texts. banCode is sent
        // as the waiterid value.
        JieBan result = null;
        int seq = nextSeq();
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='treeData' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>ban</param1><param2/></data></fbsmart>",
                uid, dev, seq, banCode);
        String resText = send(req);
        result = new JieBan();
        ArrayList<BillsInfo> bills = new ArrayList<BillsInfo>();
        ArrayList<Cates> cates = new ArrayList<Cates>();
        JieBan jieBan1;
        NodeList nodes1;
        NodeList nodes;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            nodes = rootElement.getElementsByTagName("bills");
            // A failure inside the bills or cates loop keeps the entries read so far and moves on
            // to the next section instead of abandoning the whole result.
            try {
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node aNode = nodes.item(i);
                    bills.add(new BillsInfo(getNodeAttr(aNode, "billid"), getNodeAttr(aNode, "credit"), getNodeAttr(aNode, "debit"), getNodeAttr(aNode, "time")));
                }
            } catch (Exception e1) {
            }
            nodes1 = rootElement.getElementsByTagName("cates");
            try {
                for (int j = 0; j < nodes1.getLength(); j++) {
                    Node aNode1 = nodes1.item(j);

                    cates.add(new Cates(getNodeAttr(aNode1, "acname"), getNodeAttr(aNode1, "credit"), getNodeAttr(aNode1, "debit")));
                }
            } catch (Exception e1) {
            }

            String bancid = getElementText(rootElement, "bancid");
            String kaissj = getElementText(rootElement, "kaissj");
            String jiessj = getElementText(rootElement, "jiessj");
            jieBan1 = new JieBan(bancid, bills, cates, kaissj, jiessj);
            result = jieBan1;
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        return result;
    }


    /**
     * 结账
     */
    public final String[] payBill(DeskDetailInfo aDeskDetail, float amt, float rbtAmt, String paytype, String from,
                                  String account, String ReBate, String mbno, float code) {
        // caipin collects one row element per dish and is sent in the pldetails element.
        String caipin = "";


        for (int j = 0; j < aDeskDetail.getmDeskDishInfos().size(); j++) {
            DeskDishInfo aDishInfo = (DeskDishInfo) aDeskDetail.getmDeskDishInfos().get(j);
            DishSource dishSource = DataStore.getInstance().getDishRepository();
            String dishInfoId = aDishInfo.getmDishInfoId();
            FoodInfo canDan = ((DishRepository) dishSource).getFoodById(dishInfoId);
            // Only dishes found in the repository whose state is 101 are sent; every other dish is
            // left out of pldetails.
            if (canDan != null && aDishInfo.getmState() == 101) {
                String Exp;
                // A set-meal head gets Set='1' Exp='1', a component gets Exp='1' and a plain dish
                // gets neither. Dishes sold by quantity then add VarQty='1', so a weighed
                // component ends up with "Exp='1' VarQty='1'".
                if (aDishInfo.ismIsPackage()) {
                    Exp = "Set='1' Exp='1'";
                } else if (aDishInfo.ismIsPackageDish()) {
                    Exp = "Exp='1'";
                } else {
                    Exp = "";
                }
                if (canDan.isByQuantity()) {
                    Exp = Exp.concat(" VarQty='1'");
                }

                // A non-zero second quantity adds a qty2 attribute; otherwise the row leaves it
                // out.
                if (aDishInfo.getmCount2() != 0) {
                    // Numbers use the pattern "####.####", which drops trailing zeros and keeps at
                    // most four decimals: 2.0 becomes "2" and 1.23456 becomes "1.2346". addamt is
                    // the add amount plus the making price and flavor price, while addon is the
                    // add amount alone. For example, 1 + (2 + 0.5) gives addamt "3.5" and addon
                    // "1".
                    caipin = StringFormatter.builderOf(caipin).append(String.format("<row uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s' addamt='%s' addon='%s' qty2='%s' %s/>",
                            aDishInfo.getmUid(), aDishInfo.getmDishInfoId(),
                            new DecimalFormat("####.####").format(aDishInfo.getmCount()), aDishInfo.getmFlavorIds(),
                            aDishInfo.getmFlavorNames(), aDishInfo.getmServingMode(),
                            new DecimalFormat("####.####").format(aDishInfo.getmPrice()), aDishInfo.getmUnit(),
                            new DecimalFormat("####.####").format(aDishInfo.getmAddAmt() + (aDishInfo.getZfPrice() + aDishInfo.getmKwPrice())),
                            new DecimalFormat("####.####").format(aDishInfo.getmAddAmt()),
                            new DecimalFormat("####.####").format(aDishInfo.getmCount2()), Exp)).toString();
                } else {
                    caipin = StringFormatter.builderOf(caipin).append(String.format("<row uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s' addamt='%s' addon='%s' %s/>",
                            aDishInfo.getmUid(), aDishInfo.getmDishInfoId(),
                            new DecimalFormat("####.####").format(aDishInfo.getmCount()), aDishInfo.getmFlavorIds(),
                            aDishInfo.getmFlavorNames(), aDishInfo.getmServingMode(),
                            new DecimalFormat("####.####").format(aDishInfo.getmPrice()), aDishInfo.getmUnit(),
                            new DecimalFormat("####.####").format(aDishInfo.getmAddAmt() + (aDishInfo.getZfPrice() + aDishInfo.getmKwPrice())),
                            new DecimalFormat("####.####").format(aDishInfo.getmAddAmt()), Exp)).toString();
                }
            }

        }

        // The main payment row pays amt minus rbtAmt, so 100 and 15 give "85". code is sent as
        // balance and mbno as pass, and every row gets a fresh id from DataStore.nextId.
        int payUid = DataStore.nextId();
        String payAmt = new DecimalFormat("####.####").format(amt - rbtAmt);
        String balance = new DecimalFormat("####.####").format(code);
        String payList = "<row uid='" + payUid + "' type='" + paytype + "' pay='" + payAmt + "' from='" + from
                + "' oid='" + account + "' balance='" + balance + "' pass='" + mbno + "'/>";

        List paylist = new ArrayList<Co>();
        paylist = DataStore.getInstance().getCoList();

        // Each coupon in DataStore's list adds its own coupon row after the main payment. Its pay
        // value uses Java's float text, so 12.5 appears as "12.5" and 20 as "20.0".
        for (int i = 0; i < paylist.size(); i++) {
            float cash = ((Co) paylist.get(i)).getCash();
            // A coupon with positive cash pays that amount. Otherwise its amount is the price of a
            // current-desk dish with the same name, and the last match wins. When no dish matches,
            // the coupon keeps its own non-positive cash.
            if (cash > 0) {
                payList = StringFormatter.builderOf(payList)
                        .append("<row uid='" + DataStore.nextId() + "' type='coupon' pay='" + cash + "' from='"
                                + ((Co) paylist.get(i)).getNo() + "' oid='" + ((Co) paylist.get(i)).getName() + "'/>").toString();
            } else {
                // 无面额的券按同名菜品价格计
                for (DeskDishInfo info : DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos()) {
                    if (info.getmDishInfoName().equals(((Co) paylist.get(i)).getName())) {
                        cash = info.getmPrice();
                    }
                }
                payList = StringFormatter.builderOf(payList)
                        .append("<row uid='" + DataStore.nextId() + "' type='coupon' pay='" + cash + "' from='"
                                + ((Co) paylist.get(i)).getNo() + "' oid='" + ((Co) paylist.get(i)).getName() + "'/>").toString();
            }
        }

        int seq = nextSeq();
        // amount carries amt itself, not amt minus the rebate, rendered by %s as "100.0". The
        // reply goes to parseMsgAndPrint, which also updates the current desk's bill id and pickup
        // number and clears its unconfirmed dishes.
        String req = String.format(DESK_PAY, uid, dev, seq, aDeskDetail.getId(), aDeskDetail.getmClientNum(),
                StringFormatter.getWaiterId(), aDeskDetail.getmConsumeId(), amt, payList, ReBate, AppConfig.pickupNumber, "",
                caipin, aDeskDetail.getmSeatID(), aDeskDetail.getmWaiterID(), aDeskDetail.getmCustomer(),
                aDeskDetail.getPre_time());
        String resText = send(req);
        return parseMsgAndPrint(resText);
    }

    /**
     * Sends a per-dish rebate. In template order, param1 gets the item id, param2 the rebate
     * amount and the qty element the reason text.
     */
    public final void rebateDish(DeskDetailInfo aDeskDetail, String xiaofmxid, String rebateAmt, String reason) {
        int seq = nextSeq();
        String req = String.format(REBATE_DISH, uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(),
                aDeskDetail.getmConsumeId(), xiaofmxid, rebateAmt, reason, aDeskDetail.getmSeatID(),
                aDeskDetail.getmWaiterID(), aDeskDetail.getmCustomer());
        String resText = send(req);
        Boolean result = resText.contains("deskid");
    }

    /**
     * Sends a whole-bill rebate: rebateAmt fills bilizk, reason fills dingezk and ReBate fills
     * zkbh. The method returns the msg element's Base64 decoded as GBK, or "" when parsing or
     * decoding fails.
     */
    public final String rebateXiaof(DeskInfo aDesk, String rebateAmt, String reason, String ReBate) {
        int seq = nextSeq();
        String req = String.format(REBATE_XIAOF, uid, dev, seq, StringFormatter.getWaiterId(), aDesk.getId(),
                aDesk.getDeskDetailInfo().getmConsumeId(), rebateAmt, reason, ReBate, AppConfig.pickupNumber, aDesk.deskDetailInfo.getmSeatID());
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String textToPrint = "";
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            String consumeID = getElementText(rootElement, "xiaofid");
            byte[] text = Base64.decode(getElementText(rootElement, "msg"), Base64.DEFAULT);
            textToPrint = new String(text, "GBK");
        } catch (Exception e) {
            Log.e("client", e.toString());
            return "";
        }
        return textToPrint;
    }

    /**
     * Checks a scan payment using the good ids from an earlier requestPrepay result. The result is
     * null only when the reply does not parse. Otherwise a CheckReturn comes back with any missing
     * element left unset, because item(0) is then null, getNodeText throws, and each small try
     * ignores that.
     */
    public final CheckReturn checkPay(DeskDetailInfo aDeskDetail, SaoMiaoPay sao, String qr) {
        int seq = nextSeq();
        String req = String.format(CHECK_PAY, uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(),
                aDeskDetail.getmConsumeId(), sao.getAliGoodId(), sao.getWXGoodId(), qr, AppConfig.pickupNumber);
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        CheckReturn result = null;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("status");
            NodeList nodes2 = rootElement.getElementsByTagName("PayMode");
            NodeList nodes3 = rootElement.getElementsByTagName("buyer");
            NodeList nodes4 = rootElement.getElementsByTagName("msg");
            NodeList nodes5 = rootElement.getElementsByTagName("oid");
            result = new CheckReturn();
            try {
                result.setStatus(getNodeText(nodes.item(0)));
                Log.e("status--", getNodeText(nodes.item(0)));
            } catch (Exception ignored) {
            }
            try {
                result.setPayMode(getNodeText(nodes2.item(0)));
                Log.e("paymode----", getNodeText(nodes2.item(0)));
            } catch (Exception ignored) {
            }
            try {
                result.setBuyer(getNodeText(nodes3.item(0)));
                Log.e("buyer-----", getNodeText(nodes3.item(0)));
            } catch (Exception ignored) {
            }
            try {
                result.setMsg(getNodeText(nodes4.item(0)));
                Log.e("msg--------------", getNodeText(nodes4.item(0)));
            } catch (Exception ignored) {
            }
            try {
                result.setOid(getNodeText(nodes5.item(0)));
                Log.e("oid------------", getNodeText(nodes5.item(0)));
            } catch (Exception ignored) {
            }


        } catch (Exception e) {
            return result;
        }
        return result;
    }


    /**
     * Delegates to payBill with an empty pass and a balance of zero, for payments that need
     * neither.
     */
    public final String[] payBillSimple(DeskDetailInfo aDeskDetail, float amt,float rbtAmt,
                                        String paytype, String from, String account, String ReBate) {
        return payBill(aDeskDetail, amt,rbtAmt, paytype, from, account, ReBate, "",0f);
    }

    /**
     * 券码核销
     *
     * @param code                 券的码
     * @param totalPriceOfCoupon:券的总额
     */
    public final CoCut coCut(DeskDetailInfo aDeskDetail, String code, float totalPriceOfCoupon) {
        // Redeems a coupon code and stores the result under the current desk's name in
        // DataStore.cutsByDesk. A missing cash attribute makes parseFloat("") throw, and the
        // method then returns null.
        CoCut result = null;
        int seq = nextSeq();

        String req = String.format(CO_CUT, uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(),
                aDeskDetail.getmConsumeId(), code, "0");
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            result = new CoCut(getElementAttr(rootElement, "coupon", "info"),
                    getElementAttr(rootElement, "coupon", "status"), Float.parseFloat(getElementAttr(rootElement, "coupon", "cash")));
            // A non-zero totalPriceOfCoupon replaces the cash the server reported for this coupon.
            if (totalPriceOfCoupon != 0) {
                result.setCash(totalPriceOfCoupon);
            }
            // When DataStore's stored CoCut has an empty status, or a cash of zero or less, the
            // new result is stored as it is. When the stored cash is positive it is added first,
            // so a stored 20 plus a new 30 stores 50.
            if (DataStore.getInstance().getCoCut().getStatus().equals("")) {
                DataStore dataStore = DataStore.getInstance();
                String deskName = DataStore.getInstance().getCurrentDesk().getName();
                dataStore.cutsByDesk.put(deskName, result);

            } else {

                if (DataStore.getInstance().getCoCut().getCash() > 0) {

                    CoCut coCut = DataStore.getInstance().getCoCut();
                    result.setCash(result.getCash() + coCut.getCash());
                    DataStore dataStore = DataStore.getInstance();
                    String deskName = DataStore.getInstance().getCurrentDesk().getName();
                    dataStore.cutsByDesk.put(deskName, result);
                } else {
                    DataStore dataStore = DataStore.getInstance();
                    String deskName = DataStore.getInstance().getCurrentDesk().getName();
                    dataStore.cutsByDesk.put(deskName, result);
                }
            }

        } catch (Exception e) {
            result = null;
            return result;
        }
        return result;
    }


    /**
     * Parses a DeskDetail reply into a new DeskDetailInfo and, as a side effect, rebuilds the dish
     * repository's sellout list from the reply's gds entries. When the main parse fails it returns
     * null and leaves the sellout list untouched.
     */
    public final DeskDetailInfo parseDeskDetail(String mess) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DeskDetailInfo aDeskDetail = null;
        NodeList nodes;
        Element rootElement;
        String pare;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(mess.getBytes("UTF-8"));

            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            rootElement = doc.getDocumentElement();
            String deskName = getElementText(rootElement, "desk");
            String consumeId = getElementAttr(rootElement, "desk", "bill");
            int numOfMembers;
            {
                numOfMembers = DataLoader.toInteger(getElementAttr(rootElement, "desk", "rens"));
            }
            String deskState = getElementAttr(rootElement, "desk", "state");
            String waiterName = getElementAttr(rootElement, "desk", "waiter");
            String startTime = getElementAttr(rootElement, "desk", "time");
            String ydTime = getElementAttr(rootElement, "yud", "ydsj");
            String lxdh = getElementAttr(rootElement, "yud", "lxdh");
            // The name slot is empty here and no seat id is set; quitDesk and getDeskDetail copy
            // the seat id in afterwards.
            aDeskDetail = new DeskDetailInfo(deskName, consumeId, numOfMembers, deskState, waiterName, "",
                    startTime, 0, ydTime, lxdh);
            // Memo, pay text and cash share one try. A missing or non-numeric cashjine still lets
            // the first two be set, but the cash is not set.
            try {
                aDeskDetail.setmMemo(getElementAttr(rootElement, "desk", "beiz"));
                aDeskDetail.setPayForString(getElementAttr(rootElement, "desk", "pay"));
                aDeskDetail.setCashPayFor(Float.parseFloat(getElementAttr(rootElement, "desk", "cashjine")));
            } catch (Exception ignored) {
            }
            try {
                aDeskDetail.setQr(getElementAttr(rootElement, "desk", "qr"));
            } catch (Exception ignored) {
            }
            try {
                aDeskDetail.setmCustomer(getElementAttr(rootElement, "desk", "phone"));
            } catch (Exception ignored) {
            }
            nodes = rootElement.getElementsByTagName("row");
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                // Rows whose gds id is missing from the repository are left out of the dish list
                // but are still counted in the dish count set below.
                if (((DishRepository) foodStore).hasFood(getNodeAttr(aNode, "gds"))) {
                    // 获取标准餐单信息
                    FoodInfo aCanDan = ((DishRepository) foodStore).getFoodById(getNodeAttr(aNode, "gds"));

                    // 构建已点菜
                    DeskDishInfo aDeskDish = new DeskDishInfo(aCanDan);

                    aDeskDish.setmId(getNodeAttr(aNode, "id"));
                    aDeskDish.setmState(DataLoader.toInteger(getNodeAttr(aNode, "stat")));
                    aDeskDish.setmCount(DataLoader.toFloat(getNodeAttr(aNode, "qty")));
                    aDeskDish.setmCount2(DataLoader.toFloat(getNodeAttr(aNode, "qty2")));
                    aDeskDish.setmStartTime(getNodeAttr(aNode, "time"));
                    aDeskDish.setmPrice(DataLoader.toFloat(getNodeAttr(aNode, "prc")));
                    aDeskDish.setmWaiterID(getNodeAttr(aNode, "usr"));

                    // The waiter name falls back to the raw usr id when the letter index has no
                    // such user.
                    UserInfo aWaiter = DataStore.getInstance().getLetterIndex().getUser(aDeskDish.getmWaiterID());
                    if (aWaiter == null) {
                        aDeskDish.setmWaiterName(aDeskDish.getmWaiterID());
                    } else {
                        aDeskDish.setmWaiterName(aWaiter.getName());

                    }
                    aDeskDish.setmUnit(getNodeAttr(aNode, "dw"));
                    aDeskDish.setmOperator(getNodeAttr(aNode, "cz"));
                    try {
                        aDeskDish.setmFlavorIds(getNodeAttr(aNode, "kw"));
                    } catch (Exception ignored) {
                    }
                    aDeskDish.setmServingMode(DataLoader.toInteger(getNodeAttr(aNode, "fs")));
                    // Set='1' marks a set-meal head and leaves the component flag as the
                    // constructor set it. Any other value resets both flags, and the component
                    // flag is then set by Exp='1' or by any non-empty pare.
                    if (getNodeAttr(aNode, "Set").equals("1")) {
                        aDeskDish.setmIsPackage(true);
                    } else {
                        try {
                            aDeskDish.setmIsPackage(false);
                            aDeskDish.setmIsPackageDish(false);
                            if (getNodeAttr(aNode, "Exp").equals("1")) {
                                aDeskDish.setmIsPackageDish(true);
                            }

                            pare = getNodeAttr(aNode, "pare");
                            if (pare.length() > 0) {
                                aDeskDish.setmIsPackageDish(true);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    try {
                        // Var='1' marks variable quantity; any other value, including a missing
                        // attribute, clears it.
                        if (getNodeAttr(aNode, "Var").equals("1")) {
                            aDeskDish.setmVarQty(true);
                        } else {
                            aDeskDish.setmVarQty(false);
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // amt, rbtamt and rbt go through DataLoader conversions. A failure while
                        // setting the rebate amount skips the rbt setter as well, because both
                        // share one try.
                        aDeskDish.setMmAmt(DataLoader.toFloat(getNodeAttr(aNode, "amt")));
                    } catch (Exception ignored) {
                    }
                    try {
                        aDeskDish.setmRbtAmt(DataLoader.toFloat(getNodeAttr(aNode, "rbtamt")));
                        aDeskDish.setmRbt(DataLoader.toInteger(getNodeAttr(aNode, "rbt")));
                    } catch (Exception ignored) {
                    }

                    aDeskDetail.getmDeskDishInfos().add(aDeskDish);
                }
            }

        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }
        try {
            // The count is the number of row elements, known and unknown dishes alike.
            aDeskDetail.setmDishCount(nodes.getLength());
        } catch (Exception e) {
        }
        NodeList goods;
        try {
            // The sellout list is cleared only after the rows have parsed, then refilled from the
            // gds elements. A gds with a missing or non-numeric qty stops the refill at that entry
            // and keeps the earlier ones.
            goods = rootElement.getElementsByTagName("gds");
            ((DishRepository) foodStore).selloutsByKey.clear();
        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }
        try {
            String goodsText = "";
            for (int i = 0; i < goods.getLength(); i++) {
                Node aNode = goods.item(i);
                goodsText = getNodeText(aNode);
                String goodsName = getNodeAttr(aNode, "txt");
                float goodsQty = Float.parseFloat(getNodeAttr(aNode, "qty"));
                SelloutInfo aSelloutInfo = new SelloutInfo(goodsText, "", goodsName, goodsQty);
                aSelloutInfo.setSelloutUnit(getNodeAttr(aNode, "unit"));
                ((DishRepository) foodStore).addSellout(aSelloutInfo);
            }
        } catch (Exception e) {
        }
        return aDeskDetail;
    }

    /**
     * Requests scan-to-pay data and returns a SaoMiaoPay, or null when the reply does not parse.
     * pushid is always sent empty, and amt and rbtAmt are sent as their String.valueOf text, such
     * as "85.0".
     */
    public final SaoMiaoPay requestPrepay(DeskDetailInfo aDeskDetail, float amt, float rbtAmt, String qr) {
        int seq = nextSeq();
        SaoMiaoPay sao = null;
        String consumeID = "";
        String req = String.format(REQUEST_PREPAY, uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(),
                aDeskDetail.getmConsumeId(), consumeID, String.valueOf(amt), String.valueOf(rbtAmt), qr, AppConfig.pickupNumber);

        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("AliURL");
            NodeList nodes2 = rootElement.getElementsByTagName("WXURL");
            NodeList nodes3 = rootElement.getElementsByTagName("AliGoodID");
            NodeList nodes4 = rootElement.getElementsByTagName("WXGoodID");
            NodeList nodes5 = rootElement.getElementsByTagName("rbt");
            NodeList nodes6 = rootElement.getElementsByTagName("payamt");
            NodeList nodes7 = rootElement.getElementsByTagName("AliCode");
            NodeList nodes8 = rootElement.getElementsByTagName("WXCode");
            sao = new SaoMiaoPay();
            // Each of the eight fields is read in its own try, so a missing element leaves just
            // that field unset and the rest are still filled.
            try {
                sao.setAliUrl(getNodeText(nodes.item(0)));
                Log.e("支付宝Url--", getNodeText(nodes.item(0)));
            } catch (Exception ignored) {
            }
            try {
                sao.setWXUrl(getNodeText(nodes2.item(0)));
                Log.e("微信Url--", getNodeText(nodes2.item(0)));
            } catch (Exception ignored) {
            }
            try {
                sao.setAliGoodId(getNodeText(nodes3.item(0)));
                Log.e("aliGoodID--", getNodeText(nodes3.item(0)));
            } catch (Exception ignored) {
            }
            try {
                sao.setWXGoodId(getNodeText(nodes4.item(0)));
                Log.e("WXGoodID-", getNodeText(nodes4.item(0)));
            } catch (Exception ignored) {
            }
            try {
                sao.setRbt(getNodeText(nodes5.item(0)));
                Log.e("rbt--", getNodeText(nodes5.item(0)));
            } catch (Exception ignored) {
            }
            try {
                sao.setPayamt(getNodeText(nodes6.item(0)));
                Log.e("payamt--", getNodeText(nodes6.item(0)));
            } catch (Exception ignored) {
            }
            try {
                sao.setAliCode(getNodeText(nodes7.item(0)));
                Log.e("alicode", getNodeText(nodes7.item(0)));
            } catch (Exception ignored) {
            }
            try {
                sao.setWXCode(getNodeText(nodes8.item(0)));
                Log.e("wxcode--", getNodeText(nodes8.item(0)));
            } catch (Exception ignored) {
            }


        } catch (Exception e) {
            return sao;
        }
        return sao;
    }

    /**
     * 开台
     */
    public final void openDesk(DeskInfo aDesk, String memo, String ot) {
        // Opens the desk on the server with the head count, both waiter ids, memo, seat and ot,
        // then renames the local desk to include the seat label.
        int seq = nextSeq();
        String req = String.format(OPEN_DESK, uid, dev, seq, aDesk.getId(), aDesk.deskDetailInfo.getmClientNum(), StringFormatter.getWaiterId(),
                aDesk.deskDetailInfo.getmWaiterID(), memo, aDesk.deskDetailInfo.getmSeatID(), ot);
        String resText = send(req);

        // 座号标识
        HashMap index = deskManager.index;
        String seatId = aDesk.deskDetailInfo.getmSeatID();
        String seatText;
        // The seat label is the index entry for the seat id when that entry is non-empty,
        // otherwise the seat id itself. "-label" is appended only if the name does not already end
        // with it, so opening desk "T5" with seat "2" twice still yields "T5-2". An empty seat id
        // adds no suffix.
        if (index.containsKey(seatId)) {
            seatText = (String) index.get(seatId);
        } else {
            seatText = "";
        }
        if (seatText.equals("")) {
            seatText = aDesk.deskDetailInfo.getmSeatID();
        }
        if (!seatText.equals("") && !aDesk.getName().endsWith("-" + seatText))
            aDesk.setName(aDesk.getName() + '-' + seatText);
        // 解析消费单号
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            String deskId = getElementText(rootElement, "consumeid");

        } catch (Exception e) {
            Log.e("client", e.toString());
        }
        return;
    }

    /**
     * 打印账单
     */
    public final void printBill(DeskDetailInfo aDeskDetail) {
        // Asks the server to print the bill for the given desk and bill id. The method returns
        // nothing, so errors reach the caller only as exceptions from send().
        int seq = nextSeq();
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='print' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1></param1><param2></param2></data></fbsmart>",
                uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(), aDeskDetail.getmConsumeId());
        String resText = send(req);
        Boolean result = resText.contains("deskid");
    }

    /**
     * 会员开卡
     */
    public final String[] cardOpen(String carduid, String cardno, String type, String cust, String tel, String sex, String ident, String pwd,
                                   String birthday, DeskDetailInfo aDeskDetail) {
        // Every card and customer value passes through escapeXml, which turns <, >, &, ' and "
        // into entities before they go into the single-quoted attributes. A null value becomes the
        // text "null".
        String cardInfo = "<card cardno='" + escapeXml(cardno) + "' type='" + escapeXml(type) + "' carduid='" + escapeXml(carduid) + "'/>";
        String custInfo = "<cust name='" + escapeXml(cust) + "' tel='" + escapeXml(tel) + "' sex='" + escapeXml(sex) + "' ident='" + escapeXml(ident) + "' pwd='" + escapeXml(pwd) + "' birthday='" + escapeXml(birthday) + "'/>";
        int seq = nextSeq();
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cardopen' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid>"
                + "%s%s</data></fbsmart>", uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(),
                aDeskDetail.getmConsumeId(), cardInfo, custInfo);
        // The reply is read by parseMsgAndPrint, which may update the current desk's bill id and
        // pickup number before returning the message and print texts.
        String resText = send(req);
        return parseMsgAndPrint(resText);

    }


    /**
     * 会员退卡
     */
    public final String[] cardRefund(DeskDetailInfo aDeskDetail, String cardno, String carduid, String compid) {
        // cardno, carduid and compid are placed into the attributes as given. The method returns
        // {msg, print, status}, or null when parsing or decoding msg fails.
        String cardInfo = "<card cardno='" + cardno + "' carduid='" + carduid + "' compid='" + compid + "'/>";
        int seq = nextSeq();
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cardrefund' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid>"
                + "%s</data></fbsmart>", uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(), aDeskDetail.getmConsumeId(), cardInfo);
        Log.e("******", req);
        String resText = send(req);
        String[] result = {"", "", ""};
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Element rootElement;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            rootElement = doc.getDocumentElement();
            // Unlike parseMsgAndPrint, this writes the desk bill attribute to the current desk
            // even when it is empty.
            String deskId = getElementAttr(rootElement, "desk", "bill");
            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setmConsumeId(deskId);
            byte[] text = Base64.decode(getElementText(rootElement, "msg"), Base64.DEFAULT);
            result[0] = new String(text, "GBK");
        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }
        // print and status are optional: a failure there leaves their slots as empty strings while
        // msg is still returned.
        try {
            byte[] text = Base64.decode(getElementText(rootElement, "print"), Base64.DEFAULT);
            result[1] = new String(text, "GBK");
        } catch (Exception e) {
        }
        try {
            result[2] = getElementText(rootElement, "status");
        } catch (Exception e) {
        }
        return result;
    }

    /*
      會員優惠結算
     */
    public final String[] cardSettle(String cardno, String carduid, String compid, boolean type, DeskDetailInfo aDeskDetail, String jine) {
        // debit carries the boolean rendered as "true" or "false", and jine is sent exactly as the
        // caller formatted it.
        String cardInfo = "<card cardno='" + cardno + "' carduid='" + carduid + "' compid='" + compid + "' jine='" + jine
                + "' debit='" + type + "'/>";
        int seq = nextSeq();
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cardjies' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid>"
                + "%s</data></fbsmart>", uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(), aDeskDetail.getmConsumeId(), cardInfo);
        String resText = send(req);
        return parseCardResult(resText);
    }

    /**
     * 会员卡消费
     */
    public final CustomCardInfo cardPay(String cardid, String carduid, String jth, DeskDetailInfo aDeskDetail, String pass, Float balance) {
        // ispwd is "1" when AppConfig.requirePassword is set, otherwise "0".
        String isPwd = !AppConfig.requirePassword ? "0" : "1";
        int seq = nextSeq();
        // balance is a boxed Float passed to String.valueOf, so a null balance is sent as the text
        // "null".
        String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cardxiaof' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><carduid>%s</carduid><cardid>%s</cardid><jth>%s</jth><pass>%s</pass><ispwd>%s</ispwd><ordernum>%s</ordernum><balance>%s</balance></data></fbsmart>",
                uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(), aDeskDetail.getmConsumeId(), carduid, cardid, jth,
                pass, isPwd, AppConfig.pickupNumber, String.valueOf(balance));
        String resText = send(req);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        CustomCardInfo cardInfo;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            rootElement.getElementsByTagName("card");
            NodeList statNodes = rootElement.getElementsByTagName("stat");
            NodeList deskNodes = rootElement.getElementsByTagName("deskid");
            // Each optional card attribute is read in its own try, so a missing jine, type, bonus
            // or newcard leaves only that field unset.
            cardInfo = new CustomCardInfo();
            cardInfo.setCustomerName(getElementAttr(rootElement, "card", "cust"));
            cardInfo.setAid(getElementAttr(rootElement, "card", "aid"));
            cardInfo.setCardid(getElementAttr(rootElement, "card", "id"));
            try {
                cardInfo.setCardMoney(Float.parseFloat(getElementAttr(rootElement, "card", "jine")));
            } catch (Exception ignored) {
            }
            try {
                cardInfo.setType(getElementAttr(rootElement, "card", "type"));
            } catch (Exception ignored) {
            }
            try {
                cardInfo.setBonus(PriceFormatter.toInt(getElementAttr(rootElement, "card", "bonus")));
            } catch (Exception ignored) {
            }
            try {
                cardInfo.setNewcard(getElementAttr(rootElement, "card", "newcard"));
            } catch (Exception ignored) {
            }
            try {
                // A positive jies amount is also copied, as its original text, to the current
                // desk's pay string.
                cardInfo.setHuiyuankaJine(Float.parseFloat(getElementAttr(rootElement, "jies", "jine")));
                if (Float.parseFloat(getElementAttr(rootElement, "jies", "jine")) > 0.0F) {
                    DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setPayForString(getElementAttr(rootElement, "jies", "jine"));
                }
            } catch (Exception ignored) {
            }
            // The card is stored in DataStore before state and desk id are filled in, so those two
            // setters update the same stored object.
            DataStore.getInstance().currentCard = cardInfo;
            try {
                cardInfo.setState(getNodeText(statNodes.item(0)));
            } catch (Exception ignored) {
            }
            try {
                cardInfo.setDeskid(getNodeText(deskNodes.item(0)));
            } catch (Exception ignored) {
            }
            cardInfo.getCardid();
            String.valueOf(cardInfo.getCardMoney());
            cardInfo.getCustomerName();
        } catch (Exception e) {
            // On a parse failure both the stored card and the returned value become fresh empty
            // CustomCardInfo objects, so a parse failure does not produce null.
            DataStore.getInstance().currentCard = new CustomCardInfo();
            cardInfo = new CustomCardInfo();
        }
        return cardInfo;
    }

    /**
     * 会员充值
     */
    public final String[] recharge(String cardno, String carduid, String compid, DeskDetailInfo aDeskDetail, float jine, String paytype, String from, String num) {

        // Only memberCardBackend 0 sends a request. Any other backend returns null without
        // contacting the server.
        if (AppConfig.memberCardBackend == 0) {
            String cardInfo = "<card cardno='" + cardno + "' carduid='" + carduid + "' compid='" + compid + "' recharge='" + jine + "'/>";
            String payInfo = "";
            int fukUid = DataStore.nextId();
            // The payment is a single fuk row with a fresh DataStore id and jine as float text,
            // such as "50.0".
            payInfo = "<fuk uid='" + fukUid + "' type='" + paytype + "' pay='" + jine + "' from='" + from + "' oid='" + num + "'/>";
            int seq = nextSeq();
            String req = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='recharge' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid>"
                    + "%s%s</data></fbsmart>", uid, dev, seq, StringFormatter.getWaiterId(), aDeskDetail.getId(), aDeskDetail.getmConsumeId(), cardInfo, payInfo);
            Log.e("**>>", req);
            String resText = send(req);
            Log.e("<<**", resText);
            return parseCardResult(resText);

        } else
            return null;
    }


    /**
     * Decodes msg and print the way cardRefund does, but returns only two slots and then copies
     * the card attributes onto DataStore.currentCard. It returns null when the main parse or the
     * msg decode fails, after the current desk's bill id has already been overwritten.
     */
    public static String[] parseCardResult(String resText) {
        String[] result = {"", ""};
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Element rootElement = null;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            rootElement = doc.getDocumentElement();
            String deskId = getElementAttr(rootElement, "desk", "bill");
            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setmConsumeId(deskId);
            byte[] text = Base64.decode(getElementText(rootElement, "msg"), Base64.DEFAULT);
            result[0] = new String(text, "GBK");
        } catch (Exception e) {
            Log.e("client", e.toString());
            return null;
        }
        try {
            byte[] text = Base64.decode(getElementText(rootElement, "print"), Base64.DEFAULT);
            result[1] = new String(text, "GBK");
        } catch (Exception e) {
        }
        CustomCardInfo DishList;
        try {
            // If currentCard is null, each setter below throws and is ignored, so only the two
            // texts come back.
            DishList = DataStore.getInstance().currentCard;
        } catch (Exception ignored) {
            return result;
        }
        try {
            DishList.setCustomerName(getElementAttr(rootElement, "card", "cust"));
        } catch (Exception ignored) {
        }
        try {
            DishList.setAid(getElementAttr(rootElement, "card", "aid"));
        } catch (Exception ignored) {
        }
        try {
            DishList.setCardid(getElementAttr(rootElement, "card", "id"));
        } catch (Exception ignored) {
        }
        try {
            DishList.setCardMoney(Float.parseFloat(getElementAttr(rootElement, "card", "jine")));

        } catch (Exception ignored) {
        }
        try {
            DishList.setType(getElementAttr(rootElement, "card", "type"));
        } catch (Exception ignored) {
        }
        try {
            // When the bonus conversion throws, the bonus is reset to 0 rather than keeping its
            // old value.
            DishList.setBonus(PriceFormatter.toInt(getElementAttr(rootElement, "card", "bonus")));
        } catch (Exception e) {
            try {
                DishList.setBonus(0);
            } catch (Exception ee) {

            }
        }
        return result;
    }

    /**
     * Encodes the UTF-8 bytes without line breaks, so "ab" gives "YWI=". Null input gives an empty
     * string.
     */
    public static String encodeBase64(String str) {
        if (str != null)
            try {
                return new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        return "";
    }

    /**
     * Each template's %s and %d slots are filled by position from its method's String.format call.
     * Adding, removing or reordering a tag means changing that call in step, or values shift into
     * the wrong elements.
     */
    private static final String CO_CUT = "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='co_cut' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<co>%s</co>" +
            "<type>%s</type>" +
            "</data>" +
            "</fbsmart>";
    private static final String CHG_DESK = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='changedesk' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid name='%s'>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<tardeskid name='%s'>%s</tardeskid>" +
            "<tarconsumeid>%s</tarconsumeid>" +
            "</data>" +
            "</fbsmart>";
    private static final String CHECK_PAY = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='checkpay' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<aligoodid>%s</aligoodid>" +
            "<wxgoodid>%s</wxgoodid>" +
            "<qrtype>%s</qrtype>" +
            "<ordernum>%s</ordernum>" +
            "</data>" +
            "</fbsmart>";
    private static final String REQUEST_PREPAY = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='prepay' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<pushid>%s</pushid>" +
            "<amount>%s</amount>" +
            "<addamt>%s</addamt>" +
            "<qrtype>%s</qrtype>" +
            "<ordernum>%s</ordernum>" +
            "</data>" +
            "</fbsmart>";
    /**
     * rens uses %d, so payBill's head count must be an integral value. amount takes the raw float
     * through %s.
     */
    private static final String DESK_PAY = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='paybill' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<deskid>%s</deskid>" +
            "<rens>%d</rens>" +
            "<waiterid>%s</waiterid>" +
            "<consumeid>%s</consumeid>" +
            "<amount>%s</amount>" +
            "<paylist>%s</paylist>" +
            "<rbt>%s</rbt>" +
            "<ordernum>%s</ordernum>" +
            "<kcdishid>%s</kcdishid>" +
            "<pldetails>%s</pldetails>" +
            "<seat>%s</seat>" +
            "<staff>%s</staff>" +
            "<customer>%s</customer>" +
            "<pretime>%s</pretime>" +
            "</data>" +
            "</fbsmart>";
    private static final String REBATE_XIAOF = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='rebatexiaof' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<bilizk>%s</bilizk>" +
            "<dingezk>%s</dingezk>" +
            "<zkbh>%s</zkbh>" +
            "<ordernum>%s</ordernum>" +
            "<seat>%s</seat>" +
            "</data>" +
            "</fbsmart>";
    private static final String REBATE_DISH = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='RebateDish' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<param1>%s</param1>" +
            "<param2>%s</param2>" +
            "<qty>%s</qty>" +
            "<seat>%s</seat>" +
            "<staff>%s</staff>" +
            "<customer>%s</customer>" +
            "</data>" +
            "</fbsmart>";
    /**
     * checkConnection passes an empty param1, uid as pcname and an empty txt.
     */
    private static final String CHECK_CONNECTION = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='check' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<param1>%s</param1>" +
            "<pcname>%s</pcname>" +
            "<txt>%s</txt>" +
            "</data>" +
            "</fbsmart>";
    private static final String CAIP_KOUW = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<table field='kouw_id,kouw_neir,kouw_bz'>kouw</table>" +
            "</data>" +
            "</fbsmart>";
    /**
     * maxdishid uses %d and receives DataStore.noIndex, which login may raise from the reply's
     * dishcount.
     */
    private static final String LOGIN = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='login' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<password>%s</password>" +
            "<lostdish></lostdish>" +
            "<maxdishid>%d</maxdishid>" +
            "<clientver>%s</clientver>" +
            "</data>" +
            "</fbsmart>";
    private static final String YUD_INFO2 = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='yudinfo2' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid></deskid>" +
            "<consumeid></consumeid>" +
            "<param1>%s</param1>" +
            "<param2>%s</param2>" +
            "</data>" +
            "</fbsmart>";

    private static final String YUD_INFO = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='yudinfo' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid></deskid>" +
            "<consumeid></consumeid>" +
            "<param1>%s</param1>" +
            "<param2>%s</param2>" +
            "</data>" +
            "</fbsmart>";
    private static final String UNION_DESK = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='deskunion' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<tarconsumeid>%s</tarconsumeid>" +
            "<rens>%d</rens>" +
            "<tardeskid>%s</tardeskid>" +
            "<consumeid>%s</consumeid>" +
            "<deskid>%s</deskid>" +
            "</data>" +
            "</fbsmart>";
    private static final String SET_DESK_PEOPLES = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='SetDeskPeoples' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<param1>%s</param1>" +
            "<param2>%s</param2>" +
            "</data>" +
            "</fbsmart>";
    private static final String YUD_OPEN = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='yudopen' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<param1>%s</param1>" +
            "<param2>%s</param2>" +
            "<desk>%s</desk>" +
            "<param3>%s</param3>" +
            "<param4>%s</param4>" +
            "</data>" +
            "</fbsmart>";
    private static final String YUD_QUERY = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='yudquery' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid></deskid>" +
            "<consumeid></consumeid>" +
            "<param1>%s</param1>" +
            "<param2>%s</param2>" +
            "</data>" +
            "</fbsmart>";
    /**
     * Used by quitDesk. getDeskDetail builds the same command inline but without the quit element.
     */
    private static final String DESK_DETAIL = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='DeskDetail' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid>%s</deskid>" +
            "<consumeid>%s</consumeid>" +
            "<param1/>" +
            "<param2/>" +
            "<ordernum>%s</ordernum>" +
            "<seat>%s</seat>" +
            "<quit>%s</quit>" +
            "<logmsg>%s</logmsg>" +
            "</data>" +
            "</fbsmart>";
    private static final String HASTEN = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='hasten' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<xiaofmxid>%s</xiaofmxid>" +
            "<deskid>%s</deskid>" +
            "<caipid>%s</caipid>" +
            "<type>%s</type>" +
            "<msg>%s</msg>" +
            "<seat>%s</seat>" +
            "<staff>%s</staff>" +
            "<customer>%s</customer>" +
            "</data>" +
            "</fbsmart>";
    private static final String YUD_OPEN2 = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='yudopen2' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid></deskid>" +
            "<consumeid></consumeid>" +
            "<param1>%s</param1>" +
            "<param2>%s</param2>" +
            "<desk>" +
            "<row rens='%s' usr='%s'>%s</row>" +
            "</desk>" +
            "<param3>%s</param3>" +
            "<param4>%s</param4>" +
            "</data>" +
            "</fbsmart>";
    /**
     * type is fixed to 1 and rens uses %d, so the desk's head count must be an integral value.
     */
    private static final String OPEN_DESK = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='opendesk' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<type>1</type>" +
            "<desk>" +
            "<deskid>%s</deskid>" +
            "<rens>%d</rens>" +
            "<waiterid>%s</waiterid>" +
            "</desk>" +
            "<param3>%s</param3>" +
            "<param4>%s</param4>" +
            "<seat>%s</seat>" +
            "<lx>%s</lx>" +
            "</data>" +
            "</fbsmart>";
    /**
     * Takes only the three header values; spaceid is empty and deskid is 0 for every call.
     */
    private static final String GET_DESK_STATE = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='deskstate' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<spaceid></spaceid>" +
            "<deskid>0</deskid>" +
            "</data>" +
            "</fbsmart>";
    /**
     * param2 is fixed to bmp whatever the requested file's extension.
     */
    private static final String SAVE_FILE = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='getfile' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid/>" +
            "<consumeid/>" +
            "<param1>%s</param1>" +
            "<param2>bmp</param2>" +
            "</data>" +
            "</fbsmart>";
    private static final String SAVE_QUERY_DATA = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='query' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<table field='*' param1=''>%s</table>" +
            "<txt>%s</txt>" +
            "</data>" +
            "</fbsmart>";
    private static final String SAVE_TREE_DATA = "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\">" +
            "<data>" +
            "<waiterid>%s</waiterid>" +
            "<deskid/>" +
            "<consumeid/>" +
            "<param1>%s</param1>" +
            "<param2/>" +
            "</data>" +
            "</fbsmart>";

    /**
     * The closing root tag marks a complete reply. send() and checkConnection use it to tell a
     * finished reply from a partial one.
     */
    private static final String NET_TAIL = "</fbsmart>";


    /**
     * The last target parsed by init, also copied into the shared connection.
     */
    public int port;
    public String host;

    /**
     * Incremented only through nextSeq under the instance lock, so concurrent requests get
     * distinct numbers. It starts at 0, so the first request uses 1.
     */
    public int seq = 0;

    public final synchronized int nextSeq() {
        return ++seq;
    }

    /**
     * Parallel lists in which ports[i] belongs to hosts[i]. send() starts one worker per host
     * entry.
     */
    public ArrayList hosts = null;
    public ArrayList ports = null;

    public String dev;
    public String clientVer;

    /**
     * The process-wide PrintJob taken in the constructor; every ServerClient shares this one
     * object.
     */
    public final PrintJob connection;
    public DishSource foodStore;
    public DeskData deskManager;
    public String uid;
    public static ServerClient instance;

    public ServerClient() {
        // Creates the shared PrintJob with argument 1 only if none exists yet, so later instances
        // reuse it.
        if (PrintJob.instance == null) {
            PrintJob.instance = new PrintJob(1);
        }
        connection = PrintJob.instance;
    }

    /**
     * 向所有主机并发发送请求，取第一个完整的响应
     */
    public final String send(String request) {
        // Starts one ArrayFillTask thread per host, each filling its own slot of conn. The loop
        // then polls every 100 ms until some slot's buffer holds the closing root tag. If every
        // connection goes idle without a complete reply, the first slot's buffer is used as it
        // stands.
        try {
            int len = hosts.size();
            PrintJob[] conn = new PrintJob[len];
            for (int i = 0; i < hosts.size(); i++) {
                new Thread(new ArrayFillTask(this, conn, i, request, 1)).start();
            }

            try {
                // The 150 ms pause gives the workers time to store their connections in conn
                // before the loop reads their fields.
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String response = "";

            while (!response.contains(NET_TAIL)) {
                int i;
                boolean allIdle = true;
                boolean found = false;
                for (i = 0; i < hosts.size(); i++) {
                    StringBuffer buffer;
                    buffer = (StringBuffer) conn[i].response;
                    if ((buffer != null)) {
                        if ((buffer.indexOf(NET_TAIL) > 0)) {
                            response = buffer.toString();
                            found = true;
                            break;
                        }
                    }
                    Thread.yield();
                    // A connection still marked busy keeps the poll going even when no complete
                    // reply has arrived yet.
                    if (conn[i].busy) {
                        allIdle = false;
                    }
                }
                // Once a complete reply is found, every connection is flagged as cancelled. The
                // next loop test then ends the poll because the reply holds the tail.
                if (found) {
                    for (i = 0; i < hosts.size(); i++) {
                        conn[i].cancelled = true;

                    }
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 仍有连接在等待响应时继续轮询
                if (!allIdle) {
                    continue;
                }
                // With all connections idle and nothing complete, the first host's buffer is used
                // even if it is partial. A worker that wrote only an "err:" line leaves that text,
                // which the checks below turn into an exception.
                if (response.equals("") && len > 0) {
                    StringBuffer buffer;
                    buffer = (StringBuffer) conn[0].response;
                    if (buffer != null) {
                        response = buffer.toString();
                    }
                }
                break;
            }


            // The error checks match checkConnection: the text after the first four characters
            // becomes the message, and connection failures get the fixed text.
            if (response.contains("err:")) {
                String errMsg = response.substring(4);
                if (errMsg.contains("isConnected failed")) {
                    errMsg = "网络连接失败，请检查后重试.";
                }
                if (errMsg.contains("connect failed")) {
                    errMsg = "网络连接失败，请检查后重试.";
                }
                throw new ServerMsgException(errMsg);
            }
            int from = response.indexOf("<describe>");
            int to = response.indexOf("</describe>");
            if (to > from) {
                from += "<describe>".length();
                String errMsg = response.substring(from, to);
                throw new ServerMsgException(errMsg);
            }
            response = response.toString();
            return response.trim();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 检查服务器的应答: err: 或 describe 时抛出 ServerMsgException
     */
    public static String checkResponse(String response) throws ServerMsgException {
        // Same checks as the end of send(), but the message starts right after the first "err:"
        // wherever it occurs, so "xx err:timeout" gives "timeout". Both connection-failure texts
        // are merged into one test.
        if (response.contains("err:")) {
            String errMsg = response.substring(response.indexOf("err:") + 4);
            if (errMsg.contains("isConnected failed") || errMsg.contains("connect failed")) {
                errMsg = "网络连接失败，请检查后重试.";
            }
            throw new ServerMsgException(errMsg);
        }
        // When neither describe tag exists both indexes are -1 and no exception is raised.
        int from = response.indexOf("<describe>");
        int to = response.indexOf("</describe>");
        if (to > from) {
            throw new ServerMsgException(response.substring(from + "<describe>".length(), to));
        }
        return response.trim();
    }

    /**
     * Reads an attribute of the first descendant with that tag. A null root, a missing element or
     * a missing attribute all give "", which is why callers compare with "" rather than null.
     */
    public static String getElementAttr(Element root, String tagName, String attName) {
        if (root == null) {
            return "";
        }
        NodeList nodesWithTagName = root.getElementsByTagName(tagName);
        if (nodesWithTagName.getLength() > 0) {
            Node node = nodesWithTagName.item(0);
            NamedNodeMap attrs = node.getAttributes();
            Node attr = attrs.getNamedItem(attName);
            if (attr != null) {
                return attr.getNodeValue();
            }
        }
        return "";
    }

    /**
     * Returns "" for a null node or a missing attribute. Callers pass element nodes from
     * getElementsByTagName, whose attribute map is never null.
     */
    public static String getNodeAttr(Node node, String attr) {
        if (node == null) {
            return "";
        }

        NamedNodeMap attrs = node.getAttributes();
        Node tablenode = attrs.getNamedItem(attr);
        if (tablenode != null) {
            return tablenode.getNodeValue();
        }

        return "";
    }

    /**
     * Returns the value of the first child of the first matching element, or "" when root is null
     * or the element is missing or empty. Text split by a nested element or comment yields only
     * its first piece.
     */
    public static String getElementText(Element root, String tagName) {
        if (root == null) {
            return "";
        }
        NodeList nodesWithTagName = root.getElementsByTagName(tagName);
        if (nodesWithTagName.getLength() > 0) {
            Node node = nodesWithTagName.item(0);
            if (node.getFirstChild() != null) {
                return node.getFirstChild().getNodeValue();
            }
        }
        return "";
    }

    /**
     * Unlike getElementText, this returns null for an empty element and throws
     * NullPointerException for a null node. checkPay and requestPrepay rely on that exception
     * inside small try blocks to skip missing elements.
     */
    public static String getNodeText(Node node) {
        if (node.getFirstChild() != null) {
            return node.getFirstChild().getNodeValue();
        } else {

            return null;
        }

    }

    /**
     * Turns each row into a ServerImageInfo from its text, its integer code and its stat value.
     * The result is null if parsing fails before the array is allocated.
     */
    public static ServerImageInfo[] parseImages(String resText) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        ServerImageInfo[] result = null;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(resText.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("row");
            result = new ServerImageInfo[nodes.getLength()];
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                long status = DataLoader.toInteger(getNodeAttr(aNode, "stat"));
                ServerImageInfo aImage = new ServerImageInfo(getNodeText(aNode), DataLoader.toInteger(getNodeAttr(aNode, "code")), status);
                result[i] = aImage;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        return result;
    }

    /**
     * 解析返回的信息
     *
     * @param mess
     */

    public static String[] parseMsgAndPrint(String mess) {
        // Returns {msg, print}, both empty when the reply does not parse. A non-empty desk bill
        // attribute becomes the current desk's bill id and a non-empty ordernum becomes
        // AppConfig.pickupNumber. If decoding msg then fails, those updates stay in effect but the
        // unconfirmed dishes are not cleared.
        String[] result = {"", ""};
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Element rootElement = null;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(mess.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            rootElement = doc.getDocumentElement();
            DeskDetailInfo aDeskDetail = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
            String consumeID = getElementAttr(rootElement, "desk", "bill");
            if (!consumeID.equals("")) {
                aDeskDetail.setmConsumeId(consumeID);
            }
            String ordernum = getElementAttr(rootElement, "desk", "ordernum");
            if (!ordernum.equals("")) {
                AppConfig.pickupNumber = ordernum;
            }
            byte[] text = Base64.decode(getElementText(rootElement, "msg"), Base64.DEFAULT);
            result[0] = new String(text, "GBK");
            try {
                byte[] printText = Base64.decode(getElementText(rootElement, "print"), Base64.DEFAULT);
                result[1] = new String(printText, "GBK");
            } catch (Exception e) {
            }
            // Unconfirmed dishes are cleared only after msg has decoded, once the server's reply
            // has been fully accepted.
            aDeskDetail.clearUnconfirmedDishs(false);
            return result;
        } catch (Exception e) {
            Log.e("client", e.toString());
            return result;
        }
    }


    /**
     * 解析
     *
     * @param mess
     */
    public static Rebate[] parseRebates(String mess) {
        // Builds one Rebate per row from its code attribute and its text; the result is null when
        // the reply does not parse.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Rebate[] result = null;
        try {
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(mess.getBytes("UTF-8"));
            InputSource is = new InputSource(bis);
            Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            NodeList nodes = rootElement.getElementsByTagName("row");
            result = new Rebate[nodes.getLength()];
            for (int i = 0; i < nodes.getLength(); i++) {
                Node aNode = nodes.item(i);
                Rebate aRebate = new Rebate(getNodeAttr(aNode, "code"), getNodeText(aNode));
                result[i] = aRebate;
            }
        } catch (Exception e) {
            Log.e("client", e.toString());
        }

        return result;
    }

    // 判断文件是否位于指定目录之内
    private static boolean isWithinDir(File file, String dir) throws IOException {
        // Adding the separator to the canonical base keeps a sibling such as "/data/x2" from
        // passing as inside "/data/x". With base "/data/x/", the file "/data/x/a.dat" passes and
        // "/data/a.dat" does not.
        String base = new File(dir + "/").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    // 转义 XML 属性值中的特殊字符
    private static String escapeXml(String s) {
        // String.valueOf turns null into the text "null" before htmlEncode replaces <, >, &, ' and
        // " with entities.
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    // 不声明受检异常地抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) to end a
        // method.
        throw (T) thrown;
    }

}
