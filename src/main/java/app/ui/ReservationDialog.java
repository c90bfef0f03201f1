/*
 * Builds the desk-opening form from the desk's detail record and leaves the OK action to
 * subclasses.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

/**
 * Form shown when a desk is opened: party size, phone and memo, filled from the desk's details.
 * OK runs onConfirm; cancel closes the form.
 */
public abstract class ReservationDialog extends Dialog {
    public final Context context;
    public final DeskInfo deskInfo;
    public EditText clientNumEdit;
    public EditText memoEdit;
    public EditText titleEdit;
    public String qrCode;
    public String customerName;

    public ReservationDialog(Context context, DeskInfo deskInfo) {
        super(context, R.style.dialog_fullscreen2);
        this.context = context;
        this.deskInfo = deskInfo;
        DeskDetailInfo detail = deskInfo.getDeskDetailInfo();
        // Null QR code and customer name become "".
        this.qrCode = detail.getQr() == null ? "" : detail.getQr();
        this.customerName = detail.getmCustomer() == null ? "" : detail.getmCustomer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain each id looked up below.
        setContentView(R.layout.open_desk_dialog);
        DeskDetailInfo detail = deskInfo.getDeskDetailInfo();
        clientNumEdit = (EditText) findViewById(R.id.modify_renshu_ex);
        memoEdit = (EditText) findViewById(R.id.modify_beizhu_ex);
        titleEdit = (EditText) findViewById(R.id.modify_phone_ex);
        // A party size of zero or less leaves the field empty.
        if (detail.getmClientNum() > 0) {
            clientNumEdit.setText(String.valueOf(detail.getmClientNum()));
        }
        memoEdit.setText(detail.getmMemo());
        titleEdit.setText(detail.getMtle());
        // OK only calls onConfirm and does not close the form; the subclass must dismiss it.
        findViewById(R.id.modify_queding).setOnClickListener(view -> onConfirm());
        findViewById(R.id.modify_quexiao).setOnClickListener(view -> dismiss());
    }

    public abstract void onConfirm();
}
