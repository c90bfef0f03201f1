/*
 * Maps one button per action code onto the CaipuActivity's web view: 0 steps back in its history,
 * 1 steps forward, and any other code closes the activity.
 */
package app.ui;

import android.view.View;

import com.dalnolor.dishes.CaipuActivity;

public final class CaipuNavigationClickListener implements View.OnClickListener
{
    public final int action;
    public final CaipuActivity activity;

    public CaipuNavigationClickListener(CaipuActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
            case 0:
                activity.webView.goBack();//返回上一页面
                break;
            case 1:
                activity.webView.goForward();
                break;
            default:
                // Every code other than 0 and 1 ends up here, not just one chosen value.
                activity.finish();
        }
    }
}
