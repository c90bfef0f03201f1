/*
 * Shows a full-screen dialog that lists extra order functions in a grid and is meant to be opened
 * from an OrderedDishesActivity. onCreate sets the layout and wires the close button. It then
 * fills items with FunctionItem entries (icon, numeric id, label) before giving the grid its
 * adapter and item click listener. The entries depend on AppConfig.edition: "ATECH" adds id 22,
 * and any edition other than "BGSOFT" adds ids 20 and 21.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.util.ArrayList;

import app.checkout.AppConfig;
import app.model.FunctionItem;

public abstract class OtherFunctionsDialog extends Dialog {

    public GridView gridView;
    /**
     * This list is filled only in onCreate, and the adapter built below is given this dialog
     * rather than the list.
     */
    public final ArrayList<FunctionItem> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public final androidx.appcompat.widget.w2_2 adapter = new androidx.appcompat.widget.w2_2(this, 2);

    public OtherFunctionsDialog(Context context) {
        super(context, R.style.dialog_fullscreen2);
        // context 必须是 OrderedDishesActivity
        OrderedDishesActivity activity = (OrderedDishesActivity) context;
        inflater = getLayoutInflater();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qitagongneng_dialog);
        findViewById(R.id.qtgn_close).setOnClickListener(new androidx.appcompat.app.d(6, this));
        gridView = findViewById(R.id.qtgnGV);
        // Ids are function codes, not grid positions. With edition "ATECH", id 22 sits at position
        // 2 and "修改人数" (id 2) moves to position 3.
        items.add(new FunctionItem(R.drawable.zhekouipad, 0, "打折"));
        items.add(new FunctionItem(R.drawable.printbillipad, 1, "打印账单"));
        // edition must be non-null, since equals is called on it.
        if (AppConfig.edition.equals("ATECH")) {
            items.add(new FunctionItem(R.drawable.printbillipad, 22, "打印客用单"));
        }
        items.add(new FunctionItem(R.drawable.renshu, 2, "修改人数"));
        items.add(new FunctionItem(R.drawable.fz, 3, "复制菜单"));
        items.add(new FunctionItem(R.drawable.fz, 4, "黏贴菜单"));
        items.add(new FunctionItem(R.drawable.hc, 5, "划菜"));
        items.add(new FunctionItem(R.drawable.opendeskipad, 6, "并台"));
        items.add(new FunctionItem(R.drawable.alldel, 7, "全部删除"));
        items.add(new FunctionItem(R.drawable.dish_state_jiaoqi, 8, "全部叫起"));
        items.add(new FunctionItem(R.drawable.dish_state_jiqi, 9, "全部即起"));
        items.add(new FunctionItem(R.drawable.edit, 10, "整桌要求"));
        items.add(new FunctionItem(R.drawable.qk, 11, "清空桌台"));
        items.add(new FunctionItem(R.drawable.ht, 12, "换台"));
        items.add(new FunctionItem(R.drawable.zs, 13, "赠送菜肴"));
        items.add(new FunctionItem(R.drawable.ckgq, 14, "查看沽清"));
        items.add(new FunctionItem(R.drawable.hysc, 15, "还原删除"));
        items.add(new FunctionItem(R.drawable.jzfk, 16, "批量结账"));
        items.add(new FunctionItem(R.drawable.khxx, 17, "客户信息"));
        items.add(new FunctionItem(R.drawable.bz, 18, "帮助"));
        items.add(new FunctionItem(R.drawable.yydr, 19, "预定导入"));
        // Item count comes to 20 for "BGSOFT", 22 for other editions and 23 for "ATECH".
        if (!AppConfig.edition.equals("BGSOFT")) {
            items.add(new FunctionItem(R.drawable.scan, 20, "桌台码"));
            items.add(new FunctionItem(R.drawable.ckgq, 21, "查看毛利"));
        }
        // The adapter is attached only after items is complete.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new androidx.appcompat.widget.q0_2(2, this));
    }

}
