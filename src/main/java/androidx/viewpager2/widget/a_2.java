package androidx.viewpager2.widget;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DishCategoryInfo;

import java.util.Comparator;

/**
 * Orders of the data store. Case 6: dish categories by their saved index, then by code, so that
 * categories sharing an index are all kept. Case 7: desks by code, then by id.
 */
public final class a_2 implements Comparator {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 6: {
                DishCategoryInfo c1 = (DishCategoryInfo) o1;
                DishCategoryInfo c2 = (DishCategoryInfo) o2;
                int byIndex = Integer.compare(c1.getIndex(), c2.getIndex());
                return byIndex != 0 ? byIndex : c1.getDishCategoryCode().compareTo(c2.getDishCategoryCode());
            }
            default: {
                DeskInfo d1 = (DeskInfo) o1;
                DeskInfo d2 = (DeskInfo) o2;
                int byCode = d1.getCode().compareTo(d2.getCode());
                return byCode != 0 ? byCode : d1.getId().compareTo(d2.getId());
            }
        }
    }
}
