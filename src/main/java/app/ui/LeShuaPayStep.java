/*
 * Turns a payment amount into a prepay gateway request. It stamps a new business id onto the
 * shared PayData, appends that id to the app log, picks a trade type code and returns the client's
 * gateway result for the parameter map.
 */
package app.ui;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.leshua.LeShuaRestClient;

import java.text.SimpleDateFormat;
import java.util.Map;

import app.checkout.AppConfig;

import io.reactivex.functions.Function;

public final class LeShuaPayStep implements Function {
   
   public final PayData payData;
   public final String payType;
   public final LeShuaRestClient.LSInterface client;
   
   @Override
   public Object apply( Object param ) {
      // The upstream value must be a Float or this cast throws.
      Float float1 = (Float) param;
      
      // A 14-digit timestamp to the second follows "00", so each id is 16 characters long.
      String bzid = "00" + new SimpleDateFormat( "yyyyMMddHHmmss" ).format( System.currentTimeMillis() );
      this.payData.setBzid( bzid );
      this.payData.getBzid();
      String var = AppConfig.logMessage + " 支付:" + this.payData.getBzid() + "\r\n";
      AppConfig.logMessage = var;
      String trade_type;
      // payType must not be null. Any value other than the literal matched here gets the second
      // code.
      if ( this.payType.equals("WeiXinPay") ) {
         trade_type = "WXZF";
      } else {
         trade_type = "ZFBZF";
      }
      
      Map<String, String> leshuaParameterMap = LeShuaRestClient.map_prepay( this.payData.getBzid(), float1, trade_type );
      return this.client.obGateway( leshuaParameterMap );
   }
   
   public LeShuaPayStep( PayData payData , String payType , LeShuaRestClient.LSInterface client ) {
      this.payData = payData;
      this.payType = payType;
      this.client = client;
   }
}
