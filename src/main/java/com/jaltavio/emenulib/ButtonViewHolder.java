/*
 * Adds a background-tint helper to the list view holder.
 */
package com.jaltavio.emenulib;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.BaseViewHolder;

public class ButtonViewHolder extends BaseViewHolder {
    public ButtonViewHolder(View view) {
        super(view);
    }

    /**
     * Tints the view with id i in colour i2 for every state.
     */
    public final void setButtonColor(int i, int i2) {
        ViewCompat.setBackgroundTintList(getView(i), ColorStateList.valueOf(i2));
    }
}
