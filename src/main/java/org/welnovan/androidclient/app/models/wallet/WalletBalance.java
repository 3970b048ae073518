/*
 * Holds one wallet balance entry read from JSON: card id, payment processor, payment type and
 * amount. readListFromJson walks an array and calls readFromJson for each object in order. Unlike
 * the reward-program models it is not Parcelable, and balance is its only field with a getter.
 */
package org.welnovan.androidclient.app.models.wallet;

import android.util.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class WalletBalance {
    public BigDecimal balance;
    public String cardId;
    public String paymentProcessor;
    public String paymentType;

    public WalletBalance() {
    }

    /**
     * Unrecognised keys are skipped. A missing key leaves its field null, balance included,
     * because parseBalance only runs when the balance key is present.
     */
    public static WalletBalance readFromJson(final JsonReader input) throws IOException {
        WalletBalance walletBalance = new WalletBalance();
        input.beginObject();
        while (input.hasNext()) {
            switch (input.nextName()) {
                case "cardId":
                    walletBalance.setCardId(input.nextString());
                    break;
                case "balance":
                    walletBalance.setBalance(parseBalance(input.nextString()));
                    break;
                case "paymentProcessor":
                    walletBalance.setPaymentProcessor(input.nextString());
                    break;
                case "paymentType":
                    walletBalance.setPaymentType(input.nextString());
                    break;
                default:
                    input.skipValue();
                    break;
            }
        }
        input.endObject();

        return walletBalance;
    }

    /**
     * An empty array gives an empty list, never null, and elements keep their JSON order.
     */
    public static List<WalletBalance> readListFromJson(final JsonReader input) throws IOException {
        List<WalletBalance> list = new LinkedList<>();
        input.beginArray();
        while (input.hasNext()) {
            WalletBalance balance = readFromJson(input);
            list.add(balance);
        }
        input.endArray();

        return list;
    }

    /**
     * A null string becomes BigDecimal.ZERO instead of null, unlike BalanceInfo.parseBigDecimal.
     * Text that is not a number makes the BigDecimal constructor throw NumberFormatException.
     */
    public static BigDecimal parseBalance(final String in) {
        return in != null ? new BigDecimal(in) : BigDecimal.ZERO;
    }

    public BigDecimal getBalance() {
        return this.balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPaymentProcessor(String paymentProcessor) {
        this.paymentProcessor = paymentProcessor;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
