package org.welnovan.androidclient.app.fragments.checkout;

/**
 * The concession delivery step as reopened from the order review ("edit concession experience"):
 * the same order-name and delivery-time form as the vendor experience step.
 */
public class DeliveryDetailsFragment extends VendorExperienceFragment {
}
