/*
 * A searchable, multi-select contact picker built on a ListView. The header holds a filter field
 * and a container for grouped sub-lists: friend groups, favorites, pending actions and an
 * invited-guests group. Selection lives in selectedKeys. Row clicks and sub-list callbacks all go
 * through setContactSelected, which notifies selectionListener. refreshSelectionState then pushes
 * the set to every sub-list and repaints the visible rows. Typing filters the main adapter and
 * each sub-list by an upper-cased name prefix. onFinishInflate must run first. setContacts must
 * install the adapter before any text change. setEventSummary should precede adding groups, since
 * each group receives eventSummary when it is added.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.events.Invitation;
import org.welnovan.androidclient.app.views.common.ProductionSummary;
import org.welnovan.androidclient.app.views.common.RoundedEditText;
import org.welnovan.androidclient.app.views.plan.FriendListItem;

/**
 * Acts as its own text watcher, item-click, scroll and contact-selection handler, so sub-lists
 * report toggles straight back to this view.
 */
public class FriendListView extends ListView implements TextWatcher, AdapterView.OnItemClickListener, ContactSelectionHandler, AbsListView.OnScrollListener
{
    public RoundedEditText queryEditText;
    public LinearLayout listContainer;
    /**
     * Keys of the selected contacts; sub-lists are handed this same set. setContacts replaces it
     * with a new set, and refreshSelectionState then pushes the new set to every sub-list.
     */
    public Set<String> selectedKeys = new HashSet<>();
    public ProductionSummary productionSummary;
    /**
     * Full contact list given to setContacts; the adapter returns to it whenever the filter text
     * becomes empty.
     */
    public List<Contact> contacts;
    /**
     * Invitations keyed by the invited contact's key, filled by setEventSummary; the adapter
     * disables rows whose key appears here.
     */
    public Map<String, Invitation> invitationsByKey = new HashMap<>();
    /**
     * Passed by value to each group added afterwards, so groups added before setEventSummary keep
     * the earlier summary.
     */
    public EventSummary eventSummary;

    public ContactPermissionListener permissionListener;
    public ContactSelectionListener selectionListener;
    /**
     * Sub-lists registered by the add methods, so filtering and selection refreshes can reach
     * every one of them.
     */
    public List<FriendGroupList> friendGroupLists = new LinkedList<>();
    public List<FavoriteFriendList> favoriteFriendLists = new LinkedList<>();
    public List<PendingActionList> pendingActionLists = new LinkedList<>();

    public FriendListView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        // Stops ListView drawing a divider below the header, which contains the search box and the
        // group container.
        setHeaderDividersEnabled( false );

        // Clicks on contact rows toggle selection, and any scroll-state change dismisses the
        // keyboard.
        setOnItemClickListener( this );
        setOnScrollListener( this );
    }

    /**
     * Told the key and its state after the change, as read back from selectedKeys.
     */
    public interface ContactSelectionListener
    {
        void onSelectionChanged( String key, boolean selected );
    }

    /**
     * Notified when the contacts-permission button, shown only for an empty contact list, is
     * pressed.
     */
    public interface ContactPermissionListener
    {
        void onPermissionRequested();
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // The header is inflated without a parent and then attached. ListView's id lookup also
        // searches header views, so the findViewById calls below resolve inside this header.
        LinearLayout headerLayout = ( LinearLayout ) View.inflate( getContext(), AppResources.layout.common_friend_list_header, null );
        addHeaderView( headerLayout );

        // Hidden until getProductionSummary is called.
        productionSummary = ( ProductionSummary ) findViewById( AppResources.id.showtimeSummary );
        productionSummary.setVisibility( GONE );

        queryEditText = ( RoundedEditText ) headerLayout.findViewById( AppResources.id.query );
        queryEditText.addTextChangedListener( this );
        // Logs a filter-friends click on each ACTION_DOWN, which is once per touch gesture on the
        // field.
        queryEditText.setOnTouchListener( new OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {

                if ( event.getAction() == MotionEvent.ACTION_DOWN )
                {
                    AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit().setClickLabel( "FilterFriends" ).toMap() );
                }
                // Returning false leaves the touch unconsumed, so the edit text still takes focus
                // and places the cursor.
                return false;
            }
        } );

        // Parent for every group view added by setEventSummary, addFriendGroup and
        // addFavoriteListWithOrder.
        listContainer = ( LinearLayout ) findViewById( AppResources.id.listContainer );
    }

    /**
     * Detaches every group view from the container, including the invited group.
     */
    public void clearGroups()
    {
        listContainer.removeAllViews();
    }

    //region adapters
    public class ContactAdapter extends BaseAdapter
    {
        /**
         * The rows currently shown: either the full list or the latest filter result.
         */
        public List<Contact> contacts;

        public ContactAdapter( List<Contact> contacts )
        {
            this.contacts = contacts;
        }

        public void setContacts( List<Contact> contacts )
        {
            this.contacts = contacts;
            // Makes the ListView re-query the count and rebuild its visible rows from the new
            // list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return contacts.size();
        }

        @Override
        public Object getItem( int position )
        {
            return contacts.get( position );
        }

        @Override
        public long getItemId( int position )
        {
            // Ids are just positions, so an id does not stay with a contact across filtering.
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            // Recycled views are reused as they are, which assumes every row this adapter produces
            // is a FriendListItem.
            FriendListItem row = ( FriendListItem ) convertView;
            if ( row == null )
            {
                row = ( FriendListItem ) View.inflate( getContext(), AppResources.layout.plan_friend_list_item, null );
            }
            Contact contact = contacts.get( position );
            // Each row shows its contact's selected state and its invitation, if any; the
            // invitation is null for uninvited contacts.
            row.bind( contact, selectedKeys.contains( contact.getKey() ), invitationsByKey.get( contact.getKey() ) );
            return row;
        }

        /**
         * ListView does not deliver item clicks for disabled positions, so onItemClick is never
         * reached for an invited contact.
         */
        @Override
        public boolean isEnabled( int position )
        {
            // make sure invited contacts can't be changed
            return !invitationsByKey.containsKey( contacts.get( position ).getKey() );
        }
    }
    // endregion

    @Override
    public void afterTextChanged( Editable s )
    {
        super.afterTextChanged( s );
        // Because a header view was added, getAdapter returns the HeaderViewListAdapter wrapper,
        // so the ContactAdapter installed by setContacts has to be unwrapped.
        ContactAdapter adapter = ( ContactAdapter ) ( ( HeaderViewListAdapter ) getAdapter() ).getWrappedAdapter();
        // Clearing the field restores the full contact list and sends an empty query to every
        // sub-list, which shows all of its rows again.
        if ( s.length() == 0 )
        {
            adapter.setContacts( contacts );
            for ( FriendGroupList friendGroupList : friendGroupLists )
            {
                friendGroupList.filter( "" );
            }
            for ( FavoriteFriendList favoriteFriendList : favoriteFriendLists )
            {
                favoriteFriendList.filter( "" );
            }
            for ( PendingActionList pendingActionList : pendingActionLists )
            {
                pendingActionList.filter( "" );
            }
            return;
        }

        // Sub-lists receive this upper-cased query and compare it with upper-cased names, so
        // matching ignores case everywhere.
        String query = s.toString().toUpperCase();
        for ( FriendGroupList friendGroupList : friendGroupLists )
        {
            friendGroupList.filter( query );
        }
        for ( FavoriteFriendList favoriteFriendList : favoriteFriendLists )
        {
            favoriteFriendList.filter( query );
        }
        for ( PendingActionList pendingActionList : pendingActionLists )
        {
            pendingActionList.filter( query );
        }

        // A contact matches when its first or last name starts with the query. For example, "jo"
        // becomes "JO" and keeps both "John Smith" and "Ann Jones". A null last name is only
        // checked against the first name.
        List<Contact> filteredContacts = new LinkedList<>();
        // The filtered rows are drawn from the repository's contacts, not from the list handed to
        // setContacts.
        for ( Contact contact : ContactRepository.getInstance().getContacts() )
        {
            if ( contact.getFirstName().toUpperCase().startsWith( query ) )
            {
                filteredContacts.add( contact );
            }
            else if ( contact.getLastName() != null )
            {
                if ( contact.getLastName().toUpperCase().startsWith( query ) )
                {
                    filteredContacts.add( contact );
                }
            }
        }
        adapter.setContacts( filteredContacts );
    }

    @Override
    public void onContactToggled( String contactKey )
    {
        // Flips membership: a selected key is removed and any other key is added. The refresh that
        // follows updates every sub-list and visible row.
        if ( selectedKeys.contains( contactKey ) )
        {
            setContactSelected( contactKey, false );
        }
        else
        {
            setContactSelected( contactKey, true );
        }
        refreshSelectionState();
    }

    @Override
    public void onContactListToggled( List<String> contactKeys )
    {
        // The list acts as one switch. If any of its keys is unselected, all are selected;
        // otherwise all are deselected. With 3 keys and 2 selected, selectedInList is 2, which is
        // less than 3, so all three become selected. An empty list selects nothing and only
        // refreshes.
        boolean selectAll = false;
        int selectedInList = 0;
        for ( String contactKey : contactKeys )
        {
            if ( selectedKeys.contains( contactKey ) )
            {
                selectedInList++;
            }
        }
        if ( selectedInList < contactKeys.size() )
        {
            selectAll = true;
        }

        for ( String contactKey : contactKeys )
        {
            setContactSelected( contactKey, selectAll );
        }

        refreshSelectionState();
    }

    /**
     * Adding an already-present key or removing an absent one changes nothing, but the listener is
     * still called with the current state.
     */
    public final void setContactSelected( String contactKey, boolean selected )
    {
        if ( selected )
        {
            selectedKeys.add( contactKey );
        }
        else
        {
            selectedKeys.remove( contactKey );
        }

        if ( selectionListener != null )
        {
            selectionListener.onSelectionChanged( contactKey, selectedKeys.contains( contactKey ) );
        }
    }

    /**
     * Must follow any change to selectedKeys. Sub-lists cache their own rows and only change when
     * given the set.
     */
    public final void refreshSelectionState()
    {
        for ( FriendGroupList friendGroupList : friendGroupLists )
        {
            friendGroupList.setSelectedContacts( selectedKeys );
        }

        for ( FavoriteFriendList favoriteFriendList : favoriteFriendLists )
        {
            favoriteFriendList.setSelectedContacts( selectedKeys );
        }

        for ( PendingActionList pendingActionList : pendingActionLists )
        {
            pendingActionList.updateSelection( selectedKeys );
        }

        // update rows listview has rendered already to reflect selection state
        int count = getLastVisiblePosition() - getFirstVisiblePosition();
        // Visible positions run from first to last inclusive, hence the <= comparison. With
        // positions 0 to 7 visible, count is 7 and eight children are checked.
        for ( int i = 0; i <= count; i++ )
        {
            // The header occupies position 0 and yields a null item, so its child is skipped
            // rather than cast to a FriendListItem.
            Contact contact = ( Contact ) getItemAtPosition( getFirstVisiblePosition() + i );
            if ( contact != null )
            {
                FriendListItem row = ( FriendListItem ) getChildAt( i );
                row.setActive( selectedKeys.contains( contact.getKey() ) );
            }
        }
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // A click on the header gives a null contact, so nothing toggles, but the click is still
        // logged.
        Contact contact = ( Contact ) getItemAtPosition( position );
        if ( contact != null )
        {
            onContactToggled( contact.getKey() );
        }

        AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit().setClickLabel( "AddressFriend" ).toMap() );
    }

    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState )
    {
        // Runs on every scroll-state change, including the return to idle, so the keyboard closes
        // as soon as the list is dragged.
        queryEditText.hideKeyboardAndClearFocus();
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
    {

        // here because we are implements AbsListView.OnScrollListener
    }

    /**
     * Lets outside code drop one contact and refresh the whole view in one call.
     */
    public void deselectContact( String contactKey )
    {
        setContactSelected( contactKey, false );
        refreshSelectionState();
    }

    public void setEventSummary( EventSummary eventSummary )
    {
        this.eventSummary = eventSummary;

        // Invitations are only indexed, and the invited group only added, when the summary holds
        // at least one invitation. Earlier entries in invitationsByKey are kept, not cleared.
        if ( eventSummary != null && eventSummary.getInvitations() != null && eventSummary.getInvitations().size() != 0 )
        {
            for ( Invitation invitation : eventSummary.getInvitations() )
            {
                // A later invitation for the same customer key overwrites an earlier one.
                invitationsByKey.put( invitation.getCustomer().getKey(), invitation );
            }

            View.inflate( getContext(), AppResources.layout.common_friend_invited_group, listContainer );
            // View.inflate with a parent attaches the new view and returns the parent, so the new
            // group is read back as the container's last child.
            InvitedGroupList groupList = ( InvitedGroupList ) listContainer.getChildAt( listContainer.getChildCount() - 1 );
            groupList.setModelData( eventSummary );
        }
    }

    public void setContacts( List<Contact> contacts, Set<String> selectedKeys )
    {
        this.contacts = contacts;
        // Copies the caller's keys, so toggles here never change the caller's set.
        this.selectedKeys = new HashSet<>( selectedKeys );

        // An empty list swaps the contact content for the permission prompt, whose button forwards
        // to permissionListener. The list must not be null.
        if ( contacts.isEmpty() )
        {
            findViewById( AppResources.id.contactsPermission ).setVisibility( VISIBLE );
            findViewById( AppResources.id.contactsContent ).setVisibility( GONE );
            findViewById( AppResources.id.contactsPermissionButton ).setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    onPermissionButtonClick( v );
                }
            } );
        }
        else
        {
            findViewById( AppResources.id.contactsPermission ).setVisibility( GONE );
            findViewById( AppResources.id.contactsContent ).setVisibility( VISIBLE );
        }

        // A new adapter is created on every call, so filtering starts over from the full list.
        setAdapter( new ContactAdapter( contacts ) );
        // Hands the newly copied set to every sub-list and syncs the visible rows.
        refreshSelectionState();
    }

    public void addFriendGroup( String groupTitle, List<List<Contact>> contacts )
    {
        // A null or empty group list adds nothing and is not registered.
        if ( contacts == null || contacts.size() == 0 )
        {
            return;
        }

        View.inflate( getContext(), AppResources.layout.common_friend_group_list, listContainer );
        FriendGroupList groupList = ( FriendGroupList ) listContainer.getChildAt( listContainer.getChildCount() - 1 );
        // The group reports toggles back to this view's onContactToggled and onContactListToggled.
        groupList.setOnContactClickedListener( this );

        // The group receives the live selectedKeys and invitationsByKey objects, but eventSummary
        // as it stands now.
        groupList.setData( groupTitle, contacts, selectedKeys, invitationsByKey, eventSummary );

        friendGroupLists.add( groupList );
    }

    public void addFavoriteList( String listTitle, List<Contact> contacts )
    {
        addFavoriteListWithOrder( listTitle, contacts, false );
    }

    public void addFavoriteListWithOrder( String listTitle, List<Contact> contacts, boolean isFirst )
    {
        if ( contacts == null || contacts.size() == 0 )
        {
            return;
        }

        View.inflate( getContext(), AppResources.layout.common_favorite_friend_list, listContainer );
        FavoriteFriendList favoriteFriendList = ( FavoriteFriendList ) listContainer.getChildAt( listContainer.getChildCount() - 1 );

        // The new list is moved to index 0, above every group already in the container, including
        // the invited group.
        if ( isFirst )
        {
            listContainer.removeView( favoriteFriendList );
            listContainer.addView( favoriteFriendList, 0 );
        }

        favoriteFriendList.setOnContactClickedListener( this );

        favoriteFriendList.setData( listTitle, contacts, selectedKeys, invitationsByKey, eventSummary );

        favoriteFriendLists.add( favoriteFriendList );
    }

    /**
     * Adds up each pending list's filtered count, so while a query is active only matching,
     * unselected contacts are counted.
     */
    public int getPendingContacts()
    {
        int pendingContactCount = 0;
        for ( PendingActionList pendingActionList : pendingActionLists )
        {
            pendingContactCount += pendingActionList.getPendingCount();
        }
        return pendingContactCount;
    }

    public void setHeaderMessage( String message )
    {
        // An empty or null message leaves the header text as it was, neither hidden nor cleared.
        if ( TextUtils.isEmpty( message ) )
        {
            return;
        }

        TextView listHeaderMessage = ( TextView ) findViewById( AppResources.id.listHeaderMessage );
        listHeaderMessage.setVisibility( VISIBLE );
        listHeaderMessage.setText( message );
    }

    public void setHeaderAction( String text )
    {
        if ( TextUtils.isEmpty( text ) )
        {
            return;
        }

        TextView listHeaderMessage = ( TextView ) findViewById( AppResources.id.listHeaderAction );
        listHeaderMessage.setVisibility( VISIBLE );
        listHeaderMessage.setText( text );
    }

    public void setHeaderActionOnClickListener( OnClickListener clickListener )
    {
        ( ( TextView ) findViewById( AppResources.id.listHeaderAction ) ).setOnClickListener( clickListener );
    }

    public void setOnContactPermissionListener( ContactPermissionListener permissionListener )
    {
        this.permissionListener = permissionListener;
    }

    /**
     * Does nothing until setOnContactPermissionListener has supplied a listener.
     */
    public final void onPermissionButtonClick( View view )
    {
        if ( permissionListener != null )
        {
            permissionListener.onPermissionRequested();
        }
    }

    public void setOnContactSelectedListener( ContactSelectionListener selectionListener )
    {
        this.selectionListener = selectionListener;
    }
    public ProductionSummary getProductionSummary()
    {
        // Each call also removes the search box's top margin and makes the summary visible, so
        // calling it is what reveals the summary.
        ViewGroup.MarginLayoutParams params = ( ViewGroup.MarginLayoutParams ) findViewById( AppResources.id.searchBox ).getLayoutParams();
        params.topMargin = 0;
        productionSummary.setVisibility( VISIBLE );
        return productionSummary;
    }
}
