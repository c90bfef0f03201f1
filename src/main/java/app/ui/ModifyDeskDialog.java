/*
 * Full-screen dialog for editing an opened desk. The constructor copies the desk types from
 * DeskData's cache. onCreate binds the modify_dialog views, prefills them from the DeskInfo, the
 * current user and the edition, and hides fields that don't apply. Every clickable view gets a
 * ReservationDialogClickListener that holds this dialog and an integer code. Subclasses supply
 * onSubmit.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DeskData;
import app.dishes.PayHolder;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DeskLX;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.ReserveActivity;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ModifyDeskDialog extends Dialog {
	public EditText seatInput, peopleInput, numberInput, remarkInput ,typeInput,deskInput,phoneInput,reserveTimeInput;
	public Button confirmButton, cancelButton;
	public TextView titleText,typeLabel;

	/**
	 * Both managers are read from the DataStore singleton once, when the dialog object is
	 * constructed.
	 */
	public final PayHolder shopDataManager = DataStore.getInstance().getLetterIndex();
	public final DeskData deskManager = DataStore.getInstance().getDeskData();

	/**
	 * Holds DeskLX values. It is filled in the constructor in the cache map's iteration order, and
	 * its first element is the default type shown.
	 */
	public ArrayList deskLxList = new ArrayList();
	public final DeskInfo deskInfo;
	public final DeskDetailInfo deskDetail;
	/**
	 * These start empty and are not written in this class.
	 */
	public String seatText = "", timeText = "", remarkText = "";
	public final Context context;
	public ModifyDeskDialog(Context context, DeskInfo deskInfo)

	{
		super(context, R.style.dialog_fullscreen2);
		this.context = context;
		// deskInfo must be non-null. Its detail is kept for prefilling people count, phone and
		// reservation time.
		this.deskDetail = deskInfo.getDeskDetailInfo();
		this.deskInfo = deskInfo;

		ArrayList keyList = new ArrayList();
		// Copies the cache values into a separate list, so adding or removing cache entries later
		// does not change the choices. The cast assumes every value is a DeskLX.
		for (DeskLX deskLX : (Collection<DeskLX>) deskManager.cache.values()) {
			keyList.add(deskLX);
		}
		deskLxList=keyList;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_dialog);

		seatInput = (EditText) findViewById(R.id.modify_seat_ex);
		numberInput = (EditText) findViewById(R.id.modify_number_ex);
		remarkInput = (EditText) findViewById(R.id.modify_beizhu_ex);
		titleText = (TextView) findViewById(R.id.modify_tx);
		peopleInput = (EditText) findViewById(R.id.modify_renshu_ex);
		confirmButton = (Button) findViewById(R.id.modify_queding);
		cancelButton = (Button) findViewById(R.id.modify_quexiao);
		typeInput = (EditText) findViewById(R.id.modify_xflx_ex);
		typeLabel = (TextView) findViewById(R.id.modify_xflx_tx);

		deskInput = (EditText) findViewById(R.id.modify_desk_ex);//桌台
		phoneInput = (EditText) findViewById(R.id.modify_phone_ex);//手机号
		reserveTimeInput = (EditText) findViewById(R.id.modify_yud_ex);//预定时间(预留)

		// With no desk types, the type field and its label are hidden. Otherwise the first type's
		// name is preset.
		if (deskLxList == null || deskLxList.size() == 0) {
			typeInput.setVisibility(View.GONE);
			typeLabel.setVisibility(View.GONE);
		} else {
			typeInput.setText(((com.jaltavio.emenulib.vo.DeskLX)deskLxList.get(0)).getName());
		}
		//如果是公版需要隐藏桌台、预定时间、手机等选项
		if(AppConfig.edition.equals("PLUTUS")){
			phoneInput.setText(deskInfo.getDeskDetailInfo().getMtle());
			reserveTimeInput.setText(deskInfo.getDeskDetailInfo().getmResName());
			//如果不是从预定界面进入，桌台的选择就不可见
			if(!(context instanceof ReserveActivity)){
				deskInput.setVisibility(View.GONE);
				findViewById(R.id.modify_desk_tx).setVisibility(View.GONE);
			}

		}else{
			// Every other edition hides the desk, phone and reservation-time fields along with
			// their labels.
			deskInput.setVisibility(View.GONE);
			phoneInput.setVisibility(View.GONE);
			reserveTimeInput.setVisibility(View.GONE);
			findViewById(R.id.modify_yud_tx).setVisibility(View.GONE);
			findViewById(R.id.modify_phone_tx).setVisibility(View.GONE);
			findViewById(R.id.modify_desk_tx).setVisibility(View.GONE);
		}

		// A client count of 0 or below shows as 1. For example, 4 shows "4" and 0 shows "1".
		if (deskDetail.getmClientNum() > 0) {
			peopleInput.setText(String.valueOf(deskDetail.getmClientNum()));
		} else {
			peopleInput.setText("1");
		}
		// The number field shows the current user's name.
		numberInput.setText(DataStore.getInstance().getCurrentUser().getName());

		titleText.setText("修改开台,桌台[" + deskInfo.getName() + "]");

		// One listener class serves every view. The integer code tells which view fired, and the
		// dialog reference lets the listener read and fill its fields.
		ReservationDialogClickListener cancelListener = new ReservationDialogClickListener(this, 2);
		confirmButton.setOnClickListener(new ReservationDialogClickListener(this, 1));
		cancelButton.setOnClickListener(cancelListener);
		numberInput.setOnClickListener(new ReservationDialogClickListener(this, 3));
		typeInput.setOnClickListener(new ReservationDialogClickListener(this, 4));

		// The seat field appears only when DeskData.index has entries. It then gets click code 5
		// and an additional touch listener.
		if (deskManager.index.size() == 0) {
			seatInput.setVisibility(View.GONE);
			findViewById(R.id.modify_seat_tx).setVisibility(View.GONE);
		} else {
			seatInput.setOnClickListener(new ReservationDialogClickListener(this, 5));
			seatInput.setOnTouchListener(new androidx.appcompat.widget.k2_2(1, this));

		}

		// The inc, dec, select_desk and select_user views get codes 6, 7, 8 and 0.
		findViewById(R.id.modify_desk_inc).setOnClickListener(new ReservationDialogClickListener(this,6));
		findViewById(R.id.modify_desk_dec).setOnClickListener(new ReservationDialogClickListener(this,7));
		findViewById(R.id.modify_select_desk).setOnClickListener(new ReservationDialogClickListener(this,8));

		findViewById(R.id.modify_select_user).setOnClickListener(new ReservationDialogClickListener(this,0));
	}

	public abstract void onSubmit() ;

}
