/*
 * Builds the adapter over two accounts, creates one view holder in a plain FrameLayout parent and
 * binds it to position 1, then checks which resource the icon's drawable was made from. Binding
 * the second item rather than the first shows that the position picks the account.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.welnovan.androidclient.app.AppResources;

/** The profile's connected accounts each show their own icon. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedAccountsAdapterTest {

    @Test
    public void eachAccountRowShowsItsIcon() {
        ConnectedAccountsAdapter adapter = new ConnectedAccountsAdapter(Arrays.asList(
                new ConnectedAccount(AppResources.drawable.blue_button),
                new ConnectedAccount(AppResources.drawable.grey_3_button)));
        // A FrameLayout is enough as the parent; inflation only needs it for layout params, so no
        // RecyclerView is involved.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        ConnectedAccountsAdapter.ConnectedAccountViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);

        assertEquals(2, adapter.getItemCount());
        ImageView icon = holder.itemView.findViewById(AppResources.id.connected_account_icon);
        // Drawables cannot be compared directly, so the shadow's record of the source resource id
        // identifies the icon.
        assertEquals(AppResources.drawable.grey_3_button, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
