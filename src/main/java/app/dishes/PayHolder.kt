/*
 * Bundles several callback roles in one class: the integer kind picks the branch each interface
 * method takes, and the untyped slots first, second and third hold that role's collaborators, so
 * an instance must be built with the constructor and values its kind expects or the casts throw
 * ClassCastException. The companion syncs picture and skin files by asking the server for a
 * directory listing, downloading entries whose size changed and rejecting names that resolve
 * outside the image or skin directory. The kind 28 instance loads the recipe list, and a kind 24
 * instance turns a print template into text row by row through a NoticeCallback held in third.
 * Other kinds parse server replies for desks and deposits, chain a voucher scan (kind 9) into its
 * check reply (kind 8), and drive discount dialogs where onExecute calls the server and onShow
 * reports the reply and any error.
 */
package app.dishes

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.k4_2
import app.checkout.AppConfig
import app.datastore.DataStore
import app.checkout.ValueListener
import app.dispatch.CallbackDispatcher
import app.datastore.DishRepository
import app.dish.adapter.FoodItemHolder
import app.dish.adapter.FoodListAdapter
import app.format.PriceFormatter
import app.ui.CheckoutHost
import app.handler.DialogButtonListener
import app.ui.OrderPayment
import app.ui.TaskWithOwner
import app.ui.DialogButtonClickListener
import app.ui.AudioUploadThread
import app.order.DialogListener
import app.order.FbsmartClient
import app.order.LoadingDialog
import app.order.TextCallback
import app.order.ResultCallback
import app.order.NoticeCallback
import app.order.XmlResponseHandler
import server.ServerClient
import logging.AppLogger
import app.ui.DialogDismissListener
import app.dialog.DialogUtil
import bst.func
import com.jaltavio.emenulib.main.ServerMsgException
import com.jaltavio.emenulib.vo.CaiPu
import com.jaltavio.emenulib.vo.Co
import com.jaltavio.emenulib.vo.CoCut
import com.jaltavio.emenulib.vo.Deposit
import com.jaltavio.emenulib.vo.DeskDetailInfo
import com.jaltavio.emenulib.vo.DeskDishInfo
import com.jaltavio.emenulib.vo.DeskInfo
import com.jaltavio.emenulib.vo.FoodInfo
import com.jaltavio.emenulib.vo.UserInfo
import com.bstupos.dishes.R
import com.dalnolor.dishes.DepositLoadCallback
import com.dalnolor.dishes.JieSuanActivity
import com.dalnolor.dishes.MainActivity
import com.dalnolor.dishes.OrderedDishesActivity
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.util.Locale
import java.util.Timer
import javax.xml.parsers.DocumentBuilderFactory
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.InputSource

class PayHolder : ResultCallback, ValueListener, TextCallback, DialogListener {

    /**
     * What first, second and third mean depends on kind: kind 24 keeps the template text in first,
     * the expanded output in second and the value provider in third, while kind 28 keeps the
     * ActionDispatcher in first and the DishRepository in third.
     */
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
    /**
     * Chooses the branch in onSuccess2, onFailure2, onShow, onExecute and setValue; a value that
     * no branch matches takes that method's else branch, which expects the audio or ordered-dishes
     * collaborators.
     */
    @JvmField
    var kind: Int = 0

    companion object {
        @JvmField
        var sSecondary: PayHolder? = null
        /**
         * Holds the kind 28 instance that getInstance creates on first use and returns on later
         * calls.
         */
        @JvmField
        var sInstance: PayHolder? = null
        @JvmField
        var sTag: String? = null

        @JvmStatic
        fun getCacheDirectory(): String {
            val dir = File(AppConfig.dataDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return AppConfig.dataDir
        }

        /**
         * Resolves both paths canonically, so '..' segments and symbolic links are followed, and
         * accepts only names that land strictly below dir. For dir /d/img, 'a.png' passes,
         * '../a.png' resolves to /d/a.png and fails, and '.' resolves to dir itself and fails
         * because of the added separator. An IOException while resolving counts as outside.
         */
        private fun isInsideDir(dir: String, name: String): Boolean {
            return try {
                val base = File(dir).canonicalFile
                val target = File(base, name).canonicalFile
                target.path.startsWith(base.path + File.separator)
            } catch (e: IOException) {
                false
            }
        }

        @JvmStatic
        fun getInstance(): PayHolder {
            if (sInstance == null) {
                sInstance = PayHolder(28)
            }
            return sInstance!!
        }

        @JvmStatic
        fun needsDownload(mModifiedTime: Long, localPath: String?): Boolean {
            val localFile = File(localPath)
            return when {
                localFile.exists() -> when {
                    // Sizes of 5 or less are treated as having no usable content.
                    mModifiedTime > 5 -> {
                        localFile.length() != mModifiedTime
                    }
                    else -> {
                        // When the server reports such a small size, an existing local copy is
                        // deleted and nothing is downloaded.
                        localFile.delete()
                        android.util.Log.w("MENUAPP_DISHES", "$localPath Delete...")
                        false
                    }
                }
                else -> when {
                    mModifiedTime > 5 -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }

        /**
         * Asks the server for the picdir listing and walks it twice. The first pass handles only
         * legal.xml, which is stored in the data directory and followed by a settings reload; the
         * second pass downloads every other accepted picture into the image directory. Names are
         * lowercased with the default locale before matching and are used lowercased as local
         * names. A null or empty listing logs an error and returns without touching any file.
         */
        @JvmStatic
        @Throws(ServerMsgException::class)
        fun syncImages(client: ServerClient) {
            // The waiterid element carries the client uid as well, and seq is taken from
            // client.nextSeq() when the request is built.
            val xml = client.send(String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n" +
                        "\n" +
                        "<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\">" +
                        "<data>" +
                        "<waiterid>%s</waiterid>" +
                        "<deskid/>" +
                        "<consumeid/>" +
                        "<param1>picdir</param1>" +
                        "<param2/>" +
                        "</data>" +
                        "</fbsmart>",
                client.uid, client.dev, client.nextSeq(), client
                    .uid
            ))
            val images =
                ServerClient.parseImages(xml)
            if (images == null || images.isEmpty()) {
                android.util.Log.e("MENUAPP_DISHES", "syncImagesDatas error, data is null")
                return
            }
            // The image directory is created before any download; mCacheDir is joined to file
            // names by concatenation, so it must end with a separator.
            val dir = File(AppConfig.imageDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val mCacheDir = AppConfig.imageDir
            var k = 0
            val max = images.size
            while (k < images.size) {
                var legalName = images[k].name
                legalName = legalName.lowercase(Locale.getDefault())
                // legal.xml is matched on the lowercased name and goes to getCacheDirectory(), not
                // to the image directory.
                if (legalName.equals("legal.xml", ignoreCase = true)) {
                    val localFile = getCacheDirectory() + legalName
                    val size = images[k].size.toLong()
                    val mModifiedTime = images[k].modified_time
                    if (needsDownload(size, localFile)) {
                        android.util.Log.w("MENUAPP_DISHES", "Download...$localFile")
                        client.downloadFile(legalName, getCacheDirectory(), images[k].size.toLong())
                        val localModTime = images[k].modified_time
                        // The listing's modified_time is in seconds and setLastModified takes
                        // milliseconds, so 1700 becomes 1700000.
                        File(localFile).setLastModified(localModTime * 1000L)
                        // Settings are reloaded only after a new legal.xml has been written, so an
                        // unchanged file does not cause a reload.
                        DialogUtil.reloadSettings()
                    } else {
                        android.util.Log.w("MENUAPP_DISHES", "No changed, don't download again...")
                    }
                }
                k++
            }
            var i = 0
            while (i < max) {
                var mFileName = images[i].name
                mFileName = mFileName.lowercase(Locale.getDefault())
                // An entry is accepted when its name is non-empty, is not '.' or '..', does not
                // end in t.bmp, is a type that PriceFormatter.isSupportedFile accepts, is not
                // legal.xml (which the first pass handles) and resolves inside the image
                // directory.
                if (!TextUtils.isEmpty(mFileName) && !mFileName.equals(".", ignoreCase = true) && !mFileName
                        .equals("..", ignoreCase = true) && !mFileName.endsWith("t.bmp")
                    && PriceFormatter.isSupportedFile(mFileName) && !mFileName.equals(
                        "legal.xml",
                        ignoreCase = true
                    ) && isInsideDir(mCacheDir, mFileName)
                ) {
                    // The trial edition stops after 200 entries
                    if ((AppConfig.zeroValue == 0 || AppConfig.zeroValue == 1)
                        && AppConfig.branchName == "0" && i > 200
                    ) {
                        // The limit uses the listing index i, which also counts skipped entries,
                        // so an accepted entry at index 201 or later throws even when fewer files
                        // were downloaded; files fetched before the throw stay on disk.
                        throw ServerMsgException("试用版限制！")
                    }
                    val localFile = mCacheDir + mFileName
                    val size = images[i].size.toLong()
                    val mModifiedTime = images[i].modified_time
                    // The remote size, not the timestamp, decides whether this file is fetched
                    // again.
                    if (needsDownload(size, localFile)) {
                        android.util.Log.w("MENUAPP_DISHES", "Download...$localFile")
                        client.downloadFile(mFileName, mCacheDir, images[i].size.toLong())
                        val localModTime = images[i].modified_time
                        File(localFile).setLastModified(localModTime * 1000L)
                    } else {
                        android.util.Log.w("MENUAPP_DISHES", "No changed, don't download again...")
                    }
                }
                i++
            }
        }

        /**
         * Same listing flow for skindir, stored in the directory named by AppConfig.deviceId, with
         * no legal.xml pass and no trial limit. Each accepted file is requested with a getfile
         * command whose second parameter is 'png' and is streamed straight into the target file.
         */
        @JvmStatic
        fun syncSkins(client: ServerClient) {
            val xml = client.send(String.format(
                "<?xml version='1.0' encoding='UTF-8'?>\n" +
                        "\n" +
                        "<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\">" +
                        "<data>" +
                        "<waiterid>%s</waiterid>" +
                        "<deskid/>" +
                        "<consumeid/>" +
                        "<param1>skindir</param1>" +
                        "<param2/>" +
                        "</data>" +
                        "</fbsmart>",
                client.uid, client.dev, client.nextSeq(), client
                    .uid
            ))
            val images = ServerClient.parseImages(xml)
            if (images == null || images.size == 0) {
                android.util.Log.e("MENUAPP_DISHES", "syncSkinsDatas error, data is null")
                return
            }
            val dir = File(AppConfig.deviceId)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val mCacheDir = AppConfig.deviceId
            var i = 0
            while (i < images.size) {
                var mFileName = images[i].name
                mFileName = mFileName.lowercase(Locale.getDefault())
                // Skin names face the same emptiness, dot and containment checks; the file type
                // check follows inside.
                if (!TextUtils.isEmpty(mFileName) && !mFileName.equals(".", ignoreCase = true) && !mFileName.equals("..", ignoreCase = true)
                    && isInsideDir(mCacheDir, mFileName)
                ) {
                    val isPayfile = PriceFormatter.isSupportedFile(mFileName)
                    if (isPayfile) {
                        val localFile = mCacheDir + mFileName
                        val size = images[i].size.toLong()
                        val mModifiedTime = images[i].modified_time
                        if (needsDownload(size, localFile)) {
                            android.util.Log.w(
                                "MENUAPP_DISHES",
                                "Download...$localFile"
                            )
                            val fileSize = images[i].size.toLong()
                            // The getfile request names the lowercased file in param1 and uses a
                            // fresh sequence number from nextSeq().
                            val cmd = String.format(
                                "<?xml version='1.0' encoding='UTF-8'?>\n" +
                                        "\n" +
                                        "<fbsmart UID='%s' dev='%s' cmd='getfile' seq='%d' dnt=\"1\">" +
                                        "<data>" +
                                        "<waiterid>%s</waiterid>" +
                                        "<deskid/>" +
                                        "<consumeid/>" +
                                        "<param1>%s</param1>" +
                                        "<param2>%s</param2>" +
                                        "</data>" +
                                        "</fbsmart>",
                                client.uid, client.dev, client.nextSeq(), client.uid, mFileName, "png"
                            )
                            // Opening the FileOutputStream creates or truncates the target before
                            // any bytes arrive; use closes it even when download throws, and an
                            // IOException is only printed before the loop moves on.
                            try {
                                val target = File("$mCacheDir/$mFileName")
                                FileOutputStream(target).use { os ->
                                    client.connection.download(cmd, os, fileSize)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            val localModTime = images[i].modified_time
                            File(localFile).setLastModified(localModTime * 1000L)
                        } else {
                            android.util.Log.w(
                                "MENUAPP_DISHES",
                                "No changed, don't download again..."
                            )
                        }
                    }
                }
                i++
            }
        }

        /**
         * Empties the directory at mLocalPath: each subdirectory is emptied by a recursive call
         * before its own delete, because File.delete removes only empty directories. The directory
         * passed in is kept, and a missing path, a plain file or an empty directory returns
         * without change.
         */
        @JvmStatic
        fun deleteRecursively(mLocalPath: String) {
            var mLocalPath2 = mLocalPath
            val f = File(mLocalPath2)
            if (!f.exists()) return
            if (f.isDirectory) {
                if (f.listFiles()!!.isEmpty()) return
                val list = f.listFiles()
                val len = f.listFiles()!!.size
                for (i in 0 until len) {
                    val subFile = list!![i]
                    if (subFile.isDirectory) {
                        mLocalPath2 = subFile.absolutePath
                        deleteRecursively(mLocalPath2)
                    }
                    subFile.delete()
                }
            }
        }

        /**
         * Deletes the direct children whose name contains '.dsk' anywhere, so 'a.dsk' and
         * 'a.dsk.bak' both go; subdirectories are not searched, and a missing path or a
         * non-directory returns at once.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun deleteDskFiles(mLocalPath: String) {
            val f = File(mLocalPath)
            if (!f.exists() || !f.isDirectory) return
            if (f.listFiles()!!.isEmpty()) return
            val list = f.listFiles()
            val len = f.listFiles()!!.size
            for (i in 0 until len) {
                val subFile = list!![i]
                if (subFile.name.contains(".dsk")) {
                    subFile.delete()
                }
            }
        }
    }

    /**
     * Dialog role: first starts as "" so onShow shows no hint until onExecute stores a server
     * reply there; the dialog goes to second and the listener to third.
     */
    constructor(showListener: DialogInterface.OnClickListener, dialog: DialogInterface, type: Int) {
        first = ""
        kind = type
        second = dialog
        third = showListener
    }

    /**
     * Stores the three values in slot order; the kind passed in decides how later methods cast
     * them.
     */
    constructor(firstValue: Any?, secondValue: Any?, thirdValue: Any?, type: Int) {
        kind = type
        first = firstValue
        second = secondValue
        third = thirdValue
    }

    /**
     * Same slots as the four-value form but with the first parameter going to third; reordered
     * only selects this overload and is not stored.
     */
    constructor(thirdValue: Any?, firstValue: Any?, secondValue: Any?, type: Int, reordered: Boolean) {
        kind = type
        third = thirdValue
        first = firstValue
        second = secondValue
    }

    /**
     * Kind 26 prepares three empty maps, String to Boolean in first and String to Long in second
     * and third. Kind 28 creates ActionDispatcher.instance when absent and keeps it in first,
     * reloads settings, and keeps the DataStore dish repository in third for loadCaipuFile. Any
     * other value leaves every slot null.
     */
    constructor(i: Int) {
        kind = i
        when (i) {
            26 -> {
                first = null
                second = null
                third = null
                first = HashMap<String, Boolean>()
                second = HashMap<String, Long>()
                third = HashMap<String, Long>()
            }
            28 -> {
                first = null
                second = null
                Timer()
                if (app.checkout.ActionDispatcher.instance == null) {
                    app.checkout.ActionDispatcher.instance = app.checkout.ActionDispatcher(11, 0.toByte())
                }
                first = app.checkout.ActionDispatcher.instance
                DialogUtil.reloadSettings()
                third = DataStore.getInstance().getDishRepository()
            }
        }
    }

    /**
     * Audio role (kind 19): the text parameter is not stored; audioPath goes to first and content
     * to second, and onFailure2 synthesizes that content into that path.
     */
    constructor(task: AudioUploadThread, text: String, audioPath: String, content: String) {
        kind = 19
        third = task
        first = audioPath
        second = content
    }

    /**
     * Template role (kind 24): when content names an existing file, first gets the whole file
     * decoded as UTF-8; a path under the image directory that does not exist gives ""; any other
     * string is used as the template itself. A read error also leaves first as "", and third stays
     * null until fillScanTemplate sets the provider.
     */
    constructor(content: String) {
        kind = 24
        first = ""
        third = null
        when {
            func.fileExists(content) -> {
                try {
                    val file = File(content)
                    when {
                        file.exists() -> {
                            val br = FileInputStream(file)
                            // The buffer is sized by available() and filled by a single read call
                            // before the stream is closed.
                            val length = br.available()
                            val buffer = ByteArray(length)
                            br.read(buffer)
                            br.close()
                            first = String(buffer, StandardCharsets.UTF_8)
                        }
                        else -> {
                            first = ""
                        }
                    }
                } catch (ex: IOException) {
                    first = ""
                    ex.printStackTrace()
                }
            }
            content.startsWith(AppConfig.imageDir) -> {
                first = ""
            }
            else -> {
                first = content
            }
        }
    }

    private fun ignore(value: Any?) {}

    private fun noop() {}

    private fun doNothing() {}

    /**
     * Expects first to be a map keyed by uid with UserInfo values; an absent uid returns null.
     */
    fun getUser(
        uid: String
    ): UserInfo? {
        if ((first as HashMap<*, *>).containsKey(uid)) {
            return (first as HashMap<*, *>)[uid] as UserInfo?
        }
        return null
    }

    /**
     * Returns the first value, in the map's iteration order, whose name equals the argument, or
     * null when none does; each value checked is cast to UserInfo.
     */
    fun getUserByName(name: String): UserInfo? {
        return (first as HashMap<*, *>).values.firstOrNull { (it as UserInfo).getName() == name } as UserInfo?
    }

    /**
     * Rebuilds the repository's recipe list from caipu.dat in the data directory, so third must
     * hold the DishRepository (kind 28). The list is cleared first, so a missing or malformed file
     * leaves it empty and a failure part way keeps the entries added so far. Errors are only
     * logged under the tag client.
     */
    fun loadCaipuFile() {
        val m = third as DishRepository
        m.caiPus.clear()

        val dbFactory = DocumentBuilderFactory.newInstance()

        try {

            val dBuilder = dbFactory.newDocumentBuilder()

            val doc = dBuilder.parse(

                File(AppConfig.dataDir + "caipu.dat")

            )

            val root = doc.documentElement

            // getElementsByTagName finds caipu elements at any depth below the root, in document
            // order.
            val nodes = root.getElementsByTagName("caipu")

            for (i in 0 until nodes.length) {
                val caipu = CaiPu()

                val node = nodes.item(i)
                caipu.setTextContent(node.textContent)
                // A missing id, name or url attribute becomes "" instead of failing the whole
                // load.
                caipu.setId(
                    node.attributes.getNamedItem("id")?.nodeValue ?: ""
                )
                caipu.setName(node.attributes.getNamedItem("name")?.nodeValue ?: "")
                caipu.setUrl(node.attributes.getNamedItem("url")?.nodeValue ?: "")
                m.caiPus.add(caipu)
            }
        } catch (e: Exception) {
            android.util.Log.e(
                "client",
                e.toString()
            )
        }
    }

    /**
     * Dispatches a success result by kind; any kind not listed is taken as the audio role and only
     * clears the owning AppLogger's downloading flag.
     */
    override fun onSuccess2(result: Any?) {
        when (kind) {
            // Voucher check reply: status "1" records the Co from first in DataStore, counts one
            // more on the DeskDishInfo in second, and passes the result on to the ResultCallback
            // kept in third of the PayHolder hosting the dispatcher. Any other status shows a
            // failure toast on that host's Activity.
            8 -> {
                val isDone = (result as CoCut).getStatus().equals("1")
                val handler = third as CheckoutHost
                if (isDone) {
                    val manager = DataStore.getInstance()
                    DataStore.getInstance().getCurrentDesk().getName()
                    manager.addCo(first as Co)
                    val dish = second as DeskDishInfo
                    dish.setHexiaoPxqCount(dish.getHexiaoPxqCount() + 1)
                    (((handler.owner as CallbackDispatcher).host as PayHolder).third as ResultCallback).onSuccess2(result)
                } else {
                    DialogUtil.showToast(
                        ((handler.owner as CallbackDispatcher).host as PayHolder).first as Activity,
                        "核销失败"
                    )
                }
            }
            // A scanned code arrives as a String; first must be the Activity and second the
            // DeskInfo. A co_check request with the desk id, the consume id, the code and type "0"
            // is sent while a loading dialog shows, and the reply goes to a kind 8
            // CallbackDispatcher built with this holder.
            9 -> {
                val code = result as String
                val fbsmartClient =
                    FbsmartClient(first as Activity)
                val mDeskInfo = (second as DeskInfo).getDeskDetailInfo()
                val coCutListener =
                    CallbackDispatcher(this, fbsmartClient, 8, false)
                val cmd = String.format(
                    "<?xml version='1.0' encoding='UTF-8'?>\n" +
                            "\n" +
                            "<fbsmart UID='%s' dev='%s' cmd='co_check' seq='%d' dnt=\"1\">" +
                            "<data>" +
                            "<waiterid>%s</waiterid>" +
                            "<deskid>%s</deskid>" +
                            "<consumeid>%s</consumeid>" +
                            "<co>%s</co>" +
                            "<type>%s</type>" +
                            "</data>" +
                            "</fbsmart>",
                    fbsmartClient.uid,
                    fbsmartClient.device,
                    fbsmartClient.nextSeq(),
                    StringFormatter.currentWaiterId(),
                    mDeskInfo.getId(),
                    mDeskInfo.getmConsumeId(),
                    code,
                    "0"
                )
                // The callback is set on the client before the loading dialog starts the request,
                // so the reply has a listener when it arrives.
                fbsmartClient.callback = coCutListener
                LoadingDialog(fbsmartClient.context as Context).show(
                    "稍候", "核销中...",
                    XmlResponseHandler(fbsmartClient, cmd, 6)
                )
            }
            // Adds the DeskDishInfo in first to the desk's orders, raises the dish count by 1,
            // saves the orders to disk, and reports the dish to the optional ResultCallback in
            // second; result itself is not used.
            10 -> {
                val mDeskInfo = (third as OrderPayment).deskInfo.getDeskDetailInfo()
                val orderList =
                    mDeskInfo.getmDeskDishInfos()
                val dish = first as DeskDishInfo
                orderList.add(dish)
                mDeskInfo.setmDishCount(mDeskInfo.getmDishCount() + 1)
                mDeskInfo.saveOrders2disk()
                val callback = second as ResultCallback?
                if (callback != null) {
                    callback.onSuccess2(dish)
                }
            }
            // Dish-added reply for the food list: first is the tapped View, second the row's
            // FoodItemHolder and third the FoodListAdapter, whose loading flag is cleared first.
            16 -> {
                val caipu = result as DeskDishInfo
                val adapter = third as FoodListAdapter
                adapter.loading = false
                adapter.deskDetail.getUncomfirmDishSum(caipu)
                val activity: MainActivity = adapter.activity
                // A non-empty search text is cleared, and when the desk action is doSend the right
                // button is clicked in code as if tapped.
                if (activity.searchText.text.length > 0) {
                    activity.searchText.setText("")
                }
                if (DataStore.getInstance().getCurrentDesk().getmAction().equals("doSend")) {
                    activity.rightButton.performClick()
                }
                // The view's window position is the start point of the sign image's animation
                // toward the count.
                val location = IntArray(2)
                (first as View).getLocationInWindow(location)
                val image = ImageView(activity)
                image.setImageResource(R.drawable.sign)
                activity.animateToCount(image, location)
                val holder = second as FoodItemHolder
                // Pattern ####.#### shows up to four decimals and drops trailing zeros, so 2.5
                // shows 2.5 and 3.0 shows 3.
                holder.countText.text = DecimalFormat("####.####").format(
                    adapter.deskDetail.getUncomfirmDishSum(caipu)
                )
                holder.minusContainer.visibility = View.VISIBLE
            }
            else -> {
                ((third as AudioUploadThread).owner as AppLogger).downloading = false
            }
        }
    }

    /**
     * Sends the command text in first through the FbsmartClient in third, waits, and returns the
     * reply text.
     */
    override fun getValue(): String {
        return when (kind) {
            in 20..22 -> FbsmartClient.sendAndWait(third as FbsmartClient, first as String)
            else -> FbsmartClient.sendAndWait(third as FbsmartClient, first as String)
        }
    }

    /**
     * Quantity entry for a new dish, with an empty result counted as "0.0". The dish is built from
     * the FoodInfo in first and appended to the DeskDetailInfo in second, whose dish count grows
     * by PriceFormatter.parseCount of the same text before the orders are saved and the
     * ResultCallback in third is told.
     */
    override fun onResult(result: String, sign: String) {
        var mCount = result
        if (mCount == "") {
            mCount = "0.0"
        }
        val mDish = DeskDishInfo(first as FoodInfo)
        mDish.setmCount(PriceFormatter.toFloat(mCount))
        // When measuring by length, sign "true" selects the unit cm and any other sign selects 支.
        if (AppConfig.measureByLength) {
            mDish.setmUnit(if (sign == "true") "cm" else "支")
        }
        val mDeskInfo = second as DeskDetailInfo
        mDeskInfo.getmDeskDishInfos().add(mDish)
        val dishCount = mDeskInfo.getmDishCount()
        mDeskInfo.setmDishCount(PriceFormatter.parseCount(mCount) + dishCount)
        mDeskInfo.saveOrders2disk()
        (third as ResultCallback).onSuccess2(mDish)
    }

    /**
     * Kind 8 shows the failure toast on the host Activity, kind 9 does nothing, kind 10 passes ""
     * to the optional callback in second, and kind 16 only ends the adapter's loading state.
     */
    override fun onFailure2(e: Any?) {
        when (kind) {
            8 -> {
                DialogUtil.showToast(
                    (((third as CheckoutHost).owner as CallbackDispatcher).host as PayHolder).first as Activity,
                    "核销失败"
                )
            }
            9 -> {
            }
            10 -> {
                val callback = second as ResultCallback?
                if (callback != null) {
                    callback.onFailure2("")
                }
            }
            16 -> {
                (third as FoodListAdapter).loading = false
            }
            else -> {
                // Any other kind is the audio role: with no synthesizer the error "-100" is
                // reported for the owner; otherwise the synthesizer is set to the cloud engine
                // with PCM output, speed 45, pitch 50 and volume 90, and the text in second is
                // synthesized into the file path in first with the owner's synthesizeListener.
                val task = third as AudioUploadThread
                val helper = task.owner as AppLogger
                val synthesizer = helper.synthesizer
                if (synthesizer == null) {
                    DialogUtil.reportError("-100", task.owner)
                } else {
                    synthesizer.setParameter("params", null)
                    helper.synthesizer.setParameter("engine_type", "cloud")
                    helper.synthesizer.setParameter("tts_data_notify", "1")
                    helper.synthesizer.setParameter("voice_name", "xiaoyan")
                    helper.synthesizer.setParameter("speed", "45")
                    helper.synthesizer.setParameter("pitch", "50")
                    helper.synthesizer.setParameter("volume", "90")
                    helper.synthesizer.setParameter("stream_type", "3")
                    helper.synthesizer.setParameter("request_audio_focus", "false")
                    helper.synthesizer.setParameter("audio_format", "pcm")
                    val target = helper.synthesizer
                    val audioPath = first as String
                    target.setParameter("tts_audio_path", audioPath)
                    helper.synthesizer.setParameter("rdn", "1")
                    val current = task.owner as AppLogger
                    current.synthesizer.setParameter("rdn", "1")
                    current.synthesizer.synthesizeToUri(second as String, audioPath, current.synthesizeListener)
                }
            }
        }
    }

    /**
     * Reports the discount dialogs: kinds 12 and 13 update the JieSuanActivity, any other kind the
     * OrderedDishesActivity reached through the TaskWithOwner. Each shows the server reply kept in
     * first when it is non-empty and the error text saved by onExecute when that is non-empty, so
     * both alerts can appear together.
     */
    override fun onShow() {
        when (kind) {
            12 -> {
                try {
                    // Reflection sets the private mShowing field on the dialog's superclass to
                    // true; any failure, such as a missing field, is only printed and the rest
                    // still runs.
                    val superClass: Class<*> = (second as DialogInterface).javaClass.superclass
                    val mShowing = superClass.getDeclaredField("mShowing")
                    mShowing.isAccessible = true
                    mShowing[(second as DialogInterface)] = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val dialogContext = third as DialogButtonClickListener
                val activity = dialogContext.owner as JieSuanActivity
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Only kind 12 also toggles the soft keyboard.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                val mContext = dialogContext.owner as JieSuanActivity
                // The pay amount is read from the desk detail that onExecute reloaded from the
                // server.
                mContext.payAmountText.text = "" + DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()

                if ((first as String) != "") {
                    AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(first as String)
                        .setPositiveButton("确定", DialogDismissListener(24))
                        .show()
                }
                if (mContext.message != "") {
                    AlertDialog.Builder(mContext)
                        .setTitle("失败")
                        .setMessage(mContext.message)
                        .setPositiveButton("确定", DialogDismissListener(25))
                        .show()
                }
            }
            13 -> {
                try {
                    val superClass: Class<*> = (second as DialogInterface).javaClass.superclass
                    val mShowing = superClass.getDeclaredField("mShowing")
                    mShowing.isAccessible = true
                    mShowing[(second as DialogInterface)] = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val dialogContext = third as DialogButtonClickListener
                (dialogContext.owner as JieSuanActivity).payAmountText.text =
                    "" + DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()
                val noHint = (first as String) == ""
                val mContext = dialogContext.owner as JieSuanActivity
                if (!noHint) {
                    AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(first as String)
                        .setPositiveButton("确定", DialogDismissListener(27))
                        .show()
                }
                if (mContext.message != "") {
                    AlertDialog.Builder(mContext)
                        .setTitle("失败")
                        .setMessage(mContext.message)
                        .setPositiveButton("确定", DialogDismissListener(28))
                        .show()
                }
            }
            else -> {
                // The list adapter and the total are refreshed before either alert is shown.
                val dialogContext = third as DialogButtonClickListener
                ((dialogContext.owner as TaskWithOwner).owner.target as OrderedDishesActivity)
                    .adapter.notifyDataSetChanged()
                try {
                    val superClass: Class<*> = (second as DialogInterface).javaClass.superclass
                    val mShowing = superClass.getDeclaredField("mShowing")
                    mShowing.isAccessible = true
                    mShowing[(second as DialogInterface)] = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val mContext = dialogContext.owner as TaskWithOwner
                (mContext.owner.target as OrderedDishesActivity).refreshTotal()
                if ((first as String) != "") {
                    AlertDialog.Builder(mContext.owner.target as OrderedDishesActivity)
                        .setTitle("提示")
                        .setMessage(first as String)
                        .setPositiveButton("确定", DialogButtonListener(14))
                        .show()
                }
                // pendingText holds the ServerMsgException text stored by onExecute, or "" after a
                // call that succeeded.
                if ((mContext.owner.target as OrderedDishesActivity).pendingText != "") {
                    AlertDialog.Builder(mContext.owner.target as OrderedDishesActivity)
                        .setTitle("失败")
                        .setMessage((mContext.owner.target as OrderedDishesActivity).pendingText)
                        .setPositiveButton("确定", DialogButtonListener(15))
                        .show()
                }
            }
        }
    }

    /**
     * Expands the template in first into second, with paramFunc kept in third as the value
     * provider. Text before "scan" and after the line holding "endscan" is expanded once with row
     * -1, and the lines between them once per row for rows whose GetValue("", "", i) is "". For
     * "H\nscan\nrow /n/\nendscan\nT" with two such rows, second becomes "H\nrow A\nrow B\nT".
     * Returns true only when some row text was produced.
     */
    fun fillScanTemplate(scanCount: Int, paramFunc: NoticeCallback?): Boolean {
        third = paramFunc
        val template = first as String
        val scanbegin_2 = template.indexOf("scan")
        val scanend_2 = template.indexOf("endscan")
        val begin_1: String
        val scanend_1: String
        var s: String

        // With both markers found, the row body starts after the newline that follows "scan"; with
        // no newline there the method returns false and second keeps its old value.
        if (scanbegin_2 >= 0 && scanend_2 > 0) {
            var scanmid_1 = template.indexOf("\n", scanbegin_2)
            if (scanmid_1 == -1) return false
            scanmid_1++
            val scanmid_2 = template.substring(scanmid_1, scanend_2)
            val head = template.substring(0, scanbegin_2)
            val tailStart = template.indexOf("\n", scanend_2)
            val tail = if (tailStart < 0) "" else template.substring(tailStart + 1)
            begin_1 = expandTemplate(-1, head)
            scanend_1 = expandTemplate(-1, tail)
            s = ""
            var i = 0
            while (i < scanCount) {
                // Only rows without a key value are expanded
                if ((third as NoticeCallback).GetValue("", "", i) == "") {
                    s += expandTemplate(i, scanmid_2)
                }
                i++
            }
        } else {
            // With no markers at all the whole template is expanded for row -1 and the result is
            // false; with only one marker second ends up empty.
            if (scanbegin_2 < 0 && scanend_2 < 0) {
                begin_1 = expandTemplate(-1, template)
                scanend_1 = ""
            } else {
                begin_1 = ""
                scanend_1 = ""
            }
            s = ""
        }
        // The escaped pattern matches the literal text [scan], and each occurrence in the joined
        // output is replaced by the row text.
        second = (begin_1 + s + scanend_1).replace("\\[scan\\]".toRegex(), s)
        return s != ""
    }

    /**
     * Parses a reply by kind and reports through a callback; for the XML kinds the text is parsed
     * from its UTF-8 bytes, and any exception, including a null value, is reported as failure.
     */
    override fun setValue(value: String?) {
        when (kind) {
            20 -> {
                // Kind 20 copies the root's consumeid child into the detail of the DeskInfo in
                // second and reports that DeskInfo to the client's callback.
                val deskInfo = (second as DeskInfo)
                val client = third as FbsmartClient
                val dbFactory = DocumentBuilderFactory.newInstance()
                try {
                    val dBuilder = dbFactory.newDocumentBuilder()
                    val doc = dBuilder.parse(
                        InputSource(
                            ByteArrayInputStream(
                                value!!.toByteArray(
                                    charset = StandardCharsets.UTF_8
                                )
                            )
                        )
                    )
                    val dataRoot = doc.documentElement
                    deskInfo.getDeskDetailInfo().setmConsumeId(
                        FbsmartClient.getChildText(client, dataRoot, "consumeid")
                    )
                    client.callback?.onSuccess2(deskInfo)
                } catch (e: Exception) {
                    client.callback?.onFailure2(e.message)
                }
            }
            21 -> {
                val deskInfo = (second as DeskDetailInfo)
                val client = third as FbsmartClient
                val dbFactory = DocumentBuilderFactory.newInstance()
                try {
                    val dBuilder = dbFactory.newDocumentBuilder()
                    val doc = dBuilder.parse(
                        InputSource(
                            ByteArrayInputStream(
                                value!!.toByteArray(
                                    charset = StandardCharsets.UTF_8
                                )
                            )
                        )
                    )
                    val dataRoot = doc.documentElement
                    // msg holds Base64 (flags 0) of GBK-encoded text; a failure here reports
                    // failure for the whole reply.
                    var buffer: ByteArray = Base64.decode(FbsmartClient.getChildText(client, dataRoot, "msg"), 0)
                    deskInfo.setInfo(String(buffer, charset("GBK")))
                    // print is optional: an error while decoding it is ignored and success is
                    // still reported.
                    try {
                        buffer = Base64.decode(FbsmartClient.getChildText(client, dataRoot, "print"), 0)
                        deskInfo.setPrint(String(buffer, charset("GBK")))
                    } catch (exd: Exception) {
                    }
                    client.callback?.onSuccess2(deskInfo)
                } catch (e: Exception) {
                    client.callback?.onFailure2(e.message)
                }
            }
            22 -> {
                // Kind 22 turns each row element, at any depth, into a Deposit from its code,
                // expr, owner, name, qty, unit and memo attributes, with qty read through
                // PriceFormatter.toFloat. No rows gives an empty list, still reported as success.
                val callback = second as DepositLoadCallback
                val client = third as FbsmartClient
                val dbFactory = DocumentBuilderFactory.newInstance()
                try {
                    val dBuilder = dbFactory.newDocumentBuilder()
                    val doc = dBuilder.parse(
                        InputSource(
                            ByteArrayInputStream(
                                value!!.toByteArray(
                                    charset = StandardCharsets.UTF_8
                                )
                            )
                        )
                    )
                    val dataRoot = doc.documentElement
                    val nodes =
                        dataRoot.getElementsByTagName("row")
                    val orders =
                        ArrayList<Deposit>()
                    for (i in 0 until nodes.length) {
                        val nd = nodes.item(i)
                        val order =
                            Deposit()
                        order.setCode(
                            FbsmartClient.getAttr(client, nd, "code")
                        )
                        order.setExpirationDate(
                            FbsmartClient.getAttr(client, nd, "expr")
                        )
                        order.setOwner(
                            FbsmartClient.getAttr(client, nd, "owner")
                        )
                        order.setName(
                            FbsmartClient.getAttr(client, nd, "name")
                        )
                        order.setQty(
                            PriceFormatter.toFloat(FbsmartClient.getAttr(client, nd, "qty"))
                        )
                        order.setUnit(
                            FbsmartClient.getAttr(client, nd, "unit")
                        )
                        order.setMemo(
                            FbsmartClient.getAttr(client, nd, "memo")
                        )
                        orders.add(order)
                    }
                    callback.onSuccess2(orders)
                } catch (e: Exception) {
                    android.util.Log.e("client", e.toString())
                    callback.onFailure2(e.message)
                }
            }
            else -> {
                // JSON form: value goes through k4_2 and the fbsmart.data object is read. A row
                // array is passed on as its JSON text and a single row is wrapped in brackets, so
                // {"row":{"a":1}} reaches the callback as [{"a":1}]. Empty data or data without
                // row produces no callback at all.
                val callback = second as ResultCallback
                try {
                    val parser = k4_2(value, 2)
                    val root = (k4_2(parser).h as JSONObject).getJSONObject("fbsmart")
                    if (root.getString("data") != "") {
                        val json = root.getJSONObject("data")
                        if (json.has("row")) {
                            callback.onSuccess2(
                                if (json.get("row") is JSONArray) json.getJSONArray("row").toString()
                                else "[" + json.getString("row") + "]"
                            )
                        }
                    }
                } catch (e: Exception) {
                    callback.onFailure2(e.toString())
                }
            }
        }
    }

    /**
     * Replaces /field/ and /field,format/ placeholders with values of the given row;
     * a format containing "-" keeps the leading characters, otherwise the trailing ones.
     */
    fun expandTemplate(
        item: Int,
        tmpl: String
    ): String {
        // match_2 marks where copying resumes; the local first and second are slash positions that
        // hide the fields of the same name, so the value provider is read through third.
        var match_2 = 0
        var first = 0
        var second = 0
        var rbra = ""
        while (first >= 0 && second >= 0) {
            // Each pass looks for the next pair of slashes; when no complete pair is left the loop
            // ends and the rest is copied as is, so 'a/b' stays 'a/b'.
            first = tmpl.indexOf("/", match_2)
            val fieldStart = first + 1
            second = tmpl.indexOf("/", fieldStart)
            var comma = tmpl.indexOf(",", fieldStart)

            if (second == -1 || first == -1) break
            rbra += tmpl.substring(match_2, first)
            // Only a comma inside this pair splits the field name from a format, which is passed
            // to GetValue with a leading %, so /price,8.2f/ asks for field price with %8.2f.
            if (comma > first && comma < second) {
                val field = tmpl.substring(fieldStart, comma)
                comma++
                val dtype = "%" + tmpl.substring(comma, second)
                val provider = third as NoticeCallback?
                var w: String
                if (provider != null) {
                    val v = provider.GetValue(field, dtype, item)
                    val blen = v.length

                    // The value is cut to a width equal to its own character count, where
                    // characters from U+0391 to U+FFE5 count 2 and others 1. With - the leading
                    // part is kept: 'ab中文' (length 4) gives 'ab中', because a, b and 中 reach width
                    // 4 and 文 would make 6.
                    if (dtype.contains("-")) {
                        w = ""
                        var k = 0
                        var m = 0
                        while (m < blen) {
                            val next = m + 1
                            val tempstr = v.substring(m, next)
                            if (tempstr.matches(Regex("[\u0391-\uFFE5]"))) k += 2
                            else k++
                            if (k > blen) break
                            w = "$w$tempstr"
                            m = next
                        }
                    } else {
                        // Without - the trailing part is kept: 'ab中文' gives '中文', since b would
                        // bring the width to 5; plain ASCII values are never shortened.
                        w = ""
                        var k = 0
                        var m = blen - 1
                        while (m >= 0) {
                            val tempstr = v.substring(m, m + 1)
                            if (tempstr.matches(Regex("[\u0391-\uFFE5]"))) k += 2
                            else k++
                            if (k > blen) break
                            w = tempstr + w
                            m--
                        }
                    }
                } else {
                    w = ""
                }
                rbra = "$rbra$w"
            } else {
                // Without a comma the field value is inserted unchanged with an empty type; with a
                // null provider the placeholder is dropped.
                val field = tmpl.substring(fieldStart, second)
                if (third as NoticeCallback? != null) rbra += (third as NoticeCallback).GetValue(field, "", item)
            }
            // Scanning resumes after the closing slash, so a closing slash is never reused as the
            // opening of the next placeholder.
            match_2 = second + 1
        }
        return rbra + tmpl.substring(match_2)
    }

    override fun toString(): String {
        return when (kind) {
            else -> super.toString()
        }
    }

    /**
     * Runs the discount request for the dialog kinds and keeps the server reply in first for
     * onShow. The activity's error text is cleared first so an old message is not shown again; a
     * ServerMsgException puts its message there instead and the desk detail is not reloaded.
     */
    override fun onExecute() {
        when (kind) {
            12 -> {
                val dialogContext = third as DialogButtonClickListener
                (dialogContext.owner as JieSuanActivity).message = ""
                try {
                    // Kind 12 reads two EditTexts, input and data, sends them with an empty last
                    // argument, and stores the same trimmed texts as discountText and
                    // roundingText.
                    first = ServerClient.getInstance()
                        .rebateXiaof(
                            DataStore.getInstance().getCurrentDesk(),
                            (dialogContext.input as EditText).text.toString().trim(),
                            (dialogContext.data as EditText).text.toString().trim(), ""
                        )
                    (dialogContext.owner as JieSuanActivity).discountText =
                        (dialogContext.input as EditText).text.toString().trim()
                    (dialogContext.owner as JieSuanActivity).roundingText =
                        (dialogContext.data as EditText).text.toString().trim()
                    // After a successful call the desk detail is fetched again and replaces the
                    // current desk's detail, which onShow then shows as the pay amount.
                    val info = ServerClient.getInstance().getDeskDetail(DataStore.getInstance().getCurrentDesk())
                    DataStore.getInstance().getCurrentDesk().setDeskDetailInfo(info)
                } catch (e: ServerMsgException) {
                    (dialogContext.owner as JieSuanActivity).message = e.message
                }
            }
            13 -> {
                val dialogContext = third as DialogButtonClickListener
                val activity = dialogContext.owner as JieSuanActivity
                activity.message = ""
                try {
                    // rebateIndex -1 means no preset was chosen: an empty last argument is sent
                    // and discountText is cleared. Otherwise the chosen entry of the data array is
                    // sent and kept, so index 1 of [A, B] sends B.
                    if (activity.rebateIndex == -1) {
                        first = ServerClient.getInstance().rebateXiaof(
                            DataStore.getInstance().getCurrentDesk(), "",
                            (dialogContext.input as EditText).text.toString().trim(), ""
                        )
                        val jieSuan = dialogContext.owner as JieSuanActivity
                        jieSuan.discountText = ""
                        jieSuan.roundingText = (dialogContext.input as EditText).text.toString().trim()
                    } else {
                        first = ServerClient.getInstance()
                            .rebateXiaof(
                                DataStore.getInstance().getCurrentDesk(), "",
                                (dialogContext.input as EditText).text.toString().trim(),
                                (dialogContext.data as Array<String>)[(dialogContext.owner as JieSuanActivity).rebateIndex]
                            )
                        val jieSuan = dialogContext.owner as JieSuanActivity
                        jieSuan.discountText = (dialogContext.data as Array<String>)[jieSuan.rebateIndex]
                        jieSuan.roundingText = (dialogContext.input as EditText).text.toString().trim()
                    }
                    val info = ServerClient.getInstance().getDeskDetail(DataStore.getInstance().getCurrentDesk())
                    DataStore.getInstance().getCurrentDesk().setDeskDetailInfo(info)
                } catch (e: ServerMsgException) {
                    (dialogContext.owner as JieSuanActivity).message = e.message
                }
            }
            else -> {
                val dialogContext = third as DialogButtonClickListener
                val activity = (dialogContext.owner as TaskWithOwner).owner.target as OrderedDishesActivity
                activity.pendingText = ""
                try {
                    // Same choice for the ordered-dishes screen, keyed by selectedPosition; this
                    // branch stores no discount or rounding text on the activity.
                    if (activity.selectedPosition == -1) {
                        first = ServerClient.getInstance().rebateXiaof(
                            DataStore.getInstance().getCurrentDesk(), "",
                            (dialogContext.input as EditText).text.toString().trim(), ""
                        )
                    } else {
                        first = ServerClient.getInstance()
                            .rebateXiaof(
                                DataStore.getInstance().getCurrentDesk(), "",
                                (dialogContext.input as EditText).text.toString().trim(),
                                (dialogContext.data as Array<String>)[((dialogContext.owner as TaskWithOwner).owner.target as OrderedDishesActivity).selectedPosition]
                            )
                    }
                    val info = ServerClient.getInstance().getDeskDetail(DataStore.getInstance().getCurrentDesk())
                    DataStore.getInstance().getCurrentDesk().setDeskDetailInfo(info)
                } catch (e: ServerMsgException) {
                    ((dialogContext.owner as TaskWithOwner).owner.target as OrderedDishesActivity).pendingText =
                        e.message
                }
            }
        }
    }
}
