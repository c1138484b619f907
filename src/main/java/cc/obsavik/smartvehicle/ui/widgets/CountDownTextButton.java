/*
 * A text button that asks its listener whether to start when tapped. It then counts down once per
 * second while disabled, showing the remaining time, and finally re-enables itself with its
 * original label. A java.util.Timer thread drives doCountDown, which only posts messages to a
 * Handler, so text and enabled state change on the thread that created the view.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTextButton extends TextView {

    public interface OnCountDownListener {
        boolean onClick(View countDownTextButton);
    }

    private int durtion = 60;
    private OnCountDownListener countDownListener;
    private Timer timer;
    private final int TIME_FULL = 0;
    private final int TIME_COUNT_DOWN = 1;

    public CountDownTextButton(Context context) {
        super(context);
    }

    public CountDownTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_FULL) {
                setEnabled(true);
                setText(R.string.register_get_code);
                timer.cancel();
            } else {
                setEnabled(false);
                String temp = getResources().getString(R.string.register_get_code_cut_down);
                setText(String.format(temp, durtion));
            }
        }
    };

    private void doCountDown() {
        // Example: from 60, the first tick shows 59 and the sixtieth shows 0. The sixty-first
        // drops the value to -1, which restores 60 and sends TIME_FULL.
        durtion--;
        if (durtion < 0) {
            durtion = 60;
            handler.sendEmptyMessage(TIME_FULL);
        } else {
            handler.sendEmptyMessage(TIME_COUNT_DOWN);
        }
    }

    /**
     * Cancels any running Timer so no more ticks arrive, then restores the idle label and the
     * 60-second count.
     */
    public void reset() {
        setEnabled(true);
        durtion = 60;
        if (timer != null) {
            timer.cancel();
        }
        setText(R.string.register_get_code);
    }

    public void setCountDownListener(final OnCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Timer is created on every tap before the listener is asked. It is
                // scheduled only when the listener returns true, with the first tick after 1 ms
                // and then one every 1000 ms.
                timer = new Timer();
                boolean canCountDown = countDownListener.onClick(view);
                if (canCountDown) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            doCountDown();
                        }
                    }, 1, 1000);
                }
            }
        });
    }
}
