// Stand-in for the maker's billing library (plain): the card a credit card payment uses.
package com.velralio.payment.entity;

public class CreditCardInfo {

    private final CreditCardType creditCardType;

    public CreditCardInfo(int creditCardTypeId) {
        creditCardType = new CreditCardType(creditCardTypeId);
    }

    public CreditCardType getCreditCardType() {
        return creditCardType;
    }

    public static class CreditCardType {

        private final int id;

        public CreditCardType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
