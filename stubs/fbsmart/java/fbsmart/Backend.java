// Stand-in for the restaurant back-end "fbsmart" that the app talks to (not the real server):
// the restaurant's state in memory and one handler per command, on the data set in stubs/fbsmart/data.
package fbsmart;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Backend {

    static final Charset GBK = Charset.forName("GBK");

    static final class Desk {
        final String id, name;
        String state = "1", bill = "", waiter = "", time = "", memo = "", union = "", customer = "";
        int rens;
        float rate = 100, off;
        String[] resv;
        final List<Item> items = new ArrayList<>();

        Desk(String[] r) {
            id = r[0];
            name = r[1];
        }
    }

    static final class Item {
        String id, gds, unit, kw = "", usr, time, set = "", exp = "";
        float qty, qty2, price, add, rbt;
        int fs, stat = 1;

        float amount() {
            return stat == 4 ? 0 : (price + add) * qty - rbt;
        }
    }

    static final class Paid {
        String bill, time, waiter;
        float due;
        final Map<String, Float> pays = new LinkedHashMap<>();
        // the bill's turnover by dish category, and its discount as a negative entry
        final Map<String, Float> sales = new LinkedHashMap<>();
    }

    /** A meal plan (排菜): dishes sent with a plan date, kept apart from the desks' bills. */
    static final class Plan {
        String id, date, meal, table, memo, rens;
        // gds, qty, price, unit, flavour names
        final List<String[]> rows = new ArrayList<>();
    }

    final File dir;
    final Map<String, String[]> waiters, dishes, cards, payments, reservations, coupons;
    final Map<String, Desk> desks = new LinkedHashMap<>();
    final List<Paid> shift = new ArrayList<>();
    final List<Plan> plans = new ArrayList<>();
    // nextUid: above the highest row uid a client has sent, handed out at login as dishcount
    int itemSeq, billSeq, orderNum, nextUid, banSeq = 1, planSeq;
    String banStart = now(), banEnd = "";

    Backend(File dir) {
        this.dir = dir;
        waiters = table("waiters.txt");
        dishes = table("dishes.txt");
        cards = table("cards.txt");
        payments = table("payments.txt");
        reservations = table("reservations.txt");
        coupons = table("coupons.txt");
        for (String[] r : table("desks.txt").values()) desks.put(r[0], new Desk(r));
        for (String[] r : reservations.values()) {
            Desk d = desks.get(r[1]);
            if (d != null && d.state.equals("1")) {
                d.state = "4";
                d.resv = r;
            }
        }
    }

    // ---------------------------------------------------------------- data files and helpers

    /** The lines of a data file split at "|", without blank lines and "#" comments. */
    private List<String[]> rows(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file(name).toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
            }
        } catch (IOException e) {
            throw new IllegalStateException("fbsmart data: " + e);
        }
        return rows;
    }

    /** The rows of a data file keyed by their first column. */
    private Map<String, String[]> table(String name) {
        Map<String, String[]> map = new LinkedHashMap<>();
        for (String[] r : rows(name)) map.put(r[0], r);
        return map;
    }

    File file(String name) {
        return new File(dir, name);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(GBK));
    }

    static String money(float f) {
        return String.format(Locale.US, "%.2f", f);
    }

    static float num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(Element root, String tag) {
        NodeList l = root.getElementsByTagName(tag);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    static String attr(Element root, String tag, String name) {
        NodeList l = root.getElementsByTagName(tag);
        return l.getLength() == 0 ? "" : ((Element) l.item(0)).getAttribute(name);
    }

    static String describe(String msg) {
        return "<describe>" + esc(msg) + "</describe>";
    }

    /** An element with the given attribute name/value pairs, empty when body is null. */
    static String el(String tag, String body, String... fv) {
        StringBuilder b = new StringBuilder("<").append(tag);
        for (int i = 0; i + 1 < fv.length; i += 2) b.append(' ').append(fv[i]).append("='").append(esc(fv[i + 1])).append('\'');
        return body == null ? b.append("/>").toString() : b.append('>').append(esc(body)).append("</").append(tag).append('>').toString();
    }

    static String record(String tag, String... fv) {
        return el(tag, null, fv);
    }

    private Desk desk(Element q, String tag) {
        Desk d = desks.get(text(q, tag));
        if (d == null) throw new Refused("没有该台位: " + text(q, tag));
        return d;
    }

    private String[] card(String no) {
        for (String[] c : cards.values()) if (c[0].equals(no) || c[1].equals(no)) return c;
        throw new Refused("没有该会员卡: " + no);
    }

    private String waiterName(String id) {
        String[] w = waiters.get(id);
        return w == null ? id : w[1];
    }

    static float total(Desk d) {
        float t = 0;
        for (Item i : d.items) t += i.amount();
        return t;
    }

    static float due(Desk d) {
        return Math.max(0, total(d) * d.rate / 100 - d.off);
    }

    private void open(Desk d, int rens, String waiter, String memo) {
        d.state = "6";
        d.bill = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format("%04d", ++billSeq);
        d.rens = rens;
        d.waiter = waiter;
        d.memo = memo;
        d.time = now();
    }

    /** Frees the desk and the desks joined to it. */
    private void free(Desk d) {
        for (Desk u : desks.values()) if (u.union.equals(d.id)) free(u);
        d.state = "1";
        d.bill = d.waiter = d.time = d.memo = d.union = d.customer = "";
        d.rens = 0;
        d.rate = 100;
        d.off = 0;
        d.items.clear();
        d.resv = null;
    }

    private String lines(Desk d) {
        StringBuilder b = new StringBuilder();
        for (Item i : d.items) {
            if (i.stat == 4) continue;
            b.append(dishes.get(i.gds)[3]).append(" x").append(new java.text.DecimalFormat("#.##").format(i.qty))
                    .append(i.unit).append("  ").append(money(i.amount())).append('\n');
        }
        return b.toString();
    }

    /** Thrown by a handler to answer with a describe element, which the clients show as an error. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    // ---------------------------------------------------------------- commands

    /** Returns the inner XML of the reply to one request; cmd is matched ignoring case. */
    synchronized String handle(String cmd, Element q) {
        try {
            switch (cmd.toLowerCase(Locale.US)) {
                case "login": return login(q);
                case "check": return record("opt", "uuid", q.getAttribute("UID"));
                case "query": return query(text(q, "table"), attr(q, "table", "param1"));
                case "treedata": return tree(q, text(q, "param1"));
                case "deskstate": return deskState();
                case "deskdetail": return deskDetail(desk(q, "deskid"));
                case "opendesk": return openDesk(q);
                case "adddish": return addDish(q);
                case "deldish": return delDish(q);
                case "changedesk": return changeDesk(q);
                case "deskunion": return unionDesk(q);
                case "setdeskpeoples": desk(q, "deskid").rens = (int) num(text(q, "param2")); return "<deskid>" + esc(text(q, "deskid")) + "</deskid>";
                case "cleardesk": return clearDesk(q);
                case "hasten": return hasten(q);
                case "print": desk(q, "deskid"); return "<deskid>" + esc(text(q, "deskid")) + "</deskid>";
                case "paybill": return payBill(q);
                case "rebatedish": return rebateDish(q);
                case "rebatexiaof": return rebateBill(q);
                case "prepay": return prepay(q);
                case "checkpay": return "<status>0</status><PayMode/><buyer/><oid/><msg>" + b64("未支付") + "</msg>";
                case "codepay": return "<status>0</status><paymode>" + esc(text(q, "paymode")) + "</paymode><buyer/><oid/><msg>" + b64("未支付") + "</msg><print/>";
                case "co_check": return couponCheck(q);
                case "co_cut": return couponCut(q);
                case "cardopen": return cardOpen(q);
                case "cardrefund": return cardRefund(q);
                case "cardjies": return cardSettle(q);
                case "cardxiaof": return cardQuery(q);
                case "recharge": return recharge(q);
                case "yudinfo": case "yudinfo2": return yudInfo(q);
                case "yudopen": case "yudopen2": return yudOpen(q);
                case "yudquery": return yudQuery(text(q, "param2"));
                case "savecust": desk(q, "deskid"); return "<msg>保存成功</msg>";
                case "hexiao": throw new Refused("没有该寄存记录");
                case "submit": return submit(text(q, "param1"));
                default: throw new Refused("不支持的命令: " + cmd);
            }
        } catch (Refused e) {
            return describe(e.getMessage());
        }
    }

    private String login(Element q) {
        String[] w = waiters.get(text(q, "waiterid"));
        if (w == null) return "<code>1</code>";
        if (!w[3].equals(text(q, "password"))) return "<code>2</code>";
        return "<code>0</code><dishcount>" + nextUid + "</dishcount>"
                + record("opt", "LongSocket", "0", "SendClose", "0", "DelSend", "0", "ScaleMid", "1.5", "ScaleLarge", "2")
                + "<uname>" + esc(w[1]) + "</uname><desc>" + b64(w[1] + " 欢迎使用") + "</desc>";
    }

    /** menu: a menu id of caipu.dat; the dishes on that menu, or all dishes when empty. */
    private String query(String table, String menu) {
        StringBuilder b = new StringBuilder("<data>");
        switch (table) {
            case "caip":
                for (String[] d : dishes.values()) {
                    if (!menu.isEmpty() && !Arrays.asList(d[10].split(",")).contains(menu)) continue;
                    b.append(record("row", "f1", d[0], "f2", d[1], "f3", d[2], "f4", d[3], "f5", "", "f6", d[4], "f7", d[5],
                            "f8", d[6], "f9", "false", "f11", "", "f12", "0", "f13", "", "f14", d[9], "f19", d[7], "min", "0", "limit", "0"));
                }
                break;
            case "stCategory":
                for (String[] c : table("categories.txt").values())
                    b.append(record("record", "f1", c[0], "f2", c[1], "eng", c[2], "f3", c[3], "f4", c[4]));
                break;
            case "kouw":
                for (String[] k : table("flavours.txt").values())
                    b.append(record("record", "f1", k[0], "f2", k[1], "f3", k[2], "f4", "", "f6", k[3], "f7", ""));
                break;
            case "payment":
                for (String[] p : payments.values()) b.append(record("record", "f1", p[0], "f2", p[1], "f3", p[0], "f4", p[2]));
                break;
            case "caipu":
                try {
                    return new String(Files.readAllBytes(file("caipu.dat").toPath()), StandardCharsets.UTF_8).trim();
                } catch (IOException e) {
                    throw new Refused("caipu.dat: " + e.getMessage());
                }
            default:
                // ssdept, zuot, zuotlx, tuidyy, yonghxx, stUnits, stBom: records f1..fN of a file
                String[] src = {"ssdept", "rooms.txt", "zuot", "desks.txt", "zuotlx", "desktypes.txt", "tuidyy", "reasons.txt",
                        "yonghxx", "waiters.txt", "stUnits", "", "stBom", ""};
                int i = 0;
                while (i < src.length && !src[i].equals(table)) i += 2;
                if (i == src.length) throw new Refused("没有该数据表: " + table);
                if (src[i + 1].isEmpty()) break;
                for (String[] r : table(src[i + 1]).values()) {
                    b.append("<record");
                    // users are listed without their passwords
                    for (int f = 0; f < (table.equals("yonghxx") ? 3 : r.length); f++) b.append(" f").append(f + 1).append("='").append(esc(r[f])).append('\'');
                    b.append("/>");
                }
        }
        return b.append("</data>").toString();
    }

    private String tree(Element q, String key) {
        StringBuilder b = new StringBuilder("<data>");
        if (key.equals("ban")) return ban(text(q, "waiterid"));
        if (key.equals("picdir") || key.equals("skindir")) {
            File[] fs = file(key.equals("picdir") ? "files" : "skins").listFiles();
            if (fs != null) for (File f : fs)
                b.append(el("row", f.getName(), "code", String.valueOf(f.length()), "stat", String.valueOf(f.lastModified() / 1000)));
        } else if (key.equals("scanlog")) {
            Desk d = desk(q, "deskid");
            for (Item i : d.items) if (i.stat == 3) b.append(record("row", "gdsid", i.gds, "qty", money(i.qty), "desk", d.id));
        } else if (key.equals("rebate")) {
            for (String[] r : rows("rebates.txt")) b.append(el("row", r[1], "code", r[0]));
        } else if (key.equals("plans")) {
            // param2: the plans' date, yyyyMMdd
            for (Plan p : plans)
                if (p.date.equals(text(q, "param2")))
                    b.append(record("row", "id", p.id, "date", p.date, "typename", p.meal, "table", p.table, "msname", p.memo, "area", p.rens));
        } else if (key.equals("plandish")) {
            // param2: a plan id; the rows carry the names of the app's dish fields
            for (Plan p : plans)
                if (p.id.equals(text(q, "param2")))
                    for (String[] r : p.rows)
                        b.append(record("row", "mDishInfoId", r[0], "mCount", r[1], "mPrice", r[2], "mUnit", r[3], "mFlavorNames", r[4]));
        } else {
            // Dailynew, Recommend, customer_idcard, staff_idcard, cardtype and the customer-info lists
            for (String[] r : rows("tree.txt")) {
                if (r[0].equals(key))
                    b.append(el("row", r[2], "code", r[1]));
            }
        }
        return b.append("</data>").toString();
    }

    /** The shift's bills, their dish categories (debit only) and payment types (credit); waiter: only the bills paid by that waiter. */
    private String ban(String waiter) {
        StringBuilder b = new StringBuilder("<bancid>" + banSeq + "</bancid><kaissj>" + banStart + "</kaissj><jiessj>" + banEnd + "</jiessj>");
        Map<String, Float> cates = new LinkedHashMap<>(), sales = new LinkedHashMap<>();
        for (Paid p : shift) {
            if (!waiter.isEmpty() && !waiter.equals(p.waiter)) continue;
            float sum = 0, turnover = 0;
            for (Map.Entry<String, Float> e : p.pays.entrySet()) {
                sum += e.getValue();
                String[] pt = payments.get(e.getKey());
                String name = pt == null ? e.getKey() : pt[1];
                cates.put(name, e.getValue() + (cates.containsKey(name) ? cates.get(name) : 0));
            }
            for (Map.Entry<String, Float> e : p.sales.entrySet()) {
                turnover += e.getValue();
                sales.merge(e.getKey(), e.getValue(), Float::sum);
            }
            b.append(record("bills", "billid", p.bill, "credit", money(sum), "debit", money(turnover), "time", p.time));
        }
        for (Map.Entry<String, Float> e : sales.entrySet())
            b.append(record("cates", "acname", e.getKey(), "credit", "", "debit", money(e.getValue())));
        for (Map.Entry<String, Float> e : cates.entrySet())
            b.append(record("cates", "acname", e.getKey(), "credit", money(e.getValue()), "debit", "0.00"));
        return b.toString();
    }

    private String submit(String what) {
        if (what.equals("stopban")) {
            banEnd = now();
        } else if (what.equals("clearban")) {
            shift.clear();
            banSeq++;
            banStart = now();
            banEnd = "";
        } else {
            throw new Refused("不支持的操作: " + what);
        }
        return "<bancid>" + banSeq + "</bancid>";
    }

    private String deskState() {
        StringBuilder b = new StringBuilder("<data>");
        for (Desk d : desks.values())
            b.append(record("desk", "f1", d.id, "f2", d.state, "f3", d.bill, "f6", d.resv == null ? "" : d.resv[2],
                    "f7", d.union, "f9", "", "f10", "", "f11", ""));
        return b.append("</data>").toString();
    }

    private String deskDetail(Desk d) {
        StringBuilder b = new StringBuilder(el("desk", d.id, "bill", d.bill, "rens", String.valueOf(d.rens), "state", d.state,
                "waiter", d.waiter, "time", d.time, "beiz", d.memo, "pay", money(due(d)), "cashjine", money(due(d)), "qr", "",
                "phone", d.customer));
        if (d.resv != null) b.append(record("yud", "ydsj", d.resv[5], "lxdh", d.resv[3]));
        for (Item i : d.items)
            b.append(record("row", "gds", i.gds, "id", i.id, "stat", String.valueOf(i.stat), "qty", money(i.qty), "qty2", money(i.qty2),
                    "time", i.time, "prc", money(i.price), "usr", i.usr, "dw", i.unit, "cz", waiterName(i.usr), "kw", i.kw,
                    "fs", String.valueOf(i.fs), "Set", i.set, "Exp", i.exp, "amt", money(i.amount()), "rbtamt", money(i.rbt),
                    "rbt", i.rbt > 0 ? "1" : "0"));
        for (String[] g : dishes.values())
            if (!g[8].isEmpty()) b.append(el("gds", g[0], "txt", g[3], "qty", g[8], "unit", g[4]));
        return b.toString();
    }

    private String openDesk(Element q) {
        Desk d = desk(q, "deskid");
        if (!d.state.equals("1") && !d.state.equals("4")) throw new Refused("台位已开台: " + d.name);
        open(d, (int) num(text(q, "rens")), text(q, "waiterid"), text(q, "param4"));
        d.customer = text(q, "customer");
        return "<consumeid>" + d.bill + "</consumeid>";
    }

    /** Adds the rows of detail (adddish) or pldetails (paybill) to the desk's bill. */
    private void addRows(Desk d, Element list, String waiter) {
        NodeList rows = list.getElementsByTagName("row");
        for (int n = 0; n < rows.getLength(); n++) {
            String gds = ((Element) rows.item(n)).getAttribute("gds");
            if (!dishes.containsKey(gds)) throw new Refused("没有该菜品: " + gds);
            String[] g = dishes.get(gds);
            if (!g[8].isEmpty() && num(g[8]) < num(((Element) rows.item(n)).getAttribute("qty")))
                throw new Refused(g[3] + " 已沽清");
        }
        if (d.state.equals("1") || d.state.equals("4")) open(d, 1, waiter, "");
        for (int n = 0; n < rows.getLength(); n++) {
            Element r = (Element) rows.item(n);
            Item i = new Item();
            i.id = String.valueOf(++itemSeq);
            i.gds = r.getAttribute("gds");
            nextUid = Math.max(nextUid, (int) num(r.getAttribute("uid")) + 1);
            String[] g = dishes.get(i.gds);
            i.qty = num(r.getAttribute("qty"));
            i.qty2 = num(r.getAttribute("qty2"));
            i.price = r.getAttribute("price").isEmpty() ? num(g[5]) : num(r.getAttribute("price"));
            i.add = num(r.getAttribute("addamt"));
            i.unit = r.getAttribute("danw").isEmpty() ? g[4] : r.getAttribute("danw");
            i.kw = r.getAttribute("tasteid");
            i.fs = (int) num(r.getAttribute("chucfs"));
            i.set = r.getAttribute("Set");
            i.exp = r.getAttribute("Exp");
            i.usr = waiter;
            i.time = now();
            if (!g[8].isEmpty()) g[8] = money(num(g[8]) - i.qty);
            d.items.add(i);
        }
        if (!d.items.isEmpty()) d.state = "7";
    }

    private String addDish(Element q) {
        Element detail = (Element) q.getElementsByTagName("detail").item(0);
        if (detail == null) throw new Refused("没有菜品");
        if (!text(q, "pretime").isEmpty()) return savePlan(q, detail);
        Desk d = desk(q, "deskid");
        int before = d.items.size();
        addRows(d, detail, text(q, "waiterid"));
        if (d.rens == 0 || d.rens == 1) d.rens = Math.max(1, (int) num(text(q, "rens")));
        StringBuilder ticket = new StringBuilder("台号: " + d.name + "\n单号: " + d.bill + "\n");
        for (Item i : d.items.subList(before, d.items.size()))
            ticket.append(dishes.get(i.gds)[3]).append(" x").append(money(i.qty)).append(i.unit).append('\n');
        return record("desk", "bill", d.bill) + "<msg>" + b64("下单成功") + "</msg><print>" + b64(ticket.toString()) + "</print>";
    }

    /** Dishes sent with a plan date (pretime) make a meal plan of that date, for the desk and meal (preaddr) sent. */
    private String savePlan(Element q, Element detail) {
        Plan p = new Plan();
        p.id = "P" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format("%04d", ++planSeq);
        p.date = text(q, "pretime").replace("-", "");
        p.meal = text(q, "preaddr");
        Desk d = desks.get(text(q, "deskid"));
        p.table = d == null ? text(q, "deskid") : d.name;
        p.memo = text(q, "customer");
        p.rens = text(q, "rens");
        NodeList rows = detail.getElementsByTagName("row");
        for (int n = 0; n < rows.getLength(); n++) {
            Element r = (Element) rows.item(n);
            String[] g = dishes.get(r.getAttribute("gds"));
            if (g == null) throw new Refused("没有该菜品: " + r.getAttribute("gds"));
            p.rows.add(new String[]{g[0], r.getAttribute("qty"), r.getAttribute("price").isEmpty() ? g[5] : r.getAttribute("price"),
                    r.getAttribute("danw").isEmpty() ? g[4] : r.getAttribute("danw"), r.getAttribute("taste")});
        }
        plans.add(p);
        return record("desk", "bill", p.id) + "<msg>" + b64("排菜已保存: " + p.id) + "</msg><print></print>";
    }

    private Item item(Desk d, String id) {
        for (Item i : d.items) if (i.id.equals(id)) return i;
        throw new Refused("没有该点菜记录: " + id);
    }

    private String delDish(Element q) {
        Desk d = desk(q, "deskid");
        Item i = item(d, text(q, "xiaofmxid"));
        float qty = Math.min(i.qty, Math.abs(num(text(q, "qty"))));
        if (i.stat == 4 || qty <= 0) throw new Refused("退菜数量错误");
        Item v = new Item();
        v.id = String.valueOf(++itemSeq);
        v.gds = i.gds;
        v.unit = i.unit;
        v.price = i.price;
        v.qty = qty;
        v.stat = 4;
        v.usr = text(q, "waiterid");
        v.time = now();
        i.qty -= qty;
        if (i.qty <= 0) d.items.remove(i);
        d.items.add(v);
        return "<waiterid>" + esc(v.usr) + "</waiterid><deskid>" + esc(d.id) + "</deskid>";
    }

    private String changeDesk(Element q) {
        Desk from = desk(q, "deskid"), to = desk(q, "tardeskid");
        if (from.state.equals("1")) throw new Refused("台位未开台: " + from.name);
        if (!to.state.equals("1")) throw new Refused("目标台位已占用: " + to.name);
        to.state = from.state;
        to.bill = from.bill;
        to.rens = from.rens;
        to.waiter = from.waiter;
        to.time = from.time;
        to.memo = from.memo;
        to.rate = from.rate;
        to.off = from.off;
        to.items.addAll(from.items);
        free(from);
        return "<waiterid>" + esc(text(q, "waiterid")) + "</waiterid><deskid>" + esc(to.id) + "</deskid>";
    }

    private String unionDesk(Element q) {
        Desk from = desk(q, "deskid"), to = desk(q, "tardeskid");
        if (from == to || from.state.equals("1") || to.state.equals("1")) throw new Refused("并台需要两个已开台的台位");
        to.items.addAll(from.items);
        to.rens += from.rens;
        from.items.clear();
        from.union = to.id;
        from.bill = to.bill;
        return "<waiterid>" + esc(text(q, "waiterid")) + "</waiterid>";
    }

    private String clearDesk(Element q) {
        Desk d = desk(q, "deskid");
        String bill = d.bill;
        free(d);
        return "<xiaofid>" + bill + "</xiaofid>";
    }

    private String hasten(Element q) {
        String id = text(q, "xiaofmxid");
        for (Desk d : desks.values())
            for (Item i : d.items)
                if (i.id.equals(id)) {
                    i.stat = text(q, "msg").equals("划菜") ? 3 : 2; // 划菜 marks it served; a kitchen notice (type 3) only hastens
                    return "<xiaofmxid>" + id + "</xiaofmxid><msg>" + b64("操作成功") + "</msg>";
                }
        throw new Refused("没有该点菜记录: " + id);
    }

    private String payBill(Element q) {
        Desk d = desk(q, "deskid");
        Element pl = (Element) q.getElementsByTagName("pldetails").item(0);
        if (pl != null && pl.getElementsByTagName("row").getLength() > 0) addRows(d, pl, text(q, "waiterid"));
        if (d.state.equals("1") || d.items.isEmpty()) throw new Refused("该台位没有消费: " + d.name);
        Paid p = new Paid();
        p.bill = d.bill;
        p.time = now();
        p.waiter = text(q, "waiterid");
        p.due = due(d);
        Map<String, String[]> categories = table("categories.txt");
        for (Item i : d.items)
            if (i.stat != 4) p.sales.merge(categories.get(dishes.get(i.gds)[6])[1], i.amount(), Float::sum);
        if (Math.abs(p.due - total(d)) >= 0.005f) p.sales.put("折扣", p.due - total(d));
        NodeList rows = ((Element) q.getElementsByTagName("paylist").item(0)).getElementsByTagName("row");
        for (int n = 0; n < rows.getLength(); n++) {
            Element r = (Element) rows.item(n);
            String type = r.getAttribute("type");
            float pay = num(r.getAttribute("pay"));
            if (type.equals("HYK") || type.equals("ActCard")) {
                String[] c = card(r.getAttribute("from"));
                if (num(c[4]) < pay) throw new Refused("会员卡余额不足");
                c[4] = money(num(c[4]) - pay);
            }
            p.pays.put(type, pay + (p.pays.containsKey(type) ? p.pays.get(type) : 0));
        }
        shift.add(p);
        String receipt = "台号: " + d.name + "\n单号: " + d.bill + "\n" + lines(d) + "应付: " + money(p.due) + "\n";
        free(d);
        return record("desk", "bill", "", "ordernum", String.valueOf(++orderNum)) + "<msg>" + b64("结账成功") + "</msg><print>"
                + b64(receipt) + "</print>";
    }

    private String rebateDish(Element q) {
        Desk d = desk(q, "deskid");
        Item i = item(d, text(q, "param1"));
        // param2 carries the gift reason, qty the number of units given away
        i.rbt = Math.min(Math.max(0, num(text(q, "qty"))) * (i.price + i.add), (i.price + i.add) * i.qty);
        return "<deskid>" + esc(d.id) + "</deskid>";
    }

    private String rebateBill(Element q) {
        Desk d = desk(q, "deskid");
        String code = text(q, "zkbh");
        String[] r = code.isEmpty() ? null : table("rebates.txt").get(code);
        if (!code.isEmpty() && r == null) throw new Refused("没有该折扣: " + code);
        float rate = r != null ? num(r[2]) : text(q, "bilizk").isEmpty() ? 100 : num(text(q, "bilizk"));
        if (rate <= 0 || rate > 100) throw new Refused("折扣比例错误");
        d.rate = rate;
        d.off = num(text(q, "dingezk"));
        return "<xiaofid>" + d.bill + "</xiaofid><msg>" + b64("折后应付: " + money(due(d))) + "</msg>";
    }

    private String prepay(Element q) {
        String id = desk(q, "deskid").bill + "-" + System.currentTimeMillis();
        return "<AliURL>fbsmart-pay:ali:" + id + "</AliURL><WXURL>fbsmart-pay:wx:" + id + "</WXURL><AliGoodID>A" + id
                + "</AliGoodID><WXGoodID>W" + id + "</WXGoodID><rbt>0</rbt><payamt>" + esc(text(q, "amount"))
                + "</payamt><AliCode>fbsmart-pay:ali:" + id + "</AliCode><WXCode>fbsmart-pay:wx:" + id + "</WXCode>";
    }

    /** The coupon of the number co, if it is held, not used and not expired. */
    private String[] coupon(Element q) {
        String[] c = coupons.get(text(q, "co"));
        if (c == null) throw new Refused("无效的券码: " + text(q, "co"));
        if (c[5].equals("1")) throw new Refused("该券已使用: " + c[0]);
        if (c[3].compareTo(now().substring(0, 10)) < 0) throw new Refused("该券已过期: " + c[0]);
        return c;
    }

    private String couponCheck(Element q) {
        String[] c = coupon(q);
        return record("coupon", "name", c[1], "no", c[0], "vdate", c[3], "cash", c[2], "time", "", "store", "", "requireamt", c[4]);
    }

    /** Marks the coupon used and answers its amount; a refusal answers status 0 and the reason. */
    private String couponCut(Element q) {
        try {
            String[] c = coupon(q);
            Desk d = desks.get(text(q, "deskid"));
            if (d != null && due(d) < num(c[4])) throw new Refused("未达到最低消费: " + c[4]);
            c[5] = "1";
            return record("coupon", "info", "核销成功: " + c[1], "status", "1", "cash", c[2]);
        } catch (Refused e) {
            return record("coupon", "info", e.getMessage(), "status", "0", "cash", "0");
        }
    }

    private String cardXml(String[] c) {
        return record("card", "cust", c[2], "aid", c[1], "id", c[0], "jine", c[4], "type", c[3], "bonus", c[5], "newcard", "0");
    }

    private String cardOpen(Element q) {
        String no = attr(q, "card", "cardno");
        if (no.isEmpty() || cards.containsKey(no)) throw new Refused("卡号已存在或为空: " + no);
        String[] c = {no, attr(q, "card", "carduid"), attr(q, "cust", "name"), attr(q, "card", "type"), "0.00", "0",
                attr(q, "cust", "pwd"), attr(q, "cust", "tel")};
        cards.put(no, c);
        return "<msg>" + b64("开卡成功: " + no) + "</msg><print>" + b64("会员开卡\n卡号: " + no + "\n姓名: " + c[2] + "\n") + "</print>";
    }

    private String cardRefund(Element q) {
        String[] c = card(attr(q, "card", "cardno"));
        cards.remove(c[0]);
        String msg = "退卡成功, 退还余额 " + c[4];
        return record("desk", "bill", text(q, "consumeid")) + "<msg>" + b64(msg) + "</msg><print>" + b64("会员退卡\n卡号: " + c[0]
                + "\n" + msg + "\n") + "</print><status>1</status>";
    }

    private String cardSettle(Element q) {
        String[] c = card(attr(q, "card", "cardno"));
        float jine = num(attr(q, "card", "jine"));
        boolean debit = attr(q, "card", "debit").equals("true");
        if (debit) {
            if (num(c[4]) < jine) throw new Refused("会员卡余额不足");
            c[4] = money(num(c[4]) - jine);
        } else {
            // a refund puts the amount back on the card
            c[4] = money(num(c[4]) + jine);
        }
        String what = debit ? "会员结算" : "会员退款";
        return record("desk", "bill", text(q, "consumeid")) + "<msg>" + b64(what + "成功, 余额 " + c[4]) + "</msg><print>"
                + b64(what + "\n卡号: " + c[0] + "\n金额: " + money(jine) + "\n余额: " + c[4] + "\n") + "</print>" + cardXml(c);
    }

    private String cardQuery(Element q) {
        String no = text(q, "cardid").isEmpty() ? text(q, "carduid") : text(q, "cardid");
        // A number that no card here holds is a blank card: newcard='1', and cardopen issues it.
        if (!no.isEmpty() && cards.values().stream().noneMatch(k -> k[0].equals(no) || k[1].equals(no))) {
            return record("card", "cust", "", "aid", text(q, "carduid"), "id", no, "jine", "0.00", "type", "", "bonus", "0",
                    "newcard", "1") + "<stat>1</stat><deskid>" + esc(text(q, "deskid")) + "</deskid>";
        }
        String[] c = card(no);
        if (text(q, "ispwd").equals("1") && !c[6].equals(text(q, "pass"))) throw new Refused("会员卡密码错误");
        Desk d = desks.get(text(q, "deskid"));
        return cardXml(c) + record("jies", "jine", d == null ? "0" : money(due(d))) + "<stat>1</stat><deskid>"
                + esc(text(q, "deskid")) + "</deskid>";
    }

    private String recharge(Element q) {
        String[] c = card(attr(q, "card", "cardno"));
        float add = num(attr(q, "card", "recharge"));
        if (add <= 0) throw new Refused("充值金额错误");
        c[4] = money(num(c[4]) + add);
        Paid p = new Paid();
        p.bill = "CZ" + c[0];
        p.time = now();
        p.waiter = text(q, "waiterid");
        p.due = add;
        p.pays.put(attr(q, "fuk", "type"), add);
        shift.add(p);
        return record("desk", "bill", text(q, "consumeid")) + "<msg>" + b64("充值成功, 余额 " + c[4]) + "</msg><print>"
                + b64("会员充值\n卡号: " + c[0] + "\n充值: " + money(add) + "\n余额: " + c[4] + "\n") + "</print>" + cardXml(c);
    }

    private String[] reservation(Element q) {
        Desk d = desks.get(text(q, "param2"));
        if (d != null && d.resv != null) return d.resv;
        String[] r = reservations.get(text(q, "param1"));
        if (r == null) throw new Refused("没有该预订");
        return r;
    }

    private String yudInfo(Element q) {
        String[] r = reservation(q);
        StringBuilder b = new StringBuilder("<yud deskid='" + esc(r[1]) + "' rens='" + r[4] + "' grmc='" + esc(r[2]) + "' jcsj='"
                + r[5] + "' ydsj='" + r[5] + "' lxdh='" + esc(r[3]) + "'>" + esc(r[0]) + "</yud><bz>" + esc(r[6]) + "</bz><desk><row>"
                + esc(r[1]) + "</row></desk>");
        for (String dq : r[7].split(",")) {
            if (dq.isEmpty()) continue;
            String[] g = dishes.get(dq.split(":")[0]);
            b.append("<row id='' qty='").append(dq.split(":")[1]).append("' prc='").append(g[5]).append("' kw='' fs='0' pare=''>")
                    .append(g[0]).append("</row>");
        }
        return b.toString();
    }

    private String yudOpen(Element q) {
        String[] r = reservation(q);
        NodeList rows = ((Element) q.getElementsByTagName("desk").item(0)).getElementsByTagName("row");
        Desk first = null;
        for (int n = 0; n < rows.getLength(); n++) {
            Element row = (Element) rows.item(n);
            Desk d = desks.get(row.getTextContent().trim());
            if (d == null) throw new Refused("没有该台位: " + row.getTextContent());
            if (!d.state.equals("1") && !d.state.equals("4")) throw new Refused("台位已开台: " + d.name);
            open(d, (int) num(row.getAttribute("rens")), row.getAttribute("usr"), r[6]);
            d.customer = r[2];
            if (first == null) first = d;
            else d.union = first.id;
        }
        if (first == null) throw new Refused("没有台位");
        for (String dq : r[7].split(",")) {
            if (dq.isEmpty()) continue;
            Item i = new Item();
            i.id = String.valueOf(++itemSeq);
            i.gds = dq.split(":")[0];
            i.qty = num(dq.split(":")[1]);
            i.price = num(dishes.get(i.gds)[5]);
            i.unit = dishes.get(i.gds)[4];
            i.usr = first.waiter;
            i.time = now();
            first.items.add(i);
            first.state = "7";
        }
        reservations.remove(r[0]);
        for (Desk d : desks.values()) if (d.resv == r) d.resv = null;
        return "<xiaofid>" + first.bill + "</xiaofid>";
    }

    private String yudQuery(String pattern) {
        StringBuilder b = new StringBuilder("<data>");
        for (String[] r : reservations.values()) {
            if (!pattern.isEmpty() && !(r[2] + r[3] + r[0] + r[5]).contains(pattern)) continue;
            float amt = 0;
            for (String dq : r[7].split(","))
                if (!dq.isEmpty()) amt += num(dishes.get(dq.split(":")[0])[5]) * num(dq.split(":")[1]);
            b.append("<yud dwmc='").append(esc(r[2])).append("' ydsj='").append(r[5]).append("' jcsj='").append(r[5])
                    .append("' amt='").append(money(amt)).append("' grmc='").append(esc(r[2])).append("' lxdh='").append(esc(r[3]))
                    .append("' rens='").append(r[4]).append("' deskid='").append(esc(r[1])).append("'>").append(esc(r[0])).append("</yud>");
        }
        return b.append("</data>").toString();
    }
}
