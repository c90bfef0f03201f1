/*
 * Declares static entry points implemented in the native library whbstLib, which is loaded once
 * when the class is first initialized. It also holds a shared static DishesApp reference and a
 * file-existence helper.
 */
package bst;

import android.content.Context;

import com.dalnolor.dishes.DishesApp;

import java.io.File;

public class func {
    public static DishesApp app;

    static {
        // If the library cannot be loaded, this throws UnsatisfiedLinkError and class
        // initialization fails, so none of the native methods can be called.
        System.loadLibrary("whbstLib");
    }

    public static native String AuthDecrypt(String sDat);

    public static native byte[] AuthEnc(String sVal);

    public static native String AuthEncrypt(String sUid);

    public static native String AuthKey(String sUid, String sId);

    public static native byte[] AuthUID(String sUid, String sId, String sSeq, String sDat);

    public static native byte[] InterfaceXML(String sXML);

    public static native String MacFromJNI();

    public static native byte[] RFCardKey1();

    public static native byte[] RFCardKey2(byte[] klen);

    public static native byte[] RegCode(String iCode, String sMac);

    public static native String SerialfromJNI(Context context);

    public static native String SetAuthIP(String sCode);

    public static native String SetDeviceInfo(String sCode);

    public static native byte[] legalFromJNI(String mStr);

    /**
     * Returns true only when the path exists. A missing path, or any exception thrown while
     * checking it, yields false.
     */
    public static boolean fileExists(String FilePath) {
        try {
            if (!new File(FilePath).exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
