/*
 * Inflates generated view bindings in a Robolectric activity context and checks that each binding
 * field is the exact view found by id in the inflated layout, including the binding of an included
 * header. A second test removes a required child and expects binding to fail with a
 * NullPointerException that gives the missing view's full resource name, even when the root itself
 * carries that id.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import org.welnovan.androidclient.app.AppResources;

/** The bindings find their views in the layouts they bind, and name the view that is missing. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /**
     * The inflater comes from a fully set-up activity, so theme attributes in the layouts resolve;
     * each test instance gets its own.
     */
    private final LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(FragmentActivity.class).setup().get());

    @Test
    public void aScreenBindingFindsItsViewsAndItsIncludedHeader() {
        CreditBalanceActivityBinding binding = CreditBalanceActivityBinding.inflate(inflater);

        // assertSame checks identity: the field must hold the view that is in the inflated tree,
        // not an equal or separately inflated one.
        assertSame(binding.transactionsList, binding.getRoot().findViewById(AppResources.id.transactionsList));
        assertSame(binding.creditBalances, binding.getRoot().findViewById(AppResources.id.creditBalances));
        // The included header has a binding of its own; its root is a Toolbar, and the test
        // expects that toolbar to carry the header id.
        Toolbar header = binding.header.getRoot();
        assertEquals(AppResources.id.header, header.getId());
    }

    @Test
    public void aMissingViewIsNamedInTheError() {
        // A null parent with attach false gives a detached root, which the test can change before
        // binding it again.
        ViewGroup root = IconTextButtonBinding.inflate(inflater, null, false).root;
        root.removeView(root.findViewById(AppResources.id.label));
        // The root itself is not one of its views, whatever its id.
        root.setId(AppResources.id.label);
        try {
            IconTextButtonBinding.bind(root);
            fail("bound without its label");
        } catch (NullPointerException expected) {
            // The message uses the full resource name in package:type/entry form, not the bare
            // entry name.
            assertEquals("Missing required view with ID: org.welnovan.androidclient.app:id/label", expected.getMessage());
        }
    }
}
