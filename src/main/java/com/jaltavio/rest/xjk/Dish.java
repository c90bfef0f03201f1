/*
 * Holds one order line (item code, name, unit, quantities, price text, an fs send code and a
 * Status) together with millisecond timestamps that drive several elapsed-time getters. A Dish can
 * also act as a group: addUnionItem collects other Dish instances with their quantities, counts
 * finished or voided ones in doneCount, and sums the preparation text of the rest into kouwItems;
 * clearUnion resets all three together. getFsStr and setFsStr convert between fs codes and short
 * labels. getTextBillString fills a PayHolder template through a NoticeCallback that reads this
 * object's fields by key. Many time getters recompute from System.currentTimeMillis and write the
 * result back into the shared duration field.
 */
package com.jaltavio.rest.xjk;

import app.dishes.PayHolder;

import android.annotation.SuppressLint;

import app.order.NoticeCallback;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Dish {

    /**
     * The DISH_TYPE_* values are the fs codes that getFsStr and setFsStr translate to and from
     * one-character labels; DISH_NEED_FOLLOW and DISH_TYPE_MSG get no label there, so getFsStr
     * returns an empty string for them.
     */
    public static final int DISH_TYPE_NORMAL = 0;
    public static final int DISH_TYPE_WAIT = 1;
    public static final int DISH_TYPE_ADD = 3;
    public static final int DISH_TYPE_FAST = 4;
    public static final int DISH_TYPE_RISE = 7;
    public static final int DISH_TYPE_SLOW = 8;
    public static final int DISH_TYPE_VOID = 9;
    public static final int DISH_TYPE_SCHE = 11;
    public static final int DISH_TYPE_SELF = 12;
    public static final int DISH_NEED_FOLLOW = 30;
    public static final int DISH_TYPE_MSG = 55;

    public static final int DESK_TYPE_EMPTY = -1;
    public static final int DESK_TYPE_CHECKOUT = 23;

    /**
     * Within this class, getFsStr gives a label to only seven DISH_TO_* codes (ALLDESK, ALLHURRY,
     * ALLRISE, HURRY, RISE, WAIT and 59); every other code in this block falls to the default
     * empty label.
     */
    public static final int DISH_TO_ALLWAIT = 61;
    public static final int DISH_TO_ALLDONE = 62;
    public static final int DISH_TO_ALL_NORMAL = 60;
    public static final int DISH_TO_ALLHURRY = 64;
    public static final int CATE_TO_ALLHURRY = 74;
    public static final int DISH_TO_ALLRISE_PRE = 66;
    public static final int DISH_TO_ALLRISE = 67;
    public static final int DISH_TO_ALLRISE_END = 68;
    public static final int DISH_TO_ALLVOID = 69;


    public static final int DISH_TO_RIGHT = 41;
    public static final int DISH_TO_DONE = 42;
    public static final int DISH_TO_PART_DONE = 43;
    public static final int DISH_TO_REVERT = 47;
    public static final int DISH_TO_DEL = 49;
    public static final int DISH_TO_NORMAL = 50;
    public static final int DISH_TO_WAIT = 51;
    public static final int DISH_TO_RISE = 57;
    public static final int DISH_TO_SLOW = 58;
    public static final int DISH_TO_VOID = 59;
    public static final int DISH_TO_HURRY = 54;
    public static final int DISH_TO_ALLDESK = 71;
    public static final int DISH_TO_DESK = 70;
    public static final int DESK_TO_CHANGEPEOPLE = 75;
    public static final int DISH_TO_ALLUNION = 72;
    public static final int DISH_TO_CHANGE_REQ = 77;

    private long uuid = 0;
    private long id = 0;
    private String billid = "";
    private String deskid = "";
    private String desk = "";
    private String person = "";
    private String time = "";
    private String take_time = "";
    private long receive_time = 0;     //数据接收时间，毫秒长整型
    private long doing_time = 0;     //毫秒长整型
    private long done_time = 0;     //毫秒长整型
    /**
     * Reset by addUnionItem and setQty; getDurationNew reports the milliseconds elapsed since this
     * stamp.
     */
    private long duration_ms=0;     //数据最后更新时间，毫秒长整型
    private String gds = "";    //菜品编号
    private String name = "";   //菜品名称
    private String unit = "";   //单位
    private String cate = "";

    /**
     * Only stored, read through its getter and setter, and copied by the copy constructor.
     */
    private int timeout = 0;
    /**
     * Shared cache overwritten by several getters with different units: getDuration,
     * getOrderDuration, getDoneDuration and getDuration(Dish) store minutes, but getSecond stores
     * seconds.
     */
    private int duration = 0;   //等待时间
    private Float qty = 0F;    //数量
    /**
     * When this is 0, the copy constructor substitutes qty, so the remaining-quantity formula
     * org_qty - doing_qty - qty starts from the ordered amount.
     */
    private Float org_qty = 0F;  //原始订单数量

    private Float doing_qty = 0F;  //实际正在做的数量

    private String prc = "";    //单价
    private String amt = "";    //总价
    /**
     * New instances start as LEFT; isAllRight and isAllDone test union members for RIGHT and DONE.
     */
    private Status state = Status.LEFT;    //状态
    private String kw = "";     //做法
    /**
     * Compared against the DISH_TYPE_* and DISH_TO_* constants; setFsStr also accepts a label or a
     * number as text.
     */
    private int fs = 0;     //发送方式
    private int sn = 0;     //桌菜序号
    private String finish = "";
    private String finish_user = "";
    private String srcIP = "";

    private int isprint = 0;
    private int isPost = 0;
    /**
     * Printed in parentheses after kw under the KOUW key unless it is empty or "0".
     */
    private String qty2 = "";
    private int isTakout = 0;//是否外卖，1是

    private String waiter = "";//下菜服务员
    private String billNo="";//下菜订单号
    private String bz="";//菜品备注

    /**
     * Set to receive_time at construction and back-computed by setDuration; getSecond,
     * getDuration, getDuration2 and getDoneDuration all measure from it.
     */
    private long time_start=0;//计时开始时间
    /*
     * 做法
     */
    private TreeMap<String, Float> kouwItems;

    /**
     * Union members mapped to the quantity given to addUnionItem; keys compare by identity because
     * Dish overrides neither equals nor hashCode.
     */
    private HashMap<Dish, Float> unionItems;

    /**
     * Removes every existing occurrence of the text and then appends it, so it ends up once at the
     * end: bz "AB" with addBz("A") becomes "BA".
     */
    public void addBz(String bzAdd){
        this.bz=this.bz.replace(bzAdd,"");
        this.bz+=bzAdd;
    }

    //直接加入，不做合并
    public void addUnionItem(Dish item, Float qty) {
        // Re-adding the same instance replaces its stored quantity, while the counting below runs
        // again on every call.
        unionItems.put(item, qty);
        this.duration_ms = System.currentTimeMillis(); //重置最后更新时间
        // Items that are DONE, or whose fs is the void code 9, only raise doneCount; all other
        // items feed their preparation text into kouwItems.
        if (item.getState() == Dish.Status.DONE) {
            this.doneCount += 1;
        } else if (item.getFs() == DISH_TYPE_VOID) {
            this.doneCount += 1;
        } else {
            String kouw = item.getKw();
            // Items with isTakout == 1 get a "[外]" prefix, so they total separately from others
            // with the same kw, and a takeout item with an empty kw still counts under the bare
            // prefix.
            if(item.isTakout == 1){
                kouw = "[外]" + kouw;
            }
            // A non-takeout item with an empty kw adds nothing to kouwItems.
            if (!kouw.equals("")) {
                Float org = 0F;
                if (kouwItems.containsKey(kouw)) {
                    org = kouwItems.get(kouw);
                    if (org == null) {
                        org = 0F;
                    }
                }
                // Example: two items with the same kw and quantities 1 and 2 leave that key at
                // 3.0.
                org += qty;
                kouwItems.put(kouw, org);
            }
        }
    }

    /**
     * Whole seconds since time_start, stored into duration even though other getters keep minutes
     * there.
     */
    public int getSecond() {
        long cur = System.currentTimeMillis();
        duration = (int) ((cur - this.time_start) / 1000);
        return duration;
    }

    /**
     * Integer division truncates: 119 seconds after time_start gives 1.
     */
    public int getDuration() {
        long cur = System.currentTimeMillis();
        duration = (int) ((cur - this.time_start) / 1000 / 60);
        return duration;
    }

    /**
     * Formats elapsed time since time_start as minutes:seconds, e.g. 125,000 ms gives "02:05";
     * minutes are not capped, so 100 or more show three digits.
     */
    @SuppressLint("DefaultLocale")
    public String getDuration2(){
        long diff=System.currentTimeMillis()-this.time_start;
        int min=(int)(diff/1000/60);
        int sec=(int)(diff/1000%60);

        String rval=String.format("%02d:",min)+ String.format("%02d",sec);
        return rval;
    }

    /**
     * Milliseconds since the last setQty or addUnionItem (or construction), narrowed to int.
     */
    public int getDurationNew(){
        long diff=System.currentTimeMillis()-duration_ms;
        return (int)diff;
    }

    /**
     * Clears the member map, the done counter and the preparation totals together so they stay
     * consistent; no other field is touched.
     */
    public void clearUnion() {
        unionItems.clear();
        this.doneCount = 0;
        kouwItems.clear();
    }

    /**
     * Sorts a copy of the member set by receive_time, oldest first; the map itself keeps no order.
     */
    public List<Dish> getUnions() {
        List<Dish> rval = new ArrayList<Dish>(unionItems.keySet());
        Collections.sort(rval,new Comparator<Dish>() {
            @Override
            public int compare(Dish dish, Dish t1) {
                return (int) (dish.getReceive_time() - t1.getReceive_time());
            }
        });
        return rval;
    }

    /**
     * Each DONE member is offset by 8 hours (28,800,000 ms) before comparison, so a finished item
     * ranks as if received that much later and tends to sit behind pending ones.
     */
    public List<Dish> getUnionsOrderByTime(){
        List<Dish> rval = new ArrayList<Dish>(unionItems.keySet());
        Collections.sort(rval,new Comparator<Dish>() {
            @Override
            public int compare(Dish dish, Dish t1) {
                int d1 = (int)dish.getReceive_time();
                int d2 = (int)t1.getReceive_time();
                if(dish.state == Status.DONE)
                    d1 += 8*3600*1000;
                if(t1.state == Status.DONE)
                    d2 += 8*3600*1000;
                return d1-d2;
            }
        });
        return rval;
    }

    /**
     * Sums member quantities per desk and prints one "desk xN" line each: desk A with 1 and 1.5
     * plus desk B with 2 gives "A x2.5" and "B x2"; line order follows HashMap iteration, and an
     * empty map gives "".
     */
    public String getUnionItemStr() {
        StringBuilder sb = new StringBuilder();
        HashMap<String, Float> items = new HashMap<>();
        Iterator<Map.Entry<Dish, Float>> iterator = unionItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Dish, Float> next = iterator.next();
            String desk = next.getKey().getDesk();
            Float org = 0F;
            if (items.containsKey(desk)) {
                org = items.get(desk);
                if (org == null) {
                    org = 0F;
                }
            }
            org += next.getValue();
            items.put(desk, org);
        }
        // "##.##" keeps at most two decimals and drops trailing zeros, so 2.0 prints as "2".
        Format instance = new DecimalFormat("##.##");
        Iterator<Map.Entry<String, Float>> iterator1 = items.entrySet().iterator();
        while (iterator1.hasNext()) {
            Map.Entry<String, Float> next = iterator1.next();
            String qur=instance.format(  next.getValue() );

            sb.append(next.getKey()).append(" x").append(qur).append("\n");
        }
        return sb.toString();
    }

    public int getUnionItemSize() {
        return unionItems.size();
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getFinish_user() {
        return finish_user;
    }

    public void setFinish_user(String finish_user) {
        this.finish_user = finish_user;
    }

    /**
     * Returns true for an empty member map, since no member fails the check; isAllDone behaves the
     * same way.
     */
    public boolean isAllRight() {
        Iterator<Map.Entry<Dish, Float>> iterator = unionItems.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().getState() != Status.RIGHT) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllDone() {
        Iterator<Map.Entry<Dish, Float>> iterator = unionItems.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().getState() != Status.DONE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Raised by addUnionItem for DONE or void members and zeroed by clearUnion; the copy
     * constructor does not copy it, so a copy starts at 0 even though it copies the member map.
     */
    private int doneCount = 0;

    public int getDoneCount() {
        return doneCount;
    }

    /**
     * Each entry becomes "text xN" with the same two-decimal format, in the TreeMap's key order;
     * empty when no preparation text was collected.
     */
    public List<String> getKouws() {
        List<String> rval=new ArrayList<String>();
        Format fm= new DecimalFormat("##.##");

        Iterator<Map.Entry<String, Float>> iterator = kouwItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Float> next = iterator.next();
            rval.add(next.getKey()+" x"+fm.format(next.getValue()));
        }
        return rval;
    }

    public Float getOrg_qty() {
        return org_qty;
    }

    public void setOrg_qty(Float org_qty) {
        this.org_qty = org_qty;
    }

    /**
     * Copies every field except isprint and doneCount; the member maps are new containers holding
     * the same Dish instances as the source.
     */
    public Dish(Dish item) {
        uuid = item.uuid;
        id = item.getId();
        billid = item.getBillid();
        deskid = item.getDeskid();
        desk = item.getDesk();
        time = item.getTime();
        gds = item.getGds();
        name = item.getName();
        unit = item.getUnit();
        cate = item.getCate();
        qty = item.getQty();
        prc = item.getPrc();
        amt = item.getAmt();
        state = item.getState();
        kw = item.getKw();
        fs = item.getFs();
        sn = item.getSn();
        finish = item.getFinish();
        finish_user = item.getFinish_user();
        qty2 = item.getQty2();
        waiter = item.getWaiter();
        billNo = item.getBillNo();
        // getDuration recomputes minutes from the source's time_start and also writes them into
        // the source's duration.
        duration = item.getDuration();
        duration_ms = item.duration_ms;
        timeout = item.timeout;
        person = item.getPerson();
        bz = item.getBz();
        isPost = item.isPost;

        receive_time = item.receive_time;
        doing_time = item.doing_time;
        done_time = item.done_time;
        this.time_start = item.time_start;

        this.isTakout = item.isTakout;
        take_time = item.take_time;
        expt = item.expt;
        srcIP = item.srcIP;

        bFwd = item.bFwd;

        doing_qty = item.doing_qty;
        // The Float is unboxed for the comparison; org_qty 0 with qty 3 gives the copy an org_qty
        // of 3.
        if (item.org_qty != 0){
            org_qty = item.org_qty;
        }
        else{
            org_qty = item.qty;
        }

        // New maps keep later adds and clears independent of the source, but the member objects
        // themselves are shared.
        unionItems = new HashMap<Dish, Float>();
        unionItems.putAll(item.unionItems);
        kouwItems = new TreeMap<String, Float>();
        kouwItems.putAll(item.kouwItems);
    }

    /**
     * Stamps receive_time, duration_ms and time_start with the current time so every elapsed-time
     * getter starts near zero; the two clock reads may differ by a millisecond.
     */
    public Dish() {
        unionItems = new HashMap<Dish, Float>();
        kouwItems = new TreeMap<String, Float>();

        receive_time = System.currentTimeMillis();

        duration_ms = System.currentTimeMillis();
        this.time_start = receive_time;
    }

    public Dish(String gds, String name, String unit) {
        unionItems = new HashMap<Dish, Float>();
        kouwItems = new TreeMap<String, Float>();

        receive_time = System.currentTimeMillis();

        duration_ms = System.currentTimeMillis();
        this.time_start = receive_time;
        this.gds=gds;
        this.name=name;
        this.unit=unit;
    }

    /**
     * Maps the fs code to its label; codes 9 and 59 share the same label, and any code not listed,
     * such as 55, returns "".
     */
    public String getFsStr() {
        String str = "";
        switch (fs) {
            case 0:
                str = "即";
                break;

            case 1:
                str = "叫";
                break;

            case 3:
                str = "加";
                break;

            case 4:
                str = "急";
                break;

            case 9:
                str = "退";
                break;

            // 退菜
            case 59:
                str = "退";
                break;

            // 换台
            case Dish.DISH_TO_ALLDESK:
                str = "换台";
                break;

            // 整桌催
            case DISH_TO_ALLHURRY:
                str = "整桌催菜";
                break;

            // 整桌起
            case DISH_TO_ALLRISE:
                str = "整桌起菜";
                break;

            case DISH_TO_HURRY:
                str = "催菜";
                break;

            case DISH_TO_RISE:
                str = "起菜";
                break;

            case DISH_TO_WAIT:
                str = "等叫";
                break;

            case DISH_TYPE_RISE:
                str = "起";
                break;

            case DISH_TYPE_SCHE:
                str = "预";
                break;

            case DISH_TYPE_SELF:
                str = "自";
                break;

            case DISH_TYPE_SLOW:
                str = "慢";
                break;

            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * The parameter shadows the field; the trimmed text is matched against the one-character
     * labels and mapped back to DISH_TYPE codes, so the label getFsStr gives code 59 comes back as
     * 9, and multi-character labels fall through to number parsing and end as 0.
     */
    public void setFsStr(String fs) {
        fs = fs.trim();
        if (fs.equals("即")) {
            this.fs = 0;
        } else if (fs.equals("叫")) {
            this.fs = 1;
        } else if (fs.equals("加")) {
            this.fs = 3;
        } else if (fs.equals("急")) {
            this.fs = 4;
        } else if (fs.equals("起")) {
            this.fs = 7;
        } else if (fs.equals("慢")) {
            this.fs = 8;
        } else if (fs.equals("退")) {
            this.fs = 9;
        } else if (fs.equals("预")) {
            this.fs = 11;
        } else if (fs.equals("自")) {
            this.fs = 12;
        } else {
            // Plain numbers such as "57" are stored as given; empty or non-numeric text makes
            // Integer.valueOf throw, which leaves fs at 0.
            try {
                this.fs = Integer.valueOf(fs);
            } catch (Exception ex) {
                this.fs = 0;
            }
        }
    }

    public String getTime() {
        return time;
    }

    public String getAmt() {
        return amt;
    }

    public String getQty2() {
        return qty2;
    }

    public void setQty2(String qty2) {
        this.qty2 = qty2;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setState(Status state) {
        this.state = state;
    }

    /**
     * LEFT is the initial state of every new Dish; only RIGHT and DONE are tested elsewhere in
     * this class.
     */
    public enum Status {
        LEFT,
        RIGHT,
        SEND,
        DONE,
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public int getFs() {
        return fs;
    }

    public void setFs(int fs) {
        this.fs = fs;
    }

    public Status getState() {
        return state;
    }

    public String getGds() {
        return gds;
    }

    public void setGds(String gds) {
        this.gds = gds;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public Float getQty() {
        return qty;
    }

    /**
     * Appends the unit with no space, e.g. qty 1.5 and unit "kg" give "1.5kg".
     */
    public String getQtyUnit(){
        return getQtyStr() + this.unit;
    }

    public String getQtyStr(){
        // At most two decimals with trailing zeros dropped: 2.0 gives "2" and 0.333 gives "0.33".
        NumberFormat instance = new DecimalFormat("##.##");
        return instance.format(qty);
    }

    /**
     * Refreshes duration_ms so getDurationNew measures from the latest quantity change.
     */
    public void setQty(Float qty) {
        this.qty = qty;
        this.duration_ms = System.currentTimeMillis(); //重置最后更新时间
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setExpt(String expt){
        this.expt = expt;
    }

    /**
     * Same remove-then-append rule as addBz, so the text appears once, at the end.
     */
    public void addExpt(String newExpt){
        this.expt=this.expt.replace(newExpt,"");
        this.expt=this.expt+newExpt;
    }

    public String getExpt(){
        return this.expt;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }


    public String getBz(){
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    /**
     * Example: 5 minutes sets time_start to now minus 300,000 ms, so getDuration returns 5 right
     * afterwards.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        // 按分钟数倒推计时开始时间
        this.time_start = System.currentTimeMillis() - duration * 60000L;
    }


    public String getDeskid() {
        return deskid;
    }

    public void setDeskid(String deskid) {
        this.deskid = deskid;
    }

    public String getDesk() {
        return desk;
    }

    public void setDesk(String desk) {
        this.desk = desk;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    /**
     * Builds a PayHolder from foot and hands it a callback that upper-cases each key and returns
     * the matching field of this dish (unknown keys give ""); the filled text is then read from
     * task.second.
     */
    public String getTextBillString(String foot) {
        PayHolder task = new PayHolder(foot);
        task.fillScanTemplate(0, new NoticeCallback() {
            @Override
            public String GetValue(String key, String param, int previewMode) {
                String new_key = key.toUpperCase();
                String rval = "";
                param.equals("");

                if (new_key.equals("CHUCFS")) {
                    // 菜品类型
                    rval = getFsStr();

                } else if (new_key.equals("CANT")) {
                    rval = deskid;

                } else if (new_key.equals("ZHUOH")) {
                    rval = desk;

                } else if (new_key.equals("USERID")) {
                    rval = waiter;

                } else if (new_key.equals("RENS")) {
                    rval = person;

                } else if (new_key.equals("CAIPM")) {
                    rval = name;

                } else if (new_key.equals("XIAOFSN")) {
                    // Zero-pads the id to at least four digits, e.g. 7 gives "0007"; longer ids
                    // print in full.
                    rval = String.format(Locale.getDefault(), "%04d", id);

                } else if (new_key.equals("SHUL")) {
                    rval = getQtyUnit();

                } else if (new_key.equals("QTY")) {
                    rval = getQtyStr();

                } else if (new_key.equals("UNIT")) {
                    rval = unit;

                } else if (new_key.equals("REMAIN")) {
                    NumberFormat instance = new DecimalFormat("##.##");
                    // Example: org_qty 5, doing_qty 2 and qty 1 leave 2, printed after the label;
                    // a remainder of exactly zero prints nothing.
                    float remain_qty = org_qty - doing_qty - qty;
                    if (remain_qty != 0) {
                        rval = "还剩:" + instance.format(remain_qty);
                    }

                } else if (new_key.equals("GIAG")) {
                    rval = prc;

                } else if (new_key.equals("PRICE")) {
                    rval = prc;

                } else if (new_key.equals("AMOUNT")) {
                    // An empty amt leaves the AMOUNT value empty instead of printing the label
                    // alone.
                    if (!amt.equals("")) {
                        rval = "金额:" + amt;
                    }

                } else if (new_key.equals("KOUW")) {
                    rval=kw;
                    if ((!qty2.equals("")) && (!qty2.equals("0"))) {
                        rval += " (" + qty2 + " 条)";
                    }

                } else if (new_key.equals("ORDER")) {
                    // A sequence number of 0 or less prints nothing; otherwise the text ends with
                    // a newline.
                    if (sn > 0)
                        rval = "序号：" + sn + "\n";

                } else if (new_key.equals("MEMO")) {
                    // The delivery time is appended only when take_time is set.
                    if (take_time.equals(""))
                        rval=bz;
                    else
                        rval = bz + " 送餐时间：" + take_time;

                } else if (new_key.equals("TUIDYY")) {
                    rval = bz;   // 退菜
                } else if (new_key.equals("SHIJ")) {
                    rval = time;

                } else if (new_key.equals("ID")) {
                    rval = finish;

                } else if (new_key.equals("BILLID")) {
                    rval = billid;

                } else if (new_key.equals("UID")) {
                    rval = id+"";

                } else if (new_key.equals("PRNTIME")) {
                    // Prints the current time in the device's default time zone, with a new
                    // formatter on each call.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    rval = sdf.format(new Date());

                }
                return rval;
            }
        });

        return (String) task.second;
    }

    /**
     * Time since the order time string, as minutes:seconds, e.g. 3 min 20 s gives "03:20"; the
     * default empty time fails to parse, and any parse failure returns "".
     */
    @SuppressLint("DefaultLocale")
    public String getOrderDuration2(){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(this.time);
            long duration_orig = System.currentTimeMillis() - date.getTime();

            int duration = (int) (duration_orig / 1000 / 60);
            int min=  duration;
            int sec=  (int ) (duration_orig/1000 % 60);

            String rval=String.format("%02d:",min)+ String.format("%02d",sec);
            return rval;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Minutes since the order time string, stored into duration and capped at 99 on return; a
     * parse failure returns 0 and leaves duration unchanged.
     */
    public int getOrderDuration() {
        int duration;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(this.time);

            duration = (int) ((System.currentTimeMillis() - date
                    .getTime()) / 1000 / 60);

            this.duration = duration;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // The cap applies only to the returned value, so duration can keep a larger figure such as
        // 150.
        if (duration > 99)
            return 99;
        return duration;
    }

    /**
     * Formats receive_time as hour without padding and two-digit minutes in the default time zone,
     * e.g. 9:05.
     */
    public String getReceiveTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
        return sdf.format(this.receive_time);
    }

    public int getIsprint() {
        return isprint;
    }

    public void setIsprint(int isprint) {
        this.isprint = isprint;
    }

    public String getName() {
        return name;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String expt="";

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    public long getDone_time() {
        return done_time;
    }

    public void setDone_time(long done_time) {
        this.done_time = done_time;
    }

    public long getDoing_time() {
        return doing_time;
    }

    public void setDoing_time(long doing_time) {
        this.doing_time = doing_time;
    }

    /**
     * Minutes from this dish's receive_time to the other's, truncated toward zero and stored in
     * duration; the result is negative if the other was received earlier.
     */
    public int getDuration(Dish newDish) {
        this.duration = (int) ((newDish.receive_time - this.receive_time) / 1000 / 60);
        return this.duration;
    }

    /**
     * done_time stays 0 until setDone_time is called, so calling this earlier gives a large
     * negative number of minutes.
     */
    public int getDoneDuration() {
        this.duration = (int) ((this.done_time - this.time_start) / 1000 / 60);
        return this.duration;
    }

    /**
     * Same remainder as the REMAIN template key, but with a different prefix and the unit
     * appended; returns "" when the remainder is zero.
     */
    public String getRemainQtyUnit() {
        NumberFormat instance = new DecimalFormat("##.##");
        float remain_qty = org_qty - doing_qty - qty;
        if (remain_qty != 0)
            return "剩余:" + instance.format(remain_qty) + unit;
        return "";
    }

    public int getbFwd() {
        return bFwd;
    }

    public void setbFwd(int bFwd) {
        this.bFwd = bFwd;
    }

    public String getSrcIP() {
        return srcIP;
    }

    public void setSrcIP(String srcIP) {
        this.srcIP = srcIP;
    }

    /**
     * Only stored, read through its getter and setter, and copied by the copy constructor.
     */
    private int bFwd = 0;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getTime_start() {
        return time_start;
    }

    public void setTime_start(long time_start) {
        this.time_start = time_start;
    }

    public int getIsPost() {
        return isPost;
    }

    public void setIsPost(int isPost) {
        this.isPost = isPost;
    }

    public String getWaiter() {
        return waiter;
    }

    public void setWaiter(String waiter) {
        this.waiter = waiter;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getIsTakout() {
        return isTakout;
    }

    public void setIsTakout(int isTakout) {
        this.isTakout = isTakout;
    }

    /**
     * True when item code, name, kw, unit and fs all match; quantity, desk, state and ids are
     * ignored, so the same item on two desks compares equal.
     */
    public boolean compare(Dish src) {
        if (gds.equals(src.gds) && name.equals(src.name) && kw.equals(src.kw)
                && unit.equals(src.unit) && fs == src.fs)
            return true;

        return false;
    }

    public Float getDoing_qty() {
        return doing_qty;
    }

    public void setDoing_qty(Float doing_qty) {
        this.doing_qty = doing_qty;
    }
}
