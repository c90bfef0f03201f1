/*
 * Holds the app's shared session state behind a singleton that is created on first use: the
 * current desk, user and card, lists kept per desk, and holders for desk data, dishes and a letter
 * index. The getters create their objects on first use, and the raw fields stay null until then.
 * loadData empties the holders' lookups, has DataLoader fill them, then may reload the dishes of
 * one menu chosen by edition. The per-desk maps are keyed by the current desk's name, so changing
 * the desk changes which entries addCo, getCoList and getCoCut see.
 */
package app.datastore;

import app.checkout.AppConfig;
import app.dishes.PayHolder;

import com.jaltavio.emenulib.vo.CaiPu;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.CoCut;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import android.util.Log;

public final class DataStore {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static DataStore instance = null;

    public static int noIndex = -1;

    public static int idCounter = 0;

    public DishRepository dishRepo = null;

    public PayHolder letterIndex = null;

    public DeskData deskData = null;

    public DeskInfo currentDesk = null;
    public UserInfo currentUser = null;

    public boolean online = false;

    public int defaultLimit = 30;

    public CustomCardInfo currentCard = null;

    /**
     * Keyed by desk name; the values are a CoCut here and a List of Co in coListsByDesk, both
     * reached through the current desk.
     */
    public final HashMap cutsByDesk;
    public final HashMap coListsByDesk;
    public final HashMap sessionMap;
    public final HashMap menuCache;

    public Membership membership = new Membership();

    public DataStore() {
        new Co();
        menuCache = new HashMap();
        cutsByDesk = new HashMap();
        coListsByDesk = new HashMap();

        // One eighth of the maximum heap in kilobytes, the unit BitmapCache sizes in; a 256 MB
        // heap gives 32768.
        int maxMemory = ((int) (Runtime.getRuntime().maxMemory() / 1024L)) / 8;
        new BitmapCache(maxMemory);
        sessionMap = new HashMap();
    }

    /**
     * Appends to the list already stored for the current desk's name, or stores a new one-element
     * list; the put runs either way and leaves an existing list in place.
     */
    public final void addCo(Co co) {
        List coList = new ArrayList();
        HashMap map = this.coListsByDesk;

        // The key comes from the singleton's current desk, and getCurrentDesk may create and load
        // a desk if none is set.
        List existingList = (List) map.get(getInstance().getCurrentDesk().getName());
        if (existingList != null) {
            existingList.add(co);
            coList = existingList;
        } else {
            coList.add(co);
        }
        map.put(getInstance().getCurrentDesk().getName(), coList);
    }

    public static DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    /**
     * Returns the counter and then increments it, so the first call gives 0 and the next gives 1.
     */
    public static int nextId() {
        return idCounter++;
    }

    public final DeskData getDeskData() {
        if (deskData == null) {
            deskData = new DeskData();
        }

        return deskData;
    }

    /**
     * Empties the lookup collections of each holder that already exists, without recreating any
     * holder; collections not named here, such as DeskData.list or the repository's menus and
     * sellouts, keep their contents.
     */
    public final void clearCaches() {
        DeskData deskData = this.deskData;
        if (deskData != null) {
            deskData.tablesByKey.clear();
            deskData.desksByCode.clear();
            deskData.cache.clear();
            deskData.reasons.clear();
            deskData.index.clear();
        }
        DishRepository repo = this.dishRepo;
        if (repo != null) {
            repo.categories.clear();
            repo.foodsById.clear();
            repo.flavors.clear();
        }
        // The first and third slots of the letter index are cast to HashMap and cleared; the
        // second slot is left alone.
        PayHolder taskHolder = this.letterIndex;
        if (taskHolder != null) {
            ((HashMap) taskHolder.first).clear();
            ((HashMap) taskHolder.third).clear();
        }
    }

    public final DishSource getDishRepository() {
        if (dishRepo == null) {
            dishRepo = new DishRepository();
        }

        return dishRepo;
    }

    /**
     * Creating the desk here also loads its orders from disk, so the first call after
     * setCurrentDesk(null) reads from storage.
     */
    public final DeskInfo getCurrentDesk() {
        if (currentDesk == null) {
            currentDesk = new DeskInfo();
            currentDesk.loadOrdersfromDisk();
        }
        return currentDesk;
    }

    public final PayHolder getLetterIndex() {
        if (letterIndex == null) {
            letterIndex = new PayHolder(26);
        }

        return letterIndex;
    }

    /**
     * Returns the cut stored under the current desk name, or a new CoCut that is not stored, so
     * changes to that new object do not reach cutsByDesk.
     */
    public final CoCut getCoCut() {
        CoCut cut = new CoCut();
        Object cutObj = cutsByDesk.get(getInstance().getCurrentDesk().getName());

        if (cutObj != null) {
            cut = (CoCut) cutObj;
        }
        return cut;
    }

    public final UserInfo getCurrentUser() {
        if (currentUser == null) {
            // A user built from three empty strings is created when none is set, so callers such
            // as isRestricted never receive null.
            currentUser = new UserInfo("", "", "");
        }

        return currentUser;
    }

    /**
     * Falls back to a new empty list that is not stored; addCo is the method here that stores
     * lists.
     */
    public final List getCoList() {
        List coList = new ArrayList();
        Object coListObj = coListsByDesk.get(getInstance().getCurrentDesk().getName());

        if (coListObj != null) {
            coList = (List) coListObj;
        }
        return coList;
    }

    /**
     * True only while online and the current user is not a customer; offline always gives false.
     */
    public final boolean isRestricted() {
        return (this.online && !getCurrentUser().isCustomer());
    }

    /**
     * Clearing comes first so DataLoader refills emptied holders, and the menu step below reads
     * dishRepo directly, so it needs dishRepo set after the load.
     */
    public final void loadData() {
        clearCaches();
        DataLoader.getInstance().loadAllData();
        List caiPus = dishRepo.caiPus;

        if (AppConfig.edition.equals("PLUTUS")) {
            UserInfo user = currentUser;
            // Only a user with a non-empty level picks a menu, and that level is compared with
            // each menu id.
            if (user != null && !user.getLevel().equals("")) {
                Iterator iterator = caiPus.iterator();

                do {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    CaiPu caiPu = (CaiPu) iterator.next();
                    // The loop continues after a match, so every menu whose id equals the level
                    // triggers its own clear and reload.
                    if (caiPu.getId().equals(currentUser.getLevel())) {
                        // Each category's dish list is emptied before that menu's dishes are
                        // reloaded; an exception here is swallowed and the loop goes on.
                        try {
                            dishRepo.clearDishInfos();
                            DataLoader.getInstance().reloadDishes(caiPu.getId());

                            StringBuilder builder = new StringBuilder();
                            builder.append("用户菜谱：")
                                .append(caiPu.getId())
                                .append(" 数量：")
                                .append(dishRepo.getAllFoods().size());
                            Log.e("DataStore", builder.toString());
                        } catch (Exception e) {
                        }
                    }

                } while (true);
            }
        } else if (caiPus != null && caiPus.size() > 1 && !AppConfig.menuId.equals("")) {
            // Reached only with more than one menu and the menu id set; that menu is reloaded.
            try {
                dishRepo.clearDishInfos();
                DataLoader.getInstance().reloadDishes(AppConfig.menuId);

                StringBuilder builder = new StringBuilder();
                builder.append("菜谱：[")
                                .append(AppConfig.menuId)
                                .append("] 数量：")
                                .append(dishRepo.getAllFoods().size());
                Log.e("DataStore", builder.toString());
            } catch (Exception e) {
            }
        }

        Log.e("DataStore", "Load data End!");
    }
    
    /**
     * Null is stored as well; that clears the card and makes the next getCurrentDesk build and
     * load a new desk.
     */
    public final void setCurrentDesk(DeskInfo desk) {
        if (desk == null) {
            Log.e("DataStore", "setmNowDesk : null !!!");
            currentCard = null;
        } else {
            // In the YAZUO edition a card bound to another desk id is dropped, while other
            // editions keep the card across desk changes.
            if (AppConfig.edition.equals("YAZUO") && currentCard != null && !desk.getId().equals(currentCard.getDeskid())) {
                currentCard = null;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("setmNowDesk  : ")
                        .append(desk.getId())
                        .append(" name:")
                        .append(desk.getName());
            Log.e("DataStore", builder.toString());
        }
        currentDesk = desk;
    }
}
