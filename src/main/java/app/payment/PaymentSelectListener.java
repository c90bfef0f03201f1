package app.payment;

/** Told which payment the user picked: "AliPay", "WeiXinPay" or "CardPay". */
public interface PaymentSelectListener {
    void onSelect(String payName);
}
