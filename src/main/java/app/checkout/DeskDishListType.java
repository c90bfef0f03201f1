/*
 * Gson TypeToken that captures List<DeskDishInfo>, so JSON can be read into that generic list
 * type.
 */
package app.checkout;

import com.jaltavio.emenulib.vo.DeskDishInfo;

import java.util.List;

class DeskDishListType extends com.google.gson.reflect.TypeToken<List<DeskDishInfo>> {
    public DeskDishListType() {
        super();
    }
}
