/*
 * Shows a non-cancelable five-star rating dialog that plays an intro animation and then sends the
 * user to a feedback flow or a store-rating dialog. On create it inflates the layout, sets the
 * window to 280dp wide and starts the intro: a hand slides across while all five stars flash and
 * pulse, then the stars reset to unchecked. Tapping a star stores that count in rating, labels the
 * rate button for feedback (1–4 stars) or rating (5 stars), reveals the button and lights the
 * stars up to the one tapped. The rate button reads its own label to choose a flow. Either flow
 * logs an event with the rating, marks the user as done through RateHelper, dismisses and calls
 * onRateFinished.
 */
package com.beltabex.collageart.rate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import org.obvivex.lib.feedback.FeedbackHelper;
import org.obvivex.lib.rate.dialog.RateStoreDialog;
import org.obvivex.lib.util.ScreenInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class RateDialog extends AlertDialog implements View.OnClickListener {

    private Context context;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private View rateButton;
    private TextView rateText;
    private View rateHand;
    private View rateArrowHead;
    /**
     * Star count from the latest animateStars call; starts at 0, and the intro's animateStars(5)
     * sets it to 5 before any tap, so it feeds event names such as "rate_5".
     */
    private int rating;

    /**
     * Created with the no-argument constructor, so it posts to the constructing thread's looper;
     * the star pulse tasks go here so animateStars can cancel pending ones.
     */
    private Handler handler = new Handler();

    /**
     * Views stay null until onCreate runs initViews, so no star or button field can be used before
     * show().
     */
    protected RateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rating = 0;
    }

    /**
     * Each of the five tasks pulses one star for 248 ms; animateStars posts them at staggered
     * delays so the stars light in order.
     */
    private Runnable star1Task = new Runnable() {
        public void run() {
            pulseStar(star1, 248);
        }
    };
    private Runnable star2Task = new Runnable() {
        public void run() {
            pulseStar(star2, 248);
        }
    };
    private Runnable star3Task = new Runnable() {
        public void run() {
            pulseStar(star3, 248);
        }
    };
    private Runnable star4Task = new Runnable() {
        public void run() {
            pulseStar(star4, 248);
        }
    };
    private Runnable star5Task = new Runnable() {
        public void run() {
            pulseStar(star5, 248);
        }
    };

    /**
     * Star i pulses at 186 + 62·(i−1) ms: star 1 at 186, star 3 at 310, star 5 at 434. Any value
     * other than 1–4, including 0, takes the last branch and lights all five. The flash runs for
     * 186 ms first, so each pulse starts after its star has faded.
     */
    private void animateStars(int star) {
        rating = star;
        // Pulses still pending from an earlier call would check stars above this one.
        handler.removeCallbacksAndMessages(null);
        if (star == 1) {
            flashStars(186, star1);
            handler.postDelayed(star1Task, 186);
        } else if (star == 2) {
            flashStars(186, star1, star2);
            handler.postDelayed(star1Task, 186);
            handler.postDelayed(star2Task, 248);
        } else if (star == 3) {
            flashStars(186, star1, star2, star3);
            handler.postDelayed(star1Task, 186);
            handler.postDelayed(star2Task, 248);
            handler.postDelayed(star3Task, 310);
        } else if (star == 4) {
            flashStars(186, star1, star2, star3, star4);
            handler.postDelayed(star1Task, 186);
            handler.postDelayed(star2Task, 248);
            handler.postDelayed(star3Task, 310);
            handler.postDelayed(star4Task, 372);
        } else {
            flashStars(186, star1, star2, star3, star4, star5);
            handler.postDelayed(star1Task, 186);
            handler.postDelayed(star2Task, 248);
            handler.postDelayed(star3Task, 310);
            handler.postDelayed(star4Task, 372);
            handler.postDelayed(star5Task, 434);
        }
    }

    /**
     * Star 1 fades out and back in; the others fade to 0 and stay hidden until pulseStar sets
     * their alpha back to 1. For a 3-star tap, stars 2 and 3 are at 0 by 186 ms and reappear at
     * 248 and 310 ms.
     */
    private void flashStars(long duration, ImageView... stars) {
        if (stars == null || stars.length == 0) {
            return;
        }

        for (ImageView star : stars) {
            ObjectAnimator
                    .ofFloat(star, "alpha", star == star1 ? new float[] { 1f, 0.0f, 1f } : new float[] { 1f, 0.0f })
                    .setDuration(duration).start();
        }
    }

    /**
     * Scales X and Y together through 0.9, 1.2 and 1 over the given duration, and at once swaps in
     * the checked image and sets alpha to 1.
     */
    private void pulseStar(ImageView star, long duration) {
        ObjectAnimator scaleUpAnimator = ObjectAnimator.ofFloat(star, "scaleX", new float[] { 0.9f, 1.2f, 1f });
        ObjectAnimator scaleDownAnimator = ObjectAnimator.ofFloat(star, "scaleY", new float[] { 0.9f, 1.2f, 1f });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleUpAnimator, scaleDownAnimator);
        animatorSet.setDuration(duration);
        animatorSet.start();

        star.setImageResource(R.drawable.rate_dialog_star_checked);
        star.setAlpha(1f);
    }

    /**
     * Only the star views, the rate button and the close view get this dialog as click listener;
     * the label, hand and arrow head are driven from code.
     */
    private void initViews() {

        View content = View.inflate(context, R.layout.dialog_rate, null);

        star1 = (ImageView) content.findViewById(R.id.iv_star_1);
        star1.setOnClickListener(this);

        star2 = (ImageView) content.findViewById(R.id.iv_star_2);
        star2.setOnClickListener(this);

        star3 = (ImageView) content.findViewById(R.id.iv_star_3);
        star3.setOnClickListener(this);

        star4 = (ImageView) content.findViewById(R.id.iv_star_4);
        star4.setOnClickListener(this);

        star5 = (ImageView) content.findViewById(R.id.iv_star_5);
        star5.setOnClickListener(this);

        rateButton = content.findViewById(R.id.iv_rate);
        rateButton.setOnClickListener(this);

        content.findViewById(R.id.iv_rate_close).setOnClickListener(this);

        rateText = (TextView) content.findViewById(R.id.txt_rate);

        rateHand = content.findViewById(R.id.rate_hand);

        rateArrowHead = content.findViewById(R.id.rate_arrow_head);

        // The content view is set before the window attributes change, and the width is converted
        // from 280dp to pixels for the screen density.
        setContentView(content);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = ScreenInfoUtil.dip2px(context.getApplicationContext(), 280);
        window.setAttributes(lp);

        // Back presses and outside taps do not close it; the close view and the two rate flows
        // call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // This local handler shadows the field, so clearing the field's callbacks does not cancel
        // the intro; posting lets the intro start after onCreate returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                animateHand();
            }
        });
    }

    /**
     * Empty hook that both flows call after dismiss; a subclass can override it to react once the
     * user has rated or sent feedback.
     */
    public void onRateFinished() {

    }

    /**
     * The finally block runs even if the store dialog fails to build or show, so the event is
     * still logged, the user is marked as rated and this dialog closes. With rating 5 the event is
     * "rate_5".
     */
    private void openRateStore() {
        try {
            RateStoreDialog dialog = new RateStoreDialog((Activity) context);
            dialog.setMessage(context.getString(R.string.rate_msg));
            dialog.setPositiveText(context.getString(R.string.rate_ok));
            dialog.setNegativeText(context.getString(R.string.rate_dismiss));
            dialog.setTitle(context.getString(R.string.rate_title));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            logEvent("rate_" + rating);
            RateHelper.markRatedOrFeedback(context);
            dismiss();

            onRateFinished();
        }
    }

    /**
     * Same finish steps as openRateStore, logged with an "fb_" prefix, e.g. "fb_2" after a 2-star
     * tap.
     */
    private void openFeedback() {
        try {

            new FeedbackHelper((Activity) context).sendFeedback();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            logEvent("fb_" + rating);
            RateHelper.markRatedOrFeedback(context);
            dismiss();

            onRateFinished();
        }
    }

    /**
     * Moves the hand 180dp right over 687 ms and holds it there (fill after). When the move
     * starts, animateStars(5) is posted, so the stars flash and pulse between 186 and 434 ms. When
     * it ends, the arrow head fades over 300 ms, and 300 ms later the stars go back to unchecked.
     */
    private void animateHand() {
        TranslateAnimation handTransAnimation = new TranslateAnimation(0.0F, ScreenInfoUtil.dip2px(getContext(), 180), 0.0F, 0.0F);
        handTransAnimation.setDuration(687);
        handTransAnimation.setFillAfter(true);
        rateHand.setAnimation(handTransAnimation);
        handTransAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                ObjectAnimator.ofFloat(rateArrowHead, "alpha", new float[] { 1f, 0f }).setDuration(300L).start();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A star the user has tapped (the rate button shows) stays as chosen.
                        if (rateButton.getVisibility() == View.VISIBLE) return;
                        star1.setImageResource(R.drawable.rate_dialog_star_unchecked);
                        star2.setImageResource(R.drawable.rate_dialog_star_unchecked);
                        star3.setImageResource(R.drawable.rate_dialog_star_unchecked);
                        star4.setImageResource(R.drawable.rate_dialog_star_unchecked);
                        star5.setImageResource(R.drawable.rate_dialog_star_unchecked);
                    }
                }, 300L);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        animateStars(5);
                    }
                });
            }
        });
        handTransAnimation.start();
    }

    /**
     * The hand fades only once: its fade ends by setting it GONE, so later taps only show the
     * button. The fade starts from the hand's current alpha, so it does not jump back to full
     * opacity.
     */
    private void revealButton() {
        rateButton.setVisibility(View.VISIBLE);
        if (rateHand.getVisibility() != View.VISIBLE) {
            return;
        }

        ObjectAnimator objectAnim = ObjectAnimator.ofFloat(rateHand, "alpha", new float[] { rateHand.getAlpha(), 0f }).setDuration(300);
        objectAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rateHand.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnim.start();
    }

    /**
     * Reports the event under the "Rate" id with a single "Rate" entry and a value of 1.
     */
    void logEvent(String event) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Rate", event);
        MobclickAgent.onEventValue(context, "Rate", map, 1);
    }

    /**
     * Each star tap unchecks the stars above it and lets animateStars check the rest. revealButton
     * runs first, so the intro's delayed reset sees the button visible and leaves the chosen stars
     * alone.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_star_1:
                MobclickAgent.onEvent(context, "Rate", "1s");
                rateText.setText(R.string.txt_go_feedback);
                star2.setImageResource(R.drawable.rate_dialog_star_unchecked);
                star3.setImageResource(R.drawable.rate_dialog_star_unchecked);
                star4.setImageResource(R.drawable.rate_dialog_star_unchecked);
                star5.setImageResource(R.drawable.rate_dialog_star_unchecked);
                revealButton();
                animateStars(1);

                break;
            case R.id.iv_star_2:
                MobclickAgent.onEvent(context, "Rate", "2s");
                rateText.setText(R.string.txt_go_feedback);
                star3.setImageResource(R.drawable.rate_dialog_star_unchecked);
                star4.setImageResource(R.drawable.rate_dialog_star_unchecked);
                star5.setImageResource(R.drawable.rate_dialog_star_unchecked);
                revealButton();
                animateStars(2);
                break;
            case R.id.iv_star_3:
                MobclickAgent.onEvent(context, "Rate", "3s");
                rateText.setText(R.string.txt_go_feedback);
                star4.setImageResource(R.drawable.rate_dialog_star_unchecked);
                star5.setImageResource(R.drawable.rate_dialog_star_unchecked);
                revealButton();
                animateStars(3);
                break;
            case R.id.iv_star_4:
                MobclickAgent.onEvent(context, "Rate", "4s");
                rateText.setText(R.string.txt_go_feedback);
                star5.setImageResource(R.drawable.rate_dialog_star_unchecked);
                revealButton();
                animateStars(4);
                break;
            case R.id.iv_star_5:
                MobclickAgent.onEvent(context, "Rate", "5s");
                rateText.setText(R.string.txt_go_rate);
                revealButton();
                animateStars(5);
                break;
            case R.id.iv_rate:
                // The label is the only record of which flow was chosen: the feedback text (set
                // for 1–4 stars) leads to feedback, and any other text leads to the store dialog.
                if (rateText.getText().equals(context.getString(R.string.txt_go_feedback))) {
                    MobclickAgent.onEvent(context, "Rate", "fb");
                    openFeedback();
                } else {
                    MobclickAgent.onEvent(context, "Rate", "rate");
                    openRateStore();
                }
                break;
            case R.id.iv_rate_close:
                // Closing does not mark the user as rated, so RatePrompter can show the dialog
                // again later.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * show() triggers this, so the views are bound and the intro starts only once the dialog is
     * first shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
