/*
 * Checks row and button views under Robolectric. GiftCardItemView binds a stored value card and
 * shows its type with the last four digits. It calls its listener only when the switch changes
 * after binding. Section title and seat legend items bind text into inflated layouts, and
 * TwoLineButton reads its labels from attributes. IconTextButton dims its children when disabled,
 * and the wallet outline button swaps its content for a spinner while loading. SnackIcon shows
 * either an upper-cased count or an image. RewardProgramView shows a linked card or a prompt
 * chosen by input type.
 */
package org.welnovan.androidclient.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.orders.StoredValueCard;
import org.welnovan.androidclient.app.models.reservedseating.SeatCategory;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;
import org.welnovan.androidclient.app.views.checkout.GiftCardItemView;
import org.welnovan.androidclient.app.views.common.IconTextButton;
import org.welnovan.androidclient.app.views.common.SeatLegendItem;
import org.welnovan.androidclient.app.views.common.TwoLineButton;
import org.welnovan.androidclient.app.views.event.SaveToGooglePlayOutlineButton;
import org.welnovan.androidclient.app.views.event.SnackIcon;
import org.welnovan.androidclient.app.views.home.SectionTitleItem;
import org.welnovan.androidclient.app.views.settings.RewardProgramView;

/** Checkout gift card and reward program rows, list items, buttons and snack icons of the screens. */
@RunWith(RobolectricTestRunner.class)
public class RowsAndButtonsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void giftCardRowShowsTheLastFourAndReportsOnlyTheCustomersToggles() {
        GiftCardItemView row = new GiftCardItemView(context);
        StoredValueCard card = new StoredValueCard();
        card.setCardType("RegalGiftCard");
        card.setNumber("6006491234567890");
        card.setActive(true);
        // Slots for the card and checked flag the listener last received; a null card slot means
        // the listener was never called.
        Object[] reported = new Object[2];
        row.setGiftCardListener((giftCard, isChecked) -> {
            reported[0] = giftCard;
            reported[1] = isChecked;
        });

        // Binding an active card turns the switch on, and the null check that follows shows that
        // this change during binding is not reported.
        row.setGiftCard(card);
        CompoundButton toggle = row.findViewById(R.id.giftCardSwitch);
        assertTrue(toggle.isChecked());
        assertEquals(null, reported[0]);
        // The label fills the last-four string with the card type's display name and the last four
        // characters of the number, "7890".
        assertEquals(context.getString(R.string.payment_method_last_four, context.getString(R.string.receipt_regal_gift_card), "7890"),
                ((TextView) row.findViewById(R.id.giftCardLabel)).getText().toString());

        // A change made after binding does reach the listener, with the card and the new state
        // false.
        toggle.setChecked(false);
        assertEquals(card, reported[0]);
        assertEquals(false, reported[1]);
    }

    @Test
    public void sectionTitleAndSeatLegendItemsBindTheirText() {
        Button sectionButton = (Button) LayoutInflater.from(context).inflate(R.layout.home_section_title_button, null);
        // The second argument, true, appears as the button's selected state.
        new SectionTitleItem("Coming Soon", true, R.layout.home_section_title_button).bindView(sectionButton);
        assertEquals("Coming Soon", sectionButton.getText().toString());
        assertTrue(sectionButton.isSelected());

        SeatCategory category = new SeatCategory();
        category.setDisplayName("Recliner");
        View legendRow = LayoutInflater.from(context).inflate(R.layout.common_seat_legend, null);
        new SeatLegendItem(category, R.layout.common_seat_legend).bindView(legendRow);
        assertEquals("Recliner", ((TextView) legendRow.findViewById(R.id.seatLabel)).getText().toString());
    }

    @Test
    public void buttonsTakeTheirLabelsFromAttributesAndDimOrSpinWhenUnavailable() {
        // Robolectric builds an AttributeSet as inflation would, so the constructor's attribute
        // reading runs without a layout file.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleLabelText, "Pay later")
                .addAttribute(R.attr.subtitleLabelText, "No fee")
                .build();
        TwoLineButton twoLine = new TwoLineButton(context, attrs);
        assertEquals("Pay later", ((TextView) twoLine.findViewById(R.id.titleLabel)).getText().toString());
        assertEquals("No fee", ((TextView) twoLine.findViewById(R.id.subtitleLabel)).getText().toString());

        IconTextButton iconText = new IconTextButton(context);
        iconText.setEnabled(false);
        // Disabled children fade to alpha 0.5, checked with zero tolerance; enabling the button
        // restores alpha 1.
        assertEquals(0.5f, iconText.findViewById(R.id.label).getAlpha(), 0f);
        iconText.setEnabled(true);
        assertEquals(1f, iconText.findViewById(R.id.icon).getAlpha(), 0f);

        SaveToGooglePlayOutlineButton wallet = new SaveToGooglePlayOutlineButton(context);
        wallet.setLoading(true);
        // INVISIBLE keeps the content's layout space while the spinner shows in its place.
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.buttonContent).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.loadingSpinner).getVisibility());
        // Loading also disables the button, and clearing it enables the button again.
        assertFalse(wallet.isEnabled());
        wallet.setLoading(false);
        assertEquals(View.GONE, wallet.findViewById(R.id.loadingSpinner).getVisibility());
        assertTrue(wallet.isEnabled());
    }

    @Test
    public void snackIconShowsEitherAnUpperCaseCountOrAnImage() {
        SnackIcon icon = new SnackIcon(context);
        TextView text = icon.findViewById(R.id.snackText);
        ImageView image = icon.findViewById(R.id.snackImage);

        // When an image is set, the count text stays empty.
        icon.setDrawableResource(R.drawable.placeholder_poster_small);
        assertNotNull(image.getDrawable());
        assertEquals("", text.getText().toString());

        icon.setCount("+2 more");
        assertEquals("+2 MORE", text.getText().toString());
        // Setting a count clears the image: the drawable is still a BitmapDrawable but holds no
        // bitmap, rather than being null.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void rewardProgramRowShowsTheLinkedCardOrAsksForTheProgramsInput() {
        // The row is built in code, so label and prompt children with the ids the row looks up are
        // added by hand before onFinishInflate is called.
        RewardProgramView row = new RewardProgramView(context, null);
        TextView label = new TextView(context);
        label.setId(R.id.label);
        TextView prompt = new TextView(context);
        prompt.setId(R.id.prompt);
        row.addView(label);
        row.addView(prompt);
        row.onFinishInflate();

        RewardProgram program = new RewardProgram();
        program.setProgramName("Stars");
        program.setInputType("tel");
        program.setCardNumber("5551234");
        row.setModelData(program);
        // With a card number present, the label uses the existing-account string with the program
        // name in upper case, and the prompt shows the number after "#".
        assertEquals(context.getString(R.string.reward_program_existing_account_label, "STARS"), label.getText().toString());
        assertEquals("#5551234", prompt.getText().toString());

        // Without a card number the row asks for input, and the "email" input type picks the
        // add-your-email prompt.
        program.setCardNumber(null);
        program.setInputType("email");
        row.setModelData(program);
        assertEquals(context.getString(R.string.reward_program_create_account_label, "STARS"), label.getText().toString());
        assertEquals(context.getString(R.string.reward_program_add_your_email), prompt.getText().toString());
    }
}
