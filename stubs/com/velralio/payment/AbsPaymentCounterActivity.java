// Stand-in for the maker's billing library (plain): the payment counter page that a business subclasses.
package com.velralio.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public abstract class AbsPaymentCounterActivity extends Activity {

    private static final int REQUEST_CREDIT_CARD_PAY = 1;

    protected int bizType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBizType();
        Button cardPay = new Button(this);
        cardPay.setText("信用卡支付");
        cardPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payByCreditCard();
            }
        });
        setContentView(cardPay);
    }

    protected abstract void setBizType();

    public abstract Class<?> getCreditCardPayActivity();

    protected abstract Intent getCAPasswordResetActivityIntent(Context activity);

    /** Opens card pay with this counter's extras and its bizType. */
    public void payByCreditCard() {
        Intent intent = new Intent(this, getCreditCardPayActivity());
        intent.putExtras(getIntent());
        intent.putExtra("bizType", bizType);
        startActivityForResult(intent, REQUEST_CREDIT_CARD_PAY);
    }

    public void resetCAPassword() {
        Intent intent = getCAPasswordResetActivityIntent(this);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREDIT_CARD_PAY && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("CreditPayResult", false)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
