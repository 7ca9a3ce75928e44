/*
 * Describes one text screen of the welcome flow and draws it onto a WelcomeView. A Builder
 * collects resource ids, text and button actions. apply switches the view to text mode and fills
 * in the title, body, subtext, image and the two buttons. When a state has no buttons, apply shows
 * a progress bar and a rotating status line. That line is driven by one static CountDownTimer
 * shared by every instance, which each apply cancels before deciding whether to start a new one.
 * Any exception while filling the views makes apply return false without running onApplied.
 */
package com.amazon.avls.experience;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.avls.experience.util.LogUtils;

class WelcomeContentState extends WelcomeStateHandler
{
    private final static String TAG = LogUtils.tagFor(WelcomeContentState.class);

    // Text
    private int titleResId;
    /**
     * Title and body can each come from a resource id, where 0 means unset, or from a literal
     * string. When both are set the string wins, because apply sets it second.
     */
    private String titleText;
    private int bodyResId;
    private String bodyText;
    private int subtextResId;

    // Image
    private int imageResId;

    // Buttons
    private int button1ResId;
    private int button2ResId;
    private Runnable button1Action;
    private Runnable button2Action;

    /**
     * Because the timer is static it outlives any one state. Its tick callback holds the rotating
     * view from the apply call that created it.
     */
    private static CountDownTimer countDownTimer; // one for all states: the next state applied cancels it

    protected WelcomeContentState(WelcomeContentState.Builder builder)
    {
        this.titleResId = builder.titleResId;
        this.titleText = builder.titleText;
        this.bodyResId = builder.bodyResId;
        this.bodyText = builder.bodyText;
        this.subtextResId = builder.subtextResId;

        this.imageResId = builder.imageResId;

        this.button1ResId = builder.button2ResId;
        this.button2ResId = builder.button1ResId;
        this.button1Action = builder.button2Action;
        this.button2Action = builder.button1Action;
    }

    /**
     * A name of 0 hides the button and leaves its old text and listener in place. Otherwise the
     * button is shown, labelled, and given a new listener, or none when action is null, so a click
     * handler from an earlier state cannot fire.
     */
    private static void setButton(Button button, int name, Runnable action, boolean requestFocus)
    {
        if (name != 0)
        {
            button.setVisibility(View.VISIBLE);
            button.setText(name);

            // Only register the click handler if an action is passed in.
            button.setOnClickListener(action != null ? (View v) -> runClick(action, v) : null);
            // apply passes true only for button2, so that button starts focused whenever it is
            // shown.
            if (requestFocus)
            {
                button.requestFocus();
            }
        }
        else
        {
            button.setVisibility(View.GONE);
        }
    }

    private static void runClick(Runnable action, View v)
    {
        action.run();
    }

    /**
     * True when neither button has a label, which marks a waiting screen. It decides both the
     * progress bar and the rotating text.
     */
    private boolean hasNoButtons()
    {
        return button2ResId == 0 && button1ResId == 0;
    }

    @Override
    public final boolean apply(WelcomeView activity, Runnable onApplied)
    {
        try
        {
            // A false result is only logged. The fields below are still written, even though the
            // text container may stay hidden.
            if (!activity.showTextView())
            {
                Log.d(TAG, "unable to switch to text content mode");
            }

            TextView titleView = activity.getTitleView();
            TextView bodyView = activity.getBodyView();
            TextView subtextView = activity.getSubtextView();
            ImageView imageView = activity.getImageView();
            Button button1 = activity.getButton1();
            Button button2 = activity.getButton2();
            ProgressBar progressBar = activity.getProgressBar();
            TextView rotatingTextView = activity.getRotatingBodyView();
            if (titleView != null)
            {
                if (this.titleResId != 0)
                {
                    titleView.setText(this.titleResId);
                }
                if (this.titleText != null)
                {
                    titleView.setText(this.titleText);
                }
            }
            if (bodyView != null)
            {
                if (this.bodyResId != 0)
                {
                    bodyView.setText(this.bodyResId);
                }
                if (this.bodyText != null)
                {
                    bodyView.setText(this.bodyText);
                }
            }
            if (subtextView != null)
            {
                // Subtext and image are hidden when their id is 0. Title and body are not; with
                // nothing set they keep whatever text they showed before.
                if (this.subtextResId != 0)
                {
                    subtextView.setText(this.subtextResId);
                    subtextView.setVisibility(View.VISIBLE);
                }
                else
                {
                    subtextView.setVisibility(View.GONE);
                }
            }
            if (imageView != null)
            {
                if (this.imageResId != 0)
                {
                    imageView.setImageResource(this.imageResId);
                    imageView.setVisibility(View.VISIBLE);
                }
                else
                {
                    imageView.setVisibility(View.GONE);
                }
            }
            if (button1 != null)
            {
                WelcomeContentState.setButton(button1, this.button1ResId, this.button1Action, false);
            }
            if (button2 != null)
            {
                WelcomeContentState.setButton(button2, this.button2ResId, this.button2Action, true);
            }
            if (progressBar != null)
            {
                // Show the progress bar only when no buttons are shown.
                if (hasNoButtons())
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                }
            }
            if (rotatingTextView != null)
            {
                // Cancel any timer left by an earlier state first, so two timers never write to
                // the rotating line. Because the field is static, this reaches a timer started by
                // another instance.
                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                }
                if (hasNoButtons())
                {
                    rotatingTextView.setVisibility(View.VISIBLE);
                    // Showing the first string now keeps the line filled until the timer's first
                    // tick, which shows the same string from index 0.
                    rotatingTextView.setText(R.string.soft_ap_wait_body_network);

                    int[] stringIds = {
                            R.string.soft_ap_wait_body_network,
                            R.string.soft_ap_wait_body_connecting,
                            R.string.soft_ap_wait_body_validating,
                            R.string.soft_ap_wait_body_registering,
                            R.string.soft_ap_wait_body_preparing
                    };

                    // The timer runs for 360000 ms with a tick every 5000 ms, so each string shows
                    // about five seconds. onFinish does nothing, so the last string stays on
                    // screen.
                    countDownTimer = new CountDownTimer(360000, 5000)
                    {
                        int rotatingIndex = 0;

                        public void onTick(long millisUntilFinished)
                        {
                            rotatingTextView.setText(stringIds[rotatingIndex]);
                            // After tick k the index is k mod 5. Ticks 0 to 4 show entries 0 to 4,
                            // and tick 5 shows entry 0 again.
                            rotatingIndex = (rotatingIndex + 1) % stringIds.length;
                        }

                        @Override
                        public void onFinish()
                        {
                        }
                    };

                    // The timer runs only for the soft_ap_wait_body screen. Any other buttonless
                    // screen cancels the new timer and rewrites the body from bodyResId, replacing
                    // any literal bodyText set above. The rotating line stays visible with its
                    // first string.
                    if (this.bodyResId == R.string.soft_ap_wait_body) {
                        countDownTimer.start();
                    }
                    else
                    {
                        countDownTimer.cancel();
                        bodyView.setText(this.bodyResId);
                    }
                }
                else
                {
                    rotatingTextView.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "exception received while applying WelcomeStateContentConfiguration: " + e.getMessage());
            return false;
        }

        if (onApplied != null)
        {
            onApplied.run();
        }
        return true;
    }

    /**
     * Collects the fields the constructor copies. Ids left unset stay 0, and strings and actions
     * stay null, which apply treats as hidden or unchanged.
     */
    public static final class Builder
    {
        int titleResId = 0;
        String titleText = null;

        int bodyResId = 0;
        String bodyText = null;

        int subtextResId = 0;

        int imageResId = 0;

        int button2ResId = 0;
        int button1ResId = 0;
        Runnable button1Action;
        Runnable button2Action;

        public WelcomeContentState.Builder setButton1(int resource, Runnable action)
        {
            this.button1ResId = resource;
            this.button1Action = action;

            return this;
        }

        /**
         * The label is always the Skip string resource; only the action varies.
         */
        public WelcomeContentState.Builder setButton2(Runnable action)
        {
            this.button2ResId = R.string.Skip;
            this.button2Action = action;

            return this;
        }

        public WelcomeContentState build()
        {
            return new WelcomeContentState(this);
        }
    }
}
