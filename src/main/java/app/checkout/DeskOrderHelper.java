/*
 * Submits the current desk's dishes with state 101 and loads dish pictures.
 * submitUnconfirmedDishes gives such dishes a uid from the shared DataStore.noIndex counter,
 * clears the desk detail's info and print fields, then chains a submit source
 * (DeskOrderSubmitSource) before a print source (DeskOpenStep with step 2). PaymentObserver
 * receives the chained result on the main thread. getInstance keeps one shared instance and
 * rebinds its deskInfo to the current desk on every call.
 */
package app.checkout;

import android.content.Context;
import android.widget.ImageView;

import app.datastore.DataStore;
import app.order.ResultCallback;
import app.ui.DeskOpenStep;
import app.ui.PaymentObserver;

import bst.func;

import com.jaltavio.emenulib.R;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.bumptech.glide.Glide;
import com.jaltavio.emenulib.BaseActivity;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public final class DeskOrderHelper {
    public static DeskOrderHelper instance;
    public DeskInfo deskInfo;

    public static void submitUnconfirmedDishes(BaseActivity ctx, ResultCallback callback) {
        DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
        // A desk with an empty id is skipped entirely, and the callback is never called.
        if (!deskInfo.getId().equals("")) {
            ArrayList<DeskDishInfo> dishes = new ArrayList<>();
            if (deskInfo.getDeskDetailInfo() != null) {
                for (DeskDishInfo dd : deskInfo.getDeskDetailInfo().getmDeskDishInfos()) {
                    FoodInfo food = dd.getFoodInfo();
                    if (food != null) {
                        // Every dish on the desk loses its selected flag, whatever its state.
                        food.setSelected(false);
                    }
                    if (dd.getmState() == 101) {
                        // A uid of 0 means none is assigned yet; post-incrementing the shared
                        // counter gives each new dish a distinct value, and dishes that already
                        // have one keep it.
                        if (dd.getmUid() == 0) {
                            dd.setmUid(DataStore.noIndex++);
                        }
                        dishes.add(dd);
                    }
                }
            }

            // The list only decides whether anything is sent; with no state-101 dish the method
            // returns before subscribing, so the callback is not invoked.
            if (dishes.size() == 0) {
                return;
            }
            // The detail info is non-null here, because a non-empty list could only be filled
            // through it.
            deskInfo.getDeskDetailInfo().setInfo("");
            deskInfo.getDeskDetailInfo().setPrint("");
            Observable printSource = createPrintSource(ctx, deskInfo);
            // concat subscribes to the print source only after the submit source completes, and an
            // error from the submit source stops the print source from running.
            Observable submitObservable =
                    Observable.concat(
                            createSubmitSource(ctx, deskInfo),
                            printSource
                    );
            submitObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new PaymentObserver(ctx, deskInfo, callback));
        }
    }

    /**
     * The instance is built lazily, but deskInfo is refreshed on every call, so callers always see
     * the current desk.
     */
    public static DeskOrderHelper getInstance() {
        if (instance == null) {
            instance = new DeskOrderHelper();
        }
        instance.deskInfo = DataStore.getInstance().getCurrentDesk();
        return instance;
    }

    public static Observable createPrintSource(Context ctx, DeskInfo deskInfo) {
        return Observable.create(new DeskOpenStep(ctx, deskInfo, 2));
    }

    public static Observable createSubmitSource(Context ctx, DeskInfo deskInfo) {
        return Observable.create(new DeskOrderSubmitSource(ctx, deskInfo));
    }

    // Loads the first existing picture of the dish (gif, jpg, bmp), else a placeholder
    public static void loadDishImage(Context context, FoodInfo foodInfo, ImageView imageView) {
        try {
            if (foodInfo != null) {
                // For id "12", the lookups run imageDir + "12.gif", then ".jpg", then ".bmp"; a
                // null foodInfo or any exception leaves the view unchanged.
                String picname = AppConfig.imageDir + foodInfo.getId();
                if (func.fileExists(picname + ".gif")) {
                    Glide.with(context).load(picname + ".gif").into(imageView);
                } else if (func.fileExists(picname + ".jpg")) {
                    Glide.with(context).load(picname + ".jpg").into(imageView);
                } else if (func.fileExists(picname + ".bmp")) {
                    Glide.with(context).load(picname + ".bmp").into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.empty_dish);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
