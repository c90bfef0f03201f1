/*
 * Saves settings as they are typed and runs a live dish search, all through one TextWatcher. The
 * mode, fixed at construction, picks the edit box and what happens to its text. Modes 0 to 6 act
 * in onTextChanged: each reads its box in SetActivity, sometimes copies the text into AppConfig or
 * DataStore, and writes it to SharedPreferences under its own key. Mode 7 acts in
 * afterTextChanged: it searches the dish repository with the upper-cased text and fills a ListView
 * with numbered name-and-price lines. beforeTextChanged does nothing, and each mode has no effect
 * in the other callback.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltavio.emenulib.vo.FoodInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.PlutusSetMeaDialog;
import com.dalnolor.dishes.SetActivity;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DishRepository;

import java.util.ArrayList;

/**
 * One watcher class serves several edit boxes. In onTextChanged, modes 0 to 6 expect target to be
 * a SetActivity and extra a SharedPreferences.Editor. Mode 7, the search in afterTextChanged, expects
 * target to be a PlutusSetMeaDialog and extra a ListView.
 */
public final class SettingsTextWatcher implements TextWatcher {
    /**
     * Selects a branch in onTextChanged (0 to 6) or in afterTextChanged (7); any other value does
     * nothing.
     */
    public final int mode;
    public final Object target;
    public final Object extra;

    public SettingsTextWatcher(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 修改前不做处理
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 修改时触发
        switch (this.mode) {
            // Mode 0 saves with apply, which writes in the background. Modes 1 to 6 use commit,
            // which writes before returning.
            case 0: {  //保存到doggi_server_adr
                //获取当前编辑框的内容
                String serverAdr = ((SetActivity) target).doggiAddressEdit.getText().toString();
                SharedPreferences.Editor editor=(SharedPreferences.Editor)extra;
                editor.putString("doggi_server_adr",serverAdr);
                editor.apply();
            } break;
            case 1: {
                //获取输入框的内容（商户号）
                AppConfig.merchantNo = ((SetActivity) target).merchantIdEdit.getText().toString().trim();
                SharedPreferences.Editor editor = (SharedPreferences.Editor)extra;
                editor.putString("shanghuhao", AppConfig.merchantNo);
                editor.commit();
            } break;
            case 2: {
                //获取输入框的内容(卡类型)
                AppConfig.pendingOrderNo = ((EditText) ((SetActivity) target).findViewById(R.id.cardtype_edit)).getText().toString().trim();
                SharedPreferences.Editor editor = (SharedPreferences.Editor)extra;
                editor.putString("cardtype", AppConfig.pendingOrderNo);
                editor.commit();
            } break;
            case 3: {
                //获取输入框的内容(服务信息)
                String serviceMessage = ((SetActivity) target).funcMsgEdit.getText().toString().trim();
                SharedPreferences.Editor editor = (SharedPreferences.Editor)extra;
                editor.putString("fuwumsg", serviceMessage);
                editor.commit();
            } break;
            case 4: {
                //获取输入框的内容（备份服务器地址）
                String backupAddress = ((SetActivity) target).backupAddressEdit.getText().toString();
                SharedPreferences.Editor editor = (SharedPreferences.Editor)extra;
                editor.putString("server_adr_backup", backupAddress);
                editor.commit();
            } break;
            case 5: {
                /** 获取输入框的内容(超时时间) */
                SetActivity setActivity = (SetActivity)target;
                // An empty box means a limit of 0. Any other text must be digits within int range,
                // or nothing is saved and the current limit is kept.
                if (setActivity.timeoutEdit.getText().toString().equals("")) {
                    // An empty box sets the limit to 0 and saves the empty text under "timeout".
                    DataStore.getInstance().defaultLimit = 0;
                } else {
                    try {
                        // For example, "30" sets a limit of 30 and saves "30". "3a", or a number
                        // past int range, throws and breaks out before anything is saved.
                        DataStore.getInstance().defaultLimit = Integer.parseInt(setActivity.timeoutEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        break;
                    }
                }
                String timeout = setActivity.timeoutEdit.getText().toString();
                SharedPreferences.Editor editor = (SharedPreferences.Editor)extra;
                editor.putString("timeout", timeout);
                editor.commit();
            } break;
            case 6: {
                /** 设备名称 */
                SetActivity setActivity = (SetActivity)target;
                // The device name goes to AppConfig.tableNo and is saved untrimmed under
                // "devicename".
                AppConfig.tableNo = setActivity.deviceNameEdit.getText().toString();
                String deviceName = setActivity.deviceNameEdit.getText().toString();
                SharedPreferences.Editor editor = (SharedPreferences.Editor)extra;
                editor.putString("devicename", deviceName);
                editor.commit();
            } break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 修改后触发
        switch (this.mode) {
            case 7: {
                // 搜索启动
                String upperCaseKey = s.toString().toUpperCase();
                ArrayList<FoodInfo> foodInfoArrayList = ((DishRepository) DataStore.getInstance().getDishRepository()).searchFoods(upperCaseKey);
                String[] listViewItems2;
                listViewItems2 = new String[foodInfoArrayList.size()];
                ((PlutusSetMeaDialog)target).options = listViewItems2;
                for (int i = 0; i < foodInfoArrayList.size(); i++) {
                    // Each line is the position, "、", the name, three spaces and the price. For
                    // example, position 1 for dish A priced 12 gives "1、A   12".
                    listViewItems2[i] = (i + 1) + "、" + foodInfoArrayList.get(i).getName() + "   " + foodInfoArrayList.get(i).getPrice() ;
                    ((ListView) extra).setAdapter(new ArrayAdapter<String>(((PlutusSetMeaDialog)target).activity, android.R.layout.simple_list_item_1, ((PlutusSetMeaDialog)target).options));
                    ((ListView) extra).setOnItemClickListener(
                            new androidx.appcompat.app.h_2(this, 1, foodInfoArrayList));
                }
                // With no matches the loop never runs, so this sets an adapter over the empty
                // array, which clears the list.
                if (foodInfoArrayList.size() == 0) {
                    ((ListView) extra).setAdapter(new ArrayAdapter<>(
                            ((PlutusSetMeaDialog)target).activity,
                            android.R.layout.simple_list_item_1,
                            ((PlutusSetMeaDialog)target).options));
                }
            } break;
        }
    }

    private void formatEditable(Editable s) {
    }

    private void trimEditable(Editable s) {
    }

    private void validateEditable(Editable s) {
    }

    private void saveEditable(Editable s) {
    }

    private void resetEditable(Editable s) {
    }

    private void showEditable(Editable s) {
    }

    private void hideEditable(Editable s) {
    }

    private void onTextInserted(int index, int before, int count, CharSequence s) {
    }

    private void onTextDeleted(int index, int before, int count, CharSequence s) {
    }

    private void onTextReplaced(int index, int before, int count, CharSequence s) {
    }

    private void onTextSpanAdded(int index, int before, int count, CharSequence s) {
    }

    private void onTextSpanRemoved(int index, int before, int count, CharSequence s) {
    }

    private void onTextCleared(int index, int before, int count, CharSequence s) {
    }

    private void onTextUnmarked(int index, int before, int count, CharSequence s) {
    }

    private void onTextMarked(int index, int before, int count, CharSequence s) {
    }

    private void onTextCommitted(int index, int before, int count, CharSequence s) {
    }
}
