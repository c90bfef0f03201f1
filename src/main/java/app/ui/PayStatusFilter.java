/*
 * Filters payment-status results for a reactive stream. Each result is saved into
 * OrderPayment.techTransPay, and only a result whose status is exactly "10" is rejected, so "30",
 * "50", a null result or a null status all pass through.
 */
package app.ui;

import com.jaltavio.rest.techtrans.TechTransPay;
import com.google.gson.Gson;
import io.reactivex.functions.Predicate;

public final class PayStatusFilter implements Predicate {
    /**
     * 保存支付结果；结果或状态为空，或状态不为 "10" 时返回 true。
     *
     * @param obj 支付结果
     * @return 是否通过
     */
    @Override
    public boolean test(Object obj) {
        TechTransPay item = (TechTransPay)obj;
        OrderPayment.techTransPay = item;
        Gson gson = new Gson();
        gson.toJson(item);
        if (item.getResult() == null ||
                item.getResult().getStatus() == null ||
                !item.getResult().getStatus().equals("10")) {
            return true;
        }
        return false;
    }
}
