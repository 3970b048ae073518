/*
 * Stand-in for the Braintree payments SDK's CardClient. No gateway is here: tokenizing a card is
 * refused unless a test's own call lets it (setTokenizesCards). A card it tokenizes gets a nonce
 * that carries what the app's server stores of it: tok_<brand>_<last four>_<month>_<year>_<postal code>.
 */
package com.braintreepayments.api;

public class CardClient {
    private static volatile boolean tokenizesCards;
    private final BraintreeClient braintreeClient;

    public CardClient(BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public static void setTokenizesCards(boolean tokenizes) {
        tokenizesCards = tokenizes;
    }

    public void tokenize(Card card, CardTokenizeCallback callback) {
        if (!tokenizesCards) {
            callback.onResult(null, new Exception("Payment gateway unavailable"));
            return;
        }
        String number = card.getNumber() == null ? "" : card.getNumber().replaceAll("\\D", "");
        String[] expiry = (card.getExpirationDate() == null ? "" : card.getExpirationDate()).split("/");
        String year = expiry.length > 1 ? (expiry[1].length() == 2 ? "20" + expiry[1] : expiry[1]) : "";
        String brand = number.startsWith("4") ? "Visa" : number.startsWith("34") || number.startsWith("37") ? "American Express"
                : number.startsWith("5") ? "MasterCard" : number.startsWith("6") ? "Discover" : "";
        String lastFour = number.length() > 4 ? number.substring(number.length() - 4) : number;
        String postalCode = card.getPostalCode() == null ? "" : card.getPostalCode();
        callback.onResult(new CardNonce("tok_" + brand + "_" + lastFour + "_" + expiry[0] + "_" + year + "_" + postalCode), null);
    }
}
