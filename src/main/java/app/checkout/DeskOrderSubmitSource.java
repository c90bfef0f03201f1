/*
 * Builds and sends the "adddish" XML command for the dishes of one desk that have state 101.
 * subscribe chooses between two paths. When the desk detail reports an unconfirmed dish, it
 * assigns missing uids and writes one row per qualifying dish, adds desk, waiter and card fields,
 * and sends the command through a LoadingDialog carrying a PayHolder. The emitter is handed to a
 * TaskDispatcher set as the client's callback. Otherwise it emits the desk detail at once and
 * completes. xmlText escapes every text value before it enters the markup.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;

import app.datastore.DataStore;
import app.dishes.StringFormatter;
import app.dishes.PayHolder;
import app.order.FbsmartClient;
import app.order.LoadingDialog;
import app.payment.TaskDispatcher;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.text.DecimalFormat;

public final class DeskOrderSubmitSource implements ObservableOnSubscribe {
    public final DeskInfo deskInfo;
    public final Context context;

    public DeskOrderSubmitSource(Context ctx, DeskInfo info) {
        this.deskInfo = info;
        this.context = ctx;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        DeskInfo desk = this.deskInfo;
        // The choice of path rests on hasUnconfirmedDish, while the rows below are chosen by state
        // 101 and a non-null food.
        if (desk.getDeskDetailInfo().hasUnconfirmedDish()) {
            for (DeskDishInfo dish : desk.getDeskDetailInfo().getmDeskDishInfos()) {
                FoodInfo foodInfo = dish.getFoodInfo();
                if (foodInfo != null) {
                    foodInfo.setSelected(false);
                }
                // Both conditions use the same uid rule as DeskOrderHelper, so a dish numbered
                // there keeps its uid here.
                if (dish.getmState() == 101 && dish.getmUid() == 0) {
                    dish.setmUid(DataStore.noIndex++);
                }
            }
            final FbsmartClient client = new FbsmartClient((Activity) this.context);
            DeskDetailInfo deskDetailInfo = desk.getDeskDetailInfo();
            // The callback is set before the command is sent, and this branch never touches the
            // emitter itself; only the TaskDispatcher can deliver to it.
            client.callback = new TaskDispatcher(this, 8, emitter);

            // One <row/> element per unconfirmed dish
            String detail = "";
            for (int i = 0; i < deskDetailInfo.getmDeskDishInfos().size(); i++) {
                DeskDishInfo deskDishInfo = (DeskDishInfo) deskDetailInfo.getmDeskDishInfos().get(i);
                FoodInfo foodInfo = deskDishInfo.getFoodInfo();
                // A state-101 dish with no food info produces no row.
                if (foodInfo != null && deskDishInfo.getmState() == 101) {
                    String str;
                    // Flags build up in order. For example, a package dish priced by quantity with
                    // start time "12:00" gives "Exp='1' VarQty='1' selTime='12:00'".
                    if (deskDishInfo.ismIsPackage()) {
                        str = "Set='1' Exp='1'";
                    } else if (deskDishInfo.ismIsPackageDish()) {
                        str = "Exp='1'";
                    } else {
                        str = "";
                    }
                    if (foodInfo.isByQuantity()) {
                        str = str.concat(" VarQty='1'");
                    }

                    if (deskDishInfo.getmStartTime() != null && deskDishInfo.getmStartTime().length() > 0) {
                        str = StringFormatter.concatBuilder(str, " selTime='").append(xmlText(deskDishInfo.getmStartTime()))
                                .append("'").toString();
                    }

                    if (deskDishInfo.getmRbtAmt() > 0.0f) {
                        // The float is appended raw, so 2.5f becomes "2.5" and 3f becomes "3.0",
                        // unlike the DecimalFormat fields in the row.
                        str = StringFormatter.concatBuilder(str, " rbtamt='").append(deskDishInfo.getmRbtAmt())
                                .append("'").toString();
                    }

                    if (deskDishInfo.getSuspendQty() > 0.0f) {
                        str = StringFormatter.concatBuilder(str, " suspnd='").append(deskDishInfo.getSuspendQty())
                                .append("'").toString();
                    }

                    // The test is != 0, so a negative second quantity is also written.
                    if (deskDishInfo.getmCount2() != 0.0f) {
                        str = StringFormatter.concatBuilder(str, " qty2='")
                                .append(new DecimalFormat("####.####").format(deskDishInfo.getmCount2()))
                                .append("'").toString();
                    }

                    // "####.####" keeps at most four decimals and drops trailing zeros, so 2.0
                    // becomes "2". %d needs an integral serving mode. addamt adds the surcharge to
                    // zfPrice, while addon holds the surcharge alone; with 2 and 3 they are '5'
                    // and '2'.
                    detail = StringFormatter.builderOf(detail).append(String.format(
                            "<row uid='%s' gds='%s' qty='%s' mamt='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' "
                                    + "danw='%s' addamt='%s' addon='%s' %s/>",
                            xmlText(deskDishInfo.getmUid()),
                            xmlText(deskDishInfo.getmDishInfoId()),
                            new DecimalFormat("####.####").format(deskDishInfo.getmCount()),
                            new DecimalFormat("####.####").format(deskDishInfo.getMmAmt()),
                            xmlText(deskDishInfo.getmFlavorIds()),
                            xmlText(deskDishInfo.getmFlavorNames()),
                            deskDishInfo.getmServingMode(),
                            new DecimalFormat("####.####").format(deskDishInfo.getmPrice()),
                            xmlText(deskDishInfo.getmUnit()),
                            new DecimalFormat("####.####").format(deskDishInfo.getmAddAmt() + deskDishInfo.getZfPrice()),
                            new DecimalFormat("####.####").format(deskDishInfo.getmAddAmt()),
                            str)).toString();
                }
            }
            // Card fields stay empty when there is no current card.
            String cardid = "";
            String carduid = "";
            CustomCardInfo cardInfo = DataStore.getInstance().currentCard;
            if (cardInfo != null) {
                // For the "YAZUO" edition no card ids are sent; instead, a mobile longer than 8
                // characters replaces the customer field, which is read into the command below.
                if (!AppConfig.edition.equals("YAZUO")) {
                    carduid = cardInfo.getAid();
                    cardid = cardInfo.getCardid();
                } else {
                    if (cardInfo.getMobile().length() > 8) {
                        deskDetailInfo.setmCustomer(cardInfo.getMobile());
                    }
                }
            }
            // detail goes in unescaped because its rows are already markup whose text values were
            // escaped; seq comes from client.nextSeq(), so each command built here draws a fresh
            // number.
            String cmd = String.format("<?xml version='1.0' encoding='UTF-8'?>"
                        + "\n"
                        + "\n<fbsmart UID='%s' dev='%s' cmd='adddish' seq='%d' dnt=\"1\">"
                        + "<data>"
                        + "<deskid>%s</deskid>"
                        + "<rens>%d</rens>"
                        + "<waiterid>%s</waiterid>"
                        + "<consumeid>%s</consumeid>"
                        + "<detail>%s</detail>"
                        + "<seat>%s</seat>"
                        + "<staff>%s</staff>"
                        + "<customer>%s</customer>"
                        + "<pretime>%s</pretime>"
                        + "<preaddr>%s</preaddr>"
                        + "<cardid>%s</cardid><carduid>%s</carduid>"
                        + "<kouw>%s</kouw>"
                        + "<preid>%s</preid>"
                        + "</data></fbsmart>",
                xmlText(client.uid), xmlText(client.device),
                client.nextSeq(),
                xmlText(deskDetailInfo.getId()),
                deskDetailInfo.getmClientNum(),
                xmlText(StringFormatter.currentWaiterId()),
                xmlText(deskDetailInfo.getmConsumeId()),
                detail,
                xmlText(deskDetailInfo.getmSeatID()),
                xmlText(deskDetailInfo.getmWaiterID()),
                xmlText(deskDetailInfo.getmCustomer()),
                xmlText(deskDetailInfo.getPre_time()),
                xmlText(deskDetailInfo.getPre_addr()),
                xmlText(cardid),
                xmlText(carduid),
                xmlText(deskDetailInfo.getmKouwID()),
                xmlText(deskDetailInfo.getPre_id()));

            LoadingDialog dialog = new LoadingDialog((Context) client.context);
            dialog.show("稍候", "下单...", new PayHolder(client, cmd, deskDetailInfo, 21, false));
        } else {
            // With nothing to submit, the detail is emitted and the source completes, so a
            // following source chained with concat still runs.
            emitter.onNext(desk.getDeskDetailInfo());
            emitter.onComplete();
        }
    }

    /**
     * Escapes the five XML special characters, so a value can sit in single- or double-quoted
     * attributes and in element text. For example, "A&B's" becomes "A&amp;B&apos;s". A null value
     * becomes "null".
     */
    private static String xmlText(Object value) {
        // String.valueOf lets numeric ids pass through too. The builder starts at the input length
        // and grows as entities expand it.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
