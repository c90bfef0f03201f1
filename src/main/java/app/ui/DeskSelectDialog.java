/*
 * Abstract full-screen dialog for choosing a desk; subclasses supply the hooks that refresh and
 * report the list. Desks in allDesks are grouped by their detail state string for the filter
 * buttons. Switching to a desk with a nonempty id asks the server to refresh it through
 * FbsmartClient. The desk that was current is kept so onDeskSelected can offer to merge its unsent
 * dishes. onCreate shows a loading progress handler on the main looper and starts a PayTask that
 * loads the data.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.bstupos.dishes.R;

import java.util.ArrayList;

import app.checkout.AppConfig;
import app.checkout.DeskOrderHelper;
import app.datastore.DataStore;
import app.datastore.DeskData;
import app.order.FbsmartClient;
import app.order.ProgressHandler;
import app.dispatch.CallbackDispatcher;
import app.dishes.ActionDispatcher;
import app.handler.PayTask;
import app.handler.MultiActionClickListener;
import app.format.PriceFormatter;

public abstract class DeskSelectDialog extends Dialog {
    public DeskInfo deskInfo;
    /** The desk that was current when switchDesk began; onDeskSelected merges its unsent dishes. */
    public DeskInfo previousDesk;
    public TextView[] deskTexts;
    public GridView gridView;
    /**
     * Created in the constructor, so it is never null, unlike the other lists, which stay null
     * until assigned.
     */
    public final ArrayList selectedList;
    public CheckBox checkBox;
    public final Context context;
    public DeskAdapter adapter;
    public final int dialogMode;
    public EditText searchEdit;
    public String searchText;
    public ArrayList filteredDesks;
    public DeskData controller;
    public ArrayList deskInfos;
    public ArrayList selectedDesks;
    public LinearLayout layoutOne;
    public LinearLayout layoutTwo;
    public LinearLayout layoutThree;
    public LinearLayout layoutFour;
    public Button btnBack;
    public Button btnHelp;
    public Button btnOpen;
    public Button btnMerge;
    public Button btnPay;
    public Button btnClear;
    public Button btnRefresh;
    public Button btnConfirm;
    public ArrayList allDesks;
    public LinearLayout[] tabLayouts;
    public Button allButton;
    public Button allButton2;
    public Button idleButton;
    public Button idleButton2;
    public Button bookedButton;
    public Button bookedButton2;
    public Button usingButton;
    public Button usingButton2;

    public abstract void onDeskChanged();
    public abstract void onSelectionChanged();
    public abstract void refreshDeskList();
    public abstract void onLoadFinished();
    public abstract void onDataLoaded();

    /**
     * searchText starts empty and filteredDesks starts null, so code that reads them must handle
     * the no-search state.
     */
    public DeskSelectDialog(Context context, int dialogMode) {
        super(context, R.style.dialog_fullscreen);
        this.selectedList = new ArrayList();
        this.searchText = "";
        this.filteredDesks = null;
        this.context = context;
        this.dialogMode = dialogMode;
    }

    /**
     * AppConfig.skinIndex picks one of three drawables for the values 0, 1 and 2. Any other
     * value leaves the current background unchanged.
     */
    public static void setTableBackground(TextView textView) {
        if (AppConfig.skinIndex == 0) {
            textView.setBackgroundResource(R.drawable.zhuotaibluebac);
        } else if (AppConfig.skinIndex == 1) {
            textView.setBackgroundResource(R.drawable.zhuotaiorangebac);
        } else if (AppConfig.skinIndex == 2) {
            textView.setBackgroundResource(R.drawable.zhuotailvsebac);
        }
    }

    /**
     * Asks before merging only when the target desk has an empty id and its detail holds an
     * unconfirmed dish; any other case goes straight to refreshDeskList. The prompt names
     * sourceDesk. Confirming hands both desks to DeskMergeClickListener, and cancelling goes to
     * MultiActionClickListener with action 6.
     */
    public final void confirmMerge(final DeskInfo sourceDesk, DeskInfo targetDesk, final Context context) {
        if (targetDesk.getId().length() <= 0 && targetDesk.deskDetailInfo.hasUnconfirmedDish()) {
            new AlertDialog.Builder(context).setTitle("是否合并").setMessage("您是否要将当前已点菜品合并到桌台[" + sourceDesk.getName() + "]。").setPositiveButton("确定", new DeskMergeClickListener(this, sourceDesk, targetDesk)).setNegativeButton("取消", new MultiActionClickListener(6, this)).show();
        } else {
            refreshDeskList();
        }
    }

    /**
     * The chosen desk is opened and is the current desk: it becomes this dialog's desk, and the
     * unsent dishes of the desk that was current before the switch are offered for merging.
     */
    public final void onDeskSelected(DeskInfo selected) {
        this.deskInfo = selected;
        confirmMerge(selected, previousDesk, context);
    }

    /**
     * A desk with an empty id becomes current locally, and the list is refreshed with no server
     * call. Any other desk is refreshed on the server first. The current desk is saved in
     * previousDesk and passed to DeskOrderCallback so a later merge can find it.
     */
    public final void switchDesk(Context context, DeskInfo deskInfo) {
        if (deskInfo.getId().equals("")) {
            DataStore.getInstance().setCurrentDesk(deskInfo);
            refreshDeskList();
        } else {
            DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
            previousDesk = currentDesk;
            DeskOrderHelper.getInstance();
            new FbsmartClient((Activity) context).refreshDesk(deskInfo, 0, new DeskOrderCallback(this, deskInfo, context, currentDesk));
        }
    }

    /**
     * Keeps allDesks order. Every desk must carry a detail, since its state string is read without
     * a null check. This method keeps state "1", the next keeps "4", and getUsingDesks keeps "5",
     * "6" and "7".
     */
    public final ArrayList getIdleDesks() {
        ArrayList desks = new ArrayList();
        for (int i = 0; i < allDesks.size(); ++i) {
            if (((DeskInfo) allDesks.get(i)).getDeskDetailInfo().getmDeskState().equals("1")) {
                desks.add((DeskInfo) allDesks.get(i));
            }
        }

        return desks;
    }

    public final ArrayList getBookedDesks() {
        ArrayList desks = new ArrayList();
        for (int i = 0; i < allDesks.size(); ++i) {
            if (((DeskInfo) allDesks.get(i)).getDeskDetailInfo().getmDeskState().equals("4")) {
                desks.add((DeskInfo) allDesks.get(i));
            }
        }

        return desks;
    }

    public final ArrayList getUsingDesks() {
        ArrayList desks = new ArrayList();
        for (int i = 0; i < allDesks.size(); ++i) {
            if (((DeskInfo) allDesks.get(i)).getDeskDetailInfo().getmDeskState().equals("6") || ((DeskInfo) allDesks.get(i)).getDeskDetailInfo().getmDeskState().equals("5") || ((DeskInfo) allDesks.get(i)).getDeskDetailInfo().getmDeskState().equals("7")) {
                desks.add((DeskInfo) allDesks.get(i));
            }
        }

        return desks;
    }

    public final void loadDeskDetail(final DeskInfo detail) {
        OrderPayment payment = OrderPayment.getInstance();
        CallbackDispatcher dispatcher = new CallbackDispatcher(DeskSelectDialog.this, detail, 10, false);
        RestClientDc78.GPApiInterface client = RestClientDc78.getClient();
        // Starts with DeskOpenStep on the context and desk, then moves to the io scheduler for
        // QrOrderFunction with the OrderPayment instance and REST client. It returns to the main
        // thread for the next two steps and delivers the result to a PayObserver around a
        // dispatcher built with code 10.
        io.reactivex.Observable.create(new DeskOpenStep(this.context, detail, 0)).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new QrOrderFunction(payment, client)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap(new DeskOpenStep(this.context, detail)).flatMap(new androidx.emoji2.text.n_2(this.context, 1)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PayObserver(0, dispatcher));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PriceFormatter.prepare(this.context);
        this.setContentView(R.layout.deskslect);
        this.getWindow().setWindowAnimations(R.style.mystyle_tr);
        this.getWindow().setSoftInputMode(35);
        this.checkBox = (CheckBox) findViewById(R.id.checkBox_datai);
        this.searchEdit = (EditText) this.findViewById(R.id.deskselect_et);
        this.gridView = (GridView) this.findViewById(R.id.deskselect_gridview);
        final Button serverBack = (Button) this.findViewById(R.id.deskslect_back);
        // The back button and the help label share TabSelectListener, told apart by codes 2 and 3.
        serverBack.setOnClickListener(new TabSelectListener(this, 2));
        final TextView serverHelp = (TextView) this.findViewById(R.id.deskselect_helpTv);
        serverHelp.setOnClickListener(new TabSelectListener(this, 3));
        DataStore.getInstance();
        ActionDispatcher dispatcher = new ActionDispatcher(29, this);
        // Message 1 is sent to the progress handler before PayTask starts; the task is given both
        // the handler and the dispatcher built with code 29.
        ProgressHandler progressHandler = new ProgressHandler(Looper.getMainLooper(), this.context, "提示", "数据加载中，请稍后...", dispatcher);
        progressHandler.sendEmptyMessage(1);
        PayTask task = new PayTask(dispatcher, progressHandler);
        task.start();
    }
}
