/*
 * A row that shows one contact's avatar and name, styled by whether the contact is active and
 * whether an invitation is attached. bind and setActive store state in the public fields and then
 * call updateView, which redraws everything from those fields. Views must be inflated before
 * either call.
 */
package org.welnovan.androidclient.app.views.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.events.Invitation;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

public class FriendListItem extends RelativeLayout 
{
  public boolean active; 
  public Avatar avatar;
  public Contact contact;
  public TextView nameView;
  public Invitation invitation;

  public FriendListItem(Context context, AttributeSet attributeSet) 
  {
    super(context, attributeSet);
  }

  /**
   * Does nothing until a contact is set. Alpha is reset to fully opaque on every redraw. The name
   * is blue when active and white otherwise, but an attached invitation then overrides it, greying
   * both the name and the avatar border whatever the active flag is.
   */
  public final void updateView()
  {
    if(contact == null)
    {
      return;
    }
    
    setAlpha(1.0f);
    
    nameView.setText(contact.getFullName());
    nameView.setTextColor(ContextCompat.getColor(getContext(), active ? AppResources.color.blue : AppResources.color.white));
    
    avatar.setContact(contact);
    avatar.setSelected(active);

    if (invitation != null) {
        avatar.setBorderColor(ContextCompat.getColor(getContext(), AppResources.color.mediumGrey));
        nameView.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.mediumGrey));

    }
  }
  
  /**
   * A null invitation means the row uses only the active or inactive colours.
   */
  public void bind(Contact friend, boolean active, Invitation invitation)
  {
    this.contact = friend;
    this.active = active;
    this.invitation = invitation;

    updateView();
  }
  
  public Contact getContact()
  {
    return contact;
    
  }
  
  /**
   * avatar and nameView are null until this runs, so updateView would fail before it.
   */
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    
    avatar = (Avatar) findViewById(AppResources.id.avatar);
    nameView = (TextView) findViewById(AppResources.id.name);
  }

  public void setActive(boolean active)
  {
    this.active = active;

    updateView();
  }
}
