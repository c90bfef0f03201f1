/*
 * Shows the dishes ordered at DataStore's current desk in a RecyclerView, with a desk header, a
 * total line and the staff name, and sends the send, checkout, payment and preorder actions to
 * flows chosen by AppConfig.edition. onCreate builds the views and, when the activity is
 * recreated, first restores the desk and user from saved JSON. It then hands this activity to
 * listener and callback objects from app.ui. onStart, onRestart and activity results call
 * updateDesk, which swaps the adapter data and then calls refreshTotal and refreshHeader.
 * sendOrder and submitOrder copy the preorder form into the desk through savePreorderInfo before
 * submitting, and the chosen date and time are kept in the "yunPOS" preferences.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import app.dishes.StringFormatter;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.CheckoutClickListener;
import app.ui.CheckoutHost;
import app.ui.ClearDeskTask;
import app.ui.ClickActionListener;
import app.ui.DateChangeListener;
import app.ui.DialogCancelListener;
import app.ui.DialogDismissListener;
import app.ui.ItemLongClickListener;
import app.ui.OrderActionListener;
import app.ui.DishDeleteSubscriber;
import app.ui.OrderedDishesCallback2;
import app.ui.OrderedDishesCallback3;
import app.ui.OrderedDishesClickListener;
import app.ui.OrderedDishesDialogListener;
import app.ui.OrderedDishesItemClickListener;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealInfo;
import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.bstupos.dishes.R;
import com.google.gson.Gson;
import com.dalnolor.dishes.adapter.OrderedDishesAdapter;

import app.format.PriceFormatter;

import app.order.FbsmartClient;
import app.order.ResultCallback;

import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.checkout.DeskOrderHelper;
import app.checkout.NumberEnterDialog;

import app.shape.MultiPurposeHandler;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;

import app.handler.DispatchHandler;

import server.ServerClient;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Most fields are public, and the listener and callback objects built in this class receive this
 * instance.
 */
public class OrderedDishesActivity extends BaseActivity
{
  public static final int DEFAULT_MODE;
  public PayData payData;
  /**
   * Preorder date and time. preMonth is 1-based, as Calendar.MONTH + 1 is stored in onCreate,
   * which is why showDatePicker passes preMonth - 1 to the picker. savePreorderInfo writes these
   * fields to the pre_year through pre_min preference keys, and onCreate reads them back.
   */
  public int preYear;
  public int preMonth;
  public int preDay;
  public int preHour;
  public int preMinute;
  /**
   * Assigned only in preorder mode in onCreate. showDatePicker and the DOGGICARD branch of
   * startPayment use it as the dialog context, so both need preorder mode.
   */
  public OrderedDishesActivity hostActivity;
  public StringBuffer dateBuffer;
  public StringBuffer timeBuffer;
  /**
   * The "yunPOS" preferences, opened in onCreate; savePreorderInfo writes through this editor.
   */
  public SharedPreferences prefs;
  /**
   * Backed by the current desk's dish list; updateDesk replaces its data.
   */
  public OrderedDishesAdapter adapter;
  public SwipeRefreshLayout swipeLayout;
  public Button deskButton;
  public Button loginButton;
  public Button continueButton;
  public Button peopleButton;
  public LinearLayout sendLayout;
  public LinearLayout otherFunctionLayout;
  public LinearLayout checkoutLayout;
  public TextView totalPriceText;
  public TextView waiterNameText;
  public DishSource dishSource;
  public ArrayList selloutList;
  /**
   * The desk on screen. It is set in onCreate and updateDesk and saved as JSON in
   * onSaveInstanceState.
   */
  public DeskInfo deskInfo;
  public String note = "";
  public String pendingText = "";
  public boolean isReserve = false;
  /**
   * When true, sendOrder clears pre_time instead of reading the preorder form.
   */
  public boolean skipPreorder = false;
  /**
   * Read from "pay_to_send" (default false). It hides the send button in onCreate and switches
   * refreshTotal to its PLUTUS receivable line.
   */
  public boolean payToSend = false;
  public int selectedPosition = -1;
  /**
   * Read from "isdayin", default true.
   */
  public boolean printEnabled = false;
  /**
   * Gates the cost and margin text in refreshHeader.
   */
  public boolean showCost = false;
  /**
   * reloadDesk adds its subscription here. onDestroy disposes all of them, so those results stop
   * arriving once the activity is destroyed.
   */
  public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  /**
   * Created in onCreate and released in onDestroy.
   */
  private MediaPlayer clearPlayer;

  /**
   * DEFAULT_MODE is final and is assigned once, here, as 0.
   */
  static
  {
    DEFAULT_MODE = 0;
  }

  public OrderedDishesActivity()
  {
    // Builds a DispatchHandler with 10 and this activity; no field keeps the instance.
    new DispatchHandler(10, this);
  }

  /**
   * Builds the print source for the given desk through DeskOrderHelper and observes it on the main
   * thread. Results go to OrderedDishesCallback3 in mode 1, and the subscription is tracked in the
   * activity's disposables.
   */
  public static void reloadDesk(OrderedDishesActivity activity, DeskInfo info)
  {
    DeskOrderHelper.getInstance();
    io.reactivex.disposables.Disposable disposable = DeskOrderHelper.createPrintSource(activity, info).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OrderedDishesCallback3(activity, 1));
    activity.disposables.add(disposable);
  }

  public static void startPayment(OrderedDishesActivity activity)
  {
    // Reads DataStore's current desk, not the activity's deskInfo field. In GUOPAN the dialog
    // shows the desk's unconfirmed pay price, and its positive button hands the desk to
    // CheckoutHost with 7. In DOGGICARD the entered number and the desk go to
    // OrderedDishesCallback2.
    DeskInfo deskMapper = DataStore.getInstance().getCurrentDesk();
    // Which payment flow runs depends only on AppConfig.edition; any tag other than the two
    // checked here clears the desk through ClearDeskTask.
    if (AppConfig.edition.equals("GUOPAN"))
      new AlertDialog.Builder(activity).setTitle("\u73B0\u91D1\u6536\u6B3E").setMessage("\u6536\u6B3E\u91D1\u989D\uFF1A" + PriceFormatter.formatPrice(Float.valueOf(deskMapper.getDeskDetailInfo().getUnConfirmPayPrice()))).setPositiveButton("\u786E\u5B9A", new CheckoutHost( activity, 7, deskMapper)).setNegativeButton("\u53D6\u6D88", null).show();

    else if (AppConfig.edition.equals("DOGGICARD"))
      StringFormatter.showDialog(new NumberEnterDialog(activity.hostActivity, new DialogCancelListener(1), "\u8BF7\u8F93\u5165\u5361\u53F7", "", new OrderedDishesCallback2(activity, deskMapper)), 80, R.style.mystyle);

    else
      new ClearDeskTask(activity, deskMapper).promptLogin(activity);
  }

  public final void showDatePicker()
  {
    // In GUOPAN this returns at once, so no date dialog appears.
    if (AppConfig.edition.equals("GUOPAN"))
      return;
    AlertDialog dialogNew;
    AlertDialog.Builder dialog = new AlertDialog.Builder(hostActivity);
    // The positive button goes to OrderedDishesDialogListener in mode 1, and date changes go to
    // the DateChangeListener set on the picker below.
    dialog.setPositiveButton("\u8BBE\u7F6E", new OrderedDishesDialogListener(this, 1));
    dialog.setNegativeButton("\u53D6\u6D88", new DialogDismissListener(0x14));
    dialogNew = dialog.create();
    View dialogView = View.inflate(hostActivity, R.layout.alert_dialog_date, null);
    DatePicker picker = (DatePicker)dialogView.findViewById(R.id.datePicker);
    dialogNew.setTitle("\u8BBE\u7F6E\u65E5\u671F");
    dialogNew.setView(dialogView);
    dialogNew.show();
    // The picker is set up after the dialog is shown. DatePicker months start at 0, so a stored
    // preMonth of 3 is passed as 2.
    picker.init(preYear, preMonth - 1, preDay, new DateChangeListener( 2, this));
  }

  /**
   * Fills the preorder fields of the given desk from the on-screen form and then saves the date
   * and time to preferences. Later writes overwrite earlier ones. In preorder mode the address and
   * time come first from edt_addr and tv_date, and PLUTUS then remaps them: customer from
   * edt_addr, address from edt_memo and time from edt_phone. The edition branches below can set
   * pre_time again.
   */
  public final void savePreorderInfo(DeskInfo info)
  {
    if (AppConfig.preorderMode)
    {
      info.getDeskDetailInfo().setPre_addr(((EditText)findViewById(R.id.edt_addr)).getText().toString());
      info.getDeskDetailInfo().setPre_time(((TextView)findViewById(R.id.tv_date)).getText().toString());
      if (AppConfig.edition.equals("PLUTUS"))
      {
        info.getDeskDetailInfo().setmCustomer(((EditText)findViewById(R.id.edt_addr)).getText().toString());
        info.getDeskDetailInfo().setPre_addr(((EditText)findViewById(R.id.edt_memo)).getText().toString());
        info.getDeskDetailInfo().setPre_time(((TextView)findViewById(R.id.edt_phone)).getText().toString());
      }
    }

    else
    {
      // Outside preorder mode the time is cleared first, though DOGGICARD and GUOPAN set it again
      // below.
      info.getDeskDetailInfo().setPre_time("");
    }

    if (AppConfig.edition.equals("DOGGICARD"))
    {
      // pre_time becomes the date text, a space and then the time text.
      info.getDeskDetailInfo().setPre_time(((TextView)findViewById(R.id.tv_date)).getText().toString() + " " + ((TextView)findViewById(R.id.tv_time)).getText().toString());
    }

    else if (AppConfig.edition.equals("ATECH"))
    {
      // ATECH takes the customer from edt_memo and the phone from edt_phone. The edt_addr text is
      // used as a key into DataStore.sessionMap, and the value found is stored as pre_addr on the
      // deskInfo field's detail.
      info.getDeskDetailInfo().setmCustomer(((TextView)findViewById(R.id.edt_memo)).getText().toString());
      info.getDeskDetailInfo().setMtle(((TextView)findViewById(R.id.edt_phone)).getText().toString());
      String str = ((EditText)findViewById(R.id.edt_addr)).getText().toString();
      deskInfo.getDeskDetailInfo().setPre_addr((String)DataStore.getInstance().sessionMap.get(str));
    }

    else if (AppConfig.edition.equals("GUOPAN"))
    {
      info.getDeskDetailInfo().setPre_time(((TextView)findViewById(R.id.tv_date)).getText().toString() + " " + ((TextView)findViewById(R.id.tv_time)).getText().toString());
      // A desk whose code contains "http" uses its room id followed by its name as the address.
      // onCreate hides the address field for such desks.
      if (deskInfo.getCode().contains("http"))
      {
        info.getDeskDetailInfo().setPre_addr(info.getRoomId() + info.getName());
      }

      else
      {
        info.getDeskDetailInfo().setPre_addr(((EditText)findViewById(R.id.edt_addr)).getText().toString());
      }
      info.getDeskDetailInfo().setMtle(((TextView)findViewById(R.id.edt_phone)).getText().toString());
      info.getDeskDetailInfo().setmCustomer(((TextView)findViewById(R.id.edt_memo)).getText().toString());
    }

    // pre_addr is saved after the edition branches have run, so the stored value is the final one.
    // The date and time fields are saved whatever the mode. apply() writes in the background, and
    // onCreate reads these keys on the next launch.
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("pre_addr", info.getDeskDetailInfo().getPre_addr());
    editor.putInt("pre_year", preYear);
    editor.putInt("pre_month", preMonth);
    editor.putInt("pre_day", preDay);
    editor.putInt("pre_hour", preHour);
    editor.putInt("pre_min", preMinute);
    editor.apply();
  }

  /**
   * refreshTotal and refreshHeader read DataStore's current desk, not the argument. The callers in
   * this class pass that same desk, which keeps the list and the totals in step.
   */
  public final void updateDesk(DeskInfo deskMapper)
  {
    deskInfo = deskMapper;
    adapter.setNewData(deskMapper.getDeskDetailInfo().getmDeskDishInfos());
    refreshTotal();
    refreshHeader();
  }

  public final void sendOrder()
  {
    // Uses DataStore's current desk. With skipPreorder set, pre_time is cleared; otherwise the
    // form is read into the desk. DeskOrderHelper then submits the unconfirmed dishes, and
    // OrderedDishesCallback2 is bound to that desk.
    DeskInfo deskMapper = DataStore.getInstance().getCurrentDesk();
    if (skipPreorder)
    {
      deskMapper.getDeskDetailInfo().setPre_time("");
    }

    else
    {
      savePreorderInfo(deskMapper);
    }

    DeskOrderHelper.getInstance();
    OrderedDishesCallback2 callback = new OrderedDishesCallback2(this, deskMapper);
    DeskOrderHelper.submitUnconfirmedDishes(this, callback);
  }

  public final void submitOrder(DeskInfo deskMapper, CustomCardInfo info, ResultCallback callback)
  {
    // These two writes come before the field checks, so the desk keeps the copied price and
    // customer name even when a toast stops the submit.
    float unConfirmPayPrice = deskMapper.getDeskDetailInfo().getUnConfirmPayPrice();
    deskMapper.getDeskDetailInfo().setPayWithOutDeskPrice(unConfirmPayPrice);
    deskMapper.getDeskDetailInfo().setmCustomer(info.getCustomerName());
    // The time, phone and name fields are checked in that order. The first empty one shows a
    // toast, and nothing is sent.
    if (((TextView)findViewById(R.id.tv_time)).getText().toString().equals(""))
    {
      Toast.makeText(this, "\u8BF7\u5148\u9009\u62E9\u5C31\u9910\u65F6\u95F4\uFF01", Toast.LENGTH_SHORT).show();
    }

    else
    {
      if (((TextView)findViewById(R.id.edt_phone)).getText().toString().equals(""))
      {
        Toast.makeText(this, "\u8BF7\u5148\u8F93\u5165\u5BA2\u4EBA\u7535\u8BDD\uFF01", Toast.LENGTH_SHORT).show();
      }

      else
      {
        if (((TextView)findViewById(R.id.edt_memo)).getText().toString().equals(""))
        {
          Toast.makeText(this, "\u8BF7\u5148\u8F93\u5165\u5BA2\u4EBA\u59D3\u540D\uFF01", Toast.LENGTH_SHORT).show();
        }

        else
        {
          savePreorderInfo(deskMapper);
          boolean equals = AppConfig.edition.equals("DOGGICARD");
          boolean useCardMode;

          // Card mode is on when the card's aid is "ca" or the edition is DOGGICARD.
          if (info.getAid().equals("ca"))
            useCardMode = true;

          else
            useCardMode = equals;

          // DishDeleteSubscriber receives the result together with the desk, the card and the caller's
          // callback.
          RestClientDc78.getClient().doMbApi(RestClientDc78.bodySubmitOrder(deskMapper, info.getCardid(), useCardMode)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DishDeleteSubscriber(this, deskMapper, info, callback, 0));
        }

      }
    }
  }

  public final void refreshHeader()
  {
    String string = getResources().getString(R.string.btn_desk);
    getResources().getString(R.string.btn_rens);
    DeskInfo deskMapper = DataStore.getInstance().getCurrentDesk();
    // The desk button shows the btn_desk string followed by the desk name.
    String s = StringFormatter.builderOf(string).append(deskMapper.getName()).toString();
    deskButton.setText(s);
    String s1;
    if (deskMapper.getDeskDetailInfo() != null)
    {
      deskMapper.getDeskDetailInfo().getmClientNum();

      // The memo line starts with the desk's requirement text, and is empty when that text is
      // empty or the desk has no detail.
      if (!deskMapper.getDeskDetailInfo().getmKouwStr().equals(""))
        s1 = "\u6574\u684C\u8981\u6C42\uFF1A" + deskMapper.getDeskDetailInfo().getmKouwStr();

      else
        s1 = "";
    }

    else
    {
      s1 = "";
    }

    float totlePrice = deskMapper.getDeskDetailInfo().getTotlePrice();
    float totleCost = deskMapper.getDeskDetailInfo().getTotleCost();
    // Cost and margin are shown only when showCost is set and the cost is positive; the margin is
    // left out when the price is zero. Example: price
    // 100, cost 60 gives (100 - 60) * 100 / 100 = 40, shown with a "%" suffix.
    if ((showCost) && (totleCost > 0.0F))
    {
      StringBuilder sb = StringFormatter.join(s1, " \u6210\u672C:").append(PriceFormatter.formatPrice(Float.valueOf(totleCost)));
      if (totlePrice != 0.0F)
      {
        sb.append(" \u6BDB\u5229:");
        float maoli = (totlePrice - totleCost) * 100.0F / totlePrice;
        sb.append(PriceFormatter.formatPrice(Float.valueOf(maoli))).append("%");
      }
      s1 = sb.toString();
    }

    // The layout may lack desk_memo_tv, so the memo is set only when the view exists.
    TextView view = (TextView)findViewById(R.id.desk_memo_tv);
    if (view != null)
      view.setText(s1);

    // The staff name is shown only while DataStore is online.
    if (DataStore.getInstance().online)
      waiterNameText.setText(DataStore.getInstance().getCurrentUser().getName());
    else
      waiterNameText.setText("");
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    // A result code of 0, which is Activity.RESULT_CANCELED, or a null intent leaves the screen
    // unchanged.
    if (resultCode == 0)
      return;
    if (intent == null)
      return;

    // Fetched before the branches, so every branch below and the "Code" parsing work on the
    // current desk's detail.
    DeskDetailInfo mBillInfoMapper = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
    String posResult;
    if (AppConfig.edition.equals("GUOPAN") && requestCode == 4)
    {
      posResult = intent.getStringExtra("posResult");
      CardPaymentManager gpAdapter2 = CardPaymentManager.getInstance(this);
      DeskInfo deskMapper2 = new DeskInfo();
      // The card is queried with the "posResult" extra and an empty detail taken from a new
      // DeskInfo. The result goes to OrderedDishesCallback3 in mode 2.
      gpAdapter2.queryCard("", posResult, "", deskMapper2.getDeskDetailInfo(), "", new OrderedDishesCallback3( this, 2));
    }

    else if (AppConfig.edition.equals("GUOPAN") && requestCode == 5)
    {
      posResult = intent.getStringExtra("posResult");
      CustomCardInfo info = new CustomCardInfo();
      info.setCardid(posResult);
      // Submits the current desk with a card whose id is the "posResult" extra, so the field
      // checks in submitOrder apply.
      submitOrder(DataStore.getInstance().getCurrentDesk(), info, new MultiPurposeHandler(11, false));
    }

    else if (AppConfig.edition.equals("DOGGICARD") && requestCode == 4)
    {
      try
      {
        posResult = intent.getStringExtra("posResult");
        CardPaymentManager mgr = CardPaymentManager.getInstance(this);
        // The price is passed as text; an unconfirmed pay price of 12.5 becomes "12.5".
        String price = "" + mBillInfoMapper.getUnConfirmPayPrice();
        mgr.settleCard(posResult, "", "", true, false, mBillInfoMapper, price, new OrderedDishesCallback3( this, 3));
      }

      catch (Exception localException2)
      {
      }
    }

    else if (requestCode == 2001)
    {
      intent.getStringExtra("posResult");
      FbsmartClient gpAdapter = new FbsmartClient(this);
      float pay2 = mBillInfoMapper.getPayScPrice();
      String posResult2 = intent.getStringExtra("state");
      String cardid = intent.getStringExtra("tradeNo");
      // Appends one line to AppConfig.logMessage holding the time, the "tradeNo" and "state"
      // extras and the service pay price, then pays the bill through FbsmartClient. This branch
      // returns early, so it skips the scan parsing, updateDesk and super.onActivityResult.
      AppConfig.logMessage += PriceFormatter.now() + " \u6210\u529F-\u5355\u53F7-" + cardid + " " + posResult2;
      AppConfig.logMessage += " \u4ED8\u6B3E:" + pay2 + " [\u4F1A\u5458: \u5238:]";
      AppConfig.logMessage += " \u6298\u6263:\r\n";
      gpAdapter.payBill(deskInfo.getDeskDetailInfo(), pay2, 0.0F, posResult2, "", cardid, "0.0", "", "", new OrderedDishesCallback3(this, 4));
      return;
    }

    // Add the scanned dishes from the "Code" result; entries are separated by ';'
    try
    {
      // The branches above do not return, so their results also reach this parsing. A missing or
      // malformed "Code" extra raises an exception that is caught, and the desk is still
      // refreshed. Each entry is "id,count,text/unit": "A1,2,p/bowl;B7,1,q/cup" adds dish A1 with
      // count 2.0 and unit "bowl", and dish B7 with count 1.0 and unit "cup".
      String str = intent.getStringExtra("Code");
      String[] strarray2 = str.split(";");
      for (int i = 0; i < strarray2.length; i++)
      {
        String dishid = strarray2[i].split(",")[0];
        String count = strarray2[i].split(",")[1];
        String data = strarray2[i].split(",")[2];
        DishSource deskMapper2 = DataStore.getInstance().getDishRepository();
        FoodInfo foodInfo = ((DishRepository) deskMapper2).getFoodById(dishid);
        // Ids not found in the repository are skipped.
        if (foodInfo != null)
          if (foodInfo.isPackage())
          {
            DeskDishInfo deskDishInfo = new DeskDishInfo(foodInfo);
            deskDishInfo.setmCount(Float.parseFloat(count));
            deskDishInfo.setmUnit(data.split("/")[1]);
            mBillInfoMapper.getmDeskDishInfos().add(deskDishInfo);
            ArrayList setMealInfos = new ArrayList();
            deskMapper2 = DataStore.getInstance().getDishRepository();
            String dishId = deskDishInfo.getmDishInfoId();
            setMealInfos = ((DishRepository) deskMapper2).getSetMealsById(dishId);
            // After a package line, one line is added per set meal, copied from that meal's first
            // selected dish and flagged as a package dish.
            for (int j = 0; j < setMealInfos.size(); j++)
            {
              DeskDishInfo dishInfo = new DeskDishInfo((DeskDishInfo)((SetMealInfo)setMealInfos.get(j)).getmSelectDishList().get(0));
              dishInfo.setmIsPackageDish(true);
              mBillInfoMapper.getmDeskDishInfos().add(dishInfo);
            }
          }

          else
          {
            DeskDishInfo deskDishInfo = new DeskDishInfo(foodInfo);
            deskDishInfo.setmCount(Float.parseFloat(count));
            deskDishInfo.setmUnit(data.split("/")[1]);
            // This is the same list as mBillInfoMapper's, since both come from the current desk.
            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos().add(deskDishInfo);
          }
      }
    }
    catch (Exception e)
    {
    }
    updateDesk(DataStore.getInstance().getCurrentDesk());
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public final void onBackPressed()
  {
    // Back runs the continue button's OrderActionListener in mode 5 instead of the default finish.
    continueButton.performClick();
  }

  @Override
  public final void onCreate(Bundle savedInstance)
  {
    // PriceFormatter.setupActivity runs before super.onCreate.
    PriceFormatter.setupActivity(this);
    super.onCreate(savedInstance);
    prefs = getSharedPreferences("yunPOS", 0);
    clearPlayer = MediaPlayer.create(this, R.raw.clear);
    clearPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    setContentView(R.layout.ordered_dishes);
    getSharedPreferences("yunPOS", 0).getBoolean("zuhefukuan", false);
    printEnabled = getSharedPreferences("yunPOS", 0).getBoolean("isdayin", true);
    payToSend = getSharedPreferences("yunPOS", 0).getBoolean("pay_to_send", false);
    dishSource = DataStore.getInstance().getDishRepository();
    selloutList = ((DishRepository) dishSource).getSelloutList();
    swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
    // Sets the colour of the refresh spinner. Pulling to refresh goes to OrderedDishesCallback3 in
    // mode 6.
    swipeLayout.setColorSchemeColors(new int[] { Color.rgb(47, 223, 189) });
    swipeLayout.setOnRefreshListener(new OrderedDishesCallback3( this, 6));

    RecyclerView listView = (RecyclerView)findViewById(R.id.ordered_dishes_listview);
    // Span count 1 with orientation 1 (vertical) and no reversal makes a single-column list.
    // Dividers are added for both orientations, 1 vertical and 0 horizontal.
    listView.setLayoutManager(new GridLayoutManager(this, 1, 1, false));
    DividerItemDecoration decoration2 = new DividerItemDecoration(this, 1);
    listView.addItemDecoration(decoration2);
    DividerItemDecoration decoration = new DividerItemDecoration(this, 0);
    listView.addItemDecoration(decoration);
    totalPriceText = (TextView)findViewById(R.id.ordered_dishes_total_price_text);
    deskButton = (Button)findViewById(R.id.ordered_dishes_desk_number_text);
    loginButton = (Button)findViewById(R.id.ordered_kefu);
    continueButton = (Button)findViewById(R.id.btn_continue);
    sendLayout = (LinearLayout)findViewById(R.id.btn_send);
    // The send button is hidden for the desk whose id equals takeoutDeskId, and when payToSend is
    // set. The GUOPAN, DOGGICARD and PLUTUS setup further down shows it again when syncing.
    if (DataStore.getInstance().getCurrentDesk().getId().equals(AppConfig.takeoutDeskId))
      sendLayout.setVisibility(View.GONE);

    if (payToSend)
    {
      sendLayout.setVisibility(View.GONE);
    }

    waiterNameText = (TextView)findViewById(R.id.ordered_dishes_fuwuyuan_name);
    otherFunctionLayout = (LinearLayout)findViewById(R.id.btn_otherfunction);
    checkoutLayout = (LinearLayout)findViewById(R.id.jiesuan);
    // A non-null bundle means the activity is being recreated. The device id, DataStore data,
    // server client, desk and user are rebuilt from the JSON written in onSaveInstanceState before
    // anything reads them. sharedList is added to here and removed from in onDestroy.
    if (savedInstance != null)
    {
      // The activity is added to DishesApp.sharedList only on this recreate path, and onDestroy
      // removes it.
      DishesApp.sharedList.add(this);
      AppConfig.deviceUid = savedInstance.getString("DEVICE_UID");
      DataStore.getInstance().loadData();
      ServerClient.getInstance().init( AppConfig.deviceUid, getSharedPreferences("yunPOS", 0).getString("server_address", ""), "");
      Gson gson = new Gson();
      deskInfo = (DeskInfo)gson.fromJson(savedInstance.getString("deskInfo"), DeskInfo.class);
      DataStore.getInstance().setCurrentDesk(deskInfo);
      DataStore.getInstance().currentUser = (UserInfo)gson.fromJson(savedInstance.getString("userInfo"), UserInfo.class);
      DataStore.getInstance().online = true;
    }

    else
    {
      deskInfo = DataStore.getInstance().getCurrentDesk();
    }

    adapter = new OrderedDishesAdapter( deskInfo.getDeskDetailInfo().getmDeskDishInfos());
    adapter.setOnItemChildClickListener(new OrderedDishesItemClickListener( this));
    listView.setAdapter(adapter);
    // "jiesuan" (default true) shows checkout. When it is false, checkout is hidden except in
    // PLUTUS, and PLUTUS preorder setup hides it further down.
    if (getSharedPreferences("yunPOS", 0).getBoolean("jiesuan", true))
    {
      checkoutLayout.setVisibility(View.VISIBLE);
    }
    else if (!AppConfig.edition.equals("PLUTUS"))
    {
      checkoutLayout.setVisibility(View.GONE);
    }
    // Needs loginButton, otherFunctionLayout and waiterNameText, which are assigned above.
    refreshLoginState();
    if (AppConfig.preorderMode)
    {
      hostActivity = this;
      dateBuffer = new StringBuffer();
      timeBuffer = new StringBuffer();
      ((RelativeLayout)findViewById(R.id.desk_pre_line)).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.tv_date)).setOnClickListener(new OrderActionListener( this, 1));
      ((TextView)findViewById(R.id.tv_time)).setOnClickListener(new OrderActionListener( this, 2));
      Calendar calendar = Calendar.getInstance();
      preYear = prefs.getInt("pre_year", 0);
      preMonth = prefs.getInt("pre_month", 0);
      preDay = prefs.getInt("pre_day", 0);
      // With nothing saved, preYear is 0, which is below the current year, so today's date is
      // used. A saved date from earlier in the current year is kept. Hour and minute fall back to
      // the present time when absent.
      if ((preYear < calendar.get(Calendar.YEAR)))
      {
        preYear = calendar.get(Calendar.YEAR);
        preMonth = calendar.get(Calendar.MONTH) + 1;
        preDay = calendar.get(Calendar.DAY_OF_MONTH);
      }
      preHour = prefs.getInt("pre_hour", calendar.get(Calendar.HOUR_OF_DAY));
      preMinute = prefs.getInt("pre_min", calendar.get(Calendar.MINUTE));
      ((TextView)findViewById(R.id.tv_date)).setText(String.format("%d-%02d-%02d", new Object[] { Integer.valueOf(preYear), Integer.valueOf(preMonth), Integer.valueOf(preDay) }));
      ((TextView)findViewById(R.id.tv_time)).setText(String.format("%02d:%02d", new Object[] { Integer.valueOf(preHour), Integer.valueOf(preMinute) }));
      peopleButton = (Button)findViewById(R.id.ordered_dishes_people);
      peopleButton.setText("\u4EBA\u6570\uFF1A" + deskInfo.getDeskDetailInfo().getmClientNum());
      if (AppConfig.edition.equals("GUOPAN"))
      {
        ((TextView)findViewById(R.id.edt_addr)).setText(prefs.getString("pre_addr", deskInfo.getDeskDetailInfo().getPre_addr()));
        findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_time_lable).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.btn_send_text)).setText("\u73B0\u91D1");
        ((TextView)findViewById(R.id.btn_checkout_text)).setText("\u4F1A\u5458");
        ((TextView)findViewById(R.id.btn_other_text)).setText("\u626B\u7801");
        sendLayout.setVisibility(View.VISIBLE);
        // When SelectYudingCanbDialog holds a selected menu, the date and time come from it and
        // the people button goes to OrderedDishesClickListener in mode 1. Otherwise the list is
        // requested through RestClientDc78, and OrderedDishesCallback3 handles it in mode 0.
        if (SelectYudingCanbDialog.selectedMenu != null)
        {
          ((TextView)findViewById(R.id.tv_date)).setText(SelectYudingCanbDialog.yudingKey);
          ((TextView)findViewById(R.id.tv_time)).setText(SelectYudingCanbDialog.selectedMenu.getDelivtime());
          peopleButton.setText("\u8BFB\u5361");
          peopleButton.setOnClickListener(new OrderedDishesClickListener( this, 1));
        }

        else
        {
          RestClientDc78.getClient().getYuDingCanb(RestClientDc78.map_Co_check("", "")).enqueue(new OrderedDishesCallback3( this, 0));
        }
      }

      else if (AppConfig.edition.equals("DOGGICARD"))
      {
        ((TextView)findViewById(R.id.edt_addr)).setText(prefs.getString("pre_addr", ""));
        findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_time_lable).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.btn_send_text)).setText("\u5361\u53F7");
        ((TextView)findViewById(R.id.btn_checkout_text)).setText("\u8BFB\u5361");
        ((TextView)findViewById(R.id.btn_other_text)).setText("\u626B\u7801");
        sendLayout.setVisibility(View.VISIBLE);
      }
      else if (AppConfig.edition.equals("ATECH"))
      {
        if (deskInfo.getDeskDetailInfo().getPre_time().equals(""))
          ((TextView)findViewById(R.id.tv_date)).setText(String.format("%d-%02d-%02d", new Object[] { Integer.valueOf(preYear), Integer.valueOf(preMonth), Integer.valueOf(preDay) }));
        else
          ((TextView)findViewById(R.id.tv_date)).setText(deskInfo.getDeskDetailInfo().getPre_time());
        ((TextView)findViewById(R.id.edt_addr)).setText(prefs.getString("pre_addr", ""));
        peopleButton.setOnClickListener(new OrderedDishesClickListener( this, 2));
      }
      // A second edition chain adjusts labels and fields after the first; ATECH appears in both
      // chains.
      if (AppConfig.edition.equals("DOGGICARD"))
      {
        ((TextView)findViewById(R.id.tv_addr_lable)).setText("\u9884\u5B9A\u5730\u5740");
        findViewById(R.id.edt_phone).setVisibility(View.GONE);
        findViewById(R.id.edt_memo).setVisibility(View.GONE);
        findViewById(R.id.tv_phone_lable).setVisibility(View.GONE);
        findViewById(R.id.tv_memo_lable).setVisibility(View.GONE);
      }
      else if (AppConfig.edition.equals("GUOPAN"))
      {
        ((TextView)findViewById(R.id.tv_addr_lable)).setText("\u9884\u5B9A\u5730\u5740");
        ((TextView)findViewById(R.id.tv_memo_lable)).setText("\u59D3  \u540D\uFF1A");
        if (deskInfo.getCode().contains("http"))
        {
          findViewById(R.id.tv_addr_lable).setVisibility(View.GONE);
          findViewById(R.id.edt_addr).setVisibility(View.GONE);
        }
      }
      else if (AppConfig.edition.equals("PLUTUS"))
      {
        checkoutLayout.setVisibility(View.GONE);
        otherFunctionLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.ordered_dishs_title)).setText("\u5B58\u9152");
        ((TextView)findViewById(R.id.btn_send_text)).setText("\u786E\u5B9A");
      }
      else if (AppConfig.edition.equals("ATECH"))
      {
        ((TextView)findViewById(R.id.btn_send_text)).setText("\u4FDD\u5B58");
        ((TextView)findViewById(R.id.btn_checkout_text)).setText("\u4E0B\u5355");
        findViewById(R.id.edt_phone).setVisibility(View.GONE);
        findViewById(R.id.tv_phone_lable).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_addr_lable)).setText("\u9910\u522B");
        ((EditText)findViewById(R.id.edt_addr)).setText(deskInfo.getDeskDetailInfo().getPre_addr());
        ((EditText)findViewById(R.id.edt_addr)).setOnClickListener(new OrderedDishesClickListener( this, 0));
        ((TextView)findViewById(R.id.edt_memo)).setText(deskInfo.getDeskDetailInfo().getmCustomer());
        // With no saved address, a click is performed on edt_addr. That runs the
        // OrderedDishesClickListener in mode 0 set a few lines above, so it must stay after that
        // call.
        if (deskInfo.getDeskDetailInfo().getPre_addr().equals(""))
          ((EditText)findViewById(R.id.edt_addr)).performClick();
      }
    }

    else
    {
      ((RelativeLayout)findViewById(R.id.desk_pre_line)).setVisibility(View.GONE);
    }

    // Click handlers are attached after the visibility setup. The mode numbers choose the action
    // inside each listener.
    checkoutLayout.setOnClickListener(new OrderActionListener( this, 3));
    loginButton.setOnClickListener(new OrderActionListener( this, 4));
    continueButton.setOnClickListener(new OrderActionListener( this, 5));
    sendLayout.setOnClickListener(new CheckoutClickListener( this));
    deskButton.setOnClickListener(new OrderActionListener( this, 0));
    otherFunctionLayout.setOnClickListener(new ClickActionListener( this));

    // These write to totalPriceText, deskButton and waiterNameText, so they must run after those
    // views are found.
    refreshTotal();
    refreshHeader();
    final RelativeLayout linearLayout = (RelativeLayout)findViewById(R.id.ordered_dishes_total_price_line);
    if (linearLayout != null)
    {
      ItemLongClickListener longClickListener = new ItemLongClickListener(this, 1);
      linearLayout.setOnLongClickListener(longClickListener);
    }

    // The "doSend" action is cleared before the click, so the automatic send fires once. The click
    // reaches the CheckoutClickListener set above, so this must follow that setup.
    if (deskInfo.getmAction().equals("doSend"))
    {
      deskInfo.setmAction("");
      sendLayout.performClick();
    }
  }

  @Override
  public final void onDestroy()
  {
    // Disposing ends the subscriptions kept in disposables, and the player from onCreate is
    // released.
    DishesApp.sharedList.remove(this);
    disposables.dispose();
    clearPlayer.release();
    super.onDestroy();
  }

  @Override
  public final void onRestart()
  {
    super.onRestart();
    // onStart runs after onRestart and calls updateDesk again.
    updateDesk(DataStore.getInstance().getCurrentDesk());
  }

  @Override
  public final void onRestoreInstanceState(Bundle savedInstance)
  {
    super.onRestoreInstanceState(savedInstance);
    ServerClient.getInstance().toString();
    Gson gson = new Gson();
    // Reads the same keys that onSaveInstanceState writes. The user restored from JSON is then
    // replaced by the user found in getLetterIndex under the saved "username" preference.
    deskInfo = (DeskInfo)gson.fromJson(savedInstance.getString("deskInfo"), DeskInfo.class);
    DataStore.getInstance().setCurrentDesk(deskInfo);
    DataStore.getInstance().currentUser = (UserInfo)gson.fromJson(savedInstance.getString("userInfo"), UserInfo.class);
    DataStore.getInstance().online = true;
    UserInfo userMapper2 = DataStore.getInstance().getLetterIndex().getUserByName(getSharedPreferences("yunPOS", 0).getString("username", ""));
    DataStore.getInstance().currentUser = userMapper2;
  }

  @Override
  public final void onSaveInstanceState(Bundle savedInstance)
  {
    super.onSaveInstanceState(savedInstance);
    ServerClient.getInstance().toString();
    Gson gson = new Gson();
    // deskInfo and the current user are stored as Gson JSON under "deskInfo" and "userInfo", with
    // the device id under "DEVICE_UID". onCreate and onRestoreInstanceState read these keys.
    savedInstance.putString("deskInfo", gson.toJson(deskInfo));
    savedInstance.putString("userInfo", gson.toJson(DataStore.getInstance().getCurrentUser()));
    savedInstance.putString("DEVICE_UID", AppConfig.deviceUid);
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    // While AppConfig.isExiting is set, each start finishes the activity at once and the desk is
    // not refreshed.
    if (AppConfig.isExiting)
      finish();
    else
      updateDesk(DataStore.getInstance().getCurrentDesk());
  }

  public final void refreshLoginState()
  {
    // Online, the other-function area follows the "otherfunc" preference (default true) and the
    // current user's name is shown. Offline, that area is hidden and the name is cleared.
    if (DataStore.getInstance().online)
    {
      loginButton.setText("\u6CE8\u9500");
      if (getSharedPreferences("yunPOS", 0).getBoolean("otherfunc", true))
        otherFunctionLayout.setVisibility(View.VISIBLE);
      else
        otherFunctionLayout.setVisibility(View.GONE);
      waiterNameText.setText(DataStore.getInstance().getCurrentUser().getName());
    }

    else
    {
      loginButton.setText("\u767B\u5F55");
      otherFunctionLayout.setVisibility(View.GONE);
      waiterNameText.setText("");
    }
  }

  public final void refreshTotal()
  {
    DeskDetailInfo mBillInfoMapper = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
    // A desk with no detail leaves the total line unchanged.
    if (mBillInfoMapper != null)
    {
      float totalPrice = mBillInfoMapper.getTotlePrice();
      int dishCount = mBillInfoMapper.getmDishCount();
      String dishMemo = mBillInfoMapper.getmMemo();
      getResources().getString(R.string.all_count);
      getResources().getString(R.string.all_price);
      String fen = getResources().getString(R.string.fen);
      getResources().getString(R.string.yuan);
      // The total is rounded half-up to two places, so 3.456 shows as 3.46.
      String s = dishMemo + "  [" + dishCount + fen + "] \u5408\u8BA1:" + BigDecimal.valueOf(totalPrice).setScale(2, RoundingMode.HALF_UP).floatValue();

      // In PLUTUS with payToSend, the receivable is payFor plus the unconfirmed pay price, added
      // when the sum is zero or more: 20 plus 5.5 shows 25.5. In all other cases it is added only
      // when payFor is above 0, rounded like the total.
      if (AppConfig.edition.equals("PLUTUS") && payToSend)
      {
        float f = mBillInfoMapper.getUnConfirmPayPrice();
        if (mBillInfoMapper.getPayFor() + f >= 0)
          s = StringFormatter.join(s, "  \u5E94\u6536:").append(PriceFormatter.formatPrice(Float.valueOf(mBillInfoMapper.getPayFor() + mBillInfoMapper.getUnConfirmPayPrice()))).toString();
      }
      else if (mBillInfoMapper.getPayFor() > 0)
      {
        s = StringFormatter.join(s, "  \u5E94\u6536:").append(BigDecimal.valueOf(mBillInfoMapper.getPayFor()).setScale(2, RoundingMode.HALF_UP).floatValue()).toString();
      }
      // With AppConfig.showPrices off, the total text is cleared and the price header and modify
      // button are hidden.
      if (AppConfig.showPrices)
      {
        totalPriceText.setText(s);
        findViewById(R.id.header_order_list_price).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_order_item_modify).setVisibility(View.VISIBLE);
      }
      else
      {
        totalPriceText.setText("");
        findViewById(R.id.header_order_list_price).setVisibility(View.GONE);
        findViewById(R.id.btn_order_item_modify).setVisibility(View.GONE);
      }
    }
  }
}
