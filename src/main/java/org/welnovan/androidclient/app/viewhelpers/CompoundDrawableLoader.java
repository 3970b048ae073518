/*
 * Loads a drawable resource with Glide at a size read from dimension resources and shows it as the
 * left or right compound drawable of a TextView. Loading starts in the constructor. Glide's target
 * callbacks then either place the drawable or, when the load is cleared, remove all compound
 * drawables.
 */
package org.welnovan.androidclient.app.viewhelpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.welnovan.androidclient.app.application.GlideManagers;

public class CompoundDrawableLoader {
   public TextView textView;
   public boolean setAsLeft;
   public Resources resources;

   public CompoundDrawableLoader(Context ctx, TextView textView, int resId, int widthDimenResId, int heightDimenResId, boolean setAsLeft) {
      this.textView = textView;
      this.setAsLeft = setAsLeft;
      resources = ctx.getResources();

      GlideManagers.getRequestManager(ctx).asDrawable()
         .load(resId)
         .dontAnimate()
         .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>(resources.getDimensionPixelSize(widthDimenResId), resources.getDimensionPixelSize(heightDimenResId)) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
               // Clears all four compound drawable slots, not just the one this loader set.
               clearDrawables();
            }

            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
               setDrawable(resource);
            }
         });
   }

   public final void clearDrawables() {
      textView.setCompoundDrawables(null, null, null, null);
   }

   /**
    * Uses intrinsic bounds, and the slot not chosen is set to null, so any drawable already there
    * is removed.
    */
   public final void setDrawable(Drawable drawable) {
      if (setAsLeft) {
         textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      }
      else {
         textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
      }
   }
}
