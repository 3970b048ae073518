/*
 * Forwards touches that land outside a dialog's content to the dialog itself, turning a release
 * there into an outside touch. Touches inside the content are left to normal handling.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int touchSlop;
    public final int top;

    /**
     * rect.left and rect.top are the offset added to the content view's position. The touch slop
     * is read here from the dialog's context.
     */
    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        // Builds the content bounds in the touched view's coordinates. For example, offset (10,
        // 20) with content at (5, 5) sized 100x50 gives x 15..115 and y 25..75.
        RectF rectF = new RectF((float) (this.left + contentView.getLeft()), (float) (this.top + contentView.getTop()), 0.0f, 0.0f);
        rectF.right = rectF.left + ((float) contentView.getWidth());
        rectF.bottom = rectF.top + ((float) contentView.getHeight());
        // Returning false leaves the event unconsumed, so the view handles it normally.
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        // Touches outside the content area reach the dialog, with a release reported as an outside touch
        MotionEvent dialogEvent = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            dialogEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        view.performClick();
        return this.dialog.onTouchEvent(dialogEvent);
    }
}
