/*
 * Lets the user enter a promo code or gift card number during checkout review, or fill the card
 * number by scanning it with the camera. The form's action listener routes each entry by input
 * field type. A gift card becomes a StoredValueCard added to checkoutSelections, a promo code is
 * appended to its code list, and in both cases the parent CheckoutReviewFragment reloads the
 * order. inputFieldType records the last action so that showPromoError and showPromoSuccess know
 * which list to inspect or undo. Scanning uses request code 1 for the scanner activity and 1001
 * for the camera permission request.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Iterator;
import java.util.LinkedList;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.giftcards.GiftCardScanningActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.orders.StoredValueCard;
import org.welnovan.androidclient.app.models.promotions.OrderPromotion;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;
import org.welnovan.androidclient.app.views.wallet.PromoGiftCardForm;

public class PromoGiftCardFragment extends BaseCheckoutFragment {

    /**
     * Type of the most recent form action, read later by showPromoError and showPromoSuccess.
     */
    public PromoGiftCardForm.InputFieldType inputFieldType;
    public PromoGiftCardForm promoForm;

    /**
     * Creates the card list on first use, appends the new card, marks it as the current card and
     * then asks the parent to reload. The cast assumes this fragment sits inside a
     * CheckoutReviewFragment.
     */
    public final void applyGiftCard(String number, String pin, String cardType) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(this.checkoutDataBundle).setAction("ApplyGiftCard").setStringValue(cardType).toMap());
        StoredValueCard storedValueCard = new StoredValueCard();
        storedValueCard.setCardType(cardType);
        storedValueCard.setNumber(number);
        storedValueCard.setPin(pin);
        storedValueCard.setActive(true);
        if (this.checkoutSelections.getStoredValueCards() == null) {
            this.checkoutSelections.setStoredValueCards(new LinkedList());
        }
        this.checkoutSelections.getStoredValueCards().add(storedValueCard);
        this.checkoutSelections.setStoredValueCard(storedValueCard);
        ((CheckoutReviewFragment) getParentFragment()).reloadOrder(false);
    }

    /**
     * The code goes to the end of the list, which is where showPromoError and showPromoSuccess
     * look for it.
     */
    public final void applyPromoCode(String code) {
        this.checkoutSelections.getPromoCodes().add(code);
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(this.checkoutDataBundle).setAction("ApplyPromo").setStringValue(code).toMap());
        ((CheckoutReviewFragment) getParentFragment()).reloadOrder(false);
    }

    public final void scanGiftCard(View view) {
        // Without the permission, only the request is made; scanning starts on a later tap once it
        // is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("ScanGiftCard").toMap());
            // Request code 1 matches the check in onActivityResult.
            GiftCardScanningActivity.startScanning(this, 1);
        } else {
            // Request code 1001 ties the answer to onRequestPermissionsResult.
            requestPermissions(new String[]{"android.permission.CAMERA"}, 1001);
        }
    }

    public void bindScanButton() {
        // Needs getView, so it runs from onActivityCreated after the view exists.
        getView().findViewById(AppResources.id.scanIcon).setOnClickListener(view -> scanGiftCard(view));
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.promoForm = (PromoGiftCardForm) getView().findViewById(AppResources.id.promoGiftCardForm);
        PromoGiftCardForm.ScreenType screenType = PromoGiftCardForm.ScreenType.ATOM_CHECKOUT;
        // Only the vendor id REGAL switches the form to the Regal screen type; a null or different
        // id keeps the default.
        if (this.checkoutDataBundle.getVenue().getVendorId() != null) {
            String chain = this.checkoutDataBundle.getVenue().getVendorId();
            if (chain.equals("REGAL")) {
                screenType = PromoGiftCardForm.ScreenType.ATOM_REGAL_CHECKOUT;
            }
        }
        this.promoForm.setScreenType(screenType);
        this.promoForm.setOnActionListener(new PromoGiftCardForm.ActionListener() {
            @Override // org.welnovan.androidclient.app.views.wallet.PromoGiftCardForm.ActionListener
            public void onAction(PromoGiftCardForm.InputFieldType inputFieldType, String code, String pin) {
                // Stored before applying, so the result callbacks can tell which list to undo.
                PromoGiftCardFragment.this.inputFieldType = inputFieldType;
                if (inputFieldType == PromoGiftCardForm.InputFieldType.ATOM) {
                    PromoGiftCardFragment.this.applyGiftCard(code, pin, "AtomGiftCard");
                } else if (inputFieldType == PromoGiftCardForm.InputFieldType.REGAL) {
                    PromoGiftCardFragment.this.applyGiftCard(code, pin, "RegalGiftCard");
                } else {
                    // Any type other than ATOM and REGAL is treated as a promo code.
                    PromoGiftCardFragment.this.applyPromoCode(code);
                }
            }

            @Override // org.welnovan.androidclient.app.views.wallet.PromoGiftCardForm.ActionListener
            public void onDismiss() {
                // Dismissing the form acts like the back button.
                PromoGiftCardFragment.this.getActivity().onBackPressed();
            }
        });
        bindScanButton();
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan that returns data fills the form with the barcode's raw value;
        // every other result goes to the base class.
        if (requestCode == 1 && resultCode == CommonStatusCodes.SUCCESS && data != null) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("ScanGiftCardSuccess").toMap());
            this.promoForm.setScannedValue(((Barcode) data.getParcelableExtra("Barcode")).rawValue);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The keyboard is forced visible while this form is shown, and onDestroyView forces it
        // hidden again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return layoutInflater.inflate(AppResources.layout.checkout_promo_code_fragment, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        ViewHelper.hideKeyboard(getActivity(), this.promoForm);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override // androidx.fragment.app.Fragment
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1001) {
            return;
        }
        // The don't-ask-again message appears only when the permission was denied and no rationale
        // should be shown, which after a denial means the system will not prompt again.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.CAMERA")) {
            DialogActivity.startMessageDialogFromFragment(this, "", getString(AppResources.string.cameraDontAskAgainMessage));
        }
    }

    /**
     * A failed promo logs and removes the last code. A failed ATOM or REGAL card removes the last
     * stored card, so that list must be non-empty. Other types only show the message.
     */
    public void showPromoError(String message, BaseRequest.RequestError requestError) {
        if (this.inputFieldType == PromoGiftCardForm.InputFieldType.PROMO) {
            if (this.checkoutSelections.getPromoCodes() != null && this.checkoutSelections.getPromoCodes().size() > 0) {
                // The last code is the one applyPromoCode appended most recently.
                String promoCode = this.checkoutSelections.getPromoCodes().get(this.checkoutSelections.getPromoCodes().size() - 1);
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("Error").setAction("ApplyPromo").setLabel(promoCode).setStringValue(requestError.getCode()).setCustomParam("value2", requestError.getDescription()).toMap());
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(this.checkoutDataBundle).setSection("ApplyPromo").setAction("ApplyPromoFailed").setStringValue(promoCode).toMap());
                this.checkoutSelections.getPromoCodes().remove(this.checkoutSelections.getPromoCodes().size() - 1);
            } else {
                // An error with no code to undo is only recorded to Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(new Throwable("PromoCodeError"));
            }
        } else if (this.inputFieldType == PromoGiftCardForm.InputFieldType.ATOM || this.inputFieldType == PromoGiftCardForm.InputFieldType.REGAL) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("Error").setAction("ApplyGiftCard").setStringValue(requestError.getCode()).setCustomParam("value2", requestError.getDescription()).toMap());
            this.checkoutSelections.getStoredValueCards().remove(this.checkoutSelections.getStoredValueCards().size() - 1);
        }
        this.promoForm.setError(message);
    }

    /**
     * For a promo, success means the order now has at least as many promotions as codes entered;
     * the form then shows the matching promotion's name and stays open. For example, codes A and B
     * against two promotions show the name for B, while against one promotion B is removed and the
     * screen closes. A missing parent, summary or code list is recorded and closes the screen, and
     * gift card types simply close it.
     */
    public void showPromoSuccess() {
        String promotionName;
        if (this.inputFieldType == PromoGiftCardForm.InputFieldType.PROMO) {
            CheckoutReviewFragment checkoutReviewFragment = (CheckoutReviewFragment) getParentFragment();
            if (checkoutReviewFragment == null || checkoutReviewFragment.getOrderSummary() == null || this.checkoutSelections.getPromoCodes() == null || this.checkoutSelections.getPromoCodes().size() <= 0) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("PromoCodeSuccess"));
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    return;
                }
                return;
            }
            if (this.checkoutSelections.getPromoCodes().size() <= checkoutReviewFragment.getOrderSummary().getOrderPromotions().size()) {
                String promoCode = this.checkoutSelections.getPromoCodes().get(this.checkoutSelections.getPromoCodes().size() - 1);
                Iterator<OrderPromotion> it = checkoutReviewFragment.getOrderSummary().getOrderPromotions().iterator();
                while (true) {
                    if (it.hasNext()) {
                        OrderPromotion promotion = it.next();
                        // Codes are matched case-insensitively, and with no match the success
                        // message is empty.
                        if (promoCode.equalsIgnoreCase(promotion.getPromotionCode())) {
                            promotionName = promotion.getUserFriendlyName();
                            break;
                        }
                    } else {
                        promotionName = "";
                        break;
                    }
                }
                this.promoForm.setSuccessMessage(promotionName);
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(this.checkoutDataBundle).setSection("ApplyPromo").setAction("ApplyPromoSuccess").setStringValue(promoCode).toMap());
                return;
            }
            // More codes than promotions means the latest code did not apply, so it is dropped
            // before leaving.
            this.checkoutSelections.getPromoCodes().remove(this.checkoutSelections.getPromoCodes().size() - 1);
        }
        // getActivity returns null once the fragment is detached, so back is pressed only while it
        // is attached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
