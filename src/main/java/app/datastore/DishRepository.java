/*
 * Holds the loaded dish catalog in memory: categories in a TreeSet ordered by the a_2(6)
 * comparator, foods keyed by id, flavors, sellout entries, set meals and menus. Categories have to
 * be added before the dishes or child categories that refer to them, because addDish and
 * addCategory look them up by code and skip any code they cannot find. Lookups by category code,
 * menu id or set-meal id scan their collections linearly. searchFoods and getFlavorList refill
 * lists the repository owns, so each of their results holds only until the next call of the same
 * method.
 */
package app.datastore;

import android.text.TextUtils;

import androidx.viewpager2.widget.a_2;

import com.jaltavio.emenulib.vo.CaiPu;
import com.jaltavio.emenulib.vo.DishCategoryInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SelloutInfo;
import com.jaltavio.emenulib.vo.SetMealInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public final class DishRepository implements DishSource {

    /**
     * TreeSet uses the comparator instead of equals for add and contains, so two categories the
     * comparator ranks equal count as one.
     */
    public final TreeSet categories = new TreeSet(new a_2(6));

    public final HashMap foodsById = new HashMap();

    public final TreeMap flavors = new TreeMap();

    /**
     * Keys are the dish id followed by the unit name, which is just the id when the unit is empty.
     */
    public final HashMap selloutsByKey = new HashMap();

    public final ArrayList setMeals = new ArrayList();

    public ArrayList extras = new ArrayList();

    public final ArrayList searchResults = new ArrayList();

    public final ArrayList caiPus = new ArrayList();

    public final ArrayList pendingList = new ArrayList();

    public final ArrayList flavorList = new ArrayList();

    public ArrayList dishList = new ArrayList();

    public final ArrayList cache = new ArrayList();

    /**
     * Receives one entry per addDish call with a known category, so a food filed under two
     * categories appears twice.
     */
    public final ArrayList categorizedDishes = new ArrayList();

    public final void addCategory(DishCategoryInfo category) {
        // A duplicate by the comparator is ignored and touches no parent.
        if (this.categories.contains(category)) {
            return;
        }
        this.categories.add(category);
        // A category whose parent code equals its own code is top level and flags no parent.
        if (category.getParentCode().equals(category.getDishCategoryCode())) {
            return;
        }
        // The parent is flagged only if it was added earlier; adding the child first leaves the
        // parent's hasChildCate unset.
        DishCategoryInfo parent = getCategoryByCode(category.getParentCode());
        if (!category.getParentCode().equals("") && parent != null) {
            parent.setHasChildCate(true);
        }
    }
    
    public final void addDish(String categoryCode, FoodInfo food) {
        // The category code is passed to the food before storing it, and a food with the same id
        // replaces the earlier one in foodsById.
        food.addCategory(categoryCode);
        this.foodsById.put(food.getId(), food);

        // With an empty or unknown code the food stays only in foodsById and reaches no category
        // list.
        if (!TextUtils.isEmpty(categoryCode)) {
            DishCategoryInfo category = getCategoryByCode(categoryCode);
            if (category != null) {
                category.addDishInfo(food);
                this.categorizedDishes.add(food);
            }
        }
    }

    public final void addSellout(SelloutInfo sellout) {
        StringBuilder builder = new StringBuilder();
        // For example, dish id D1 with unit kg gives the key D1kg, and with an empty unit the key
        // is just D1.
        builder.append(sellout.getDishInfoID()).append(sellout.getSelloutUnit());
        // The first entry wins: a later sellout is dropped when its combined key or the bare id
        // key is already stored.
        if (!this.selloutsByKey.containsKey(sellout.getDishInfoID())
                && !this.selloutsByKey.containsKey(builder.toString())) {
            this.selloutsByKey.put(builder.toString(), sellout);
        }
    }

    /**
     * Calls clear on each category's getAllDishInfos result; foodsById and categorizedDishes are
     * not touched here.
     */
    public final void clearDishInfos() {
        Collection categories = this.categories;
        for (Object category : categories) {
            DishCategoryInfo dishCategory = (DishCategoryInfo) category;
            dishCategory.getAllDishInfos().clear();
        }
    }

    /**
     * Keeps a category that has dishes, or one flagged with children where at least one direct
     * child has dishes; deeper levels are not checked, and the order follows the TreeSet.
     */
    public final ArrayList getNonEmptyCategories() {
        ArrayList nonEmptyCategories = new ArrayList();
        Collection categories = this.categories;

        for (Object category : categories) {
            DishCategoryInfo category2 = (DishCategoryInfo) category;
            if (category2.getDishNumber() > 0) {
                nonEmptyCategories.add(category2);
            } else if (category2.isHasChildCate()) {
                Collection categories2 = this.categories;
                for (Object obj : categories2) {
                    DishCategoryInfo type = (DishCategoryInfo) obj;
                    if (type.getParentCode().equals(category2.getDishCategoryCode())) {
                        if (type.getDishNumber() > 0) {
                            nonEmptyCategories.add(category2);
                            break;
                        }
                    }
                }
            }
        }
        return nonEmptyCategories;
    }

    public final ArrayList getAllFoods() {
        ArrayList allFoods = new ArrayList();
        Collection foods = this.foodsById.values();
        for (Object food : foods) {
            FoodInfo foodInfo = (FoodInfo) food;
            // A food named exactly ★ is left out, and the order follows the HashMap, so it is
            // unspecified.
            if (!foodInfo.getName().equals("★")) {
                allFoods.add(foodInfo);
            }
        }
        return allFoods;
    }

    public final ArrayList getFlavorList() {
        // The shared list is cleared and refilled on each call, so a reference returned earlier
        // changes too.
        this.flavorList.clear();
        Collection flavors = this.flavors.values();
        for (Object obj : flavors) {
            FlavorInfo flavorInfo = (FlavorInfo) obj;
            this.flavorList.add(flavorInfo);
        }
        return this.flavorList;
    }

    public final ArrayList getSelloutList() {
        // Returns a new list on each call, unlike getFlavorList.
        ArrayList list = new ArrayList();
        Collection values = this.selloutsByKey.values();
        list.addAll(values);
        return list;
    }

    @Override
    public final List getDishList() {
        return this.dishList;
    }

    public final CaiPu getCaiPu(String id) {
        Iterator iterator = caiPus.iterator();

        CaiPu caiPu = null;

        while (iterator.hasNext()) {
            Object ca = iterator.next();
            CaiPu caiPu1 = (CaiPu) ca;
            if (caiPu1.getId().equals(id)) {
                caiPu = caiPu1;
                break;
            }
        }

        return caiPu;
    }

    public final DishCategoryInfo getCategoryByCode(String code) {
        DishCategoryInfo result = null;
        Collection collection = categories;

        Iterator iterator = collection.iterator();

        do {
            if (!iterator.hasNext()) {
                break;
            }

            Object obj = iterator.next();
            DishCategoryInfo dishCategoryInfo = (DishCategoryInfo) obj;
            // Codes match ignoring case, so codes that differ only in case resolve to whichever
            // comes first in TreeSet order.
            if (dishCategoryInfo.getDishCategoryCode().equalsIgnoreCase(
                    code)) {
                result = dishCategoryInfo;
                break;
            }
        } while (true);
        return result;
    }

    public final FoodInfo getFoodById(String id) {
        HashMap map = foodsById;
        return map.containsKey(id) ? (FoodInfo) map.get(id) : null;
    }

    public final ArrayList searchFoods(String keyword) {
        // The repository's own list is cleared and reused, so the next search replaces the
        // returned contents; an empty keyword adds nothing in any pass, so the result is empty.
        ArrayList results = this.searchResults;
        results.clear();

        Collection foods = foodsById.values();
        for (Object obj : foods) {
            FoodInfo info = (FoodInfo) obj;
            // The first pass checks pinyin codes: codes equal to the keyword, starting with it, or
            // one character long go to the front, and other matches go to the end; for keyword gb,
            // code gbjd goes first and xgb after. Each front insert lands ahead of earlier ones.
            if (info.getPinyinCode().contains(keyword) && !keyword.equals("")) {
                if (info.getPinyinCode().length() == 1 ||
                        info.getPinyinCode().equals(keyword) ||
                        info.getPinyinCode().startsWith(keyword)) {
                    results.add(0, info);
                } else {
                    results.add(info);
                }
            }
            // The size is checked after each food, so this pass can end with 121 results.
            if (results.size() > 120) {
                break;
            }
        }

        // Names are searched only when no pinyin code matched; a name equal to the keyword or
        // sharing its first character goes to the front.
        if (results.size() == 0) {
            foods = foodsById.values();
            for (Object obj : foods) {
                FoodInfo info = (FoodInfo) obj;
                if (info.getName().contains(keyword)) {
                    if (!keyword.equals("")) {
                        if (info.getName().equals(keyword) || info.getName() == keyword ||
                                keyword.substring(0, 1).equals(info.getName().substring(0, 1))) {
                            results.add(0, info);
                        } else {
                            results.add(info);
                        }
                    }
                }
                if (results.size() > 50) {
                    break;
                }
            }
        }

        // The code pass always runs and appends to the same list, so a food matched here and
        // earlier is listed twice, and with more than 50 results already present it stops after
        // the first food.
        foods = foodsById.values();

        for (Object obj : foods) {
            FoodInfo info = (FoodInfo) obj;
            if (info.getCode().contains(keyword) && !keyword.equals("")) {
                if (info.getCode().equals(keyword) ||
                        info.getCode() == keyword ||
                        keyword.substring(0, 1).equals(info.getCode().substring(0, 1))) {
                    results.add(0, info);
                } else {
                    results.add(info);
                }
            }
            if (results.size() > 50) {
                break;
            }
        }

        return results;
    }

    /**
     * Collects every set meal whose mId equals id, in list order; the list is empty if none match.
     */
    public final ArrayList getSetMealsById(String id) {
        ArrayList list = new ArrayList();
        for (Object obj : setMeals) {
            SetMealInfo setMealInfo = (SetMealInfo) obj;
            if (setMealInfo.getmId().equals(id)) {
                list.add(setMealInfo);
            }
        }
        return list;
    }

    /**
     * Returns the sellout quantity, or -1 when the food is null or no matching sellout key exists.
     */
    public final float getSelloutQty2(FoodInfo food) {
        if (food == null) {
            return -1.0f;
        }
        float quantity = 0.0f;

        // With units, each unit is tried as id plus unit name and then as the bare id; the first
        // positive quantity ends the scan, and zero lets it continue, so the last value read comes
        // back if none is positive. For example, entries D1kg=0 and D1g=2 with units kg, g give 2.
        if (food.getUnits().size() > 0) {
            for (FoodInfo.UnitInfo info : food.getUnits()) {
                if (this.selloutsByKey.containsKey(
                        food.getId() + info.getUnitName())) {
                    quantity = ((SelloutInfo) this.selloutsByKey.get(
                            food.getId() + info.getUnitName())).getSelloutQty();
                    if (quantity > 0.0f) {
                        break;
                    }
                } else {
                    if (this.selloutsByKey.containsKey(
                            food.getId())) {
                        quantity = ((SelloutInfo) this.selloutsByKey.get(
                                food.getId())).getSelloutQty();
                        if (quantity > 0.0f) {
                            break;
                        }
                    } else {
                        // A unit with neither key returns -1 at once, even when a later unit has
                        // an entry.
                        return -1.0f;
                    }
                }
            }
        } else if (this.selloutsByKey.containsKey(food.getId() + food.getUnit())) {
            quantity = ((SelloutInfo) this.selloutsByKey.get(
                    food.getId() + food.getUnit())).getSelloutQty();
        } else {
            if (this.selloutsByKey.containsKey(
                    food.getId())) {
                quantity = ((SelloutInfo) this.selloutsByKey.get(
                        food.getId())).getSelloutQty();
            } else {
                return -1.0f;
            }
        }
        return quantity;
    }

    public final boolean hasFood(String id) {
        HashMap map = this.foodsById;
        boolean containsId;

        if (map.containsKey(id)) {
            containsId = true;
        } else {
            containsId = false;
        }
        return containsId;
    }

}
