// Stand-in for the maker's billing library (plain): amount formatting.
package com.velralio.payment.utils;

import java.text.DecimalFormat;

public class PaymentUtil {

    /** At most two decimals, trailing zeros dropped: 250.0 gives "250", 12.5 gives "12.5". */
    public static String doubleFormat(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
