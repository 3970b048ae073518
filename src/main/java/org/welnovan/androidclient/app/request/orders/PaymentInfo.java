/*
 * Holds optional payment fields and writes them as a "paymentInfo" object into an object the
 * caller already has open on the JsonWriter. Null fields are left out entirely. The postal code is
 * the only one nested one level deeper, under paymentData.
 */
package org.welnovan.androidclient.app.request.orders;

import android.util.JsonWriter;

import java.io.IOException;

public class PaymentInfo
{
    public String paymentProcessor;
    public String paymentType;
    public String paymentInstrumentId;
    public String externalPaymentNonce;
    public String externalPaymentProvider;
    public String postalCode;
    public String paymentDeviceData;

    /**
     * Arguments are stored in the order given. CreateOrderRequest, for one, passes null for
     * processor, type, instrument id and postal code.
     */
    public PaymentInfo(String paymentProcessor, String paymentType, String paymentInstrumentId, String externalPaymentNonce, String externalPaymentProvider, String postalCode, String paymentDeviceData)
    {
        this.paymentProcessor = paymentProcessor;
        this.paymentType = paymentType;
        this.paymentInstrumentId = paymentInstrumentId;
        this.externalPaymentNonce = externalPaymentNonce;
        this.externalPaymentProvider = externalPaymentProvider;
        this.postalCode = postalCode;
        this.paymentDeviceData = paymentDeviceData;
    }

    /**
     * Writes the property name itself, so the caller must be inside an object and must not write
     * "paymentInfo" first. With every field null it still writes "paymentInfo": {}.
     */
    public void writePaymentInfo(JsonWriter writer) throws IOException
    {
        writer.name("paymentInfo");
        writer.beginObject();
        {
            if (paymentProcessor != null)
            {
                writer.name("paymentProcessor").value(paymentProcessor);
            }

            if (paymentType != null)
            {
                writer.name("paymentType").value(paymentType);
            }

            if (paymentInstrumentId != null)
            {
                writer.name("paymentInstrumentId").value(paymentInstrumentId);
            }

            if (externalPaymentNonce != null)
            {
                writer.name("externalPaymentNonce").value(externalPaymentNonce);
            }

            if (externalPaymentProvider != null)
            {
                writer.name("externalPaymentProvider").value(externalPaymentProvider);
            }

            if (paymentDeviceData != null)
            {
                writer.name("paymentDeviceData").value(paymentDeviceData);
            }

            // For example, postalCode "12345" gives "paymentData": {"postalCode": "12345"}.
            if (postalCode != null)
            {
                writer.name("paymentData");
                writer.beginObject();
                writer.name("postalCode").value(postalCode);
                writer.endObject();
            }
        }
        writer.endObject();
    }
}
