package androidx.appcompat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.JieSuanActivity;
import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;

import app.model.FunctionItem;
import app.ui.ItemViewHolder;
import app.ui.JieSuanClickListener;
import app.ui.OtherFunctionsDialog;
import app.ui.PayClickListener;
import app.ui.PaymentItemHolder;

import java.util.List;

/**
 * Case 1: the checkout's list of the server's payment types; a tap starts that payment. Case 2:
 * the tiles of the "其他功能" grid. Both read their owner's list when drawn, since it can be filled
 * after the adapter is built.
 */
public final class w2_2 extends BaseAdapter {
    public final Object owner;
    public final int kind;

    public w2_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    private List items() {
        if (kind == 1) {
            return ((JieSuanActivity) owner).paymentList;
        }
        return ((OtherFunctionsDialog) owner).items;
    }

    @Override
    public final int getCount() {
        return items().size();
    }

    @Override
    public final Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (kind == 1) {
            JieSuanActivity activity = (JieSuanActivity) owner;
            View row = convertView;
            if (row == null) {
                row = activity.getLayoutInflater().inflate(R.layout.jiesuan_payment_item, parent, false);
                row.setTag(new PaymentItemHolder(row));
            }
            PaymentItemHolder holder = (PaymentItemHolder) row.getTag();
            JieSuanPaymentInfo info = (JieSuanPaymentInfo) getItem(position);
            String code = info.getCode();
            holder.titleView.setText(info.getName());
            if (code.contains("WX")) {
                holder.iconView.setImageResource(R.drawable.weixinpayxuan);
            } else if (code.contains("ALI")) {
                holder.iconView.setImageResource(R.drawable.alipayxuan);
            } else {
                holder.iconView.setImageDrawable(null);
            }
            // The member card is read as the member-card button does; NLDSM pays through the
            // Newland app, NLD and LKL through the POS app, any other type by a typed amount.
            if (code.equals("HYK")) {
                row.setOnClickListener(new PayClickListener(activity, 29));
            } else if (code.equals("NLDSM")) {
                row.setOnClickListener(new JieSuanClickListener(activity, code, 0));
            } else if (code.equals("NLD") || code.equals("LKL")) {
                row.setOnClickListener(new JieSuanClickListener(activity, code, 1));
            } else {
                row.setOnClickListener(new JieSuanClickListener(activity, code, 2));
            }
            return row;
        }
        OtherFunctionsDialog dialog = (OtherFunctionsDialog) owner;
        View cell = convertView;
        if (cell == null) {
            cell = dialog.inflater.inflate(R.layout.qitagongneng_item, parent, false);
            cell.setTag(new ItemViewHolder(cell));
        }
        ItemViewHolder holder = (ItemViewHolder) cell.getTag();
        FunctionItem item = (FunctionItem) getItem(position);
        holder.icon.setImageResource(item.iconRes);
        holder.label.setText(item.title);
        return cell;
    }
}
