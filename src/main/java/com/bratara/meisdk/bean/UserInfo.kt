/*
 * Holds one account as parsed by Gson, with its trackers, its child accounts and an optional
 * parent account, and offers lookups over them. Most tracker queries go through getAllTrackers,
 * which merges this user's trackers, the parent's first tracker and every child's merged list, and
 * removes duplicates by snImeiId. System templates are decoded lazily from the hex strings in
 * hexTemplateId into a cache keyed by template id on the first getSystemTemplateHashMap call. That
 * cache is rebuilt only after setSystemTemplateHashMap(null). The icon is kept as PNG bytes and
 * converted to and from Bitmap on demand.
 */
package com.bratara.meisdk.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.annotations.SerializedName
import com.bratara.meisdk.model.EventType
import com.bratara.meisdk.model.LatLngInfo
import com.bratara.meisdk.model.SystemTemplate
import com.bratara.meisdk.model.TextValueObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.util.Date

/**
 * 用户信息
 */

data class UserInfo(

        @SerializedName("Trackers")
        var trackers: MutableList<TrackerInfo>? = mutableListOf(),

        @SerializedName("user_id")
        var userId: Int = 0,

        @SerializedName("user_account")
        var userAccount: String? = null,

        @SerializedName("user_password")
        var userPassword: String? = null,

        @SerializedName("user_name")
        var userName: String? = null,

        @SerializedName("user_cellphone")
        var userCellPhone: String? = null,

        @SerializedName("user_telephone")
        var userTelePhone: String? = null,

        @SerializedName("user_email")
        var userEmail: String? = null,

        @SerializedName("user_address")
        var userAddress: String? = null,

        @SerializedName("user_activated")
        var userActivated: String? = null,

        @SerializedName("user_language")
        var userLanguage: String? = null,

        @SerializedName("user_account_sec")
        var userAccountSec: String? = null,

        @SerializedName("user_credit")
        var userCredit: Int = 0,

        @SerializedName("user_day_credit")
        var userDayCredit: Int = 0,

        @SerializedName("user_expired_time_long")
        var userExpiredTime: Date? = null,

        @SerializedName("user_tracker_limit")
        var userTrackerLimit: Double = 0.toDouble(),

        @SerializedName("user_second_account")
        var userSecondAccount: String? = null,

        @SerializedName("user_poi_limit")
        var userPoiLimit: Int = 0,

        //系统模板的十六进制数据
        @SerializedName("HexTemplateId")
        var hexTemplateId: Array<String>? = null,

        @SerializedName("Childs")
        var childs: ArrayList<UserInfo> = ArrayList(),

        @SerializedName("year_count")
        var yearCount: Int = 0,
        @SerializedName("user_remark")
        var userRemark: String? = null,

        var isRoot: Boolean = false,
        /**
         * 该用户被被分派的设备年费
         */
        @SerializedName("tracker_per_year")
        var trackerPerYear: Int = 0,

        var iconUrl: String = "",//用户头像地址
        var icon: ByteArray? = null,//用户头像

        /**
         * 开启和关闭报警短信电话通知功能
         */
        @SerializedName(value = "contact")
        var contact: UserAlarmSettingInfo = UserAlarmSettingInfo(),

        var pushCount: Int = 0,//设备的预警数量

        //用户权限
        @SerializedName("relation_permission")
        var relationPermission: Int = 0,

        var isFromThirdLogin: Boolean = false,
        //用户等级
        @SerializedName("user_level")
        var userLevel: Int = 0,
        //扩展参数
        @SerializedName("user_other_info")
        var userOtherInfo: String = "",

        // 年龄
        @SerializedName("age")
        var age: Int = 0,
        // 性别
        @SerializedName("sex")
        var sex: Int = 0,
        // 国家
        @SerializedName("contury")
        var contury: String = "",
        // 登陆密码
        @SerializedName("password")
        val password: String = "",
        // 护照/身份证
        @SerializedName("passport")
        var passport: String = "",
        // 紧急电话
        @SerializedName("urgent_phone")
        var urgentPhone: String = "",
        // 病历
        @SerializedName("medical_record")
        var medicalRecord: String = "",
        // 紧急联系人电话
        @SerializedName("contact_urgent_phone")
        var contactUrgentPhone: String = "",
        // 紧急联系人姓名
        @SerializedName("contact_urgent_name")
        var contactUrgentName: String = "",
        @SerializedName("father_user_info")
        var fatherUserInfo: UserInfo? = null,

        var childsPermission: Map<String, Int> = hashMapOf(),

        var myLocation: LatLngInfo = LatLngInfo(),//我的位置

        val myPoiInfoList: HashMap<Int, PoiInfo> = hashMapOf(),

        @SerializedName("user_event_type_map")
        val userEventTypeMap: HashMap<Int, EventType> = hashMapOf()
) {
    // The single phone value fills both userCellPhone and userTelePhone; every other field keeps
    // its primary-constructor default.
    constructor(account: String, name: String, phone: String, email: String, address: String) : this() {
        this.userAccount = account
        this.userName = name
        this.userCellPhone = phone
        this.userTelePhone = phone
        this.userEmail = email
        this.userAddress = address
    }

    // Returns the same HashMap object typed as a read-only Map, so later changes made through
    // setUserEventTypeMap show through to callers.
    fun getUserEventTypeMap(): Map<Int, EventType> = userEventTypeMap

    fun getMyPoiInfoList(): Map<Int, PoiInfo> = myPoiInfoList

    // Only the compressed bytes are stored, so the Bitmap passed in is not kept.
    fun setIcon(icon: Bitmap) {
        this.icon = getBytes(icon)
    }

    // Decodes the stored bytes again on every call, so each call yields a new Bitmap object; with
    // no stored bytes it returns null.
    fun getIcon(): Bitmap? =
            if (this.icon == null) null
            else getBitmap(this.icon!!)

    companion object {

        // PNG is lossless and Bitmap.compress ignores the quality argument for it, so the 0 does
        // not lower image quality.
        fun getBytes(bitmap: Bitmap): ByteArray {
            //获取 Bitmap 压缩后的大小，即字节数组
            val out = ByteArrayOutputStream()
            //通过 compress() 方法压缩 Bitmap 后，将压缩数据存储到 out 中
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
            //通过 out 就可以直接获取该 Bitmap 压缩后的大小和字节数组
            return out.toByteArray()//返回压缩后的字节数组
        }

        fun getBitmap(data: ByteArray): Bitmap {
            return BitmapFactory.decodeByteArray(data, 0, data.size)
        }


    }

    // 系统模板缓存，按模板id索引
    private var systemTemplateMap: MutableMap<Int, SystemTemplate>? = null

    /**
     * 得到全部紧急事件类型
     *
     * @return
     */
    fun getEmergencyEventTypeList(): List<EventType> {
        // Keeps only values whose isEmergency is true; the order follows HashMap iteration, not
        // the order the types were added in.
        val entries = userEventTypeMap.entries
        val result = arrayListOf<EventType>()
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            val eventType = iterator.next().value
            if (eventType.isEmergency) {
                result.add(eventType)
            }
        }
        return result
    }

    /**
     * 设备map
     *
     * @return
     */
    fun getTrackerMap(): HashMap<String, TrackerInfo> {
        // Re-keys the merged tracker list by sssid and keeps the first one met for each sssid.
        // Trackers that differ in snImeiId but share an sssid collapse into one, and which one
        // survives depends on HashMap order.
        val trackerMap = hashMapOf<String, TrackerInfo>()
        val allTrackers = getAllTrackers()
        for (i in allTrackers.indices) {
            val info = allTrackers[i]
            if (!trackerMap.containsKey(info.sssid)) {
                trackerMap[info.sssid] = info
            }
        }
        return trackerMap
    }

    /**
     * 用户的所有设备（包括子账号的设备）
     *
     * @return 返回所有设备集合
     */
    fun getAllTrackers(): List<TrackerInfo> {
        // Copies the own list so the additions below never change trackers; trackers must be
        // non-null here.
        val allTrackerList = ArrayList(trackers!!)
        if (fatherUserInfo != null) {//添加父账号的第一个设备
            // Only the parent's first tracker is added, and no recursive merge is done on the
            // parent. A child whose fatherUserInfo points back at this user therefore does not
            // loop. The parent must have at least one tracker, or the !! throws.
            allTrackerList.add(fatherUserInfo!!.getFirstTrackerInfo()!!)
        }
        val map = hashMapOf<String, TrackerInfo>()//去除父账号设备和子账号设备的重复问题
        if (childs != null) {
            for (u in childs!!) {
                // Each child's merged list already includes that child's own children and the
                // first tracker of its parent. Any copies this produces are removed by the
                // snImeiId pass below.
                allTrackerList.addAll(u.getAllTrackers())
            }
            // The first tracker seen for each snImeiId wins, so this user's own trackers take
            // priority over parent and child copies. Example: own A(imei 1), parent first B(imei
            // 1), child C(imei 2) gives {1: A, 2: C}. The returned order is HashMap order.
            for (temptrackerInfo in allTrackerList) {
                if (!map.containsKey(temptrackerInfo.snImeiId)) {
                    map[temptrackerInfo.snImeiId] = temptrackerInfo
                }
            }
        } else {
            for (temptrackerInfo in allTrackerList) {
                if (!map.containsKey(temptrackerInfo.snImeiId)) {
                    map[temptrackerInfo.snImeiId] = temptrackerInfo
                }
            }
        }
        return ArrayList(map.values)
    }

    /**
     * 获取用户的所有Tracker：设备名称、设备编号
     *
     * @return 返回Tracker集合
     */
    fun getAllTrackersItems(): List<TextValueObject> =
            getAllTrackers().map { TextValueObject(it.trackerName!!, it.sssid!!) }

    /**
     * 获取用户及子账号：用户姓名、用户账号
     *
     * @return 返回用户集合
     */
    fun getAllUsersItems(): List<TextValueObject> {
        // Covers direct children only, not grandchildren, and lists the children first and this
        // user last. Every userName and userAccount must be non-null, or the !! throws.
        val alluserlist = arrayListOf<UserInfo>()

        alluserlist.addAll(childs)
        alluserlist.add(this)
        return alluserlist.map { TextValueObject(it.userName!!, it.userAccount!!) }
    }

    /**
     * 获取用户的所有设备(包括子账号的设备)的sssid
     *
     * @return 以逗号分隔的sssid
     */
    fun getTrackerImeis(): String? {
        // Joins the sssid of every merged tracker with commas, e.g. "a", "b" gives "a" and then
        // "a,b". With no trackers it returns the empty string.
        var imeis: String? = ""
        val allTrackerList = getAllTrackers()
        for (i in allTrackerList.indices) {
            if (imeis == "") {
                imeis = allTrackerList[i].sssid
            } else {
                imeis += "," + allTrackerList[i].sssid!!
            }
        }
        return imeis
    }

    fun isUseYearCount(): Boolean {
        // Returns true when template 90129 is missing from the cache or its value is 0. Reading
        // the map here triggers decoding if it has not happened yet.
        val useExpire = getSystemTemplateHashMap()!![90129]//系统模板 90129
        return useExpire == null || useExpire.value == 0
    }

    fun getFirstTrackerInfo(): TrackerInfo? =
            if (trackers!!.size > 0) trackers!![0]
            else null

    // The empty map is installed before decoding, so the getSystemTemplateHashMap() calls inside
    // the lambda take the cached branch and fill that same map instead of decoding again.
    fun getSystemTemplateHashMap(): MutableMap<Int, SystemTemplate>? {
        if (systemTemplateMap == null) {
            setSystemTemplateHashMap(hashMapOf())
            try {
                // The whole list is decoded before anything is put, so one short or malformed
                // entry, or a null hexTemplateId, throws before any insert and leaves the map
                // empty. Because the map is no longer null, decoding is not retried. A repeated
                // templateId keeps the later entry.
                getSystemTemplateByHexData(hexTemplateId!!).mapIndexed { index, systemTemplate ->
                    getSystemTemplateHashMap()!!.put(systemTemplate.templateId, systemTemplate)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return systemTemplateMap
    }

    // Passing null drops the cache, so the next getSystemTemplateHashMap call decodes
    // hexTemplateId again.
    fun setSystemTemplateHashMap(value: MutableMap<Int, SystemTemplate>?) {
        systemTemplateMap = value
    }

    // Replaces the whole content; a null list just empties the map, and a repeated eventId keeps
    // the last one.
    fun setUserEventTypeMap(eventTypeLs: List<EventType>?) {
        userEventTypeMap.clear()
        if (eventTypeLs == null) return
        eventTypeLs.mapIndexed { index, eventType ->
            userEventTypeMap.put(eventType.eventId, eventType)
        }
    }

    // Unlike setUserEventTypeMap, this merges without clearing first, so old POIs remain and a
    // repeated poiId is overwritten.
    fun setPoiInfoList(poiInfoList: List<PoiInfo>) {
        poiInfoList.mapIndexed { index, poiInfo ->
            myPoiInfoList.put(poiInfo.poiId, poiInfo)
        }
    }

    /**
     * 是否绑定多台设备
     *
     * @return true 是 ，false 否
     */
    fun checkHasMutilDevices(): Boolean =
            trackers != null && trackers!!.size > 1

    /**
     * 是否绑定设备
     *
     * @return true 是 ，false 否
     */
    fun checkHasDevices(): Boolean = trackers != null && trackers!!.size > 0

    /***
     * 判断用户是否有且仅仅只有一个设备
     *
     * @return
     */
    fun checkHasSingleDevice(): Boolean =
            checkHasDevices() && trackers!!.size == 1

    /**
     * 根据设备IMEI获取设备在列表中的序号
     *
     * @param imei
     * @return 找不到时返回 -100
     */
    fun getDeviceInfoIndexByImei(imei: String): Int {
        // Searches only this user's own trackers, not the merged list, and returns the first
        // matching position. The sentinel -100 cannot clash with a real index.
        trackers!!.mapIndexed { index, trackerInfo ->
            if (imei == trackerInfo.snImeiId) return index
        }
        return -100
    }

    /**
     * 根据sssid查找设备
     * @param imei
     * @return
     */
    fun getDeviceInfoByImei(imei: String?): TrackerInfo? {
        // Matches on sssid across the merged list and returns the first hit in HashMap order; a
        // null imei returns null without searching.
        if (imei != null)
            getAllTrackers().map {
                if (imei == it.sssid) return it
            }
        return null
    }

    /**
     * 根据snImeiId查找设备
     * @param imei
     * @return
     */
    fun getDeviceInfoByImei1(imei: String): TrackerInfo? {
        // Matches on snImeiId; since getAllTrackers keeps one tracker per snImeiId, at most one
        // can match.
        getAllTrackers().map {
            if (imei == it.snImeiId) return it
        }
        return null
    }

    /**
     * 删除相应设备
     *
     * @param imei
     */
    fun removeDeviceByImei(imei: String) {
        // Removes only the first own tracker with this snImeiId. The break right after remove
        // stops the for-loop before it steps its iterator over the changed list.
        if (trackers != null) {
            for (trackerInfo in trackers!!) {
                if (trackerInfo.snImeiId == imei) {
                    trackers!!.remove(trackerInfo)
                    break
                }
            }
        }
    }

    @Throws(Exception::class)
    private fun getSystemTemplateByHexData(hexDataArray: Array<String>): List<SystemTemplate> {
        // Each hex string must decode to at least 8 bytes, read big-endian: a 4-byte id, a 1-byte
        // type, a 2-byte size and a 1-byte availability flag. Extra bytes are ignored, and fewer
        // bytes throw EOFException.
        val systemTemplateLs = arrayListOf<SystemTemplate>()
        for (i in hexDataArray.indices) {
            val data = hexStringToByte(hexDataArray[i])
            val din = DataInputStream(
                    ByteArrayInputStream(data))
            val templateId = din.readInt() // Template Id
            val dataType = din.readByte() // 数据类型 Template Data Type 1
            val dataSize = din.readShort() // 数据大小 Template Data Size 2
            val canUse = din.readByte().toInt() // 系统模板是否可用
            val systemTemplate = SystemTemplate(templateId, false, dataType.toInt(), dataSize, canUse)
            systemTemplateLs.add(systemTemplate)
        }
        return systemTemplateLs
    }

    private fun toByte(c: Char): Byte {
        // Only uppercase hex digits are found. Any other character gives -1, so "a0" becomes (-1
        // shl 4 or 0).toByte() = -16.
        return "0123456789ABCDEF".indexOf(c).toByte()
    }

    private fun hexStringToByte(hex: String): ByteArray {
        // Odd-length input drops its last character, e.g. "1F3" gives the single byte 1 shl 4 or
        // 15 = 31.
        val len = hex.length / 2
        val result = ByteArray(len)
        val achar = hex.toCharArray()
        for (i in 0 until len) {
            val pos = i * 2
            result[i] = (toByte(achar[pos]).toInt() shl 4 or toByte(achar[pos + 1]).toInt()).toByte()
        }
        return result
    }

    /**
     * 通过子账号查找UserInfo
     *
     * @param account 子账号
     * @return
     */
    fun findUserInfoByUserSecurityAccount(account: String): UserInfo? {
        // Checks this user first, then the parent, then direct children only, and returns the
        // first match; no recursion into grandchildren.
        if (account == userAccountSec) {//如果是主账号就返回主账号
            return this
        } else if (fatherUserInfo != null && fatherUserInfo!!.userAccountSec == account) {
            return fatherUserInfo
        } else {//如果不是主账号就查找账号下的子账号
            for (childUserInfo in childs) {
                if (account == childUserInfo.userAccountSec) {
                    return childUserInfo
                }
            }
        }
        return null
    }

    // Removes the first element equal to trackerInfo under TrackerInfo's equals and reports
    // whether one was found; trackers must be non-null.
    fun removeTracker(trackerInfo: TrackerInfo): Boolean =
            trackers!!.remove(trackerInfo)

    fun removeChild(account: String) {
        // Searches direct children only, and the break after remove keeps the for-loop from
        // stepping its iterator over the changed list.
        for (userInfo in childs) {
            if (userInfo.userAccountSec == account) {
                childs.remove(userInfo)
                break
            }
        }
    }

    fun getDeviceInfoBySecurityImei(sid: String): TrackerInfo? {
        // Same snImeiId lookup as getDeviceInfoByImei1, giving at most one match for the same
        // reason.
        getAllTrackers().mapIndexed { index, trackerInfo -> if (sid == trackerInfo.snImeiId) return trackerInfo }
        return null
    }

    /**
     * 仅对修改数据进行赋值
     */
    fun cloneSimple(tempUserInfo: UserInfo) {
        // Copies just these nine fields. Trackers, children, account ids, userCredit and the
        // template data stay as they were.
        userRemark = tempUserInfo.userRemark
        userDayCredit = tempUserInfo.userDayCredit
        userName = tempUserInfo.userName
        userEmail = tempUserInfo.userEmail
        userAddress = tempUserInfo.userAddress
        userTrackerLimit = tempUserInfo.userTrackerLimit
        userExpiredTime = tempUserInfo.userExpiredTime
        userTelePhone = tempUserInfo.userTelePhone
        userCellPhone = tempUserInfo.userCellPhone
    }

    fun getPermission(): Int {
        // Always returns 2, whatever relationPermission or userLevel hold.
        return 2
    }

}
