package app.dishes

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipDescription
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.a1_2
import androidx.appcompat.widget.b0_2
import androidx.appcompat.widget.k4_2
import androidx.appcompat.widget.w0_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.j0_2
import androidx.lifecycle.k_2
import androidx.lifecycle.l0_2
import androidx.lifecycle.m0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.c_2
import androidx.recyclerview.widget.e1_2
import androidx.recyclerview.widget.t0_2
import androidx.recyclerview.widget.v0_2
import androidx.recyclerview.widget.v1_2
import app.bitmap.BitmapCache
import app.bytes.BytePool
import app.compat.CompatColors
import app.checkout.AppConfig
import app.datastore.DataStore
import app.checkout.ValueListener
import app.dispatch.CallbackDispatcher
import app.core.FontLoader
import app.datastore.DataStore
import app.datastore.DishRepository
import app.dish.adapter.FoodItemHolder
import app.dish.adapter.FoodListAdapter
import app.engine.ResourceRef
import app.fab.FabSize
import app.fab.FabSizeSource
import app.format.PriceFormatter
import app.gif.AnimatedDrawable
import app.handler.CoCutHandler
import app.handler.DialogButtonListener
import app.ui.OrderPayment
import app.ui.TaskWithOwner
import app.ui.DialogButtonClickListener
import app.handler.SpeechTask
import app.input.ContentInfoSource
import app.load.DecodeOptions
import app.load.HeaderParser
import app.order.DialogListener
import app.order.FbsmartClient
import app.order.LoadingDialog
import app.order.TextCallback
import app.order.ResultCallback
import app.order.NoticeCallback
import app.order.XmlResponseHandler
import app.pool.ObjectPool
import server.ServerClient
import app.solver.Variable
import logging.AppLogger
import app.trace.TraceData
import app.transcode.AnimatedTranscoder
import app.transcode.Transcoder
import app.ui.DialogDismissListener
import app.util.ByteBufferInputStream
import app.util.Checks
import app.util.MarkableInput
import app.dialog.DialogUtil
import app.viewmodel.CreationArgs
import app.viewmodel.EmptyCreationArgs
import app.viewmodel.MutableCreationArgs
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
import com.bumptech.glide.load.ImageHeaderParser
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.dalnolor.dishes.DepositLoadCallback
import com.dalnolor.dishes.JieSuanActivity
import com.dalnolor.dishes.MainActivity
import com.dalnolor.dishes.OrderedDishesActivity
import io.sentry.ILogger
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.util.Locale
import java.util.Timer
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import javax.xml.parsers.DocumentBuilderFactory
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.InputSource

class PayHolder : ResultCallback, ValueListener, TextCallback, com.google.gson.internal.g_2,
    FabSize, Transcoder, DialogListener, ContentInfoSource {

    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
    @JvmField
    var kind: Int = 0

    companion object {
        @JvmField
        var sSecondary: PayHolder? = null
        @JvmField
        var sInstance: PayHolder? = null
        @JvmField
        var sTag: String? = null

        @JvmStatic
        fun getCacheDirectory(): String {
            val dir = File(AppConfig.sessionId)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return AppConfig.sessionId
        }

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
                    mModifiedTime > 5 -> {
                        localFile.length() != mModifiedTime
                    }
                    else -> {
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

        @JvmStatic
        fun fromAttributes(
            context: Context?,
            attrs: AttributeSet?,
            attrIds: IntArray
        ): PayHolder {
            val a = context!!.obtainStyledAttributes(attrs, attrIds)
            return PayHolder(context, a)
        }

        @JvmStatic
        fun fromAttributesWithStyle(
            context: Context?,
            attrs: AttributeSet?,
            attrIds: IntArray,
            defStyleAttr: Int
        ): PayHolder {
            val a =
                context!!.obtainStyledAttributes(attrs, attrIds, defStyleAttr, 0)
            return PayHolder(context, a)
        }

        @JvmStatic
        @Throws(ServerMsgException::class)
        fun syncImages(client: ServerClient) {
            val xml = client.query(String.format(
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
                client.uid, client.deviceId, client.nextSeq(), client
                    .uid
            ))
            val images =
                ServerClient.parseImages(xml)
            if (images == null || images.isEmpty()) {
                android.util.Log.e("MENUAPP_DISHES", "syncImagesDatas error, data is null")
                return
            }
            val dir = File(AppConfig.authToken)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val mCacheDir = AppConfig.authToken
            var k = 0
            val max = images.size
            while (k < images.size) {
                var legalName = images[k].name
                legalName = legalName.lowercase(Locale.getDefault())
                if (legalName.equals("legal.xml", ignoreCase = true)) {
                    val localFile = getCacheDirectory() + legalName
                    val size = images[k].size.toLong()
                    val mModifiedTime = images[k].modified_time
                    if (needsDownload(size, localFile)) {
                        android.util.Log.w("MENUAPP_DISHES", "Download...$localFile")
                        client.downloadFile(legalName, getCacheDirectory(), images[k].size.toLong())
                        val localModTime = images[k].modified_time
                        File(localFile).setLastModified(localModTime * 1000L)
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
                        throw ServerMsgException("试用版限制！")
                    }
                    val localFile = mCacheDir + mFileName
                    val size = images[i].size.toLong()
                    val mModifiedTime = images[i].modified_time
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

        @JvmStatic
        fun syncSkins(client: ServerClient) {
            val xml = client.query(String.format(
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
                client.uid, client.deviceId, client.nextSeq(), client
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
                                client.uid, client.deviceId, client.nextSeq(), client.uid, mFileName, "png"
                            )
                            try {
                                val target = File("$mCacheDir/$mFileName")
                                val os = FileOutputStream(target)
                                client.connection.download(cmd, os, fileSize)
                                os.close()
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

        @JvmStatic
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

    constructor(showListener: DialogInterface.OnClickListener, dialog: DialogInterface, type: Int) {
        first = ""
        kind = type
        second = dialog
        third = showListener
    }

    constructor(firstValue: Any?, secondValue: Any?, thirdValue: Any?, type: Int) {
        kind = type
        first = firstValue
        second = secondValue
        third = thirdValue
    }

    constructor(thirdValue: Any?, firstValue: Any?, secondValue: Any?, type: Int, reordered: Boolean) {
        kind = type
        third = thirdValue
        first = firstValue
        second = secondValue
    }

    constructor(
        context: Context,
        array: TypedArray
    ) {
        kind = 4
        second = array
        first = context
    }

    constructor(context: Context, locationManager: LocationManager) {
        kind = 3
        this.third = a1_2()
        this.first = context
        this.second = locationManager
    }

    constructor(callback: t0_2) {
        kind = 6
        first = callback
        third = c_2()
        second = ArrayList<View>()
    }

    constructor(mLayoutBoundsComputingLayout: androidx.window.layout.e_2) {
        kind = 7
        this.first = mLayoutBoundsComputingLayout
        second = ReentrantLock()
        third = WeakHashMap<Activity, androidx.window.layout.v_2>()
    }

    constructor(store: m0_2, factory: l0_2, defaultArgs: CreationArgs) {
        kind = 5
        first = store
        second = factory
        third = defaultArgs
    }

    constructor(store: m0_2, factory: l0_2) : this(store, factory, EmptyCreationArgs.DEFAULT)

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
                if (DataStore.instance == null) {
                    DataStore.instance = DataStore(11, 0.toByte())
                }
                first = DataStore.instance
                DialogUtil.reloadSettings()
                third = DataStore.getInstance().getData()
            }
            29 -> {
                first = ObjectPool()
                second = ObjectPool()
                third = arrayOfNulls<Variable>(32)
            }
            else -> {
                kind = 25
                first = io.sentry.protocol.r_2(null as UUID?)
                second = io.sentry.u3_2()
                third = null
            }
        }
    }

    constructor(other: PayHolder) {
        kind = 25
        val id = other.first as io.sentry.protocol.r_2
        val scope = other.second as io.sentry.u3_2
        val data = other.third as TraceData?
        val copy: TraceData?
        if (data != null) {
            val mutable = data.mutable
            val values = data.values as HashMap<*, *>
            val logger = data.logger as ILogger
            copy = TraceData(values, mutable, logger)
        } else {
            copy = null
        }
        first = id
        second = scope
        third = copy
    }

    constructor(stream: MarkableInput, parsers: ArrayList<*>, pool: BytePool) {
        kind = 1
        Checks.checkNotNull(pool, "Argument must not be null")
        third = pool
        Checks.checkNotNull(parsers, "Argument must not be null")
        second = parsers
        first = com.bumptech.glide.load.data.h_2(stream, pool)
    }

    constructor(clazz: Class<*>, type: Type) {
        kind = 15
        second = clazz
        third = type
        var allocator: com.google.gson.internal.a_2
        try {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafeField = unsafeClass.getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null)
            val allocate = unsafeClass.getMethod("allocateInstance", Class::class.java)
            allocator = com.google.gson.internal.h_2(unsafe, allocate)
        } catch (e: Exception) {
            try {
                val getConstructorId = ObjectStreamClass::class.java.getDeclaredMethod("getConstructorId", Class::class.java)
                getConstructorId.isAccessible = true
                val constructorId = getConstructorId.invoke(null, Any::class.java) as Int
                val newInstance = ObjectStreamClass::class.java
                    .getDeclaredMethod("newInstance", Class::class.java, Int::class.javaPrimitiveType)
                newInstance.isAccessible = true
                allocator = com.google.gson.internal.i_2(newInstance, constructorId)
            } catch (e1: Exception) {
                try {
                    val newInstance = ObjectInputStream::class.java
                        .getDeclaredMethod("newInstance", Class::class.java, Class::class.java)
                    newInstance.isAccessible = true
                    allocator = com.google.gson.internal.j_2(newInstance)
                } catch (e4: Exception) {
                    allocator = com.google.gson.internal.k_2()
                }
            }
        }
        first = allocator
    }

    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, pool: BytePool) {
        kind = 2
        Checks.checkNotNull(pool, "Argument must not be null")
        third = pool
        Checks.checkNotNull(parsers, "Argument must not be null")
        second = parsers
        first = com.bumptech.glide.load.data.h_2(descriptor)
    }

    constructor(task: SpeechTask, text: String, audioPath: String, content: String) {
        kind = 19
        third = task
        first = audioPath
        second = content
    }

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
                            val br = PriceFormatter.trackFile(file, FileInputStream(file))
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
            content.startsWith(AppConfig.authToken) -> {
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

    fun <T : i0_2> getOrCreateViewModel(key: String, clazz: Class<T>): T {
        val store = first as m0_2
        val viewModel = store.a.get(key) as i0_2?
        val isInstance = clazz.isInstance(viewModel)
        val factory = second as l0_2
        if (isInstance) {
            val savedStateFactory = if (factory is g0_2) factory else null
            if (savedStateFactory != null) {
                val extra = savedStateFactory.d
                if (extra != null) {
                    k_2.a(viewModel!!, savedStateFactory.e, extra)
                }
            }
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
        val extras = MutableCreationArgs(third as CreationArgs)
        extras.map.put(j0_2.b, key)
        val created: T = try {
            factory.f(clazz, extras)
        } catch (e: AbstractMethodError) {
            factory.b(clazz)
        }
        val previous = store.a.put(key, created) as i0_2?
        previous?.b()
        return created
    }

    fun getChildView(mChildPosition: Int): View? {
        val index = convertToChildIndex(mChildPosition)
        return (first as t0_2).a.getChildAt(index)
    }

    fun getVisibleChildCount(): Int {
        val count = (first as t0_2).a.getChildCount()
        return count - (second as ArrayList<*>).size
    }

    fun getColorStateList(attr: Int): ColorStateList? {
        val inst = second as TypedArray
        if (inst.hasValue(attr)) {
            val resId = inst.getResourceId(attr, 0)
            if (resId != 0) {
                val csl = CompatColors.getColorStateList(
                    first as Context,
                    resId
                )
                if (csl != null) {
                    return csl
                }
            }
        }
        return inst.getColorStateList(attr)
    }

    fun getDrawableAttr(attrId: Int): Drawable? {
        val inst = second as TypedArray
        if (inst.hasValue(attrId)) {
            val resId = inst.getResourceId(attrId, 0)
            if (resId != 0) {
                return androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    first as Context,
                    resId
                )
            }
        }
        return inst.getDrawable(attrId)
    }

    fun getDrawableFromAttr(attrId: Int): Drawable? {
        val inst = second as TypedArray
        if (inst.hasValue(attrId)) {
            val resId = inst.getResourceId(attrId, 0)
            if (resId != 0) {
                val instance = b0_2.a()
                val context = first as Context
                synchronized(instance) {
                    return instance.a.g(context, resId, true)
                }
            }
        }
        return null
    }

    fun getFont(
        attr: Int,
        style: Int,
        listener: w0_2?
    ): Typeface? {
        val fontId = (second as TypedArray).getResourceId(attr, 0)
        val typeface: Typeface? = null
        if (fontId == 0) {
            return null
        }
        if (third == null) {
            third = TypedValue()
        }
        val value = third as TypedValue
        val context = first as Context
        return if (!context.isRestricted) {
            FontLoader.loadFont(
                context,
                fontId,
                value,
                style,
                listener,
                true,
                false
            )
        } else typeface
    }

    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType {
        when (kind) {
            0 -> {
                val buffer = (first as ByteBuffer).position(0) as ByteBuffer
                return io.sentry.config.a_2.m(second as ArrayList<*>, buffer)
            }
            1 -> {
                val stream = (first as com.bumptech.glide.load.data.h_2).b as com.bumptech.glide.load.resource.bitmap.a_2
                stream.reset()
                return io.sentry.config.a_2.l(second as ArrayList<*>, stream, third as BytePool)
            }
            else -> {
                val rewinder = first as com.bumptech.glide.load.data.h_2
                val pool = third as BytePool
                val parsers = second as ArrayList<*>
                val size = parsers.size
                var i = 0
                while (true) {
                    if (i >= size) {
                        return ImageHeaderParser.ImageType.UNKNOWN
                    }
                    val parser = parsers[i] as HeaderParser
                    var stream: com.bumptech.glide.load.resource.bitmap.a_2? = null
                    val type: ImageHeaderParser.ImageType
                    try {
                        val fileDescriptor = rewinder.e().fileDescriptor
                        stream = com.bumptech.glide.load.resource.bitmap.a_2(
                            PriceFormatter.trackDescriptor(FileInputStream(fileDescriptor), fileDescriptor), pool
                        )
                        type = parser.getType(stream)
                    } catch (e: Throwable) {
                        if (stream != null) {
                            try {
                                stream.close()
                            } catch (e1: IOException) {
                            }
                        }
                        rewinder.e()
                        throw e
                    }
                    try {
                        stream?.close()
                    } catch (e: IOException) {
                    }
                    rewinder.e()
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                    i++
                }
            }
        }
    }

    fun convertToChildIndex(childPosition: Int): Int {
        if (childPosition < 0) {
            return -1
        }
        val recyclerViewInner = (first as t0_2).a
        val pos = childPosition
        val count = recyclerViewInner.getChildCount()
        var limit = pos
        while (limit < count) {
            val bu = third as c_2
            val offset = pos - (limit - bu.b(limit))
            if (offset == 0) {
                while (bu.d(limit)) {
                    limit += 1
                }
                return limit
            }
            limit += offset
        }
        return -1
    }

    fun getChildAt(index: Int): View? {
        val a = first as t0_2
        return a.a.getChildAt(index)
    }

    fun getChildCount(): Int {
        val a = first as t0_2
        return a.a.getChildCount()
    }

    fun getUser(
        uid: String
    ): UserInfo? {
        if ((first as HashMap<*, *>).containsKey(uid)) {
            return (first as HashMap<*, *>)[uid] as UserInfo?
        }
        return null
    }

    fun addHidden(view: View) {
        (second as ArrayList<View>).add(view)
        val h = (first as t0_2)
        val vh = RecyclerView.M(view)
        if (vh != null) {
            vh.onEnteredHiddenState(h.a)
        }
    }

    fun loadCaipuFile() {
        val m = third as DishRepository
        m.caiPuList.clear()

        val dbFactory = DocumentBuilderFactory.newInstance()

        try {

            val dBuilder = dbFactory.newDocumentBuilder()

            val doc = dBuilder.parse(

                File(AppConfig.sessionId + "caipu.dat")

            )

            val root = doc.documentElement

            val nodes = root.getElementsByTagName("caipu")

            for (i in 0 until nodes.length) {
                val caipu = CaiPu()

                val node = nodes.item(i)
                caipu.setTextContent(node.textContent)
                caipu.setId(
                    node.attributes.getNamedItem("id")?.nodeValue ?: ""
                )
                caipu.setName(node.attributes.getNamedItem("name")?.nodeValue ?: "")
                caipu.setUrl(node.attributes.getNamedItem("url")?.nodeValue ?: "")
                m.caiPuList.add(caipu)
            }
        } catch (e: Exception) {
            android.util.Log.e(
                "client",
                e.toString()
            )
        }
    }

    fun onWindowLayoutChanged(
        activity: Activity,
        newLayout: androidx.window.layout.v_2
    ) {
        val lock = second as ReentrantLock
        lock.lock()
        val layouts = third as WeakHashMap<Activity, androidx.window.layout.v_2>
        try {
            if (newLayout == layouts.get(activity)) {
                return
            }
            layouts.put(activity, newLayout)
        } finally {
            lock.unlock()
        }
        @Suppress("UNCHECKED_CAST")
        val entries = ((first as androidx.window.layout.e_2).b as androidx.window.layout.o_2).b
                as CopyOnWriteArrayList<androidx.window.layout.n_2>
        for (entry in entries) {
            if (entry.a != activity) continue
            entry.c = newLayout
            entry.b.accept(newLayout)
        }
    }

    fun recycleAttributes() {
        (second as TypedArray).recycle()
    }

    override fun getClipDescription(): ClipDescription? {
        return second as ClipDescription?
    }

    fun removeHidden(view: View) {
        if ((second as ArrayList<View>).remove(view)) {
            val h = (first as t0_2)
            val vh = RecyclerView.M(view)
            vh?.onLeftHiddenState(h.a)
        }
    }

    override fun onSuccess2(result: Any?) {
        when (kind) {
            8 -> {
                val isDone = (result as CoCut).getStatus().equals("1")
                val handler = third as CoCutHandler
                if (isDone) {
                    val manager = DataStore.getInstance()
                    DataStore.getInstance().currentDesk().getName()
                    manager.addCo(first as Co)
                    val dish = second as DeskDishInfo
                    dish.setHexiaoPxqCount(dish.getHexiaoPxqCount() + 1)
                    (((handler.holder as CallbackDispatcher).owner as PayHolder).third as ResultCallback).onSuccess2(result)
                } else {
                    DialogUtil.showToast(
                        ((handler.holder as CallbackDispatcher).owner as PayHolder).first as Activity,
                        "核销失败"
                    )
                }
            }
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
                    fbsmartClient.username,
                    fbsmartClient.devname,
                    fbsmartClient.nextSeq(),
                    AppHelpers.currentWaiterId(),
                    mDeskInfo.getId(),
                    mDeskInfo.getmConsumeId(),
                    code,
                    "0"
                )
                fbsmartClient.callback = coCutListener
                LoadingDialog(fbsmartClient.context as Context).show(
                    "稍候", "核销中...",
                    XmlResponseHandler(fbsmartClient, cmd, 6)
                )
            }
            10 -> {
                val mDeskInfo = (third as OrderPayment).desk.getDeskDetailInfo()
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
            16 -> {
                val caipu = result as DeskDishInfo
                val adapter = third as FoodListAdapter
                adapter.adding = false
                adapter.deskDetail.getUncomfirmDishSum(caipu)
                val activity: MainActivity = adapter.activity
                if (activity.inputBox.text.length > 0) {
                    activity.inputBox.setText("")
                }
                if (DataStore.getInstance().currentDesk().getmAction().equals("doSend")) {
                    activity.sendButton.performClick()
                }
                val location = IntArray(2)
                (first as View).getLocationInWindow(location)
                val image = ImageView(activity)
                image.setImageResource(R.drawable.sign)
                activity.playAddAnimation(image, location)
                val holder = second as FoodItemHolder
                holder.countText.text = DecimalFormat("####.####").format(
                    adapter.deskDetail.getUncomfirmDishSum(caipu)
                )
                holder.badge.visibility = View.VISIBLE
            }
            else -> {
                ((third as SpeechTask).helper as AppLogger).downloading = false
            }
        }
    }

    override fun getValue(): String {
        return when (kind) {
            in 20..22 -> FbsmartClient.request(third as FbsmartClient, first as String)
            else -> FbsmartClient.request(third as FbsmartClient, first as String)
        }
    }

    override fun transform(r: ResourceRef, g: DecodeOptions): ResourceRef? {
        val drawable = r.get() as Drawable
        return when (drawable) {
            is BitmapDrawable -> (second as androidx.appcompat.app.n_2).d(
                PooledBitmap.obtain(drawable.bitmap, first as BitmapCache), g
            )
            is AnimatedDrawable -> (third as AnimatedTranscoder).transform(r, g)
            else -> null
        }
    }

    override fun getResult(): Any? {
        return null
    }

    override fun getResolvedHeight(): Int {
        return when (val resolvedHeight = (third as ExtendedFloatingActionButton).H) {
            -1 -> (first as CallbackDispatcher).getResolvedHeight()
            0, -2 -> (second as FabSizeSource).view.measuredHeight
            else -> resolvedHeight
        }
    }

    override fun getCollapsedWidth(): Int {
        return (third as ExtendedFloatingActionButton).A
    }

    override fun getCollapsedHeight(): Int {
        return (third as ExtendedFloatingActionButton).z
    }

    override fun getUri(): Uri? {
        return first as Uri?
    }

    override fun onResult(result: String, sign: String) {
        var mCount = result
        if (mCount == "") {
            mCount = "0.0"
        }
        val mDish = DeskDishInfo(first as FoodInfo)
        mDish.setmCount(PriceFormatter.parseNumber(mCount))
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

    override fun onCancel() {
        return
    }

    override fun getFallbackUri(): Uri? {
        return third as Uri?
    }

    override fun getResolvedWidth(): Int {
        return when (val resolvedWidth = (third as ExtendedFloatingActionButton).G) {
            -1 -> (first as CallbackDispatcher).getResolvedWidth()
            0, -2 -> (second as FabSizeSource).getResolvedWidth()
            else -> resolvedWidth
        }
    }

    override fun onFailure2(e: Any?) {
        when (kind) {
            8 -> {
                DialogUtil.showToast(
                    (((third as CoCutHandler).holder as CallbackDispatcher).owner as PayHolder).first as Activity,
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
                (third as FoodListAdapter).adding = false
            }
            else -> {
                val task = third as SpeechTask
                val helper = task.helper as AppLogger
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
                    val current = task.helper as AppLogger
                    current.synthesizer.setParameter("rdn", "1")
                    current.synthesizer.synthesizeToUri(second as String, audioPath, current.synthesizeListener)
                }
            }
        }
    }

    override fun onShow() {
        when (kind) {
            12 -> {
                try {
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
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                val mContext = dialogContext.owner as JieSuanActivity
                mContext.actualPriceText.text = "" + DataStore.getInstance().currentDesk().getDeskDetailInfo().getPayScPrice()

                if ((first as String) != "") {
                    AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(first as String)
                        .setPositiveButton("确定", DialogDismissListener(24))
                        .show()
                }
                if (mContext.errorMessage != "") {
                    AlertDialog.Builder(mContext)
                        .setTitle("失败")
                        .setMessage(mContext.errorMessage)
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
                (dialogContext.owner as JieSuanActivity).actualPriceText.text =
                    "" + DataStore.getInstance().currentDesk().getDeskDetailInfo().getPayScPrice()
                val noHint = (first as String) == ""
                val mContext = dialogContext.owner as JieSuanActivity
                if (!noHint) {
                    AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(first as String)
                        .setPositiveButton("确定", DialogDismissListener(27))
                        .show()
                }
                if (mContext.errorMessage != "") {
                    AlertDialog.Builder(mContext)
                        .setTitle("失败")
                        .setMessage(mContext.errorMessage)
                        .setPositiveButton("确定", DialogDismissListener(28))
                        .show()
                }
            }
            else -> {
                val dialogContext = third as DialogButtonClickListener
                ((dialogContext.owner as TaskWithOwner).holder.owner as OrderedDishesActivity)
                    .dishAdapter.notifyDataSetChanged()
                try {
                    val superClass: Class<*> = (second as DialogInterface).javaClass.superclass
                    val mShowing = superClass.getDeclaredField("mShowing")
                    mShowing.isAccessible = true
                    mShowing[(second as DialogInterface)] = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val mContext = dialogContext.owner as TaskWithOwner
                (mContext.holder.owner as OrderedDishesActivity).refreshTotal()
                if ((first as String) != "") {
                    AlertDialog.Builder(mContext.holder.owner as OrderedDishesActivity)
                        .setTitle("提示")
                        .setMessage(first as String)
                        .setPositiveButton("确定", DialogButtonListener(14))
                        .show()
                }
                if ((mContext.holder.owner as OrderedDishesActivity).errorMessage != "") {
                    AlertDialog.Builder(mContext.holder.owner as OrderedDishesActivity)
                        .setTitle("失败")
                        .setMessage((mContext.holder.owner as OrderedDishesActivity).errorMessage)
                        .setPositiveButton("确定", DialogButtonListener(15))
                        .show()
                }
            }
        }
    }

    override fun p(): Any? {
        try {
            return (first as com.google.gson.internal.a_2).i(second as Class<*>)
        } catch (e: Exception) {
            throw RuntimeException(
                ("Unable to invoke no-args constructor for " + (third as Type?) + ". "
                        + "Registering an InstanceCreator with Gson for this type may fix this problem."),
                e
            )
        }
    }

    fun fillScanTemplate(scanCount: Int, paramFunc: NoticeCallback?): Boolean {
        third = paramFunc
        val template = first as String
        val scanbegin_2 = template.indexOf("scan")
        val scanend_2 = template.indexOf("endscan")
        val begin_1: String
        val scanend_1: String
        var s: String

        if (scanbegin_2 >= 0 && scanend_2 > 0) {
            var scanmid_1 = template.indexOf("\n", scanbegin_2)
            if (scanmid_1 == -1) return false
            scanmid_1++
            val scanmid_2 = template.substring(scanmid_1, scanend_2)
            val head = template.substring(0, scanbegin_2)
            val tail = template.substring(
                template.indexOf("\n", scanend_2) + 1
            )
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
            if (scanbegin_2 < 0 && scanend_2 < 0) {
                begin_1 = expandTemplate(-1, template)
                scanend_1 = ""
            } else {
                begin_1 = ""
                scanend_1 = ""
            }
            s = ""
        }
        second = (begin_1 + s + scanend_1).replace("\\[scan\\]".toRegex(), s)
        return s != ""
    }

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        val thiss = third as ExtendedFloatingActionButton
        val width = if (thiss.G == 0) (-2) else thiss.G
        val height = if (thiss.H != 0) thiss.H else (-2)
        return ViewGroup.LayoutParams(width, height)
    }

    override fun setValue(value: String?) {
        when (kind) {
            20 -> {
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
                        FbsmartClient.elementText(client, dataRoot, "consumeid")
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
                    var buffer: ByteArray = Base64.decode(FbsmartClient.elementText(client, dataRoot, "msg"), 0)
                    deskInfo.setInfo(String(buffer, charset("GBK")))
                    try {
                        buffer = Base64.decode(FbsmartClient.elementText(client, dataRoot, "print"), 0)
                        deskInfo.setPrint(String(buffer, charset("GBK")))
                    } catch (exd: Exception) {
                    }
                    client.callback?.onSuccess2(deskInfo)
                } catch (e: Exception) {
                    client.callback?.onFailure2(e.message)
                }
            }
            22 -> {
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
                            FbsmartClient.nodeText(client, nd, "code")
                        )
                        order.setExpirationDate(
                            FbsmartClient.nodeText(client, nd, "expr")
                        )
                        order.setOwner(
                            FbsmartClient.nodeText(client, nd, "owner")
                        )
                        order.setName(
                            FbsmartClient.nodeText(client, nd, "name")
                        )
                        order.setQty(
                            PriceFormatter.parseNumber(FbsmartClient.nodeText(client, nd, "qty"))
                        )
                        order.setUnit(
                            FbsmartClient.nodeText(client, nd, "unit")
                        )
                        order.setMemo(
                            FbsmartClient.nodeText(client, nd, "memo")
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
        var match_2 = 0
        var first = 0
        var second = 0
        var rbra = ""
        while (first >= 0 && second >= 0) {
            first = tmpl.indexOf("/", match_2)
            val fieldStart = first + 1
            second = tmpl.indexOf("/", fieldStart)
            var comma = tmpl.indexOf(",", fieldStart)

            if (second == -1 || first == -1) break
            rbra += tmpl.substring(match_2, first)
            if (comma > first && comma < second) {
                val field = tmpl.substring(fieldStart, comma)
                comma++
                val dtype = "%" + tmpl.substring(comma, second)
                val provider = third as NoticeCallback?
                var w: String
                if (provider != null) {
                    val v = provider.GetValue(field, dtype, item)
                    val blen = v.length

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
                val field = tmpl.substring(fieldStart, second)
                if (third as NoticeCallback? != null) rbra += (third as NoticeCallback).GetValue(field, "", item)
            }
            match_2 = second + 1
        }
        return rbra + tmpl.substring(match_2)
    }

    override fun toString(): String {
        return when (kind) {
            6 -> (third as c_2).toString() + ", hidden list:" + (second as ArrayList<*>).size
            else -> super.toString()
        }
    }

    fun decodeBitmap(opts: BitmapFactory.Options?): Bitmap? {
        when (kind) {
            0 -> {
                val buffer = (first as ByteBuffer).position(0) as ByteBuffer
                return BitmapFactory.decodeStream(ByteBufferInputStream(buffer), null, opts)
            }
            1 -> {
                val stream = (first as com.bumptech.glide.load.data.h_2).b as com.bumptech.glide.load.resource.bitmap.a_2
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, opts)
            }
            else -> return BitmapFactory.decodeFileDescriptor(
                (first as com.bumptech.glide.load.data.h_2).e().fileDescriptor,
                null,
                opts
            )
        }
    }

    fun detachViewAt(offset: Int) {

        val offsetInner: Int = convertToChildIndex(offset)
        (third as c_2).f(offsetInner)
        val a: RecyclerView = (first as t0_2).a
        val view = a.getChildAt(offsetInner)
        if (view != null) {
            val vh = RecyclerView.M(view)
            if (vh != null) {
                if (vh.isTmpDetached() && !vh.shouldIgnore()) {
                    throw IllegalArgumentException(
                        AppHelpers.describe(a, StringBuilder("called detach on an already detached child ").append(vh))
                    )
                }
                if (RecyclerView.B0) {
                    vh.toString()
                }
                vh.addFlags(256)
            }
        } else if (RecyclerView.A0) {
            throw IllegalArgumentException(
                AppHelpers.describe(a, StringBuilder("No view at offset ").append(offsetInner))
            )
        }
        RecyclerView.c(a, offsetInner)
    }

    fun attachView(child: View, index: Int, hidden_1: Boolean) {
        val RecyclerViewInner: RecyclerView = (first as t0_2).a
        val offset = if (index < 0) RecyclerViewInner.getChildCount() else convertToChildIndex(index)
        (third as c_2).e(offset, hidden_1)
        if (hidden_1) {
            addHidden(child)
        }
        RecyclerViewInner.addView(child, offset)
        val vh = RecyclerView.M(child)
        val adapterInner = RecyclerViewInner.m
        if (adapterInner != null && vh != null) {
            @Suppress("UNCHECKED_CAST")
            (adapterInner as v0_2<v1_2>).onViewAttachedToWindow(vh)
        }
        val transformers = RecyclerViewInner.C
        if (transformers != null) {
            var i = transformers.size - 1
            while (i >= 0) {
                RecyclerViewInner.C.get(i) as androidx.viewpager2.widget.h_2
                val lp = child.layoutParams as e1_2
                if (lp.width != -1 || lp.height != -1) throw IllegalStateException(
                    "Pages must fill the whole "
                            + "ViewPager2 (use match_parent)"
                )
                i--
            }
        }
    }

    fun attachViewWithParams(child: View, index: Int, params: ViewGroup.LayoutParams, hidden_1: Boolean) {
        val recyclerViewInner: RecyclerView = (first as t0_2).a
        val offset = if (index < 0) recyclerViewInner.getChildCount() else convertToChildIndex(index)
        (third as c_2).e(offset, hidden_1)
        if (hidden_1) {
            addHidden(child)
        }
        val vh = RecyclerView.M(child)
        if (vh != null) {
            if (!vh.isTmpDetached() && !vh.shouldIgnore()) {
                throw IllegalArgumentException(
                    AppHelpers.describe(
                        recyclerViewInner,
                        StringBuilder("Called attach on a child which is not detached: ").append(vh)
                    )
                )
            }
            if (RecyclerView.B0) {
                vh.toString()
            }
            vh.clearTmpDetachFlag()
        } else if (RecyclerView.A0) {
            throw IllegalArgumentException(
                AppHelpers.describe(
                    recyclerViewInner,
                    StringBuilder("No ViewHolder found for child: ").append(child).append(", index: ")
                        .append(offset)
                )
            )
        }
        RecyclerView.a(recyclerViewInner, child, offset, params)
    }

    override fun onExecute() {
        when (kind) {
            12 -> {
                val dialogContext = third as DialogButtonClickListener
                (dialogContext.owner as JieSuanActivity).errorMessage = ""
                try {
                    first = ServerClient.getInstance()
                        .rebateXiaof(
                            DataStore.getInstance().currentDesk(),
                            (dialogContext.input as EditText).text.toString().trim(),
                            (dialogContext.extra as EditText).text.toString().trim(), ""
                        )
                    (dialogContext.owner as JieSuanActivity).payAccount =
                        (dialogContext.input as EditText).text.toString().trim()
                    (dialogContext.owner as JieSuanActivity).payAmount =
                        (dialogContext.extra as EditText).text.toString().trim()
                    val info = ServerClient.getInstance().loadDeskDetail(DataStore.getInstance().currentDesk())
                    DataStore.getInstance().currentDesk().setDeskDetailInfo(info)
                } catch (e: ServerMsgException) {
                    (dialogContext.owner as JieSuanActivity).errorMessage = e.message
                }
            }
            13 -> {
                val dialogContext = third as DialogButtonClickListener
                val activity = dialogContext.owner as JieSuanActivity
                activity.errorMessage = ""
                try {
                    if (activity.selectedIndex == -1) {
                        first = ServerClient.getInstance().rebateXiaof(
                            DataStore.getInstance().currentDesk(), "",
                            (dialogContext.input as EditText).text.toString().trim(), ""
                        )
                        val jieSuan = dialogContext.owner as JieSuanActivity
                        jieSuan.payAccount = ""
                        jieSuan.payAmount = (dialogContext.input as EditText).text.toString().trim()
                    } else {
                        first = ServerClient.getInstance()
                            .rebateXiaof(
                                DataStore.getInstance().currentDesk(), "",
                                (dialogContext.input as EditText).text.toString().trim(),
                                (dialogContext.extra as Array<String>)[(dialogContext.owner as JieSuanActivity).selectedIndex]
                            )
                        val jieSuan = dialogContext.owner as JieSuanActivity
                        jieSuan.payAccount = (dialogContext.extra as Array<String>)[jieSuan.selectedIndex]
                        jieSuan.payAmount = (dialogContext.input as EditText).text.toString().trim()
                    }
                    val info = ServerClient.getInstance().loadDeskDetail(DataStore.getInstance().currentDesk())
                    DataStore.getInstance().currentDesk().setDeskDetailInfo(info)
                } catch (e: ServerMsgException) {
                    (dialogContext.owner as JieSuanActivity).errorMessage = e.message
                }
            }
            else -> {
                val dialogContext = third as DialogButtonClickListener
                val activity = (dialogContext.owner as TaskWithOwner).holder.owner as OrderedDishesActivity
                activity.errorMessage = ""
                try {
                    if (activity.selectedIndex == -1) {
                        first = ServerClient.getInstance().rebateXiaof(
                            DataStore.getInstance().currentDesk(), "",
                            (dialogContext.input as EditText).text.toString().trim(), ""
                        )
                    } else {
                        first = ServerClient.getInstance()
                            .rebateXiaof(
                                DataStore.getInstance().currentDesk(), "",
                                (dialogContext.input as EditText).text.toString().trim(),
                                (dialogContext.extra as Array<String>)[((dialogContext.owner as TaskWithOwner).holder.owner as OrderedDishesActivity).selectedIndex]
                            )
                    }
                    val info = ServerClient.getInstance().loadDeskDetail(DataStore.getInstance().currentDesk())
                    DataStore.getInstance().currentDesk().setDeskDetailInfo(info)
                } catch (e: ServerMsgException) {
                    ((dialogContext.owner as TaskWithOwner).holder.owner as OrderedDishesActivity).errorMessage =
                        e.message
                }
            }
        }
    }
}
