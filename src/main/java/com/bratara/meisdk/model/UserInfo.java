/*
 * Holds one account's profile and its tree of related accounts, as parsed by getIntance from
 * snake_case JSON in which children, trackers and an optional father arrive as nested JSON strings
 * parsed recursively. Tracker queries mostly go through getAllTrackers, which merges the user's
 * own trackers, the father's first tracker and every child's merged list, then removes duplicates
 * by getSnImeiId. System templates are decoded lazily from hex strings into a cached list and map,
 * so setHexTemplateId must be called before either is first read. The icon is kept as PNG bytes,
 * and toJsonString writes a smaller camelCase subset of the fields.
 */
package com.bratara.meisdk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class UserInfo implements Serializable,MeiDatable {
    private String userAccount;
    private String userName;
    private int userDayCredit;
    private int userId;
    private String userAccountSec;
    private String userRemark;
    private String userCellPhone;
    private String userTelePhone;
    private List<TrackerInfo> trackers = new ArrayList<>();
    private int pushCount;

    /**
     * Returns the parent account set by getIntance or by setFatherUserInfo; getAllTrackers and
     * findUserInfoByUserSecurityAccount read it, and null means there is no parent.
     */
    public UserInfo getFatherUserInfo() {
        return fatherUserInfo;
    }

    public void setFatherUserInfo(UserInfo fatherUserInfo) {
        this.fatherUserInfo = fatherUserInfo;
    }

    private int userPoiLimit = 0;
    private int relationPermission;
    /**
     * Direct child accounts only; their own children are reached through recursive getAllTrackers
     * calls, not through this list.
     */
    private List<UserInfo> childs = new ArrayList<>();
    /**
     * Permission values keyed by a String; nothing in this class reads or fills it apart from its
     * getter and setter.
     */
    private Map<String,Integer>   childsPermission = new HashMap<>();

    private LatLngInfo myLocation = new LatLngInfo();
    private String userAddress;
    private int userCredit;
    private String userActivated;
    private String userEmail;
    private String userPassword;
    private String userLanguage;
    private Date userExpiredTime;
    private double userTrackerLimit;
    private int yearCount;
    private int trackerPerYear;
    private String userSecondAccount;
    /**
     * Starts as an empty string rather than null, so callers of getIconUrl get a non-null value
     * until setIconUrl stores something else.
     */
    private String iconUrl = "";
    /**
     * Raw hex strings that getSystemTemplateByHexData decodes; when left null, both template
     * getters fail inside their try blocks.
     */
    private String[] hexTemplateId;
    private List<SystemTemplate> systemTemplateList;
    /**
     * Null means the map has not been built yet; getSystemTemplateHashMap builds it once and keeps
     * it afterwards, even if it came out empty.
     */
    private Map<Integer,SystemTemplate> systemTemplateHashMap = null;
    private boolean isRoot=false;

    private int userLevel;

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public String getContactUrgentName() {
        return contactUrgentName;
    }

    public String getContactUrgentPhone() {
        return contactUrgentPhone;
    }

    public void setContactUrgentName(String contactUrgentName) {
        this.contactUrgentName = contactUrgentName;
    }



    public void setContactUrgentPhone(String contactUrgentPhone) {
        this.contactUrgentPhone = contactUrgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }

    public String getMedicalRecord() {
        return medicalRecord;
    }

    public void setMedicalRecord(String medicalRecord) {
        this.medicalRecord = medicalRecord;
    }

    private String medicalRecord = "";//病历

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    private int age;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserOtherInfo() {
        return userOtherInfo;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getContury() {
        return contury;
    }

    public void setContury(String contury) {
        this.contury = contury;
    }

    private int sex;
    private  String contury="";
    private  String password="";

    public void setUserOtherInfo(String userOtherInfo) {
        this.userOtherInfo = userOtherInfo;
    }

    private String passport="";
    private  String urgentPhone="";
    /**
     * This raw string is kept beside the separate fields filled from it; setUserOtherInfo stores
     * the string only and does not split it into age, sex and the other fields again.
     */
    private String userOtherInfo = "";//其他信息，以|分隔：年龄|性别|国籍|护照|紧急联系人姓名|紧急联系人电话|病历
    private String contactUrgentPhone="";
    private String contactUrgentName = "";

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getPushCount() {
        return pushCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    /**
     * Decodes the stored bytes on every call, so each call returns a new Bitmap; returns null
     * until setIcon has been called.
     */
    public Bitmap getIcon() {
        if (icon == null) {
            return null;
        }
        return getBitmap(icon);
    }

    /**
     * Holding the image as PNG bytes rather than as a Bitmap keeps this field serializable with
     * the rest of the object; a null bitmap fails inside getBytes.
     */
    public void setIcon(Bitmap bitmap) {
        icon = getBytes(bitmap);
    }

    public static Bitmap getBitmap(byte[] bit) {
        // Decodes the whole array; BitmapFactory returns null when the bytes are not a supported
        // image, and a null array fails on bit.length.
        return BitmapFactory.decodeByteArray(bit, 0, bit.length);
    }

    public static byte[] getBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 does not lower image quality.
        bm.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();
    }

    private byte[] icon;
    public static final String FIELD_USERNAME = "user_name";

    public Map<Integer, EventType> getUserEventTypeMap() {
        return userEventTypeMap;
    }

    private Map<Integer,EventType> userEventTypeMap = new HashMap<>();

    public int getRelationPermission() {
        return relationPermission;
    }

    public void setRelationPermission(int relationPermission) {
        this.relationPermission = relationPermission;
    }

    public UserAlarmSettingInfo getContact() {
        return contact;
    }

    public void setContact(UserAlarmSettingInfo contact) {
        this.contact = contact;
    }

    private UserAlarmSettingInfo contact = new UserAlarmSettingInfo();

    public UserInfo() {
    }

    /**
     * The telephone field is filled from the cell phone argument, so both phone numbers start out
     * the same until setUserTelePhone changes one of them.
     */
    public UserInfo(String userAccount, String userName, String userCellPhone, String userEmail, String userAddress) {
        this.userAccount = userAccount;
        this.userName = userName;
        this.userCellPhone = userCellPhone;
        this.userTelePhone = userCellPhone;
        this.userEmail = userEmail;
        this.userAddress = userAddress;
    }

    /**
     * Walks the event-type map and keeps only the entries flagged as emergency; the order of the
     * result follows HashMap iteration, not the event ids.
     */
    public List<EventType> getEmergencyEventTypeList()
    {
        Iterator iterator = userEventTypeMap.entrySet().iterator();
        List<EventType> emergencylist = new ArrayList<>();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                EventType value = (EventType)entry.getValue();
                if(value.isEmergency())
                {
                    emergencylist.add(value);
                }
            }
        return emergencylist;
    }

    public void setUserEventTypeMap(List<EventType> listdata) {

        // The map is cleared before the null check, so passing null leaves it empty instead of
        // unchanged; when two event types share an id, the later one in the list wins.
        userEventTypeMap.clear();
        if(listdata==null) return;
        for(EventType eventType:listdata)
        {
            userEventTypeMap.put(eventType.getEventId(),eventType);
        }
    }

    /**
     * Keys the merged tracker list by getSssid and keeps the first tracker seen for each key,
     * although getAllTrackers itself removes duplicates by getSnImeiId instead.
     */
    public HashMap<String, TrackerInfo> getTrackerMap() {
        HashMap<String, TrackerInfo> trackerInfoHashMap = new HashMap<>();
        List<TrackerInfo> trackerInfoList = getAllTrackers();
        for (int i = 0; i < trackerInfoList.size(); i++) {
            TrackerInfo info = trackerInfoList.get(i);
            String trackerID = info.getSssid();
            if (!trackerInfoHashMap.containsKey(trackerID)) {
                trackerInfoHashMap.put(trackerID, info);
            }
        }
        return trackerInfoHashMap;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }
    /**
     * Adds to the existing map without clearing it, so earlier POIs stay and a repeated poiId is
     * replaced by the later entry; a null list throws.
     */
    public void setPoiInfoList(List<PoiInfo> list) {
        for (PoiInfo info : list) {
            myPoiInfoList.put(info.getPoiId(),info);
        }
    }
    public Map<Integer, PoiInfo> getMyPoiInfoList() {
        return myPoiInfoList;
    }

    private Map<Integer,PoiInfo> myPoiInfoList = new HashMap<>();

    public Map<String, Integer> getChildsPermission() {
        return childsPermission;
    }

    public void setChildsPermission(Map<String, Integer> childsPermission) {
        this.childsPermission = childsPermission;
    }

    public List<UserInfo> getChilds() {
        return childs;
    }

    public void setChilds(List<UserInfo> childs) {
        this.childs = childs;
    }
    public void setHexTemplateId(String[] hexTemplateId) {
        this.hexTemplateId = hexTemplateId;
    }
    public String[] getHexTemplateId() {
        return hexTemplateId;
    }

    /**
     * The list is cached only after decoding succeeds; when decoding throws, the field stays null,
     * null is returned, and the next call tries again.
     */
    public List<SystemTemplate> getSystemTemplateList() {
        if (systemTemplateList == null) {
            try {
                systemTemplateList = getSystemTemplateByHexData(hexTemplateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return systemTemplateList;
    }

    public Map<Integer, SystemTemplate> getSystemTemplateHashMap() {
        // The map is created before decoding, so after a failure the empty or partial map is
        // cached and decoding is not tried again.
        if (systemTemplateHashMap == null) {
            systemTemplateHashMap = new HashMap<>();
            try {
                List<SystemTemplate> systemTemplateList = getSystemTemplateByHexData(hexTemplateId);
                for (int i = 0; i < systemTemplateList.size(); i++) {
                    SystemTemplate systemTemplate = systemTemplateList.get(i);
                    systemTemplateHashMap.put(systemTemplate.getTemplateId(),systemTemplate);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return systemTemplateHashMap;
    }

    public int getUserDayCredit() {
        return userDayCredit;
    }

    public void setUserDayCredit(int userDayCredit) {
        this.userDayCredit = userDayCredit;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getUserCellPhone() {
        return userCellPhone;
    }

    public String getUserTelePhone() {
        return userTelePhone;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public void setUserTelePhone(String userTelePhone) {
        this.userTelePhone = userTelePhone;
    }

    public void setUserCellPhone(String userCellPhone) {
        this.userCellPhone = userCellPhone;
    }

    public String getUserAccountSec() {
        return userAccountSec;
    }

    public void setUserAccountSec(String userAccountSec) {
        this.userAccountSec = userAccountSec;
    }

    public int getUserPoiLimit() {
        return userPoiLimit;
    }

    public void setUserPoiLimit(int userPoiLimit) {
        this.userPoiLimit = userPoiLimit;
    }

    public List<TrackerInfo> getTrackers() {
        return trackers;
    }

    public void setTrackers(List<TrackerInfo> trackers) {
        this.trackers = trackers;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserName(String name) {
        this.userName =name;
    }
    public int getYearCount() {
        return yearCount;
    }

    public void setYearCount(int yearCount) {
        this.yearCount = yearCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserActivated(String userActivated) {
        this.userActivated = userActivated;
    }

    public String getUserActivated() {
        return userActivated;
    }

    public int getUserCredit() {
        return userCredit;
    }

    public void setUserCredit(int userCredit) {
        this.userCredit = userCredit;
    }

    public void setUserAddress(String address) {
        this.userAddress = address;
    }

    public String getUserAddress() {
        return userAddress;
    }
    public String getIconUrl() {
        return iconUrl;
    }

    public void setUserEmail(String email) {
        this.userEmail = email;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public void setUserPassword(String pasword) {
        this.userPassword = pasword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public Date getUserExpiredTime(){
        return this.userExpiredTime;
    }
    public void setUserExpiredTime(Date expireTime){
         this.userExpiredTime = expireTime;
    }

    public double getUserTrackerLimit(){
        return this.userTrackerLimit;
    }
    public void setUserTrackerLimit(double trackerLimit){
        this.userTrackerLimit = trackerLimit;
    }

    public String getUserSecondAccount(){
        return this.userSecondAccount;
    }
    public void setUserSecondAccount(String secondAccount){
        this.userSecondAccount = secondAccount;
    }

    public LatLngInfo getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(LatLngInfo location) {
        myLocation = location;
    }
    public int getTrackerPerYear() {
        return trackerPerYear;
    }

    public void setTrackerPerYear(int trackerPerYear) {
        this.trackerPerYear = trackerPerYear;
    }

    /**
     * These three checks look only at the user's own trackers, not at the merged list from
     * getAllTrackers.
     */
    public boolean checkHasMutilDevices(){
        if (trackers != null) {
            return trackers.size() > 1;
        }else {
            return false;
        }
    }

    /**
     * True for any non-null list, including an empty one; use checkHasSingleDevice or
     * checkHasMutilDevices when the count matters.
     */
    public boolean checkHasDevices(){
        return trackers != null;
    }

    public boolean checkHasSingleDevice(){
        return checkHasDevices() && trackers.size() == 1;
    }

    /**
     * Searches only the own tracker list by getSnImeiId and returns -100 when nothing matches;
     * imei must not be null, because equals is called on it.
     */
    public int getDeviceInfoIndexByImei(String imei){
        for (int i = 0; i < trackers.size();i++){
            if (imei.equals(trackers.get(i).getSnImeiId())){
                return i;
            }
        }
        return -100;
    }

    /**
     * Matches getSssid across the merged list and returns null for a null imei;
     * getDeviceInfoByImei1 and getDeviceInfoBySecurityImei match getSnImeiId instead.
     */
    public TrackerInfo getDeviceInfoByImei(String imei) {
        if (imei == null) {
            return null;
        }

        for (TrackerInfo info : getAllTrackers()) {
            if (imei.equals(info.getSssid())) {
                return info;
            }
        }

        return null;
    }

    public TrackerInfo getDeviceInfoByImei1(String imei){

        for (TrackerInfo info : getAllTrackers()) {
            if (imei.equals(info.getSnImeiId())) {
                return info;
            }
        }
        return null;
    }

    public void removeDeviceByImei(String imei) {
        if (trackers == null) {
            return;
        }
        // Breaking right after the removal matters: if the for-each went on over a list it had
        // just changed, it would throw ConcurrentModificationException. Only the first match is
        // removed.
        for (TrackerInfo info : trackers) {
            if (info.getSnImeiId().equals(imei)) {
                trackers.remove(info);
                break;
            }
        }
    }

    /**
     * Example: own trackers A and B, a father whose first tracker is B, and a child holding C give
     * A, B, B, C before duplicates are removed; the first B seen, the user's own, is kept, giving
     * A, B and C in HashMap order.
     */
    public List<TrackerInfo> getAllTrackers() {
        List<TrackerInfo> ret = new ArrayList<>(trackers);
        if(fatherUserInfo!=null)
        {
            TrackerInfo fatherTracker = fatherUserInfo.getFirstTrackerInfo();
            if (fatherTracker != null) {
                ret.add(fatherTracker);
            }
        }
        // Both branches below remove duplicates the same way, by keeping the first tracker for
        // each getSnImeiId; a null childs list only skips adding the children's trackers.
        Map<String, TrackerInfo> trackerMap = new HashMap<>();
        if (childs != null) {
            for (UserInfo userInfo : childs) {
                List<TrackerInfo> infos = userInfo.getAllTrackers();
                ret.addAll(infos);
            }
            for (TrackerInfo info : ret) {
                if (!trackerMap.containsKey(info.getSnImeiId())) {
                    trackerMap.put(info.getSnImeiId(), info);
                }
            }
        } else {
            for (TrackerInfo info : ret) {
                if (!trackerMap.containsKey(info.getSnImeiId())) {
                    trackerMap.put(info.getSnImeiId(), info);
                }
            }
        }
         // The values come out in HashMap order, so callers cannot rely on own trackers coming
         // first.
         return new ArrayList<>(trackerMap.values());
    }

    /**
     * Each item uses the tracker name as its text and getSssid as its value.
     */
    public List<TextValueObject> getAllTrackersItems() {
        List<TrackerInfo> infoList = getAllTrackers();
        List<TextValueObject> ret = new ArrayList<>();
        for (TrackerInfo info : infoList) {
            ret.add(new TextValueObject(info.getTrackerName(), info.getSssid()));
        }
        return ret;
    }

    /**
     * Direct children come first and this user last; the value of each item is the plain account,
     * while getAllUsersItemsSecurity uses the security account.
     */
    public List<TextValueObject> getAllUsersItems() {
        List<UserInfo> userInfoList = new ArrayList<>();
        userInfoList.addAll(getChilds());
        userInfoList.add(this);
        List<TextValueObject> items = new ArrayList<>();
        for(UserInfo info : userInfoList){
            items.add(new TextValueObject(info.getUserName(),info.getUserAccount()));
        }
        return items;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<TextValueObject> getAllUsersItemsSecurity() {
        List<UserInfo> userInfoList = new ArrayList<>(getChilds());
        userInfoList.add(this);
        List<TextValueObject> items = new ArrayList<>();
        for(UserInfo info : userInfoList){
            items.add(new TextValueObject(info.getUserName(),info.getUserAccountSec()));
        }
        return items;
    }

    /**
     * Each hex string must decode to at least 8 bytes, read big-endian: a 4-byte template id, a
     * signed 1-byte readable length, a 2-byte length and a 1-byte value type. Example:
     * "0000000A01000203" gives id 10, readable length 1, length 2 and type 3. Shorter input throws
     * EOFException, and a null array throws, so both callers catch exceptions.
     */
    private List<SystemTemplate> getSystemTemplateByHexData(String[] hexTemplateIdList) throws Exception {
        List<SystemTemplate> systemTemplateList = new ArrayList<>();
        for (String hexTemplateId : hexTemplateIdList) {
            byte[] input = hexStringToByte(hexTemplateId);
            DataInputStream mdis = new DataInputStream(new ByteArrayInputStream(input));
            int templateId = mdis.readInt();
            int readableLen = mdis.readByte();
            short len = mdis.readShort();
            byte valueType = mdis.readByte();
            SystemTemplate systemTemplate = new SystemTemplate(templateId, false, (byte) readableLen, len, (byte) valueType);
            systemTemplateList.add(systemTemplate);

        }
        return systemTemplateList;
    }

    /**
     * Only the uppercase hex digits map to 0 to 15; indexOf returns -1 for any other character,
     * including lowercase letters.
     */
    private byte toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

    private byte[] hexStringToByte(String hex) {
        // The length is halved with integer division, so for an odd-length string the last
        // character is ignored.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Example: "A5" gives 10 shifted left by 4, which is 160, combined with 5 into 165,
            // stored as the signed byte -91.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    private UserInfo fatherUserInfo;

    /**
     * Checks this user, then the father, then the direct children only; grandchildren are not
     * searched, and a null argument throws.
     */
    public UserInfo findUserInfoByUserSecurityAccount(String userAccountSec) {
        if (userAccountSec.equals(getUserAccountSec())){
            return this;
        }
        if(fatherUserInfo!=null)
        {
             if( fatherUserInfo.getUserAccountSec().equals(userAccountSec)){
                 return fatherUserInfo;
             }
        }
        for (UserInfo childUser : getChilds()) {
            if (userAccountSec.equals(childUser.getUserAccountSec())) {
                return childUser;
            }
        }
        return null;
    }

    public boolean removeTracker(TrackerInfo info) {
        return getTrackers().remove(info);
    }

    public void removeChild(String child) {
        List<UserInfo> userInfoList = getChilds();
        for (UserInfo info : userInfoList) {
            if (info.getUserAccountSec().equals(child)) {
                userInfoList.remove(info);
                break;
            }
        }
    }

    /**
     * Joins the getSssid values of the merged trackers with commas, for example "a,b" for two
     * trackers, or returns an empty string when there are none; the order follows getAllTrackers.
     */
    public String getTrackerImeis(){
        String trackerIMEIList = "";
        List<TrackerInfo> list = getAllTrackers();
        for (int i = 0; i < list.size();i ++){
            if (trackerIMEIList.equals("")){
                trackerIMEIList = list.get(i).getSssid();
            }else {
                trackerIMEIList += "," + list.get(i).getSssid();
            }
        }
        return trackerIMEIList;
    }

    public boolean isUseYearCount() {
        // A missing template or a stored value of 0 both count as using the year count, so the
        // method also returns true when no templates could be decoded.
        SystemTemplate systemTemplate = getSystemTemplateHashMap().get(90129);
        return systemTemplate == null || systemTemplate.getValue() == 0;
    }

    @Override
    public String toJsonString() {
        // Any exception is swallowed and the empty string is returned; the camelCase keys written
        // here differ from the snake_case keys getIntance reads, so the output cannot be read back
        // by getIntance.
        String jsonString = "";
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("userAccount");
            jsonStringer.value(userAccount);
            jsonStringer.key("userPassword");
            jsonStringer.value(userPassword);
            jsonStringer.key("userName");
            jsonStringer.value(userName);
            jsonStringer.key("userDayCredit");
            jsonStringer.value(userDayCredit);
            jsonStringer.key("userCellPhone");
            jsonStringer.value(userCellPhone);
            jsonStringer.key("userTelePhone");
            jsonStringer.value(userTelePhone);
            jsonStringer.key("userEmail");
            jsonStringer.value(userEmail);
            jsonStringer.key("userAddress");
            jsonStringer.value(userAddress);
            jsonStringer.key("userTrackerLimit");
            jsonStringer.value(userTrackerLimit);
            jsonStringer.key("trackerPerYear");
            jsonStringer.value(trackerPerYear);
            jsonStringer.key("userRemark");
            jsonStringer.value(userRemark);
            jsonStringer.endObject();
            jsonString = jsonStringer.toString();
        } catch (Exception e) {

        }
        return jsonString;
    }

    public TrackerInfo getDeviceInfoBySecurityImei(String interactiveSssid) {
        for (TrackerInfo info : getAllTrackers()) {
            if (interactiveSssid.equals(info.getSnImeiId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Copies only these nine profile fields; the account, ids, trackers, children, father and
     * templates of this object stay as they are.
     */
    public void cloneSimple(UserInfo userInfo) {
        setUserRemark(userInfo.getUserRemark());
        setUserDayCredit(userInfo.getUserDayCredit());
        setUserName(userInfo.getUserName());
        setUserEmail(userInfo.getUserEmail());
        setUserAddress(userInfo.getUserAddress());
        setUserTrackerLimit(userInfo.getUserTrackerLimit());
        setUserExpiredTime(userInfo.getUserExpiredTime());
        setUserTelePhone(userInfo.getUserTelePhone());
        setUserCellPhone(userInfo.getUserCellPhone());
    }

    /**
     * Only relation_permission, user_level, user_other_info and fatherUserInfo are optional; any
     * other missing key throws a JSONException, which is caught below, so the returned object
     * keeps every field set before the failure and defaults for the rest. Children, trackers and
     * the father are each stored as a JSON string and parsed recursively.
     */
    public static UserInfo getIntance(String userJsonString) {
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject jsonObject = new JSONObject(userJsonString);
            if (jsonObject.has("relation_permission")){
                userInfo.setRelationPermission(jsonObject.getInt("relation_permission"));
            }
            userInfo.setUserAccount(jsonObject.getString("user_account"));
            userInfo.setUserName(jsonObject.getString("user_name"));
            userInfo.setUserCellPhone(jsonObject.getString("user_cellphone"));
            userInfo.setUserTelePhone(jsonObject.getString("user_telephone"));
            userInfo.setUserEmail(jsonObject.getString("user_email"));
            userInfo.setUserAccountSec(jsonObject.getString("user_account_sec"));
            userInfo.setUserAddress(jsonObject.getString("user_address"));
            userInfo.setUserPassword(jsonObject.getString("user_password"));
            userInfo.setUserDayCredit(jsonObject.getInt("user_day_credit"));
            userInfo.setUserExpiredTime(new Date(jsonObject.getLong("user_expired_time_long")));
            userInfo.setUserTrackerLimit(jsonObject.getDouble("user_tracker_limit"));
            userInfo.setUserSecondAccount(jsonObject.getString("user_second_account"));
            userInfo.setUserRemark(jsonObject.getString("user_remark"));
            userInfo.setContact(UserAlarmSettingInfo.getIntance(jsonObject.getString("contact")));
            if (jsonObject.has("user_level")){
                userInfo.setUserLevel(jsonObject.getInt("user_level"));
            }

            String systemTemplateIDJsonString = jsonObject.getString("HexTemplateId");
            // The key must be present, but a literal "null" string skips it and leaves
            // hexTemplateId null.
            if (!systemTemplateIDJsonString.equals("null")) {
                JSONArray systemTemplateIDJsonArray = new JSONArray(systemTemplateIDJsonString);
                String[] systemTemplateIdList = new String[systemTemplateIDJsonArray.length()];
                for (int i = 0; i < systemTemplateIDJsonArray.length(); i++) {
                    systemTemplateIdList[i] = systemTemplateIDJsonArray.get(i).toString();
                }
                userInfo.setHexTemplateId(systemTemplateIdList);
            }
            JSONArray childJsonArray = new JSONArray(jsonObject.getString("Childs"));
            List<UserInfo> childUserInfoList = new ArrayList<>();
            for (int i = 0; i < childJsonArray.length();i ++){
                childUserInfoList.add(getIntance(childJsonArray.get(i).toString()));
            }
            userInfo.setChilds(childUserInfoList);
            JSONArray trackerInfoJsonArray = new JSONArray(jsonObject.getString("Trackers"));
            List<TrackerInfo> trackerInfoList = new ArrayList<>();
            for (int i = 0; i < trackerInfoJsonArray.length();i ++){
                trackerInfoList.add(TrackerInfo.getIntance(trackerInfoJsonArray.get(i).toString()));
            }
            userInfo.setTrackers(trackerInfoList);

            if (jsonObject.has("user_other_info"))//其他信息，以|分隔：年龄|性别|国籍|护照|紧急联系人姓名|紧急联系人电话|病历
            {
                String userOtherInfo = jsonObject.getString("user_other_info");
                userInfo.setUserOtherInfo(userOtherInfo);
                if(userOtherInfo.isEmpty()==false) {
                    // The negative limit keeps trailing empty fields, so an empty medical record
                    // still yields 7 entries. Fields missing from a shorter string are skipped.
                    String[] allData =userOtherInfo.split("\\|", -1);
                    if(allData.length>0)
                    {
                        // The age is parsed first, so a non-numeric age stops the whole parse
                        // here. Example: "30|1|X|P1|N|123|" gives age 30, sex 1, country X,
                        // passport P1, contact N, phone 123 and an empty medical record. A
                        // non-numeric sex throws after the medical record and contact fields are
                        // already set, leaving country and passport unset.
                        userInfo.setAge(Integer.valueOf(allData[0]));
                        if (allData.length > 6) userInfo.setMedicalRecord(String.valueOf(allData[6]));
                        if (allData.length > 4) userInfo.setContactUrgentName(String.valueOf(allData[4]));
                        if (allData.length > 5) userInfo.setContactUrgentPhone(String.valueOf(allData[5]));
                        if (allData.length > 1) userInfo.setSex(Integer.valueOf(allData[1]));
                        if (allData.length > 2) userInfo.setContury(String.valueOf(allData[2]));
                        if (allData.length > 3) userInfo.setPassport(String.valueOf(allData[3]));
                    }
                }
            }


            if (jsonObject.has("fatherUserInfo"))
            {
                String finerInfo = jsonObject.getString("fatherUserInfo");
                // An empty value or a literal "null" string both mean the account has no parent.
                if (finerInfo.isEmpty() || finerInfo.equals("null")){
                    userInfo.setFatherUserInfo(null);
                }else {
                    userInfo.setFatherUserInfo(getIntance(jsonObject.getString("fatherUserInfo")));
                }

            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    private boolean fromThirdLogin=false;

    public boolean isFromThirdLogin() {
        return fromThirdLogin;
    }

    public void setFromThirdLogin(boolean fromThirdLogin) {
        this.fromThirdLogin = fromThirdLogin;
    }
    /**
     * Looks only at the user's own list; getAllTrackers uses this to add a single tracker from the
     * father.
     */
    public TrackerInfo getFirstTrackerInfo()
    {
        if(trackers.size()>0)
        {
            return trackers.get(0);
        }
        return null;
    }

    @Override
    public String getHeadExpression() {
        return null;
    }

    /**
     * Returns the constant 2 whatever relationPermission or childsPermission hold.
     */
    public int getPermission() {
        return 2;
    }
}
