/*
 * Supplies the steps of an RxJava chain that opens a desk. apply takes a pay result, copies its
 * code URL and token into the shared DeskInfo when the status is "1", logs the token and returns
 * an Observable built from a kind-3 instance, whose subscribe falls through to the open branch.
 * The open branch sends an opendesk XML command through a loading dialog, and the refresh branch
 * asks the client to reload the desk. The open branch reads the URL and token back from deskInfo,
 * so apply has to run before it for them to be set.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import app.checkout.AppConfig;
import app.checkout.DeskDetailCallback;
import app.checkout.DeskOrderHelper;
import app.dishes.StringFormatter;
import app.dishes.PayHolder;
import app.format.PriceFormatter;
import io.reactivex.functions.Function;
import app.order.FbsmartClient;
import app.order.LoadingDialog;
import app.payment.TaskDispatcher;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;

/**
 * As a Function, this handles the QR pay result. As an ObservableOnSubscribe, subscribe runs the step chosen
 * by kind: 0 shows the input dialog, 2 refreshes, and any other value opens the desk.
 */
public final class DeskOpenStep implements ObservableOnSubscribe, Function {
   
   /**
    * Selects the subscribe branch. The two-argument constructor fixes it at 1, which reaches the
    * open branch.
    */
   public final int kind;
   public final DeskInfo deskInfo;
   public final Context context;
   
   public DeskOpenStep( Context context , DeskInfo deskInfo , int kind ) {
      this.kind = kind;
      this.context = context;
      this.deskInfo = deskInfo;
   }
   
   @Override
   public Object apply( Object qrInfoObj ) {
      // The upstream value must be a PayData or this cast throws ClassCastException.
      PayData gitPayData = (PayData) qrInfoObj;
      
      com.google.gson.Gson gson = new com.google.gson.Gson();
      gson.toJson( gitPayData );
      
      // The null check comes first so a missing status skips the copy instead of throwing. Any
      // status other than "1" leaves deskInfo unchanged.
      if ( gitPayData.getStatus() != null && gitPayData.getStatus().equals( "1" ) ) {
         this.deskInfo.setQrcode_url( gitPayData.getCode_url() );
         this.deskInfo.setToken( gitPayData.getToken() );
         AppConfig.logMessage += PriceFormatter.timestamp() + ", 台号" + this.deskInfo.getName() + "，桌码: " + gitPayData
               .getToken() + "\r\n";
      }
      
      DeskOrderHelper.getInstance();
      
      // The Observable is returned rather than run, so the open step happens only when a
      // subscriber attaches.
      return Observable.create( new DeskOpenStep( context, deskInfo, 3 ) );
   }
   
   @Override
   public void subscribe( ObservableEmitter emitter ) {
      
      switch ( this.kind ) {
         case 0:
            new DeskInputDialog( this, this.context, this.deskInfo, emitter, 1 ).show();
            break;
         case 2:
            xm_fbsmart_refresh( emitter );
            break;
         default:
            xm_fbsmart_open( emitter );
      }
   }
   
   public DeskOpenStep( Context context , DeskInfo deskInfo ) {
      this.kind = 1;
      this.deskInfo = deskInfo;
      this.context = context;
   }
   
   private void xm_fbsmart_open( ObservableEmitter emitter ) {
      // The context must be an Activity or this cast throws.
      FbsmartClient fbsmartClient = new FbsmartClient( (Activity) this.context );
      
      String memo = this.deskInfo.getDeskDetailInfo().getmMemo();
      String qr = this.deskInfo.getDeskDetailInfo().getQr();
      TaskDispatcher taskDispatcher = new TaskDispatcher( this, 9, emitter );
      // This value must not be null, since equals is called on it.
      String deskInfoDeskState = this.deskInfo.deskDetailInfo.getmDeskState();
      
      // state "3" is sent as "1"
      if ( deskInfoDeskState.equals( "3" ) ) {
         deskInfoDeskState = "1";
      }
      
      // Placeholders are filled by position. The four %d slots take the sequence number, the child
      // and free-child counts and the guest count, so those values must be integral or format
      // throws. The last three slots take the detail qr, then deskInfo's code URL and token.
      String xmlData = String.format(
            "<?xml version='1.0' encoding='UTF-8'?>\n\n" +
            "<fbsmart UID='%s' dev='%s' cmd='opendesk' seq='%d' dnt=\"1\">" +
            "<data><type>%s</type><desk><deskid bill='%s' menu='%s' child='%d' freechild='%d' menu_price='%s'>%s</deskid><rens>%d" +
            "</rens><waiterid>%s</waiterid><phone>%s</phone><customer>%s</customer></desk><param3>%s</param3><param4>%s</param4><seat>%s</seat><lx>%s</lx><qr>%s" +
            "</qr><token>%s</token></data></fbsmart>",
            fbsmartClient.uid, fbsmartClient.device, fbsmartClient.nextSeq(), deskInfoDeskState, this.deskInfo.deskDetailInfo.getmConsumeId(), this.deskInfo.deskDetailInfo.getMenuId(),
            this.deskInfo.deskDetailInfo.getChildNum(), this.deskInfo.deskDetailInfo.getFreeChild(),
            this.deskInfo.deskDetailInfo.getMenuPrice(), this.deskInfo.getId(), this.deskInfo.deskDetailInfo.getmClientNum(), StringFormatter.getWaiterId(),
            this.deskInfo.deskDetailInfo.getMtle(), this.deskInfo.deskDetailInfo.getmCustomer(), this.deskInfo.deskDetailInfo.getmWaiterID(),
            memo, this.deskInfo.deskDetailInfo.getmSeatID(), qr,
            this.deskInfo.getQrcode_url(), this.deskInfo.getToken() );
      // Set before the holder reaches the loading dialog, so the dispatcher (tag 9, holding the
      // emitter) is attached first.
      fbsmartClient.callback = taskDispatcher;
      
      LoadingDialog loadingDialog = new LoadingDialog( (Context) fbsmartClient.context );
      PayHolder taskHolder = new PayHolder( fbsmartClient, xmlData, this.deskInfo, 20, false );
      loadingDialog.show( "稍候", "开台...", taskHolder );
   }
   
   private void xm_fbsmart_refresh( ObservableEmitter emitter ) {
      FbsmartClient fbsmartClient = new FbsmartClient( (Activity) this.context );
      this.deskInfo.getName();
      int deskState = 0;
      // Carries this step and the emitter into the refresh call, which is passed desk state 0.
      DeskDetailCallback callback = new DeskDetailCallback( this, emitter );
      fbsmartClient.refreshDesk( this.deskInfo, deskState, callback );
   }
}
