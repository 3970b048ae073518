/*
 * Draws an auditorium seat map on a Canvas that can be zoomed and scrolled, and lets the user pick
 * a seat for each ticket in a checkout. bindData takes a map and the shared CheckoutSelections,
 * works out the fit-to-view minimum scale, the content size and the screen curve, starts Glide
 * loads for category images and contact avatars, and reconciles the selections already held,
 * handing out one key per ticket. onDraw walks the layout from rows to sections to seat rows to
 * seats, and records each real seat's content-unit bounds in the accessibility items. Touches pass
 * through the scale and gesture detectors to change scale and scroll, and a ValueAnimator animates
 * zooms and recentring. Taps are hit-tested against the same geometry and go to toggleSeat, which
 * edits the selections and notifies listeners. An ExploreByTouchHelper exposes each drawn seat as
 * a virtual view, using the item list that onDraw fills.
 */
package org.welnovan.androidclient.app.views.auditorium;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.models.checkout.TicketSelection;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.reservedseating.Seat;
import org.welnovan.androidclient.app.models.reservedseating.SeatCategory;
import org.welnovan.androidclient.app.models.reservedseating.SeatMap;
import org.welnovan.androidclient.app.models.reservedseating.SeatRow;
import org.welnovan.androidclient.app.models.reservedseating.SeatSection;
import org.welnovan.androidclient.app.viewhelpers.ImageHelper;

public class SeatGrid extends View implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener
{

   /**
    * Extra selection listeners. They are notified after the single listener set through
    * setOnSeatSelectionListener, in the order they were added.
    */
   private List seatSelectionListeners;

   /**
    * Exposes seats as virtual views. It is installed as the accessibility delegate in the
    * constructor and also receives hover, key and focus events first.
    */
   private SeatAccessibilityHelper accessibilityHelper;
   /**
    * Holds one item per seat counted by getSeatCount. bindData creates the items blank, and onDraw
    * fills them in drawing order. An item's index is its virtual view id.
    */
   private List<SeatItem> accessibleItems;
   /**
    * Created in onFinishInflate together with the scale detector and the scroller. onTouchEvent
    * and onDraw use them without null checks, so inflation must come first.
    */
   private GestureDetector gestureDetector;
   private ScaleGestureDetector scaleDetector;
   private Scroller scroller;
   /**
    * Scratch rectangle in unscaled content units, reused for every seat in onDraw and then copied
    * into that seat's accessibility item.
    */
   private RectF seatBounds;

   /**
    * When false, taps at full scale select nothing, and virtual seat nodes advertise no click
    * action.
    */
   private boolean selectable;

   /**
    * Current draw scale. At 1.0 one content unit is one pixel. Pinching keeps it between minScale
    * and 1.0.
    */
   private float scale;
   /**
    * Fit-to-view scale computed in bindData. Zooming out returns here, and the horizontal centring
    * offset is always measured at this scale.
    */
   private float minScale;
   /**
    * Scale and scroll captured in onScaleBegin. onScale works every step out from these rather
    * than from the previous step.
    */
   private float scaleStart;
   private float scaleStartScrollX;
   private float scaleStartScrollY;
   /**
    * Last zoom focus, in view pixels minus the horizontal centring offset. onScaleEnd and
    * toggleZoom pass it to animateZoom.
    */
   private float focusX;
   private float focusY;

   /**
    * Scroll position in scaled pixels: how far the view's top-left corner sits into the scaled
    * content. The fling, scroll, scale and animator paths all write it.
    */
   private float scrollX;
   private float scrollY;

   /**
    * Set when a pinch begins and cleared on the next finger down, so scroll and fling callbacks
    * that arrive during a pinch are dropped.
    */
   private boolean ignoreGestures;

   private Paint screenPaint;
   private Paint screenLabelPaint;
   private Paint strokePaint;
   private Paint initialsPaint;
   private Paint ownStrokePaint;
   private Paint ownInitialsPaint;
   private Paint ownAvatarPaint;

   /**
    * Stroke width of the screen arc in content units. bindData divides the resource size by the
    * width scale so that the arc appears near that size once it is scaled down.
    */
   private int screenStrokeWidth;
   /**
    * Height of the band above the first seat row that holds the screen arc and its label, computed
    * as 2.5 times the stroke width with integer division.
    */
   private int topOffset;
   private int screenCurveInset;
   private Path leftScreenCurve;
   private Path rightScreenCurve;

   /**
    * Unscaled content size: seat columns or rows plus padding, and the screen band for the height.
    */
   private int contentWidth;
   private int contentHeight;

   private SeatMap seatMap;
   private CheckoutDataBundle checkoutBundle;

   private int seatWidth;
   private int seatHeight;
   private int padding;
   private int seatInset;

   /**
    * Shared by animateZoom and centerOn. Each cancels a running animation before it starts a new
    * one, so only one animator ever drives scale and scroll.
    */
   private ValueAnimator viewportAnimator;

   /**
    * True once bindData finds the height to be the tighter fit. The content is then shifted right
    * by getScaledWidthOffset so it sits centred.
    */
   private boolean centerHorizontally;

   private SeatGrid.OnSeatSelectionListener seatSelectionListener;
   private SeatGrid.OnScaleChangedListener scaleChangedListener;
   private CheckoutSelections selections;
   /**
    * One string key per ticket selection, "0", "1" and so on, in ticket order. getSelectionContact
    * parses a key back into a ticket index.
    */
   private List selectionKeys;
   /**
    * Ticket keys not yet tied to a seat. New seats take keys from the front, and a seat that is
    * released puts its key back at the front.
    */
   private List pendingSelectionKeys;
   /**
    * Circle-cropped avatar bitmaps keyed by contact key. onDraw draws one of these in place of
    * initials when the key is present.
    */
   private Map avatarBitmaps;
   /**
    * Glide targets that are still loading, keyed by contact key or seat type. An entry is removed
    * when its bitmap arrives.
    */
   private Map pendingAvatarRequests;
   private String screenLabel;

   /**
    * Sets defaults only. Paints, detectors and seat dimensions are made in onFinishInflate.
    * setWillNotDraw(false) lets onDraw run, and setClickable lets touch events reach the
    * detectors.
    */
   public SeatGrid(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      
      seatSelectionListeners = new ArrayList();
      accessibleItems = new ArrayList();
      scale = 1.0F;
      
      minScale = 1.0F;
      scaleStart = 1.0F;
      centerHorizontally = false;
      selectable = true;
      
      this.setWillNotDraw(false);
      this.setClickable(true);
      
      avatarBitmaps = new HashMap();
      pendingAvatarRequests = new HashMap();
      
      screenLabel = this.getResources().getString(AppResources.string.reservedSeatingScreen);
      selectionKeys = new LinkedList();
      pendingSelectionKeys = new LinkedList();

      accessibilityHelper = new SeatAccessibilityHelper(this);
      ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
   }

   /**
    * Static accessors that the inner accessibility helper uses to reach private state.
    */
   public static List getAccessibleItems(SeatGrid grid)
   {
      return grid.accessibleItems;
   }

   public static CheckoutSelections getSelections(SeatGrid grid)
   {
      return grid.selections;
   }

   public static boolean isSelectable(SeatGrid grid)
   {
      return grid.selectable;
   }

   public static float getWidthOffset(SeatGrid grid)
   {
      return grid.getScaledWidthOffset();
   }

   /**
    * Forwards a virtual view's click to toggleSeat and returns the number of seats that were newly
    * selected.
    */
   public static int toggleSeatOnGrid(SeatGrid grid, Seat seat, SeatRow section, int groupIndex, int row, int column)
   {
      return grid.toggleSeat(seat, section, groupIndex, row, column);
   }

   public static void toScreenRect(RectF bounds, Rect rect, float scale, float offsetX)
   {
      scaleRect(bounds, rect, scale, offsetX);
   }

   // Scales the bounds into the integer rect and shifts it horizontally by offsetX.
   public static void scaleRect(RectF bounds, Rect rect, float scale, float offsetX)
   {
      // The int casts truncate. For example, left 10, scale 0.5 and offsetX 3.7 give (int)(5 +
      // 3.7) = 8. The vertical edges get no offset, so callers shift them on their own.
      rect.top = (int)(bounds.top * scale);
      rect.bottom = (int)(bounds.bottom * scale);
      rect.left = (int)(bounds.left * scale + offsetX);
      rect.right = (int)(bounds.right * scale + offsetX);
   }

   public boolean dispatchHoverEvent(MotionEvent event)
   {
      // The helper gets the hover first, so touch exploration lands on virtual seats before the
      // view itself handles it.
      return this.accessibilityHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
   }

   public boolean dispatchKeyEvent(KeyEvent event)
   {
      return this.accessibilityHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
   }

   public void addSeatSelectionListener(SeatGrid.OnSeatSelectionListener seatSelectionListener)
   {
      this.seatSelectionListeners.add(seatSelectionListener);
   }

   public int getScaledHeight()
   {
      return (int)((float)this.contentHeight * this.scale);
   }

   /**
    * The screen band's height on screen. onSingleTapUp subtracts it before it works out the tapped
    * row.
    */
   public int getScaledScreenHeight()
   {
      return (int)((float)this.topOffset * this.scale);
   }

   public int getScaledWidth()
   {
      return (int)((float)this.contentWidth * this.scale);
   }

   private float getScaledWidthOffset()
   {
      // Measured at minScale, so the offset stays fixed while zooming. For example, width 1080,
      // content 2000 and minScale 0.4 give (1080 - 800) / 2 = 140. Without centring it is 0.
      return this.centerHorizontally ? ((float)this.getWidth() - (float)this.contentWidth * this.minScale) / 2.0F : 0.0F;
   }

   public void centerOn(float x, float y)
   {
      if (this.viewportAnimator != null && this.viewportAnimator.isRunning())
      {
         this.viewportAnimator.cancel();
      }

      // Centres the point, clamped to the unscaled content with the scale held at 1.0. For
      // example, x 1500, width 1080 and content 2000 give min(960, 920) = 920. Content narrower
      // than the view gives a negative bound, which the max lifts to 0.
      float targetLeft = Math.max(Math.min(x - (float)this.getWidth() / 2.0F, (float)this.contentWidth - (float)this.getWidth()), 0.0F);
      float targetTop = Math.max(Math.min(y - (float)this.getHeight() / 2.0F, (float)this.contentHeight - (float)this.getHeight()), 0.0F);
      this.viewportAnimator = ValueAnimator.ofPropertyValuesHolder(
              PropertyValuesHolder.ofFloat("scale", 1.0F, 1.0F),
              PropertyValuesHolder.ofFloat("scrollX", this.scrollX, targetLeft),
              PropertyValuesHolder.ofFloat("scrollY", this.scrollY, targetTop)
      );
      this.viewportAnimator.addUpdateListener(this);
      this.viewportAnimator.addListener(this);
      this.viewportAnimator.setDuration(500L);
      this.viewportAnimator.start();
   }

   public void animateZoom(float targetScale, float focusX, float focusY)
   {
      if (this.viewportAnimator != null && this.viewportAnimator.isRunning())
      {
         this.viewportAnimator.cancel();
      }

      // Keeps the focus point still on screen: new scroll = scroll × ratio + focus × (ratio - 1).
      // For example, scale 0.5 to 1 gives ratio 2, and scrollX 100 with focus 300 gives 500.
      // Content point 800 stays at screen x 300.
      float scaleDiff = targetScale / this.scale;
      float targetX = this.scrollX * scaleDiff + focusX * (scaleDiff - 1.0F);
      // The horizontal bound adds twice the centring offset so that the centred margin can still
      // be scrolled through. The vertical bound below has no offset.
      float targetLeft = Math.max(Math.min(targetX, (float)this.contentWidth * targetScale - (float)this.getWidth() + this.getScaledWidthOffset() * 2.0F), 0.0F);
      float targetY = this.scrollY * scaleDiff + focusY * (scaleDiff - 1.0F);
      float targetTop = Math.max(Math.min(targetY, (float)this.contentHeight * targetScale - (float)this.getHeight()), 0.0F);
      this.viewportAnimator = ValueAnimator.ofPropertyValuesHolder(
              PropertyValuesHolder.ofFloat("scale", this.scale, targetScale),
              PropertyValuesHolder.ofFloat("scrollX", this.scrollX, targetLeft),
              PropertyValuesHolder.ofFloat("scrollY", this.scrollY, targetTop)
      );
      this.viewportAnimator.addUpdateListener(this);
      this.viewportAnimator.addListener(this);
      this.viewportAnimator.setDuration(500L);
      this.viewportAnimator.start();
   }

   public Contact getReservedContact(Seat seat)
   {
      // Only unavailable seats can have a reserved contact. The result is null when the occupied
      // map has no entry for the seat.
      return !seat.isAvailable() ? this.seatMap.getOccupiedSeats().get(seat.getSeatId()) : null;
   }

   public Contact getSelectionContact(Seat seat)
   {
      // With selections bound, a seat's index key decides the contact. If ticket selections exist,
      // the key is a ticket index. Otherwise it is the customer's key, the placeholder key or a
      // repository key.
      if (this.selections != null)
      {
         String key = this.selections.getSeatIndexes().get(seat.getSeatId());
         if (key == null)
         {
            return null;
         }
         else if (this.selections.getTicketSelections().size() > 0)
         {
            // The key is parsed as an int here, which matches the "0", "1" and so on keys that
            // bindData builds from ticket positions.
            return this.selections.getTicketSelections().get(Integer.parseInt(key)).getContact();
         }
         else if (CustomerSession.isLoggedIn() && CustomerSession.getInstance().getCustomerContact().getKey().equals(key))
         {
            return CustomerSession.getInstance().getCustomerContact();
         }
         else if ("unrecognizedContact".equalsIgnoreCase(key))
         {
            Contact device = new Contact(Contact.Type.Device);
            device.setKey("unrecognizedContact");
            return device;
         }
         else
         {
            return ContactRepository.getInstance().getContactByKey(key);
         }
      }
      else
      {
         // Without selections, the grid is for display only, and the only contact shown is an
         // occupied seat that belongs to the current customer.
         Contact contact = this.seatMap.getOccupiedSeats().get(seat.getSeatId());
         if (contact != null && contact.getKey().equals(CustomerSession.getInstance().getCustomerContact().getKey()))
         {
            return contact;
         }
         return null;
      }
   }

   /**
    * Returns how many seats became selected: 0 for an unavailable seat or a release. Every call
    * that reaches the end notifies both kinds of listener and redraws.
    */
   public final int toggleSeat(Seat seat, SeatRow section, int groupIndex, int row, int column)
   {
      int seatsSelected = 0;
      if (!seat.isAvailable())
      {
         return 0;
      }
      // Marks the selections as made on this grid. A later bindData that is not a clean start
      // keeps the chosen seats only while this flag is true.
      selections.setPrintAtHome(true);
      if (selections.getSeats().containsKey(seat.getSeatId()))
      {
         selections.getSeats().remove(seat.getSeatId());
         String key = selections.getSeatIndexes().remove(seat.getSeatId());
         // The released key goes back to the front, so the next seat picked takes the same ticket.
         pendingSelectionKeys.add(0, key);

         AtomAnalytics.getTracker("PageHits_prod").dispatch(
                 new AnalyticsEvents.EventHit()
                         .setClickLabel("PickUpSeat")
                         .setIntValue(1)
                         .setIntParam("value2", row + 1)
                         .setEntityName(seat.getSeatName())
                         .setEntityId(seat.getSeatId())
                         .setProductionName(checkoutBundle.getProduction().getTitle())
                         .setProductionId(checkoutBundle.getProduction().getProductionId())
                         .setVenueName(checkoutBundle.getVenue().getName())
                         .setVenueId(checkoutBundle.getVenue().getVenueId())
                         .toMap()
         );
      }
      else
      {
         // If every ticket already has a seat, a new pick starts over: it clears all seats and
         // makes every key pending again.
         if (selections.getSeats().size() == selections.getTicketCount())
         {
            selections.getSeats().clear();
            selections.getSeatIndexes().clear();
            pendingSelectionKeys = new LinkedList(selectionKeys);
         }
         // The section argument is a SeatRow. groupIndex picks its sub-section, and row and column
         // index within that sub-section.
         List rowItems = (List)section.getSections().get(groupIndex).getRows().get(row);
         SeatCategory seatCategory = this.seatMap.getCategory(seat.getSeatType());

         // A category with a dialog message selects only the tapped seat, and only if a key is
         // free, then shows the message. Such seats never join a run.
         if (seatCategory != null && seatCategory.getDialogMessage() != null)
         {
            Seat selectedSeat = (Seat)rowItems.get(column);

            if (selectedSeat.isAvailable() && !pendingSelectionKeys.isEmpty())
            {
               this.selections.getSeats().put(selectedSeat.getSeatId(), selectedSeat);
               String key = (String)this.pendingSelectionKeys.remove(0);
               this.selections.getSeatIndexes().put(selectedSeat.getSeatId(), key);
               DialogActivity.startMessageDialog(this.getContext(), "", seatCategory.getDialogMessage());
               seatsSelected = 1;
            }
         }
         else
         {
            seatsSelected = 0;

            // Fill consecutive free seats to the right with the remaining tickets
            for(int index = column; this.pendingSelectionKeys.size() > 0 && index < rowItems.size(); ++index)
            {
               Seat currentSeat = (Seat)rowItems.get(index);
               SeatCategory currentCategory = this.seatMap.getCategory(currentSeat.getSeatType());
               if (!currentSeat.isAvailable() || currentCategory != null && currentCategory.getDialogMessage() != null || this.selections.getSeats().containsKey(currentSeat.getSeatId()))
               {
                  break;
               }

               this.selections.getSeats().put(currentSeat.getSeatId(), currentSeat);
               String key = (String)this.pendingSelectionKeys.remove(0);
               this.selections.getSeatIndexes().put(currentSeat.getSeatId(), key);
               ++seatsSelected;
            }
         }

         AtomAnalytics.getTracker("PageHits_prod").dispatch(
                 new AnalyticsEvents.EventHit()
                         .setClickLabel("PutDownSeat")
                         .setIntValue(seatsSelected)
                         .setIntParam("value2", row + 1)
                         .setEntityName(seat.getSeatName())
                         .setEntityId(seat.getSeatId())
                         .setProductionName(checkoutBundle.getProduction().getTitle())
                         .setProductionId(checkoutBundle.getProduction().getProductionId())
                         .setVenueName(checkoutBundle.getVenue().getName())
                         .setVenueId(checkoutBundle.getVenue().getVenueId())
                         .toMap()
         );
      }

      if (this.seatSelectionListener != null)
      {
         this.seatSelectionListener.onSelectionChanged();
      }

      Iterator listenerIterator = this.seatSelectionListeners.iterator();

      while(listenerIterator.hasNext())
      {
         OnSeatSelectionListener listener = (OnSeatSelectionListener)listenerIterator.next();
         listener.onSelectionChanged();
      }

      this.invalidate();
      return seatsSelected;
   }

   /** Drops the shown map, so that nothing is drawn until the next bindData. */
   public void clearSeats()
   {
      this.seatMap = null;
      this.invalidate();
   }

   public void bindData(SeatMap seatMap, CheckoutSelections selections, CheckoutDataBundle checkoutBundle, boolean isCleanStart)
   {
      this.seatMap = seatMap;

      // Starts one Glide load per legend category. The target writes the bitmap onto the category,
      // and onDraw then uses it for free seats of that type.
      for (SeatCategory seatCategory : seatMap.getLegend())
      {
         SeatGrid.CategoryBitmapTarget target = new SeatGrid.CategoryBitmapTarget(seatCategory);
         GlideManagers.getRequestManager(this.getContext()).asBitmap().load(seatCategory.getImageUrl()).into(target);
         this.pendingAvatarRequests.put(seatCategory.getSeatType(), target);
      }

      SeatGrid.ContactAvatarTarget contactAvatarTarget;
      // The current customer's avatar is loaded under their contact key. Without a login or an
      // avatar URL, a bundled drawable is loaded under the placeholder key instead.
      if (CustomerSession.isLoggedIn() && !TextUtils.isEmpty(CustomerSession.getInstance().getCustomerContact().getAvatarUrl()))
      {
         contactAvatarTarget = new SeatGrid.ContactAvatarTarget(CustomerSession.getInstance().getCustomerContact().getKey());
         GlideManagers.getRequestManager(this.getContext()).asBitmap().load(CustomerSession.getInstance().getCustomerContact().getAvatarUrl()).into(contactAvatarTarget);
         this.pendingAvatarRequests.put(CustomerSession.getInstance().getCustomerContact().getKey(), contactAvatarTarget);
      }
      else
      {
         contactAvatarTarget = new SeatGrid.ContactAvatarTarget("unrecognizedContact");
         GlideManagers.getRequestManager(this.getContext()).asBitmap().load(AppResources.drawable.selected_avatar).into(contactAvatarTarget);
         this.pendingAvatarRequests.put("unrecognizedContact", contactAvatarTarget);
      }

      // Each occupied seat's contact gets a load keyed by contact key. When there is no avatar
      // URL, the display label is passed as the Glide model.
      for (Contact contact : seatMap.getOccupiedSeats().values())
      {
         if (!TextUtils.isEmpty(contact.getAvatarUrl()))
         {
            contactAvatarTarget = new SeatGrid.ContactAvatarTarget(contact.getKey());
            GlideManagers.getRequestManager(this.getContext()).asBitmap().load(contact.getAvatarUrl()).into(contactAvatarTarget);
            this.pendingAvatarRequests.put(contact.getKey(), contactAvatarTarget);
         }
         else if (!TextUtils.isEmpty(contact.getDisplayLabel()))
         {
            contactAvatarTarget = new SeatGrid.ContactAvatarTarget(contact.getKey());
            GlideManagers.getRequestManager(this.getContext()).asBitmap().load(contact.getDisplayLabel()).into(contactAvatarTarget);
            this.pendingAvatarRequests.put(contact.getKey(), contactAvatarTarget);
         }
      }

      // Listeners are told here and again after the reconciliation below, so they see the new map
      // before the seat selections settle.
      if (this.seatSelectionListener != null)
      {
         this.seatSelectionListener.onSelectionChanged();
      }

      for (OnSeatSelectionListener listener : (List<OnSeatSelectionListener>)this.seatSelectionListeners)
      {
         listener.onSelectionChanged();
      }

      this.scrollX = 0.0F;
      this.scrollY = 0.0F;
      // Width fit uses the display width. For example, 1080 px, seat width 40, 30 columns and
      // padding 20 give 1080 / 1240 ≈ 0.871. A dimension of 12 then gives stroke (int)(12 / 0.871)
      // = 13 and top offset 32.
      float scaleX = (float)this.getResources().getDisplayMetrics().widthPixels * 1.0F / (float)(this.seatWidth * seatMap.getMaxColumnCount() + this.padding * 2);
      this.screenStrokeWidth = (int)((float)this.getResources().getDimensionPixelSize(AppResources.dimen.seatGridScreenStrokeWidth) / scaleX);
      this.topOffset = this.screenStrokeWidth * 5 / 2;
      // Height fit uses the view's laid-out height, so the view should have been measured before
      // this call. Continuing the example, 20 rows of 50 give 1080 / 1052 ≈ 1.03 at height 1080.
      // The smaller value, 0.871, becomes both scale and minScale.
      float scaleY = (float)this.getHeight() * 1.0F / (float)(seatMap.getRowCount() * this.seatHeight + this.padding + this.topOffset);
      if (scaleY < scaleX)
      {
         this.centerHorizontally = true;
      }

      this.scale = this.minScale = Math.min(scaleX, scaleY);
      if (this.scaleChangedListener != null)
      {
         // Reports that the view is not at full scale, since the view has just been reset to the
         // fit scale.
         this.scaleChangedListener.onScaleChanged(false);
      }

      this.contentWidth = seatMap.getMaxColumnCount() * this.seatWidth + this.padding * 2;
      this.contentHeight = seatMap.getRowCount() * this.seatHeight + this.padding + this.topOffset;
      int index = 0;
      this.screenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.screenPaint.setStyle(Style.STROKE);
      this.screenPaint.setStrokeWidth((float)this.getResources().getDimensionPixelSize(AppResources.dimen.smallGap));
      this.screenPaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.white));
      this.screenPaint.setStrokeCap(Cap.ROUND);
      this.screenLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.screenLabelPaint.setTextAlign(Align.CENTER);
      this.screenLabelPaint.setTextSize((float)this.screenStrokeWidth * 0.8F);
      this.screenLabelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      this.screenLabelPaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.white));
      // The arc ends sit lower, at the top offset minus 0.9 stroke, and rise to 1.1 stroke near
      // the centre. The label width plus the inset leaves a gap for the text that onDraw draws at
      // 1.35 stroke.
      float curveLift = (float)this.topOffset - (float)this.screenStrokeWidth * 0.9F;
      float labelWidth = this.screenLabelPaint.measureText(this.screenLabel);
      this.leftScreenCurve = new Path();
      this.leftScreenCurve.moveTo((float)this.screenCurveInset, curveLift);
      this.leftScreenCurve.quadTo((float)(this.contentWidth / 4), 1.1F * (float)this.screenStrokeWidth, (float)(this.contentWidth / 2) - labelWidth / 2.0F - (float)this.screenCurveInset, 1.1F * (float)this.screenStrokeWidth);
      this.rightScreenCurve = new Path();
      this.rightScreenCurve.moveTo((float)(this.contentWidth / 2) + labelWidth / 2.0F + (float)this.screenCurveInset, 1.1F * (float)this.screenStrokeWidth);
      this.rightScreenCurve.quadTo((float)(3 * this.contentWidth / 4), 1.1F * (float)this.screenStrokeWidth, (float)this.contentWidth - (float)this.screenCurveInset, curveLift);
      this.selections = selections;
      this.checkoutBundle = checkoutBundle;
      // With null selections the map is shown for display only, and the method returns before the
      // keys and accessibility items are rebuilt.
      if (selections == null)
      {
         this.invalidate();
         return;
      }

      this.selectionKeys.clear();
      this.pendingSelectionKeys.clear();
      // A clean start, or selections not made on this grid, drops any previously chosen seats
      // before they are checked against the map.
      if (isCleanStart || !selections.getPrintAtHome())
      {
         selections.getSeats().clear();
         selections.getSeatIndexes().clear();
         selections.setPrintAtHome(false);
      }

      int ticketIndex = 0;
      for (TicketSelection ticketSelection : selections.getTicketSelections())
      {
         // A missing or unrecognised contact maps to the placeholder key. Avatar loads are skipped
         // for that key and for the customer's own id, which already loaded above.
         String contactKey = ticketSelection.getContact() != null && ticketSelection.getContact().getType() != Contact.Type.Unrecognized ? ticketSelection.getContact().getKey() : "unrecognizedContact";
         if (ticketSelection.getContact() != null && (!contactKey.equalsIgnoreCase("unrecognizedContact") && !contactKey.equalsIgnoreCase(CustomerSession.getCustomerId())))
         {
            SeatGrid.ContactAvatarTarget target;
            if (!TextUtils.isEmpty(ticketSelection.getContact().getAvatarUrl()))
            {
               target = new SeatGrid.ContactAvatarTarget(ticketSelection.getContact().getKey());
               GlideManagers.getRequestManager(this.getContext()).asBitmap().load(ticketSelection.getContact().getAvatarUrl()).into(target);
               this.pendingAvatarRequests.put(ticketSelection.getContact().getKey(), target);
            }
            else if (!TextUtils.isEmpty(ticketSelection.getContact().getDisplayLabel()))
            {
               target = new SeatGrid.ContactAvatarTarget(ticketSelection.getContact().getKey());
               GlideManagers.getRequestManager(this.getContext()).asBitmap().load(ticketSelection.getContact().getDisplayLabel()).into(target);
               this.pendingAvatarRequests.put(ticketSelection.getContact().getKey(), target);
            }
         }

         // The key is the ticket's position as a string, so keys are unique and in ticket order.
         String selectionKey = String.valueOf(ticketIndex);
         this.selectionKeys.add(selectionKey);
         this.pendingSelectionKeys.add(selectionKey);
         ++ticketIndex;
      }

      List<String> removeIds = new LinkedList<>();
      int ownSeatCount = 0;

      // Checks each kept seat. Seats missing from the map are reported and dropped, and sold seats
      // are dropped too. Example: keys "0" and "1", seat A free with "1", seat B sold. B is
      // dropped and "0" stays pending.
      for (String sId : selections.getSeats().keySet())
      {
         Seat seat = seatMap.getSeatsById().get(sId);

         if (seat == null)
         {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    new AnalyticsEvents.CheckoutHit(checkoutBundle)
                            .setAction("Error")
                            .setLabel("SelectedSeatNotFound")
                            .setEntityId(sId)
                            .toMap()
            );
            removeIds.add(sId);
            continue;
         }

         if (seat.isAvailable())
         {
            String key = selections.getSeatIndexes().get(sId);
            if (key != null)
            {
               // Without ticket selections, seats held under the customer or placeholder key
               // beyond the ticket count are dropped.
               if (selections.getTicketSelections().size() == 0 && (key.equals("unrecognizedContact") || CustomerSession.isLoggedIn() && key.equals(CustomerSession.getInstance().getCustomerContact().getKey())))
               {
                  ++ownSeatCount;
                  if (ownSeatCount > selections.getTicketCount())
                  {
                     removeIds.add(sId);
                  }
               }

               if (!this.selectionKeys.contains(key))
               {
                  removeIds.add(sId);
               }

               // A key still in use is taken off the pending list so it isn't handed out twice.
               this.pendingSelectionKeys.remove(key);
            }
         }
         else
         {
            removeIds.add(sId);
         }
      }

      // Removal runs after the loop so the key set isn't changed while it is being iterated.
      for (String sId : removeIds)
      {
         selections.getSeats().remove(sId);
         selections.getSeatIndexes().remove(sId);
      }

      // Recommended seats are applied only when nothing was kept and their count equals the
      // pending keys exactly. A recommended id missing from the map stops the fill and leaves the
      // earlier ones placed. Pending is cleared either way.
      if (selections.getSeats().isEmpty() && seatMap.getRecommendedSeats().size() == this.pendingSelectionKeys.size())
      {
         for(int recommendedIndex = 0; recommendedIndex < this.pendingSelectionKeys.size(); ++recommendedIndex)
         {
            String sId = seatMap.getRecommendedSeats().get(recommendedIndex);
            Seat seat = seatMap.getSeatsById().get(sId);

            if (seat == null)
            {
               AtomAnalytics.getTracker("PageHits_prod").dispatch(
                       new AnalyticsEvents.CheckoutHit(checkoutBundle)
                               .setAction("Error")
                               .setLabel("RecommendedSeatNotFound")
                               .setEntityId(sId)
                               .toMap()
               );
               break;
            }

            selections.getSeats().put(sId, seat);
            selections.getSeatIndexes().put(sId, (String)this.pendingSelectionKeys.get(recommendedIndex));
         }

         this.pendingSelectionKeys.clear();
      }

      if (this.seatSelectionListener != null)
      {
         this.seatSelectionListener.onSelectionChanged();
      }

      for (OnSeatSelectionListener listener : (List<OnSeatSelectionListener>)this.seatSelectionListeners)
      {
         listener.onSelectionChanged();
      }

      // One blank item per seat. onDraw fills their seats and bounds, so accessibility has data
      // only after the first draw.
      this.accessibleItems.clear();

      for(; index < seatMap.getSeatCount(); ++index)
      {
         this.accessibleItems.add(new SeatGrid.SeatItem());
      }

      this.invalidate();
   }

   public void toggleZoom()
   {
      if (this.seatMap == null)
      {
         return;
      }

      // Stops any fling first, so the scroller doesn't overwrite the animated scroll in onDraw.
      if (this.scroller != null && !this.scroller.isFinished())
      {
         this.scroller.forceFinished(true);
      }

      // Zooms about the view's centre: to full scale when below it, and otherwise back to the fit
      // scale.
      this.focusX = (float)this.getWidth() / 2.0F - this.getScaledWidthOffset();
      this.focusY = (float)this.getHeight() / 2.0F;
      if (this.scale < 1.0F)
      {
         this.animateZoom(1.0F, this.focusX, this.focusY);
      }
      else
      {
         this.animateZoom(this.minScale, this.focusX, this.focusY);
      }

      this.invalidate();
   }

   public void onAnimationCancel(Animator animation)
   {
   }

   /**
    * ValueAnimator also calls this after cancel, so a zoom cut short still reports its scale, with
    * true only when scale is exactly 1.0.
    */
   public void onAnimationEnd(Animator animation)
   {
      if (this.scaleChangedListener != null)
      {
         this.scaleChangedListener.onScaleChanged(this.scale == 1.0F);
      }
   }

   public void onAnimationRepeat(Animator animation)
   {
   }

   public void onAnimationStart(Animator animation)
   {
   }

   public void onAnimationUpdate(ValueAnimator animation)
   {
      // Reads the shared animator field, not the argument. Each new animation replaces the field
      // before it starts.
      this.scale = (Float)this.viewportAnimator.getAnimatedValue("scale");
      this.scrollX = (Float)this.viewportAnimator.getAnimatedValue("scrollX");
      this.scrollY = (Float)this.viewportAnimator.getAnimatedValue("scrollY");
      this.invalidate();
   }

   public boolean onDown(MotionEvent e)
   {
      // A new finger down ends the pinch guard and stops any fling, so the content stops under the
      // finger.
      this.ignoreGestures = false;
      if (!this.scroller.isFinished())
      {
         this.scroller.forceFinished(true);
      }

      return false;
   }

   public void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);
      if (this.seatMap != null)
      {
         // Fling progress advances while drawing, and postInvalidate keeps frames coming until the
         // scroller finishes.
         if (!this.scroller.isFinished())
         {
            this.scroller.computeScrollOffset();
            this.scrollX = (float)this.scroller.getCurrX();
            this.scrollY = (float)this.scroller.getCurrY();
            this.postInvalidate();
         }

         canvas.save();
         // The order matters: scroll in scaled pixels, then the centring offset, then the scale.
         // The accessibility helper undoes exactly this order.
         canvas.translate(-this.scrollX, -this.scrollY);
         if (this.centerHorizontally)
         {
            canvas.translate(this.getScaledWidthOffset(), 0.0F);
         }

         canvas.scale(this.scale, this.scale);
         canvas.drawPath(this.leftScreenCurve, this.screenPaint);
         canvas.drawPath(this.rightScreenCurve, this.screenPaint);
         canvas.drawText(this.screenLabel, (float)(this.contentWidth / 2), 1.35F * (float)this.screenStrokeWidth, this.screenLabelPaint);
         int rowCount = 0;
         int itemPosition = 0;
         Iterator rowIterator = this.seatMap.getLayout().iterator();

         while(true)
         {
            while(rowIterator.hasNext())
            {
               SeatRow row = (SeatRow)rowIterator.next();
               // Centres narrower rows. For example, 30 columns max and 26 in this row give 40 × 4
               // / 2 = 80 with seat width 40.
               int xOffset = this.seatWidth * (this.seatMap.getMaxColumnCount() - row.getColumnCount()) / 2;
               int index = 0;
               int groupPosition = 0;

               for(Iterator sectionIterator = row.getSections().iterator(); sectionIterator.hasNext(); ++groupPosition)
               {
                  SeatSection section = (SeatSection)sectionIterator.next();
                  // rowCount holds the rows of the earlier SeatRows, and index holds the columns
                  // of the earlier sections, so positions are global grid cells.
                  int rowPosition = rowCount;

                  Iterator seatRowIterator;
                  for(seatRowIterator = section.getRows().iterator(); seatRowIterator.hasNext(); ++rowPosition)
                  {
                     List seatRow = (List)seatRowIterator.next();
                     int columnPosition = index;

                     for(Iterator seatIterator = seatRow.iterator(); seatIterator.hasNext(); ++columnPosition)
                     {
                        Seat seat = (Seat)seatIterator.next();
                        Contact contact = this.getReservedContact(seat);
                        Contact selectedContact = this.getSelectionContact(seat);
                        if (contact != null || selectedContact != null)
                        {
                           // Occupied seats are drawn as a square avatar centered vertically in the seat cell
                           int yPadding = (this.seatHeight - this.seatWidth) / 2;
                           this.seatBounds.set((float)(columnPosition * this.seatWidth + this.padding + xOffset + this.seatInset), (float)(rowPosition * this.seatHeight + this.topOffset + yPadding + this.seatInset), (float)((columnPosition + 1) * this.seatWidth + this.padding + xOffset - this.seatInset), (float)(rowPosition * this.seatHeight + this.topOffset + yPadding + this.seatWidth - this.seatInset));
                           // A selection contact takes priority over a reservation when choosing
                           // the avatar.
                           if (selectedContact != null)
                           {
                              contact = selectedContact;
                           }

                           boolean isUserContact = false;
                           if (CustomerSession.isLoggedIn() && contact.getKey().equals(CustomerSession.getInstance().getCustomerContact().getKey()))
                           {
                              isUserContact = true;
                           }

                           Paint paint = this.strokePaint;
                           Paint initialsPaint = this.initialsPaint;
                           // The own-seat paints are recoloured for every occupied seat according
                           // to seat type. Only the customer's seats use them.
                           if (seat.getSeatType().equals("AMCPreferredSeat"))
                           {
                              this.ownInitialsPaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.amc_yellow));
                              this.ownStrokePaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.amc_yellow));
                           }
                           else if (seat.getSeatType().equals("AMCValueSeat"))
                           {
                              this.ownInitialsPaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.amc_gray));
                              this.ownStrokePaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.amc_gray));
                           }
                           else
                           {
                              this.ownInitialsPaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.blue));
                              this.ownStrokePaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.blue));
                           }

                           if (isUserContact)
                           {
                              paint = this.ownStrokePaint;
                              initialsPaint = this.ownInitialsPaint;
                           }

                           // A loaded avatar is drawn with an oval border over it. The placeholder
                           // key's avatar always gets the plain white border.
                           if (this.avatarBitmaps.containsKey(contact.getKey()))
                           {
                              canvas.drawBitmap((Bitmap)this.avatarBitmaps.get(contact.getKey()), (Rect)null, this.seatBounds, (Paint)null);
                              if ("unrecognizedContact".equalsIgnoreCase(contact.getKey()))
                              {
                                 paint = this.strokePaint;
                              }

                              canvas.drawOval(this.seatBounds, paint);
                           }
                           else
                           {
                              if (isUserContact)
                              {
                                 canvas.drawOval(this.seatBounds, this.ownAvatarPaint);
                                 // Without an avatar, the customer gets a filled white disc with
                                 // initials. Adding a third of the text size to the baseline
                                 // roughly centres them vertically.
                                 canvas.drawText(CustomerSession.getInstance().getCustomerContact().getInitials(), this.seatBounds.centerX(), this.seatBounds.centerY() + initialsPaint.getTextSize() / 3.0F, initialsPaint);
                              }
                              else if (ContactRepository.getInstance().getContactByKey(contact.getKey()) != null)
                              {
                                 canvas.drawText(ContactRepository.getInstance().getContactByKey(contact.getKey()).getInitials(), this.seatBounds.centerX(), this.seatBounds.centerY() + initialsPaint.getTextSize() / 3.0F, initialsPaint);
                              }

                              canvas.drawOval(this.seatBounds, paint);
                           }
                        }
                        else if (!seat.getSeatType().equals("NoSeat"))
                        {
                           // Free seats fill their whole cell with the category image, and nothing
                           // is drawn until that image has loaded.
                           this.seatBounds.set((float)(columnPosition * this.seatWidth + this.padding + xOffset), (float)(rowPosition * this.seatHeight + this.topOffset), (float)((columnPosition + 1) * this.seatWidth + this.padding + xOffset), (float)((rowPosition + 1) * this.seatHeight + this.topOffset));
                           SeatCategory seatCategory = this.seatMap.getCategory(seat.getSeatType());
                           if (seatCategory != null && seatCategory.getImage() != null)
                           {
                              canvas.drawBitmap(seatCategory.getImage(), (Rect)null, this.seatBounds, (Paint)null);
                           }
                        }

                        // Seats of the "NoSeat" type are skipped here, so itemPosition counts only
                        // real seats in drawing order. Row and column are stored relative to the
                        // sub-section, as toggleSeat expects.
                        if (!seat.getSeatType().equals("NoSeat") && this.accessibleItems.size() > 0)
                        {
                           SeatItem item = this.accessibleItems.get(itemPosition);
                           SeatItem.setSeat(item, seat);
                           SeatItem.getBounds(item).set(this.seatBounds);
                           SeatItem.setSection(item, row);
                           SeatItem.setRow(item, rowPosition - rowCount);
                           SeatItem.setColumn(item, columnPosition - index);
                           SeatItem.setGroupIndex(item, groupPosition);
                           ++itemPosition;
                        }
                     }
                  }

                  index += section.getMaxColumnCount();
               }

               rowCount += row.getRowCount();
            }

            // The outer loop walks the layout once, then restores the canvas, ignoring any
            // failure, and returns.
            try
            {
               canvas.restore();
            }
            catch (Exception ignored)
            {
            }

            return;
         }
      }
   }

   public void onFinishInflate()
   {
      super.onFinishInflate();
      // bindData needs the seat dimensions read below, so this must run before data is bound.
      // Quick scale is off, so a double-tap-and-drag does not zoom.
      this.gestureDetector = new GestureDetector(this.getContext(), this);
      this.scaleDetector = new ScaleGestureDetector(this.getContext(), this);
      this.scaleDetector.setQuickScaleEnabled(false);
      this.scroller = new Scroller(this.getContext());
      this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.strokePaint.setStyle(Style.STROKE);
      this.strokePaint.setStrokeWidth(this.getResources().getDimension(AppResources.dimen.avatarBorderSize));
      this.strokePaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.white));
      this.ownStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.ownStrokePaint.setStyle(Style.STROKE);
      this.ownStrokePaint.setStrokeWidth(this.getResources().getDimension(AppResources.dimen.avatarBorderSize));
      this.ownStrokePaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.blue));
      this.initialsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.initialsPaint.setTextAlign(Align.CENTER);
      this.initialsPaint.setTextSize((float)this.getResources().getDimensionPixelSize(AppResources.dimen.legacy_largeText));
      this.initialsPaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.white));
      this.ownInitialsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.ownInitialsPaint.setTextAlign(Align.CENTER);
      this.ownInitialsPaint.setTextSize((float)this.getResources().getDimensionPixelSize(AppResources.dimen.legacy_largeText));
      this.ownInitialsPaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.blue));
      this.ownAvatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.ownAvatarPaint.setStyle(Style.FILL);
      this.ownAvatarPaint.setColor(ContextCompat.getColor(this.getContext(), AppResources.color.white));
      this.seatBounds = new RectF();
      this.seatWidth = this.getResources().getDimensionPixelSize(AppResources.dimen.seatWidth);
      this.seatHeight = this.getResources().getDimensionPixelSize(AppResources.dimen.seatHeight);
      this.padding = this.getResources().getDimensionPixelSize(AppResources.dimen.seatGridPadding);
      this.seatInset = this.getResources().getDimensionPixelSize(AppResources.dimen.tinyGap);
      this.screenCurveInset = this.getResources().getDimensionPixelSize(AppResources.dimen.xxLargeGap);
      this.setContentDescription(this.getResources().getString(AppResources.string.ada_checkout_auditorium));
   }

   /**
    * Ignored during a pinch or while an animation runs. The velocity is negated and doubled, and
    * the horizontal limit includes the centring margin, as in onScroll.
    */
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
   {
      if (this.ignoreGestures)
      {
         return false;
      }
      else if (this.viewportAnimator != null && this.viewportAnimator.isRunning())
      {
         return false;
      }
      else
      {
         this.scroller.fling((int)this.scrollX, (int)this.scrollY, (int)(-velocityX) * 2, (int)(-velocityY) * 2, 0, this.getScaledWidth() - this.getWidth() + (int)this.getScaledWidthOffset() * 2, 0, this.getScaledHeight() - this.getHeight());
         this.invalidate();
         return false;
      }
   }

   public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
   {
      super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
      // Lets the helper move keyboard accessibility focus among the virtual seats.
      this.accessibilityHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
   }

   public void onLongPress(MotionEvent e)
   {
   }

   public boolean onScale(ScaleGestureDetector detector)
   {
      // The new scale is the start scale times the gesture factor, clamped to between minScale and
      // 1.0. For example, start 0.5 with factor 1.4 gives 0.7.
      this.scale = Math.max(this.scaleStart * detector.getScaleFactor(), this.minScale);
      this.scale = Math.min(this.scale, 1.0F);
      float scaleDiff = this.scale / this.scaleStart;
      // Scroll is recomputed from the start snapshot at each step. X is clamped to the scrollable
      // width, while Y here gets only a lower bound of 0.
      this.scrollX = this.scaleStartScrollX * this.scale + (detector.getFocusX() - this.getScaledWidthOffset()) * (scaleDiff - 1.0F);
      this.scrollX = Math.max(this.scrollX, 0.0F);
      this.scrollX = Math.min(this.scrollX, (float)this.getScaledWidth() - (float)this.getWidth() + this.getScaledWidthOffset() * 2.0F);
      this.scrollY = this.scaleStartScrollY * this.scale + detector.getFocusY() * (scaleDiff - 1.0F);
      this.scrollY = Math.max(this.scrollY, 0.0F);
      this.focusX = detector.getFocusX() - this.getScaledWidthOffset();
      this.focusY = detector.getFocusY();
      this.invalidate();
      return false;
   }

   public boolean onScaleBegin(ScaleGestureDetector detector)
   {
      this.ignoreGestures = true;
      if (this.viewportAnimator != null && this.viewportAnimator.isRunning())
      {
         this.viewportAnimator.cancel();
      }

      this.scaleStart = this.scale;
      this.scaleStartScrollX = this.scrollX;
      this.scaleStartScrollY = this.scrollY;
      return true;
   }

   public void onScaleEnd(ScaleGestureDetector detector)
   {
      // Snaps the pinch to one of two levels: full scale if it grew, or fit scale if it shrank. An
      // unchanged scale stays put.
      if (this.scale > this.scaleStart)
      {
         this.animateZoom(1.0F, this.focusX, this.focusY);
      }
      else if (this.scale < this.scaleStart)
      {
         this.animateZoom(this.minScale, this.focusX, this.focusY);
      }

   }

   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
   {
      if (this.ignoreGestures)
      {
         return false;
      }
      else if (this.viewportAnimator != null && this.viewportAnimator.isRunning())
      {
         return false;
      }
      else
      {
         // distanceX is the old position minus the new one, so adding it moves the content with
         // the finger. The final max keeps 0 when the content is narrower than the bound.
         this.scrollX += distanceX;
         this.scrollX = Math.max(this.scrollX, 0.0F);
         this.scrollX = Math.min(this.scrollX, (float)this.getScaledWidth() - (float)this.getWidth() + this.getScaledWidthOffset() * 2.0F);
         this.scrollX = Math.max(this.scrollX, 0.0F);
         this.scrollY += distanceY;
         // Content shorter than the view is pinned to the top.
         if (this.getScaledHeight() - this.getHeight() < 0)
         {
            this.scrollY = 0.0F;
         }
         else
         {
            this.scrollY = Math.max(this.scrollY, 0.0F);
            this.scrollY = Math.min(this.scrollY, (float)this.getScaledHeight() - (float)this.getHeight());
         }

         this.invalidate();
         return false;
      }
   }

   public void onShowPress(MotionEvent e)
   {
   }

   public boolean onSingleTapUp(MotionEvent e)
   {
      // Below full scale a tap only zooms in about the tapped point, and nothing is selected.
      if (this.scale < 1.0F)
      {
         this.animateZoom(1.0F, e.getX() - this.getScaledWidthOffset(), e.getY());
         return true;
      }
      else if (this.selectable && this.seatMap != null)
      {
         int seatWidth = (int)((float)this.seatWidth * this.scale);
         int seatHeight = (int)((float)this.seatHeight * this.scale);
         int padding = (int)((float)this.padding * this.scale);
         // Converts the tap into scaled content pixels, removing padding and centring. For
         // example, seat height 50, top offset 32, scroll 0 and tap y 140 give row floor(108 / 50)
         // = 2.
         int offsetX = (int)(this.scrollX + e.getX() - (float)padding - this.getScaledWidthOffset());
         int tappedRow = (int)Math.floor((this.scrollY + e.getY() - (float)this.getScaledScreenHeight()) / (float)seatHeight);
         int rowOffset = 0;

         for (SeatRow seatRow : this.seatMap.getLayout())
         {
            // The column subtracts this row's centring shift, so the same tap x maps to different
            // columns in rows of different widths.
            int tappedColumn = (int)Math.floor((offsetX - (this.seatMap.getMaxColumnCount() - seatRow.getColumnCount()) * seatWidth / 2) * 1.0D / seatWidth);
            if (tappedColumn >= 0 && tappedRow >= rowOffset && tappedRow < seatRow.getRowCount() + rowOffset)
            {
               int groupIndex = 0;
               int columnOffset = 0;

               for (SeatSection section : seatRow.getSections())
               {
                  // Sections sit side by side, so the column offset grows by each section's width
                  // until the tapped column falls inside one.
                  if (tappedRow < section.getRowsCount() + rowOffset && tappedColumn < section.getMaxColumnCount() + columnOffset)
                  {
                     int rowIndex = tappedRow - rowOffset;
                     List seats = (List)section.getRows().get(rowIndex);
                     int columnIndex = tappedColumn - columnOffset;
                     if (columnIndex < seats.size())
                     {
                        int offsetCount = this.toggleSeat((Seat)seats.get(columnIndex), seatRow, groupIndex, rowIndex, columnIndex);
                        // If the newly selected run ends past the right edge of the view, the view
                        // recentres on the middle of the run so every seat chosen is visible.
                        if (offsetCount > 0 && (float)(this.padding + (tappedColumn + offsetCount) * this.seatWidth) > this.scrollX + (float)this.getWidth())
                        {
                           this.centerOn((float)this.padding + ((float)tappedColumn + (float)offsetCount * 0.5F) * (float)this.seatWidth, (float)this.topOffset + ((float)tappedRow + 0.5F) * (float)this.seatHeight);
                        }

                        return true;
                     }
                  }

                  ++groupIndex;
                  columnOffset += section.getMaxColumnCount();
               }
            }

            rowOffset += seatRow.getRowCount();
         }

         return false;
      }
      else
      {
         // With selection off, the tap is still consumed.
         return true;
      }
   }

   public boolean onTouchEvent(MotionEvent event)
   {
      // Both detectors see every event, and super still handles click and pressed state.
      this.scaleDetector.onTouchEvent(event);
      this.gestureDetector.onTouchEvent(event);
      return super.onTouchEvent(event);
   }

   public void setOnScaleChangedListener(SeatGrid.OnScaleChangedListener scaleChangedListener)
   {
      this.scaleChangedListener = scaleChangedListener;
   }

   public void setOnSeatSelectionListener(SeatGrid.OnSeatSelectionListener seatSelectionListener)
   {
      this.seatSelectionListener = seatSelectionListener;
   }

   public void setSelectable(boolean selectable)
   {
      this.selectable = selectable;
   }

   /**
    * Stores the loaded bitmap on the category itself, which is where onDraw reads it from through
    * seatMap.getCategory.
    */
   public class CategoryBitmapTarget extends CustomTarget<Bitmap> {
      private SeatCategory category;
      public CategoryBitmapTarget(SeatCategory category) {
         this.category = category;
      }

      @Override
      public void onLoadCleared(Drawable placeholder) {
         // A cleared load removes the image, so onDraw stops drawing seats of that type.
         this.category.setImage(null);
         SeatGrid.this.invalidate();
      }

      @Override
      public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
         this.category.setImage(bitmap);
         SeatGrid.this.pendingAvatarRequests.remove(this.category.getSeatType());
         SeatGrid.this.invalidate();
      }
   }

   /**
    * Circle-crops each loaded avatar into avatarBitmaps under the contact key. A cleared load
    * removes the entry, and onDraw falls back to initials.
    */
   public class ContactAvatarTarget extends CustomTarget<Bitmap> {
      private String contactKey;
      public ContactAvatarTarget(String contactKey) {
         this.contactKey = contactKey;
      }

      @Override
      public void onLoadCleared(Drawable placeholder) {
         SeatGrid.this.avatarBitmaps.remove(this.contactKey);
         SeatGrid.this.invalidate();
      }

      @Override
      public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
         SeatGrid.this.avatarBitmaps.put(this.contactKey, ImageHelper.circleCrop(bitmap));
         SeatGrid.this.pendingAvatarRequests.remove(this.contactKey);
         SeatGrid.this.invalidate();
      }
   }

   /**
    * Virtual view ids are indices into accessibleItems, and everything here depends on onDraw
    * having filled the items.
    */
   public class SeatAccessibilityHelper extends ExploreByTouchHelper {
      private final Rect boundsRect = new Rect();

      public SeatAccessibilityHelper(View host) {
         super(host);
      }

      @Override
      public int getVirtualViewAt(float x, float y) {
         // Screen coordinates are mapped back into unscaled content units, undoing onDraw's transform.
         float contentX = (x + SeatGrid.this.scrollX - SeatGrid.getWidthOffset(SeatGrid.this)) / SeatGrid.this.scale;
         float contentY = (y + SeatGrid.this.scrollY) / SeatGrid.this.scale;
         // Returns the first item whose bounds contain the point. Integer.MIN_VALUE is the
         // helper's value for no virtual view.
         for (int i = 0; i < SeatGrid.this.accessibleItems.size(); i++) {
            if (SeatItem.getBounds(SeatGrid.this.accessibleItems.get(i)).contains(contentX, contentY)) {
               return i;
            }
         }
         return Integer.MIN_VALUE;
      }

      @Override
      public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
         // Reports every item, whether or not it is scrolled into view.
         if (!SeatGrid.this.accessibleItems.isEmpty()) {
            int count = SeatGrid.this.accessibleItems.size();
            for (int i = 0; i < count; i++) {
               virtualViewIds.add(i);
            }
         }
      }

      @Override
      public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat info) {
         if (!SeatGrid.this.accessibleItems.isEmpty() && virtualViewId >= 0 && virtualViewId < SeatGrid.this.accessibleItems.size()) {
            SeatItem item = SeatGrid.this.accessibleItems.get(virtualViewId);
            if (item != null && SeatItem.getSeat(item) != null) {
               // Reads the bound selections, so nodes are built only from items that bindData made
               // with non-null selections.
               if (SeatGrid.getSelections(SeatGrid.this).getSeats().containsKey(SeatItem.getSeat(item).getSeatId())) {
                  info.setContentDescription(SeatGrid.this.getResources().getString(AppResources.string.ada_checkout_seat_selected, SeatItem.getSeat(item).getSeatName(), SeatItem.getSeat(item).getSeatType()));
               } else {
                  info.setContentDescription(SeatGrid.this.getResources().getString(AppResources.string.ada_checkout_seat, SeatItem.getSeat(item).getSeatName(), SeatItem.getSeat(item).getSeatType()));
               }
               // Item bounds are in content units and are converted to screen pixels for the node,
               // scroll included, as onDraw does.
               SeatGrid.toScreenRect(SeatItem.getBounds(item), this.boundsRect, SeatGrid.this.scale, SeatGrid.getWidthOffset(SeatGrid.this) - SeatGrid.this.scrollX);
               // toScreenRect shifts only x, so the vertical scroll is taken off here.
               this.boundsRect.offset(0, (int) -SeatGrid.this.scrollY);
               info.setBoundsInParent(this.boundsRect);
               if (SeatGrid.isSelectable(SeatGrid.this)) {
                  info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
               }
            }
         }
      }

      @Override
      public boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
         // 16 is the standard click action value, matching the action that nodes advertise. The
         // click is forwarded to toggleSeat using the position that onDraw recorded, and true is
         // returned even when no seat was selected.
         if (SeatGrid.this.accessibleItems.isEmpty() || action != 16) {
            return false;
         }
         SeatItem item = SeatGrid.this.accessibleItems.get(virtualViewId);
         SeatGrid.toggleSeatOnGrid(SeatGrid.this, SeatItem.getSeat(item), SeatItem.getSection(item), SeatItem.getGroupIndex(item), SeatItem.getRow(item), SeatItem.getColumn(item));
         return true;
      }
   }

   public interface OnScaleChangedListener
   {
      /**
       * Receives true only when the scale is exactly 1.0 at the end of an animation. bindData
       * sends false.
       */
      void onScaleChanged(boolean atFullScale);
   }

   public interface OnSeatSelectionListener
   {
      void onSelectionChanged();
   }

   /**
    * One drawn seat: its bounds in content units from the last draw, plus its SeatRow, sub-section
    * index, and row and column within that sub-section. Only SeatGrid creates these, through the
    * private constructor.
    */
   public static class SeatItem
   {
      private RectF bounds;
      private Seat seat;
      private SeatRow section;
      private int groupIndex;
      private int row;
      private int column;

      private SeatItem()
      {
         this.bounds = new RectF();
      }

      public static RectF getBounds(SeatItem item)
      {
         return item.bounds;
      }

      public static int getColumn(SeatItem item)
      {
         return item.column;
      }

      public static int getRow(SeatItem item)
      {
         return item.row;
      }

      public static Seat getSeat(SeatItem item)
      {
         return item.seat;
      }

      public static int getGroupIndex(SeatItem item)
      {
         return item.groupIndex;
      }

      public static SeatRow getSection(SeatItem item)
      {
         return item.section;
      }

      public static void setColumn(SeatItem item, int column)
      {
         item.column = column;
      }

      public static void setRow(SeatItem item, int row)
      {
         item.row = row;
      }

      public static void setSeat(SeatItem item, Seat seat)
      {
         item.seat = seat;
      }

      public static void setGroupIndex(SeatItem item, int groupIndex)
      {
         item.groupIndex = groupIndex;
      }

      public static void setSection(SeatItem item, SeatRow section)
      {
         item.section = section;
      }
   }
}
