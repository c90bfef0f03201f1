package androidx.emoji2.text;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.SelectYudingCanbDialog;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.ReasonInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.YudCanbSection;

import app.checkout.DeskOrderHelper;
import app.checkout.NumberEnterDialog;
import app.datastore.DataStore;
import app.dishes.StringFormatter;
import app.handler.PayTask;
import app.order.DialogListener;
import app.order.ProgressHandler;
import app.ui.CancelErrorListener;
import app.ui.DishListConsumer;
import app.ui.StringResultCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Steps that need a screen, chosen by case: 1 reloads the detail of a desk just opened, 2 shows
 * the reservation meal periods (GUOPAN), 3 runs a job behind a progress dialog (b), 5 asks for the
 * reason of a dish refund, 6 asks for the SMS code of a member-card transaction.
 */
public final class n_2 implements Function, Callback, ObservableOnSubscribe {
    public final int kind;
    public final Context b;
    public final Context activity;

    public n_2(Context context, int kind) {
        this.kind = kind;
        this.b = context;
        this.activity = context;
    }

    /**
     * Shows the progress dialog, runs the job's onExecute on its own thread, then its onShow on
     * the main thread.
     */
    public final void b(String title, String message, DialogListener task) {
        ProgressHandler handler = new ProgressHandler(Looper.getMainLooper(), b, title, message, task);
        handler.sendEmptyMessage(1);
        new PayTask(task, handler).start();
    }

    @Override
    public final Object apply(Object obj) {
        return DeskOrderHelper.createPrintSource(b, (DeskInfo) obj);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            return;
        }
        PayData data = (PayData) response.body();
        SelectYudingCanbDialog dialog = new SelectYudingCanbDialog();
        // One header row with the date, then the meal periods of that date.
        dialog.menuList.add(new YudCanbSection(true, data.getDate()));
        if (data.getList() != null) {
            for (PayData.Menu menu : data.getList()) {
                dialog.menuList.add(new YudCanbSection(menu, data.getDate()));
            }
        }
        dialog.sectionListener = new DishListConsumer(this);
        dialog.show(((FragmentActivity) b).getSupportFragmentManager(), "dialog_fragment");
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        Toast.makeText(b, "获取餐别：" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void subscribe(final ObservableEmitter emitter) {
        switch (kind) {
            case 5: {
                // Refund reasons are of type "01"; with none of that type every reason is offered.
                ArrayList<ReasonInfo> all = DataStore.getInstance().getDeskData().getReasons();
                final ArrayList<ReasonInfo> reasons = new ArrayList<>();
                for (ReasonInfo reason : all) {
                    if (reason.getmType().equals("01")) {
                        reasons.add(reason);
                    }
                }
                if (reasons.size() == 0) {
                    reasons.addAll(all);
                }
                String[] names = new String[reasons.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = reasons.get(i).getmName();
                }
                new AlertDialog.Builder(b)
                        .setTitle("请选择退菜原因")
                        .setItems(names, (dialog, which) -> {
                            emitter.onNext(reasons.get(which).getmId());
                            emitter.onComplete();
                        })
                        .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                        .setOnCancelListener(new CancelErrorListener(emitter, 0))
                        .show();
                return;
            }
            default: {
                // StringResultCallback mode 2 emits the typed text as it is: MbTransFunction sends
                // it as the verification code.
                StringFormatter.showBottomDialog(new NumberEnterDialog(b, new CancelErrorListener(emitter, 0),
                        "请输入验证码", "", new StringResultCallback(emitter, 2)), 80, R.style.mystyle);
            }
        }
    }
}
