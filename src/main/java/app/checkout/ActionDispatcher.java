/*
 * Packs several unrelated callbacks and adapters into one class: the int kind picks the behaviour
 * and target holds whatever object that behaviour needs. As RxJava functions it unpacks fixed-size
 * arrays into two- or three-argument functions, sorts lists, runs actions and fills maps. As a
 * Retrofit Callback, kind 0 and every other kind report card responses to different callback
 * types, and as a ResultCallback it drives a PlanListDialog. Its constructors and static factories
 * wrap accessibility collection info, emoji helpers and input content info. Kind 11 holds the
 * shared DatabaseHelper, which the save methods use to replace or rebuild menu tables.
 */
package app.checkout;

import android.content.ClipDescription;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.DialogUtil;
import app.datastore.DatabaseHelper;
import app.order.ResultCallback;
import app.ui.HykCardCallback;

import bst.func;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DishCategoryInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method casts target to the type its kind expects, so a mismatched kind and target pair is
 * only detected when a method runs, as a ClassCastException.
 */
public class ActionDispatcher implements io.reactivex.functions.Consumer, io.reactivex.functions.Function, io.reactivex.functions.BiConsumer, Callback, ResultCallback {

    public static ActionDispatcher instance;

    /**
     * Its runtime type depends on kind, for example a Comparator for the default apply branch, a
     * HykCardCallback for kind 0 responses, or a DatabaseHelper for kind 11.
     */
    public final Object target;
    /**
     * Read by apply, onFailure, onResponse and toString; the kinds handled in this class are 0, 6,
     * 7, 9, 10, 11, 16, 17, 25 and 26.
     */
    public final int kind;

    /**
     * Stores both values without checking that target suits kind.
     */
    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object t) throws Exception {
       // Kinds 16 and 17 spread an Object[] over a BiFunction or Function3, and every other kind
       // falls through to list sorting.
       switch (kind){
           case 16: {
               Object[] items = (Object[])((Object[]) t);
               // A wrong length fails at once and the message gives the actual size; a
               // three-element array under kind 16 reports "got 3".
               if (items.length != 2) {
                   throw new IllegalArgumentException("Array of size 2 expected but got " + items.length);
               } else {
                   Object first = items[0];
                   Object second = items[1];
                   // Array order is kept, so items[0] becomes the first argument.
                   return ((io.reactivex.functions.BiFunction)this.target).apply(first, second);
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
                   return ((io.reactivex.functions.Function3)this.target).apply(first, second, third);
               }
           }
           default:
               // Sorts the caller's list in place with target as the Comparator and returns that
               // same list object, so t must be a mutable List or the sort throws.
               List list = (List) t;
               Collections.sort(list, (Comparator) target);
               return list;
        }
    }

    @Override
    public void accept(Object t) throws Exception {
        ((io.reactivex.functions.Action) target).run();
    }

    @Override
    public void accept(Object t, Object u) throws Exception {
        ((Map) t).put(((io.reactivex.functions.Function) target).apply(u), u);
    }


    /**
     * Builds a kind-6 wrapper. On API 21 and above selectionMode is passed through; older levels
     * use the three-argument obtain, which drops it. The hierarchical flag is always false.
     */
    public static ActionDispatcher obtainCollectionInfo(
            int rowCount, int columnCount, int selectionMode) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new ActionDispatcher(6, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
        }
        return new ActionDispatcher(6,
                AccessibilityNodeInfo.CollectionInfo.obtain(
                        rowCount,
                        columnCount,
                        false));
    }

   /**
    * Builds a kind-7 wrapper for a platform CollectionItemInfo, split on API level 21 in the same
    * way as the kind-6 factory.
    */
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

    /**
     * Kind 26 creates an emoji helper bound to this TextView, one helper per instance.
     */
    public ActionDispatcher(TextView textView) {
        kind = 26;
        this.target = new androidx.emoji2.viewsintegration.EmojiTextViewHelper(textView);
    }


    /**
     * Kind 25 does the same for an EditText through the edit-text emoji helper.
     */
    public ActionDispatcher(EditText editText) {
        kind = 25;
        this.target = new androidx.emoji2.viewsintegration.EmojiEditTextHelper(editText);
    }

    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat findInfo(int virtualViewId) {
        return null;
    }

    public boolean performAccessibilityAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat lookupInfo(int focus) {
        return null;
    }

    /**
     * Kind 10 holds an InputContentInfoCompat built from the content URI, its description and the
     * link URI.
     */
    public ActionDispatcher(Uri contentUri, final ClipDescription description, Uri linkUri) {
        kind = 10;
        target = new androidx.core.view.inputmethod.InputContentInfoCompat(contentUri, description, linkUri);
    }

    /**
     * The unused byte only keeps this overload apart from the (int, Object) constructor. Kind 11 is
     * the one the save methods below need.
     */
    public ActionDispatcher(final int arg, byte flag) {
        kind = arg;
        switch (kind) {
            case 11:
                // Creates the shared DatabaseHelper on first use and reuses it afterwards, so
                // every kind-11 instance writes through the same helper.
                if (DatabaseHelper.instance == null) {
                    DatabaseHelper.instance = new DatabaseHelper(func.app);
                }
                this.target = DatabaseHelper.instance;
                break;
            // Other kinds leave target null, so the save methods would fail on such an instance.
            default:
                this.target = null;
                break;
        }

    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        // Kind 0 sends the throwable's message to a HykCardCallback and every other kind sends it
        // to an app.ui.ResultCallback, each with its own fixed prefix.
        switch (kind){
            case 0:
                // String.valueOf turns a null message into the text "null" before it reaches the
                // log call.
                android.util.Log.e("DoggiCardData Failure", String.valueOf(t.getMessage()));
                HykCardCallback hykCardCallback = (HykCardCallback) target;
                hykCardCallback.onFailure2("开卡失败：" + t.getMessage());
                break;
            default:
                android.util.Log.e("CommandExitCard Failure", String.valueOf(t.getMessage()));
                app.ui.ResultCallback callback1 = (app.ui.ResultCallback) target;
                callback1.onFailure2( "退卡失败：" + t.getMessage());
                break;
        }
    }

    @Override
    public void onFailure2(Object object) {
        // Here target must be a PlanListDialog, and object must be a String because it is shown as
        // the message on the dialog's activity.
        PlanListDialog planListDialog = ((PlanListDialog) target);
        DialogUtil.showMessage(planListDialog.getActivity(), (String) object);
    }

    @Override
    public void onSuccess2(Object obj) {
        String message = (String) obj;
        PlanListDialog planListDialog = (PlanListDialog) target;
        // Ignores the message and reloads the dialog's plans for the date text held in its
        // dateBuffer.
        planListDialog.loadPlans(planListDialog.dateBuffer.toString());
    }

    /**
     * Only rel == 0 counts as success; any other value reports the server message as a failure.
     * Retrofit gives a null body for non-2xx responses; both kinds report those as a failure with
     * the status code.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (kind){
            case 0: {
                DoggiCardData companyEmployeeCardResult = (DoggiCardData) response.body();
                if (companyEmployeeCardResult == null) {
                    ((HykCardCallback) target).onFailure2("开卡失败：" + response.code());
                    break;
                }
                new com.google.gson.Gson().toJson(companyEmployeeCardResult);
                CustomCardInfo cardInfo = new CustomCardInfo();
                // For example, rel 0 with msg "ok" sends the success prefix plus "ok" to
                // callback1, and rel 3 sends the failure prefix plus the server's msg.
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
                // Every kind other than 0 takes this path, so target is cast to
                // app.ui.ResultCallback for all of them.
                DoggiCardData companyEmployeeCardResult1 = (DoggiCardData) response.body();
                if (companyEmployeeCardResult1 == null) {
                    ((app.ui.ResultCallback) target).onFailure2("退卡失败：" + response.code());
                    break;
                }
                new com.google.gson.Gson().toJson(companyEmployeeCardResult1);
                CustomCardInfo cardInfo = new CustomCardInfo();
                int rel = companyEmployeeCardResult1.getRel();
                app.ui.ResultCallback callback1 = (app.ui.ResultCallback) target;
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
     * Replaces all of dishes_type_info in one transaction, so the delete and the inserts commit
     * together. An exception before setTransactionSuccessful rolls everything back and leaves the
     * old rows. A null or empty array leaves the table untouched and only logs.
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
                    // insert signals a failed row by returning -1 rather than throwing, so that
                    // row is skipped and the rest of the batch still commits.
                    writableDatabase.insert("dishes_type_info", null, contentValues);
                    dishCategoryInfo.getDishCategoryCode();
                    dishCategoryInfo.getDishCategoryName();
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                // Runs even when an exception escapes; without it the transaction stays open on
                // the shared connection.
                writableDatabase.endTransaction();
            }
        } else {
            android.util.Log.e("JALTAVIO_DISHES", "saveDishCategoryInfo error, data is null");
        }
    }

    /**
     * Replaces payment_info with the same transaction pattern; a null or empty array only logs.
     */
    public void savePaymentInfos(JieSuanPaymentInfo[] jieSuanPaymentInfoArr) {
        if (jieSuanPaymentInfoArr != null && jieSuanPaymentInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                // a failed delete is ignored
                try {
                    writableDatabase.delete("payment_info", null, null);
                } catch (Exception exception) {}
                // If the delete above failed, these rows are added next to the old ones instead of
                // replacing them.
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
            android.util.Log.e("JALTAVIO_DISHES", "syncPaymentInfos error, data is null");
        }
    }

    /**
     * Replaces dish_info with the same transaction pattern, and null entries in the array are
     * skipped instead of failing the batch.
     */
    public void saveDishInfo(FoodInfo[] foodInfoArr) {
        if (foodInfoArr != null && foodInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                writableDatabase.delete("dish_info", null, null);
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
                        // Only the first category code is stored, so each dish needs at least one;
                        // an empty list makes get(0) throw and rolls back the whole batch,
                        // including the delete.
                        contentValues.put("dish_type", (String) foodInfo.getCategoryCodes().get(0));
                        // Stored as 1 or 0.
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
            android.util.Log.e("JALTAVIO_DISHES", "saveDishInfo error, data is null");
        }
    }

    /**
     * Replaces flavor_info with the same delete-then-insert transaction; a null or empty array
     * only logs.
     */
    public void saveFlavorInfo(FlavorInfo[] jSONObjectArr) {
        if (jSONObjectArr != null && jSONObjectArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                writableDatabase.delete("flavor_info", null, null);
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
            android.util.Log.e("JALTAVIO_DISHES", "saveFlavorInfo error, data is null");
        }
    }

    /**
     * Rebuilds a per-date copy of the category table whose name is date appended directly to
     * dishes_type_info, so date "A1" gives dishes_type_infoA1. There is no transaction, so each
     * insert commits on its own, and a failure midway leaves the table partly filled.
     */
    public void saveDishCategoryInfoToTable(DishCategoryInfo[] dishCategoryInfoArr, String date) {
        if (dishCategoryInfoArr != null && dishCategoryInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            // Dropping and re-creating gives the table this exact schema each time, whatever an
            // earlier run left behind.
            writableDatabase.execSQL("DROP TABLE IF EXISTS dishes_type_info"+date);
            // type_id is the primary key, so when a category code repeats, insert returns -1 for
            // the later row and only the first row is kept.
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
            android.util.Log.e("JALTAVIO_DISHES", "saveDishCategoryInfo error, data is null");
        }
    }


    /**
     * Per-date counterpart of saveDishInfo: the table is named dish_info plus date, with no
     * transaction and the same skipping of null entries.
     */
    public void saveDishInfoToTable(FoodInfo[] foodInfoArr, String date) {
        if (foodInfoArr != null && foodInfoArr.length != 0) {
            SQLiteDatabase writableDatabase = ((DatabaseHelper) target).getWritableDatabase();
            writableDatabase.execSQL("DROP TABLE IF EXISTS dish_info" + date);
            // dish_id is the primary key, so when dish ids repeat only the first row is stored.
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
                    // As in saveDishInfo, each dish needs at least one category code or get(0)
                    // throws; rows inserted before that point stay.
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
            android.util.Log.e("JALTAVIO_DISHES", "saveDishInfo error, data is null");
        }
    }





    @Override
    public String toString() {
        // Kind 9 casts target to String and wraps it in angle brackets: "id" gives "<id>" and a
        // null target gives "<null>". A non-String target throws, and every other kind uses
        // Object's default text.
        switch (kind) {
            case 9:
                return "<" + (String) target + ">";
            default:
                return super.toString();
        }
    }
}
