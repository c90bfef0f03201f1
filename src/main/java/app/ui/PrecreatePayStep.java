/*
 * Turns a payment amount into a precreate request. It stamps a timestamp pay id onto the shared
 * PayData, logs the id and the amount, and returns the client's preCreate result for a body built
 * from the id, the amount and the desk name.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.plutuspay.PlutusPayRestClient;

import java.text.SimpleDateFormat;

import okhttp3.RequestBody;

import app.checkout.AppConfig;

import io.reactivex.functions.Function;

public final class PrecreatePayStep implements Function {
   
   public final PayData payData;
   public final DeskInfo deskInfo;
   public final PlutusPayRestClient.GitApiInterface client;
   
   @Override
   public Object apply( Object param ) {
      // The upstream value must be a Float or this cast throws.
      Float float1 = (Float) param;
      SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHHmmss" );
      // The 14-digit timestamp to the second becomes the pay id with no prefix.
      String date = format.format( System.currentTimeMillis() );
      this.payData.setPayid( date );
      this.payData.getPayid();
      String msg = AppConfig.logMessage;
      msg += " 支付:" + this.payData.getPayid() + " 金额：" + float1;
      AppConfig.logMessage = msg;
      RequestBody requestBody = PlutusPayRestClient.request_precreate( this.payData.getPayid(), float1, this.deskInfo.getName() );
      return this.client.preCreate( requestBody );
   }
   
   public PrecreatePayStep( PayData payData , DeskInfo deskInfo , PlutusPayRestClient.GitApiInterface client ) {
      this.payData = payData;
      this.deskInfo = deskInfo;
      this.client = client;
   }
}
