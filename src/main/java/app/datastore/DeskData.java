/*
 * Keeps desk-related lookups in sorted maps and provides a helper that maps a character to an
 * initial letter. Desks live in desksByCode, keyed by a code string, and are reached by that key,
 * by a linear scan on name, or as a sorted copy; reasons come back in key order. getPinyinInitial
 * uppercases ASCII letters; for other characters it looks up the two-byte GB2312 code among the
 * ranges in gbBoundaries and returns the letter at the matching index. DataStore.clearCaches
 * empties every map here but leaves list untouched.
 */
package app.datastore;

import androidx.viewpager2.widget.a_2;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

public final class DeskData {

    /**
     * Indexed in step with gbBoundaries: the range that starts at entry n yields LETTERS[n].
     */
    public static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    /**
     * Ascending lower bounds with 27 entries; repeated values make empty ranges, and the last
     * entry is the inclusive top of the final range.
     */
    public static final int[] gbBoundaries = {
            45217, 45253, 45761, 46318, 46826, 47010,
            47297, 47614, 47614, 48119, 49062, 49324,
            49896, 50371, 50614, 50622, 50906, 51387,
            51446, 52218, 52218, 52218, 52698, 52980,
            53689, 54481, 55289
    };

    public TreeMap tablesByKey = null;

    public TreeMap desksByCode = null;

    public TreeMap cache = null;

    public TreeMap reasons = null;

    public ArrayList list = null;

    public final HashMap index;

    public DeskData() {
        tablesByKey = new TreeMap();
        desksByCode = new TreeMap();
        cache = new TreeMap();
        reasons = new TreeMap();
        list = new ArrayList();
        index = new HashMap();
    }

    public static char getPinyinInitial(char ch) {
        char result = ch;
        // For example, 'a' (97) minus 32 gives 'A' (65).
        if ((ch >= 'a') && (ch <= 'z')) {
            result = (char)(ch - 32);
        } else if ((ch >= 'A') && (ch <= 'Z')) {
            result = ch;
        } else {
            String text = new String();
            text = text + ch;
            // Both 42 and 0 lie below the first boundary, so an encoding failure or a one-byte
            // result returns the character unchanged.
            int i = 42;
            try {
                byte[] b = text.getBytes("GB2312");
                // The two bytes form one 16-bit code; masking with 0xFF00 and 0xFF removes the
                // sign extension of Java's signed bytes.
                i = ((b.length < 2) ? 0 : ((b[0] << 8 & 0xFF00) + (b[1] & 0xFF)));
            } catch (Exception e) {
                i = 42;
            }

            if (i < gbBoundaries[0]) {
                result = ch;
            } else {
                // Every code that reaches here is at least entry 0, so the loop stops at the first
                // n whose next distinct boundary lies above the code.
                for (int n = 0; n < 26; ++n) {
                    if (i >= gbBoundaries[n]) {
                        int end = n + 1;
                        // Skipping equal entries lets the lower n of a repeated value win; for
                        // example, code 47700 lies between entries 7 and 8 (both 47614) and entry
                        // 9 (48119), so n is 7 and the result is 'H'.
                        while (end < 26 && (gbBoundaries[end] == gbBoundaries[n])) {
                            ++end;
                        }

                        if (end == 26) {
                            // In the last range the top entry counts as inside, and a code above
                            // it ends the loop with the character unchanged.
                            if (i > gbBoundaries[end]) {
                                continue;
                            }
                        } else {
                            if (i >= gbBoundaries[end]) {
                                continue;
                            }
                        }
                        if (n >= 26) {
                            result = ch;
                        } else {
                            result = LETTERS[n];
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Desks without detail info are skipped entirely, union field included.
     */
    public final void resetDeskStates() {
        for (DeskInfo deskInfo : (Collection<DeskInfo>) desksByCode.values()) {
            DeskDetailInfo detail = deskInfo.deskDetailInfo;
            if (detail != null) {
                detail.setmDeskState("1");
                detail.setmConsumeId("");
                detail.setmResName("");
                detail.setmSeatID("");
                detail.setmBillNum(0);
                detail.setMenuId("");
                deskInfo.setUnion("");
            }
        }
    }

    /**
     * Returns a sorted copy; the map itself stays in key order.
     */
    public final ArrayList getDesksSorted() {
        ArrayList list = new ArrayList(desksByCode.values());
        Collections.sort(list, new a_2(7));
        return list;
    }

    public final ArrayList getReasons() {
        ArrayList list = new ArrayList();
        Collection collection = this.reasons.values();
        for (Object reasonInfo : collection) {
            list.add(reasonInfo);
        }
        return list;
    }

    public final DeskInfo getDeskById(String deskId) {
        if (desksByCode.containsKey(deskId)) {
            return (DeskInfo) desksByCode.get(deskId);
        }
        return null;
    }

    /**
     * Linear scan in key order; the first desk with an equal name is returned, or null if none
     * matches.
     */
    public final DeskInfo getDeskByName(String deskName) {
        DeskInfo desk = null;
        Collection desksByCode = this.desksByCode.values();
        for (Object obj : desksByCode) {
            DeskInfo deskInfo = (DeskInfo) obj;
            if (deskInfo.getName().equals(deskName)) {
                desk = deskInfo;
                break;
            }
        }
        return desk;
    }

}
