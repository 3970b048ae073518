/*
 * Draws a circular contact avatar: a filled disc and a ring painted in onDraw behind two child
 * views, an image and a text of initials, which are looked up after inflation. setContact picks
 * the image source, and Glide loads it into a tracked target. The target's callbacks show the
 * cropped bitmap, clear it, or fall back to the initials. onFinishInflate must run before any
 * setter that touches the child views, and onSizeChanged sizes both circles before they are drawn.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.viewhelpers.ImageHelper;

public class Avatar extends FrameLayout
{
    public TextView initialsView;
    public ImageView avatarImage;

    public RectF fillBounds;
    public RectF borderBounds;

    public Paint borderPaint;
    public Paint fillPaint;

    /**
     * When true, onDraw skips the disc and draws only the ring; setBorderNoFill sets it together
     * with the matching ring colour.
     */
    public boolean noFillBorder = false;

    public Contact contact;

    /**
     * Glide target of the last load started by setImageURL or setImageUri, kept so setContact can
     * cancel it.
     */
    public Target<?> imageTarget;

    public Avatar(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        // A ViewGroup skips its own onDraw by default; without this the disc and ring would never
        // be painted.
        setWillNotDraw(false);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The top padding doubles as the ring's stroke width, so the ring fills the padding around
        // the image (see onSizeChanged).
        borderPaint.setStrokeWidth(getPaddingTop());
        borderPaint.setColor(ContextCompat.getColor(context, R.color.white));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getFillColor());

        borderBounds = new RectF();
        fillBounds = new RectF();
    }

    public void clearImage()
    {
        avatarImage.setImageBitmap(null);

        invalidate();
    }

    public void showContactInitials()
    {
        if (contact != null)
        {
            setInitials(contact.getInitials());
        }
    }

    public void onImageLoaded(Bitmap bitmap)
    {
        setBitmap(bitmap);
    }

    public int getFillColor()
    {
        return ContextCompat.getColor(getContext(), R.color.darkGrey);
    }

    public int getNoFillBorderColor()
    {
        return ContextCompat.getColor(getContext(), R.color.lightMediumGrey);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!noFillBorder)
        {
            canvas.drawOval(fillBounds, fillPaint);
        }

        canvas.drawOval(borderBounds, borderPaint);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        avatarImage = (ImageView) findViewById(R.id.avatarImage);
        initialsView = (TextView) findViewById(R.id.initials);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both circles take their height from the width, so they stay round on a view taller than
        // it is wide. The disc is inset by the full padding.
        fillBounds.set(getPaddingTop(),
                getPaddingTop(),
                getWidth() - getPaddingTop(),
                getWidth() - getPaddingTop());

        // A stroke is centred on its path, so an inset of half the padding puts the ring's outer
        // edge on the view edge and its inner edge on the disc. Example: width 100 and padding 8
        // give a disc from 8 to 92 and a ring path from 4 to 96, whose 8-pixel stroke covers 0 to
        // 8 and 92 to 100.
        int borderRadius = (getPaddingTop() / 2);
        borderBounds.set(borderRadius,
                borderRadius,
                getWidth() - borderRadius,
                getWidth() - borderRadius);
    }

    public void setBitmap(Bitmap bitmap)
    {
        // Clearing the text keeps the initials from showing over the image; setInitials does the
        // reverse by clearing the bitmap.
        initialsView.setText("");
        avatarImage.setImageBitmap(ImageHelper.circleCrop(bitmap));

        invalidate();
    }

    public void setBorderColor(int color)
    {
        borderPaint.setColor(color);

        // The initials share the border colour, so selection and invitation states tint both.
        initialsView.setTextColor(color);

        invalidate();
    }

    public void setBorderNoFill(boolean noFill)
    {
        noFillBorder = noFill;

        // Without the dark disc the ring turns light grey so it stays visible; otherwise it goes
        // back to white.
        final int borderColor = noFill ? getNoFillBorderColor() : ContextCompat.getColor(getContext(), R.color.white);

        setBorderColor(borderColor);
    }

    public void setContact(Contact contact)
    {
        this.contact = contact;

        // A null contact is stored, but the current image, initials and pending load are left as
        // they are.
        if (contact == null)
        {
            return;
        }

        // An earlier contact's load still in flight must not land on this one.
        if (imageTarget != null)
        {
            GlideManagers.getRequestManager(getContext()).clear(imageTarget);
            imageTarget = null;
        }

        // Only the first non-empty source is used: the avatar URL, then the display label parsed
        // as a URI, then the initials.
        if (!TextUtils.isEmpty(contact.getAvatarUrl()))
        {
            setImageURL(contact.getAvatarUrl());
        }
        else if (!TextUtils.isEmpty(contact.getDisplayLabel()))
        {
            setImageUri(Uri.parse(contact.getDisplayLabel()));
        }
        else
        {
            setInitials(contact.getInitials());
        }
    }

    public void setFillColor(int color)
    {
        fillPaint.setColor(color);

        invalidate();
    }

    public void setImageResource(int resource)
    {
        final Bitmap bitmap = ImageHelper.circleCrop(BitmapFactory.decodeResource(getResources(), resource));

        initialsView.setText("");
        avatarImage.setImageBitmap(bitmap);

        invalidate();
    }

    public void setImageURL(String url)
    {
        // Glide is asked for a centre-cropped square of the avatar dimension, and setBitmap then
        // crops it to a circle.
        final int width = getResources().getDimensionPixelSize(R.dimen.avatarImageSize);
        final int height = width;

        imageTarget = GlideManagers.getRequestManager(getContext()).asBitmap().load(url).apply(RequestOptions.centerCropTransform()).into(new CustomTarget<Bitmap>(width, height)
        {
            @Override
            public void onLoadCleared(Drawable placeholder)
            {
                // Runs when the target is cleared, including from setContact, so the old bitmap is
                // removed.
                clearImage();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable)
            {
                // Shows the initials of whichever contact is set when the failure arrives.
                showContactInitials();
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
            {
                onImageLoaded(resource);
            }
        });
    }

    public void setImageUri(Uri uri)
    {
        final int width = getResources().getDimensionPixelSize(R.dimen.avatarImageSize);
        final int height = width;

        imageTarget = GlideManagers.getRequestManager(getContext()).asBitmap().load(uri).apply(RequestOptions.centerCropTransform()).into(new CustomTarget<Bitmap>(width, height)
        {
            @Override
            public void onLoadCleared(Drawable placeholder)
            {
                clearImage();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable)
            {
                showContactInitials();
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
            {
                onImageLoaded(resource);
            }
        });
    }

    public void setInitials(String label)
    {
        // Removing the bitmap lets the initials text show.
        avatarImage.setImageBitmap(null);
        initialsView.setText(label.toUpperCase());

        invalidate();
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Only colours change: the border and initials turn blue when selected and white
        // otherwise, through setBorderColor.
        int color = selected ? ContextCompat.getColor(getContext(), R.color.blue) : ContextCompat.getColor(getContext(), R.color.white);

        setBorderColor(color);
    }
}
