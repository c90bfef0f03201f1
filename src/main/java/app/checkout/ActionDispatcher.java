package app.checkout;

import android.content.ClipDescription;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.k4_2;
import androidx.core.view.g2_2;
import androidx.core.view.h1_2;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.DialogUtil;
import app.dishes.TaskHolder;
import app.datastore.DatabaseHelper;
import app.dispatch.QtyChangeListener;
import app.order.ResultCallback;
import app.payment.TaskDispatcher;
import app.ui.ExitCardCallback;
import app.ui.HykCardCallback;

import bst.func;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DishCategoryInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.sidesheet.SideSheetBehavior;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.d1_2;
import io.sentry.m1_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance serves one role chosen by kind, and every callback casts target to the type its
 * kind expects. Pairing a kind with the wrong target fails with a ClassCastException on first use,
 * not at construction.
 */
public class ActionDispatcher implements app.functions.Consumer, app.functions.Function, app.functions.BiConsumer, app.accessibility.ViewCommand, Callback, com.google.android.material.internal.m0_2, app.factory.ObjectFactory, androidx.core.view.d0_2, ResultCallback {

    public static ActionDispatcher instance;

    public final Object target;
    public final int kind;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object create() {
        // Kind 28 needs a QtyChangeListener target; every other kind needs a k4_2.
        switch (kind){
            case 28:
                QtyChangeListener qtyChangeListener = (QtyChangeListener) target;
                return new com.bumptech.glide.load.engine.b_2((app.cache.CacheProvider) qtyChangeListener.cacheProvider, (app.pool.ObjectPool) qtyChangeListener.pool);
            default:
                k4_2 taskChecker = (k4_2) target;
                return new com.bumptech.glide.load.engine.e_2((app.executor.TaskExecutor) taskChecker.b, (app.executor.TaskExecutor) taskChecker.c, (app.executor.TaskExecutor) taskChecker.d, (app.executor.TaskExecutor) taskChecker.e, (com.bumptech.glide.load.engine.c_2) taskChecker.f, (com.bumptech.glide.load.engine.c_2) taskChecker.g, (app.pool.ObjectPool) taskChecker.h);
        }
    }

    @Override
    public Object apply(Object t) {
       switch (kind){
           case 16: {
               Object[] items = (Object[])((Object[]) t);
               // Kind 16 needs exactly two values and kind 17 exactly three, passed in order to
               // the target. Any other length throws before the target runs.
               if (items.length != 2) {
                   throw new IllegalArgumentException("Array of size 2 expected but got " + items.length);
               } else {
                   Object first = items[0];
                   Object second = items[1];
                   return ((app.functions.BiFunction)this.target).apply(first, second);
               }
           }
           case 17: {
               Object[] items = (Object[])((Object[]) t);
               if (items.length != 3) {
                   throw new IllegalArgumentException("Array of size 3 expected but got " + items.length);
               } else {
                   Object first = items[0];
                   Object second = items[1];
                   Object third = items[2];
                   return ((app.functions.Combiner)this.target).apply(first, second, third);
               }
           }
           default:
               // The list is sorted in place with target as the comparator, and the same list is
               // returned.
               List list = (List) t;
               Collections.sort(list, (Comparator) target);
               return list;
        }
    }

    /**
     * The argument is ignored; target runs on every call.
     */
    @Override
    public void accept(Object t) {
        ((app.functions.Action) target).run();
    }

    /**
     * The key is computed from the value by target. A value whose key repeats replaces the earlier
     * entry.
     */
    @Override
    public void accept(Object t, Object u) {
        ((Map) t).put(((app.functions.Function) target).apply(u), u);
    }


    /**
     * Kind is always 4 here. This is the instance whose target writeValue uses for unknown types.
     */
    public ActionDispatcher(final int value) {
        kind = 4;
        this.target = new androidx.appcompat.app.n_2(value);
    }

    public static ActionDispatcher obtainCollectionInfo(
            int rowCount, int columnCount, int selectionMode) {
        // From API 21 the selection mode is passed through; older platforms drop it and report a
        // non-hierarchical collection.
        if (Build.VERSION.SDK_INT >= 21) {
            return new ActionDispatcher(6, io.sentry.android.core.n0_2.i(rowCount, columnCount, selectionMode));
        }
        return new ActionDispatcher(6,
                AccessibilityNodeInfo.CollectionInfo.obtain(
                        rowCount,
                        columnCount,
                        false));
    }

   public static ActionDispatcher obtainCollectionItemInfo(final int row,
                             final int rowSpan,
                             final int column,
                             final int columnSpan,
                             boolean heading,
                             boolean selected) {
       if (Build.VERSION.SDK_INT >= 21) {
           return new ActionDispatcher(7, AccessibilityNodeInfo.CollectionItemInfo.obtain(row,
                   rowSpan,
                   column,
                   columnSpan,
                   heading,
                   selected));
       }
       // no selected flag before API 21
       return new ActionDispatcher(7, AccessibilityNodeInfo.CollectionItemInfo.obtain(
               row,
               rowSpan,
               column,
               columnSpan,
               heading));
   }

    public ActionDispatcher(TextView textView) {
        kind = 26;
        this.target = new app.text.TextViewHelper(textView);
    }


    public ActionDispatcher(EditText editText) {
        kind = 25;
        this.target = new TaskDispatcher(editText);
    }

    /**
     * No virtual views are exposed: lookups give null and actions report not handled.
     */
    public app.accessibility.NodeInfo findInfo(int virtualViewId) {
        return null;
    }

    public boolean performAccessibilityAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public app.accessibility.NodeInfo lookupInfo(int focus) {
        return null;
    }

    public ActionDispatcher(Uri contentUri, final ClipDescription description, Uri linkUri) {
        kind = 10;
        // From API 25 the platform content type is used; older platforms fall back to TaskHolder
        // tagged 27.
        if (Build.VERSION.SDK_INT >= 25) {
            target = new app.input.ContentInfoApi25(contentUri, description,linkUri);
        } else {
            target = new TaskHolder(contentUri, description, linkUri, 27);
        }
    }

    /**
     * The unused byte only keeps this overload apart from the int constructor, which always fixes
     * kind to 4. Kind 11 is the one the save methods below need; the default branch is the one
     * verifyGrantPermission casts.
     */
    public ActionDispatcher(final int arg, byte flag) {
        kind = arg;
        switch (kind) {
            case 8:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new app.accessibility.NodeProviderApi26(this);
                } else {
                    this.target = new app.accessibility.NodeProvider(this);
                }
                break;
            case 11:
                // The helper is created once and shared, so every kind 11 dispatcher writes
                // through the same database.
                if (DatabaseHelper.instance == null) {
                    DatabaseHelper.instance = new DatabaseHelper(func.appContext);
                }
                this.target = DatabaseHelper.instance;
                break;
            default:
                io.sentry.android.core.b0_2 b0_2 = new io.sentry.android.core.b0_2(m1_2.a);
                this.target = b0_2;
                break;
        }

    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        // Kind 0 reports to the card-open callback and every other kind to the card-exit callback.
        // A throwable without a message appends "null" to the text.
        switch (kind){
            case 0:
                io.sentry.g_2.e("DoggiCardData Failure", t.getMessage());
                HykCardCallback hykCardCallback = (HykCardCallback) target;
                hykCardCallback.onFailure2("开卡失败：" + t.getMessage());
                break;
            default:
                io.sentry.g_2.e("CommandExitCard Failure", t.getMessage());
                ExitCardCallback callback1 =  (ExitCardCallback) target;
                callback1.onFailure2( "退卡失败：" + t.getMessage());
                break;
        }
    }

    @Override
    public void onFailure2(Object object) {
        PlanListDialog planListDialog = ((PlanListDialog) target);
        DialogUtil.showMessage(planListDialog.e(), (String) object);
    }

    /**
     * The message is ignored. Success only reloads the plans for the selected key, which must be
     * non-null.
     */
    @Override
    public void onSuccess2(Object obj) {
        String message = (String) obj;
        PlanListDialog planListDialog = (PlanListDialog) target;
        planListDialog.loadPlans(planListDialog.selectedKey.toString());
    }

    /**
     * Only rel == 0 counts as success; any other value reports the server message as a failure.
     * The body must be present: Retrofit gives a null body for non-2xx responses, so those
     * responses fail here before any callback runs.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (kind){
            case 0: {
                DoggiCardData companyEmployeeCardResult = (DoggiCardData) response.body();
                new com.google.gson.b_2().g(companyEmployeeCardResult);
                CustomCardInfo cardInfo = new CustomCardInfo();
                int rel = companyEmployeeCardResult.getRel();
                HykCardCallback callback1 = (HykCardCallback) target;
                if (rel == 0) {
                    // 开卡成功
                    cardInfo.setCardid(companyEmployeeCardResult.getCard_no());
                    cardInfo.setCardMoney(companyEmployeeCardResult.getBalance());
                    cardInfo.setCustomerName(companyEmployeeCardResult.getName());
                    callback1.onSuccess2("完成：" + companyEmployeeCardResult.getMsg());
                } else {
                    callback1.onFailure2("开卡失败：" + companyEmployeeCardResult.getMsg());
                }
                break;
            }
            default: {
                DoggiCardData companyEmployeeCardResult1 = (DoggiCardData) response.body();
                new com.google.gson.b_2().g(companyEmployeeCardResult1);
                CustomCardInfo cardInfo = new CustomCardInfo();
                int rel = companyEmployeeCardResult1.getRel();
                ExitCardCallback callback1 = (ExitCardCallback) target;
                if (rel == 0) {
                    cardInfo.setCardid(companyEmployeeCardResult1.getCard_no());
                    cardInfo.setCardMoney(companyEmployeeCardResult1.getBalance());
                    cardInfo.setCustomerName(companyEmployeeCardResult1.getName());
                    callback1.onSuccess2("完成：" + companyEmployeeCardResult1.getMsg());
                } else {
                    callback1.onFailure2( "退卡失败：" + companyEmployeeCardResult1.getMsg());
                }
                break;
            }
        }
    }

    /**
     * The result is clamped to zero: m 500 with l 420 gives 80, while m 300 with l 420 gives 0.
     */
    public int getSheetOffset() {
        SideSheetBehavior<?> sideSheetBehavior = (SideSheetBehavior<?>) target;
        return Math.max(0, sideSheetBehavior.m - sideSheetBehavior.l);
    }

    @Override
    public boolean perform(View child) {
        switch (kind){
            case 20:
                DrawerLayout drawerLayout = (DrawerLayout) target;
                boolean performedAction;
                // The drawer acts only when DrawerLayout.k accepts the child and g does not return
                // 2. The return value tells the caller whether anything was done.
                if (!DrawerLayout.k(child) || drawerLayout.g(child) == 2) {
                    performedAction = false;
                }else {
                    drawerLayout.b(child);
                    performedAction = true;
                }
                return performedAction;
            default:
                final SwipeDismissBehavior<?> swipeDismissBehavior = (SwipeDismissBehavior<?>) target;
                if (swipeDismissBehavior.s(child)) {
                    // layout direction 1 is right-to-left
                    final boolean dismissToStart =
                            androidx.core.view.q0_2.d(child) == 1;
                    // Direction 0 settles left in right-to-left layouts and direction 1 settles
                    // left in left-to-right layouts; every other case settles right. A child 320
                    // pixels wide moves to -320 or to 320.
                    final boolean swipeLeftSettle =
                            swipeDismissBehavior.d == 0 && dismissToStart
                                    || swipeDismissBehavior.d == 1 && !dismissToStart;
                    final int newPosition = swipeLeftSettle ? -child.getWidth() : child.getWidth();
                    h1_2.n(child, newPosition);
                    // The child is moved fully off its own width and made transparent before
                    // reporting the dismissal as performed.
                    child.setAlpha(0f);

                    return true;
                }
                return false;
        }
     }

    @Override
    public g2_2 k(View view, g2_2 insets) {
        switch (kind){
            case 23:
                AppBarLayout appBarLayout = (AppBarLayout) target;
                WeakHashMap<View, String> weakHashMap = h1_2.a;
                boolean isFitsSystemWindows = androidx.core.view.p0_2.b(appBarLayout);
                g2_2 newInsets = isFitsSystemWindows ? insets : null;
                // Insets are stored only when the view fits system windows. Layout is requested
                // only on a change, so identical insets cause no extra pass.
                if (!app.util.ObjectUtils.areEqual(appBarLayout.g, newInsets)) {
                    appBarLayout.g = newInsets;
                    // Drawing stays enabled only while v is set and there is a positive top inset.
                    appBarLayout.setWillNotDraw(!(appBarLayout.v != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }
                return insets;
            default:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) target;
                WeakHashMap<View, String> weakHashMap1 = h1_2.a;
                boolean isFitsSystemWindows1 = androidx.core.view.p0_2.b(collapsingToolbarLayout);
                g2_2 newInsets1 = isFitsSystemWindows1
                        ? insets
                        : null;
                if (!app.util.ObjectUtils.areEqual(collapsingToolbarLayout.A, newInsets1)) {
                    collapsingToolbarLayout.A = newInsets1;
                    collapsingToolbarLayout.requestLayout();
                }
                // Unlike kind 23, this branch returns a value derived from the insets instead of
                // the insets unchanged.
                return insets.a.c();
        }
    }

    @Override
    public g2_2 l(View view, g2_2 insets, com.google.android.material.internal.n0_2 initialPadding) {
        NavigationRailView navigationRailView = (NavigationRailView) target;
        // An explicit h or i overrides the fits-system-windows default; null falls back to it.
        if (navigationRailView.h != null ? navigationRailView.h :
                androidx.core.view.p0_2.b(navigationRailView)) {
            initialPadding.b += insets.a.f(7).b;
        }
        if (navigationRailView.i != null ? navigationRailView.i :
                androidx.core.view.p0_2.b(navigationRailView)) {
            initialPadding.d += insets.a.f(7).d;
        }
        boolean isRtl = androidx.core.view.q0_2.d(view) == 1;
        int systemWindowInsetLeft = insets.b();
        int systemWindowInsetRight = insets.c();
        // The start padding takes the inset on the leading edge. In right-to-left layout, padding
        // 16 with a right inset of 24 becomes 40. initialPadding is changed in place before being
        // applied.
        initialPadding.a += isRtl ? systemWindowInsetRight : systemWindowInsetLeft;
        androidx.core.view.q0_2.k(view, initialPadding.a, initialPadding.b, initialPadding.c, initialPadding.d);
        return insets;
    }

    /**
     * Replaces the whole category table in one transaction. Null or empty input leaves the
     * existing rows untouched and only logs.
     */
    public void saveDishCategoryInfo(DishCategoryInfo[] dishCategoryInfoArr) {
        if (dishCategoryInfoArr != null && dishCategoryInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                writableDatabase.delete("dishes_type_info", null, null);
                for (DishCategoryInfo dishCategoryInfo : dishCategoryInfoArr) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("type_id", dishCategoryInfo.getDishCategoryCode());
                    contentValues.put("type_name", dishCategoryInfo.getDishCategoryName());
                    contentValues.put("type_name2", dishCategoryInfo.getmCategoryNameEng());
                    contentValues.put("parent_type_id", dishCategoryInfo.getParentCode());
                    contentValues.put("type_index", Integer.valueOf(dishCategoryInfo.getIndex()));
                    // insert returns -1 for a rejected row instead of throwing, so that row is
                    // missing and the rest are still committed.
                    writableDatabase.insert("dishes_type_info", null, contentValues);
                    dishCategoryInfo.getDishCategoryCode();
                    dishCategoryInfo.getDishCategoryName();
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } else {
            io.sentry.g_2.e("JALTAVIO_DISHES", "saveDishCategoryInfo error, data is null");
        }
    }

    public void savePaymentInfos(JieSuanPaymentInfo[] jieSuanPaymentInfoArr) {
        if (jieSuanPaymentInfoArr != null && jieSuanPaymentInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                // a failed delete is ignored
                try {
                    // When the delete fails, the new rows are added alongside the old ones in the
                    // same commit.
                    writableDatabase.delete("payment_info", null, null);
                } catch (Exception exception) {}
                for (JieSuanPaymentInfo jieSuanPaymentInfo : jieSuanPaymentInfoArr) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("payment_name", jieSuanPaymentInfo.getName());
                    contentValues.put("payment_code", jieSuanPaymentInfo.getCode());
                    contentValues.put("payment_type", jieSuanPaymentInfo.getType());
                    writableDatabase.insert("payment_info", null, contentValues);
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } else {
            io.sentry.g_2.e("JALTAVIO_DISHES", "syncPaymentInfos error, data is null");
        }
    }

    public void saveDishInfo(FoodInfo[] foodInfoArr) {
        if (foodInfoArr != null && foodInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                writableDatabase.delete("dish_info", null, null);
                for (FoodInfo foodInfo : foodInfoArr) {
                    // Null entries are skipped, not stored.
                    if (foodInfo != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("dish_id", foodInfo.getId());
                        contentValues.put("query_code", foodInfo.getCode());
                        contentValues.put("query_code_2", foodInfo.getPinyinCode());
                        contentValues.put("dish_name", foodInfo.getName());
                        contentValues.put("dish_size", foodInfo.getSize());
                        contentValues.put("dish_unit", foodInfo.getUnit());
                        contentValues.put("dish_price", Float.valueOf(foodInfo.getPrice()));
                        // Each dish needs at least one category code. Otherwise get(0) throws, and
                        // the transaction rolls back the delete along with every insert.
                        contentValues.put("dish_type", (String) foodInfo.getCategoryCodes().get(0));
                        contentValues.put("dish_variable_price", Integer.valueOf(foodInfo.isVariablePrice() ? 1 : 0));
                        contentValues.put("dish_cook_type", foodInfo.mZuofs);
                        contentValues.put("dish_flag", Integer.valueOf(foodInfo.getFlag()));
                        contentValues.put("dish_cost", Float.valueOf(foodInfo.getCost()));
                        contentValues.put("dish_index", Float.valueOf(foodInfo.getIndex()));
                        contentValues.put("dish_cook_price", foodInfo.mZuofPrices);
                        contentValues.put("dish_ename", foodInfo.getNameEn());
                        contentValues.put("dish_jname", foodInfo.getNameJp());
                        contentValues.put("dish_hyj_price", Float.valueOf(foodInfo.getmHyjPrice()));
                        contentValues.put("dish_grossProfit", Float.valueOf(foodInfo.getGrossProfit()));
                        contentValues.put("dish_weeksch", foodInfo.getmWeekSchedule());
                        contentValues.put("dish_min_qty", Float.valueOf(foodInfo.getMinQty()));
                        contentValues.put("dish_limit_qty", Float.valueOf(foodInfo.getLimitQty()));
                        writableDatabase.insert("dish_info", null, contentValues);
                        foodInfo.getName();
                        foodInfo.getCode();
                    }
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } else {
            io.sentry.g_2.e("JALTAVIO_DISHES", "saveDishInfo error, data is null");
        }
    }

    public void saveFlavorInfo(FlavorInfo[] jSONObjectArr) {
        if (jSONObjectArr != null && jSONObjectArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                writableDatabase.delete("flavor_info", null, null);
                // A null entry here throws, and the whole replace rolls back.
                for (FlavorInfo jSONObject : jSONObjectArr) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("flavor_id", jSONObject.getId());
                    contentValues.put("flavor_name", jSONObject.getName());
                    contentValues.put("flavor_cate", jSONObject.getmCate());
                    contentValues.put("is_cook_style", jSONObject.isIsCookStyle());
                    contentValues.put("flavor_price", jSONObject.getmPrice());
                    contentValues.put("flavor_priceState", jSONObject.getmPriceState());
                    contentValues.put("cookstate", jSONObject.getCookState());
                    writableDatabase.insert("flavor_info", null, contentValues);
                    jSONObject.getId();
                    jSONObject.getName();
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } else {
            io.sentry.g_2.e("JALTAVIO_DISHES", "saveFlavorInfo error, data is null");
        }
    }

    public void saveDishCategoryInfoToTable(DishCategoryInfo[] dishCategoryInfoArr, String date) {
        if (dishCategoryInfoArr != null && dishCategoryInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            // The table name is the date concatenated directly into the SQL, so date must hold
            // only characters valid in an identifier. The table is dropped and rebuilt outside a
            // transaction, so an exception midway leaves it partly filled.
            writableDatabase.execSQL("DROP TABLE IF EXISTS dishes_type_info"+date);
            writableDatabase.execSQL("CREATE TABLE dishes_type_info"+date+" ("+"type_id TEXT PRIMARY KEY,"+"type_name TEXT,"+"type_name2 TEXT,"+"parent_type_id TEXT,"+"type_index INTEGER)");
            writableDatabase.delete("dishes_type_info"+date,null,null);
            for (DishCategoryInfo dishCategoryInfo : dishCategoryInfoArr) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type_id", dishCategoryInfo.getDishCategoryCode());
                contentValues.put("type_name", dishCategoryInfo.getDishCategoryName());
                contentValues.put("type_name2", dishCategoryInfo.getmCategoryNameEng());
                contentValues.put("parent_type_id", dishCategoryInfo.getParentCode());
                contentValues.put("type_index", Integer.valueOf(dishCategoryInfo.getIndex()));
                writableDatabase.insert("dishes_type_info"+date, null, contentValues);
            }

        } else {
            io.sentry.g_2.e("JALTAVIO_DISHES", "saveDishCategoryInfo error, data is null");
        }
    }


    public void saveDishInfoToTable(FoodInfo[] foodInfoArr, String date) {
        if (foodInfoArr != null && foodInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.execSQL("DROP TABLE IF EXISTS dish_info" + date);
            // This copy fills neither dish_cook_memo, dish_grossProfit nor dish_weeksch, so those
            // columns stay null.
            writableDatabase.execSQL("CREATE TABLE dish_info" + date + "(" + "dish_id TEXT PRIMARY KEY,"+"query_code TEXT,"+"query_code_2 TEXT,"+"dish_name TEXT, "+"dish_size TEXT," +
                    "dish_unit STRING,"+"dish_price FLOAT,"+"dish_type TEXT,"+"dish_variable_price BOOLEAN,"+"dish_cook_type TEXT,"+"dish_flag INTEGER,"+"dish_cost FLOAT,"+
                    "dish_index INTEGER,"+"dish_cook_price STRING,"+"dish_cook_memo TEXT,"+"dish_ename TEXT, "+"dish_jname TEXT, "+"dish_hyj_price FLOAT,"+"dish_grossProfit FLOAT, "+
                    "dish_weeksch TEXT,"+"dish_min_qty FLOAT,"+"dish_limit_qty FLOAT)");
            writableDatabase.delete("dish_info" + date,null,null);
            for (FoodInfo foodInfo : foodInfoArr) {
                if (foodInfo != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("dish_id", foodInfo.getId());
                    contentValues.put("query_code", foodInfo.getCode());
                    contentValues.put("query_code_2", foodInfo.getPinyinCode());
                    contentValues.put("dish_name", foodInfo.getName());
                    contentValues.put("dish_size", foodInfo.getSize());
                    contentValues.put("dish_unit", foodInfo.getUnit());
                    contentValues.put("dish_price", Float.valueOf(foodInfo.getPrice()));
                    contentValues.put("dish_type", (String) foodInfo.getCategoryCodes().get(0));
                    contentValues.put("dish_variable_price", Integer.valueOf(foodInfo.isVariablePrice() ? 1 : 0));
                    contentValues.put("dish_cook_type", foodInfo.mZuofs);
                    contentValues.put("dish_flag", Integer.valueOf(foodInfo.getFlag()));
                    contentValues.put("dish_cost", Float.valueOf(foodInfo.getCost()));
                    contentValues.put("dish_index", Float.valueOf(foodInfo.getIndex()));
                    contentValues.put("dish_cook_price", foodInfo.mZuofPrices);
                    contentValues.put("dish_ename", foodInfo.getNameEn());
                    contentValues.put("dish_jname", foodInfo.getNameJp());
                    contentValues.put("dish_hyj_price", Float.valueOf(foodInfo.getmHyjPrice()));
                    contentValues.put("dish_min_qty", Float.valueOf(foodInfo.getMinQty()));
                    contentValues.put("dish_limit_qty", Float.valueOf(foodInfo.getLimitQty()));
                    writableDatabase.insert("dish_info" + date, null, contentValues);
                }
            }
        } else {
            io.sentry.g_2.e("JALTAVIO_DISHES", "saveDishInfo error, data is null");
        }
    }





    /**
     * The check runs only on API 26 to 28. Any other caller package, or an unknown (null) caller,
     * gets a SecurityException.
     */
    public void verifyGrantPermission(final io.sentry.android.core.g0_2 provider) {
        final io.sentry.android.core.b0_2 cts = (io.sentry.android.core.b0_2) target;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            {
                final String callingPackage = provider.getCallingPackage();
                final String packageName = provider.getContext().getPackageName();
                if (callingPackage == null || !callingPackage.equals(packageName)) {
                    throw new SecurityException("Provider does not allow for granting of Uri permissions");
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 9:
                // For kind 9, target must be a String; "abc" prints as "<abc>".
                return "<" + (String) target + ">";
            default:
                return super.toString();
        }
    }

    /**
     * Serialize a value or object to the currently open JsonWriter.
     *
     * @param writer writer to serialize to
     * @param value  value or object to serialize
     * @throws IOException in case any error occurs during write
     */
    public void writeValue(
            final io.sentry.internal.debugmeta.c_2 writer,
            final ILogger logger,
            final Object value)
            throws IOException {
        final io.sentry.vendor.gson.stream.a_2 jsonWriter = (io.sentry.vendor.gson.stream.a_2) writer.a;

        if (value == null) {
            jsonWriter.i();
        } else if (value instanceof Character) {
            writer.e(Character.toString((char) value));
        } else if (value instanceof String) {
            writer.e((String) value);
        } else if (value instanceof Boolean) {
            writer.n((Boolean) value);
        } else if (value instanceof Number) {
            writer.b((Number) value);
        } else if (value instanceof Date) {
            final Date date = (Date) value;
            // On a failed conversion, a JSON null is written in place of the value so the
            // enclosing array or object stays well formed.
            try {
                writer.e(io.sentry.g_2.l(date));
            } catch (Exception e) {
                logger.o(
                        SentryLevel.ERROR, "Error when serializing Date", e);
                jsonWriter.i();
            }
        } else if (value instanceof TimeZone) {
            final TimeZone timezone = (TimeZone) value;
            try {
                writer.e(timezone.getID());
            } catch (Exception e) {
                logger.o(
                        SentryLevel.ERROR, "Error when serializing TimeZone", e);
                jsonWriter.i();
            }
        } else if (value instanceof d1_2) {
            ((d1_2) value).serialize(writer, logger);
        } else if (value instanceof Collection) {
            writeCollection(writer, logger, (Collection<?>) value);
        } else if (value.getClass().isArray()) {
            writeCollection(writer, logger, Arrays.asList((Object[]) value));
        } else if (value instanceof Map) {
            writeMap(writer, logger, (Map<?, ?>) value);
        } else if (value instanceof Locale) {
            writer.e(value.toString());
        } else if (value instanceof AtomicIntegerArray) {
            // The values are copied into a list so the array is written like any other collection.
            final AtomicIntegerArray array = (AtomicIntegerArray) value;
            final int length = array.length();
            final ArrayList<Integer> list = new ArrayList<>(length);
            for (int index = 0; index < length; index++) {
                list.add(Integer.valueOf(array.get(index)));
            }
            writeCollection(
                    writer,
                    logger,
                    list);
        } else if (value instanceof AtomicBoolean) {
            writer.n(((AtomicBoolean) value).get());
        } else if (value instanceof URI) {
            writer.e(value.toString());
        } else if (value instanceof InetAddress) {
            writer.e(value.toString());
        } else if (value instanceof UUID) {
            writer.e(value.toString());
        } else if (value instanceof Currency) {
            writer.e(value.toString());
        } else if (value instanceof Calendar) {
            // A Calendar is written as a JSON object of the fields returned by c_2.a.
            writeMap(writer, logger, io.sentry.util.c_2.a((Calendar) value));
        } else if (value.getClass().isEnum()) {
            writer.e(value.toString());
        } else {
            try {
                // This fallback casts target to the type built by the int constructor, so only a
                // kind 4 instance can serialize objects of types not listed above. The converted
                // value is written recursively; any failure writes the literal "[OBJECT]" instead.
                final Object serializedValue =
                        ((androidx.appcompat.app.n_2) target).f(logger, value);
                writeValue(writer, logger, serializedValue);
            } catch (Exception e) {
                logger.o(SentryLevel.ERROR, "Failed serializing unknown object.", e);
                writer.e("[OBJECT]");
            }
        }
    }

    /**
     * Serialize a collection to the currently open JsonWriter.
     *
     * @param writer     writer to serialize to
     * @param collection collection to serialize
     * @throws IOException in case any error occurs during write
     */
    public void writeCollection(
            final io.sentry.internal.debugmeta.c_2 writer,
            final ILogger logger,
            Collection<?> collection)
            throws IOException {
        final io.sentry.vendor.gson.stream.a_2 jsonWriter = (io.sentry.vendor.gson.stream.a_2) writer.a;
        jsonWriter.l();
        jsonWriter.e();
        // push an empty-array scope, growing the stack when full, then write '['
        int stackSize = jsonWriter.c;
        int[] stack = jsonWriter.b;
        // The scope stack doubles when full, for example from 32 to 64 entries. The pushed 1 must
        // match the first argument of the f call that closes the array.
        if (stackSize == stack.length) {
            jsonWriter.b = Arrays.copyOf(stack, stackSize * 2);
        }
        jsonWriter.b[jsonWriter.c++] = 1;
        jsonWriter.a.write(91);
        for (final Object element : collection) {
            writeValue(writer, logger, element);
        }
        // This closes the scope pushed above and writes the matching ']'.
        jsonWriter.f(1, 2, ']');
    }

    /**
     * Serialize a map to the currently open JsonWriter.
     *
     * @param writer writer to serialize to
     * @param map    map to serialize
     * @throws IOException in case any error occurs during write
     */
    public void writeMap(
            final io.sentry.internal.debugmeta.c_2 writer,
            final ILogger logger,
            final Map<?, ?> map)
            throws IOException {
        writer.l();
        for (final Object key : map.keySet()) {
            // Entries whose key is not a String are skipped silently, so a map with only
            // non-String keys is written as an empty object.
            if (key instanceof String) {
                final String stringKey = (String) key;
                writer.m(stringKey);
                writeValue(writer, logger, map.get(key));
            }
        }
        writer.j();
    }
}
