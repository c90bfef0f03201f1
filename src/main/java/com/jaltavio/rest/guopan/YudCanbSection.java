package com.jaltavio.rest.guopan;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the reservation meal-period list: a date header, or a meal period of that date.
 */
public class YudCanbSection extends SectionEntity<PayData.Menu> {
    public PayData.Menu menu;
    private String date;

    /**
     * A header row; its text is the date.
     */
    public YudCanbSection(boolean isHeader, String header) {
        super(isHeader, header);
        this.date = header;
    }

    public YudCanbSection(PayData.Menu menu, String date) {
        super(menu);
        this.menu = menu;
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
