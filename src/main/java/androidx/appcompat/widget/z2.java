package androidx.appcompat.widget;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.SetActivity;
import com.jaltavio.emenulib.vo.DeskInfo;

import app.datastore.DishRepository;
import app.ui.DeskSelectDialog;

import java.util.ArrayList;

/**
 * Text boxes that act as you type. Case 1: the desk search of the desk picker shows the desks whose
 * name or id contains the text. Case 2: the dish search of the order screen lists the matching
 * dishes. Case 3: the server address of the settings screen is saved.
 */
public final class z2 implements TextWatcher {
    public final Object owner;
    public final int kind;

    public z2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 1: {
                DeskSelectDialog dialog = (DeskSelectDialog) owner;
                String key = s.toString().trim().toUpperCase();
                if (key.equals("")) {
                    dialog.filteredDesks = null;
                    dialog.adapter.setItems(dialog.allDesks);
                    return;
                }
                ArrayList desks = new ArrayList();
                for (Object o : dialog.allDesks) {
                    DeskInfo desk = (DeskInfo) o;
                    if (desk.getName().toUpperCase().contains(key) || desk.getId().toUpperCase().contains(key)) {
                        desks.add(desk);
                    }
                }
                dialog.filteredDesks = desks;
                dialog.adapter.setItems(desks);
                return;
            }
            case 2: {
                // An empty box keeps the list: a category tap clears the box, then loads itself.
                String key = s.toString().trim().toUpperCase();
                if (!key.equals("")) {
                    MainActivity activity = (MainActivity) owner;
                    activity.foods = ((DishRepository) activity.dishDataSource).searchFoods(key);
                    activity.refreshFoodList();
                }
                return;
            }
            default: {
                SetActivity activity = (SetActivity) owner;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("server_address", activity.serverAddressEdit.getText().toString());
                editor.commit();
            }
        }
    }
}
