/*
 * Shows an image view when its animation starts and hides it when the animation ends, then has
 * MainActivity refresh its desk info.
 */
package app.ui;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.view.View;

import com.dalnolor.dishes.MainActivity;

public final class ViewFadeListener implements Animation.AnimationListener
{
    public final MainActivity activity;
    public final ImageView view;

    public ViewFadeListener(MainActivity mainActivity, ImageView imageView)
    {
        this.activity = mainActivity;
        this.view = imageView;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // GONE rather than INVISIBLE, so the view also gives up its layout space before the desk
        // refresh.
        this.view.setVisibility(View.GONE); // 隐藏视图
        this.activity.refreshDeskInfo();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        this.view.setVisibility(View.VISIBLE); // 显示视图
    }
}
