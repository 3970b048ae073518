/*
 * Shows a live countdown to an event's showtime. setModelData stops any running timer, makes the
 * view visible and starts a CountDownTimer that rewrites the text every half second and hides the
 * view when time runs out. cancelCountDown stops the updates of the current timer.
 */
package org.welnovan.androidclient.app.views.event;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.TimeUnit;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.events.EventSummary;

public class CountDownTextView extends AppCompatTextView {
    public CountDownTimer countDownTimer;

    public CountDownTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setModelData(final EventSummary eventSummary) {
        // Cancelling first keeps a rebound view from running two timers that both write its text.
        cancelCountDown();
        setVisibility(View.VISIBLE);

        // This is negative once the showtime has passed; a CountDownTimer with no time left goes
        // straight to onFinish, which hides the view.
        long timeRemaining = eventSummary.getShowtime().getShowDatetime().getTime() - System.currentTimeMillis();

        countDownTimer = new CountDownTimer(timeRemaining, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                int days = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);

                // One whole day or more shows a plural day count, e.g. 90,061,000 ms is 1 day.
                // Less than a day shows clock form, e.g. 3,725,000 ms becomes 1:02:05.
                if (days > 0) {
                    setText(getResources().getQuantityString(R.plurals.eventHeaderShowtimeDays, days, days));
                } else {
                    setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                setVisibility(View.GONE);
            }
        };

        countDownTimer.start();
    }
}
