// Stand-in for the maker's billing library (plain): the credit card pay page that a business subclasses.
package com.velralio.payment.paymethod.creditcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.payment.entity.CreditCardInfo;

/** Reads the order from its extras; the pay button calls {@link #next(CreditCardInfo)}. */
public abstract class CreditCardPayDefaultActivity extends Activity {

    protected double totalPrice;
    protected double caAmount;
    protected double caPayAmount;
    protected boolean isOpenCA;
    protected String orderId;
    protected String notifyUrl;
    protected String tradeToken;
    protected int bizType;

    private TextView priceView;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        totalPrice = number(extras, "totalPrice");
        caAmount = number(extras, "caAmount");
        caPayAmount = number(extras, "caPayAmount");
        isOpenCA = extras.getBoolean("isOpenCA");
        orderId = text(extras, "orderId");
        notifyUrl = text(extras, "notifyUrl");
        tradeToken = text(extras, "tradeToken");
        bizType = (int) number(extras, "bizType");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        priceView = new TextView(this);
        payButton = new Button(this);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(new CreditCardInfo(0));
            }
        });
        layout.addView(priceView);
        layout.addView(payButton);
        setContentView(layout);
    }

    protected void setPayButtonContent(String content) {
        payButton.setText(content);
    }

    protected String getPriceString(String price, String currency) {
        return currency + " " + price;
    }

    protected void setPayPriceTotalStr(String priceTotal) {
        priceView.setText(priceTotal);
    }

    protected int getProductId(int cardTypeId) {
        return cardTypeId;
    }

    public void back() {
        finish();
    }

    public void processPayResullt() {
    }

    public abstract void next(CreditCardInfo creditCardInfo);

    private static double number(Bundle extras, String key) {
        Object value = extras.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == null ? 0 : Double.parseDouble(value.toString());
    }

    private static String text(Bundle extras, String key) {
        Object value = extras.get(key);
        return value == null ? null : value.toString();
    }
}
