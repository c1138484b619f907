package com.bratara.meisdk.common;

import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.retrofit_api.DateTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's replies and writes request bodies.
 *
 * Replies are the envelope {"state":bool,"message":string,"value":...}. A value (or each element
 * of a value array) is turned into the wanted class by that class's own parser when it has one
 * (static getIntance/getInstance(String), the snake_case models such as UserInfo), otherwise by
 * Gson with the field names as keys. Dates are epoch milliseconds.
 */
public class JsonTools {

    /**
     * Gson instances are thread-safe, so one is shared by all calls.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateTypeAdapter())
            .create();

    /**
     * Envelope whose value is one object (or a string). A missing or null value gives null; text
     * that is not an envelope gives a result with state false.
     */
    public static <T> ResultInfo<T> parseResultInfo(String json, Class<T> clazz) {
        ResultInfo<T> resultInfo = new ResultInfo<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            resultInfo.setMessage(jsonObject.optString("message", null));
            // A missing or non-boolean state reads as false.
            resultInfo.setState(jsonObject.optBoolean("state"));
            if (jsonObject.has("value") && !jsonObject.isNull("value")) {
                // getString gives an object or array value back as its JSON text, which parseValue
                // then reads.
                resultInfo.setValue(parseValue(jsonObject.getString("value"), clazz));
            }
        } catch (Exception e) {
            // Any failure, including a model parser throwing, returns what was set so far. A reply
            // with state true may then come back without its value.
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * Envelope whose value is an array (or the text of one); a missing value gives an empty list.
     */
    public static <T> ResultInfo<List<T>> parseResultInfoList(String json, Class<T> clazz) {
        ResultInfo<List<T>> resultInfo = new ResultInfo<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            resultInfo.setMessage(jsonObject.optString("message", null));
            resultInfo.setState(jsonObject.optBoolean("state"));
            List<T> list = new ArrayList<>();
            if (jsonObject.has("value") && !jsonObject.isNull("value")) {
                list = parseList(new JSONArray(jsonObject.getString("value")), clazz);
            }
            // Reached only without an exception. A failed parse leaves the value unset, not an
            // empty list.
            resultInfo.setValue(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * Paged report: {"state","message","value":[...],"currentPage","totalCount","hasMore","imei"}.
     */
    public static <T> ReportInfo<T> parseReportInfo(String json, Class<T> clazz) {
        ReportInfo<T> reportInfo = new ReportInfo<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            reportInfo.setState(jsonObject.optBoolean("state"));
            reportInfo.setMessage(jsonObject.optString("message", null));
            // Missing numbers read as 0, and a missing hasMore as false.
            reportInfo.setCurrentPage(jsonObject.optInt("currentPage"));
            reportInfo.setTotalCount(jsonObject.optInt("totalCount"));
            reportInfo.setHasMore(jsonObject.optBoolean("hasMore"));
            reportInfo.setImei(jsonObject.optString("imei", null));
            // Unlike parseResultInfoList, a missing value is left unset here.
            if (jsonObject.has("value") && !jsonObject.isNull("value")) {
                reportInfo.setValue(parseList(new JSONArray(jsonObject.getString("value")), clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportInfo;
    }

    public static String toJSON(Object object) {
        return gson.toJson(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Renames every snake_case key to camelCase (e.g. Google's "html_instructions" becomes
     * "htmlInstructions") so the reply maps onto the models' fields.
     */
    public static String getMyFormatJsonObj(String json) {
        // Malformed text throws Gson's JsonSyntaxException. Only keys change; values are kept.
        return formatKeys(JsonParser.parseString(json)).toString();
    }

    private static JsonElement formatKeys(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject result = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                // Two keys mapping to one name (for example "a_b" and "aB") collide, and the later
                // one wins.
                result.add(toCamelCase(entry.getKey()), formatKeys(entry.getValue()));
            }
            return result;
        }
        if (element.isJsonArray()) {
            JsonArray result = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                result.add(formatKeys(item));
            }
            return result;
        }
        return element;
    }

    /**
     * Leading underscores are dropped with no capital ("_id" gives "id"). Doubled ones act as one
     * ("a__b" gives "aB"), and trailing ones vanish.
     */
    private static String toCamelCase(String key) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    private static <T> List<T> parseList(JSONArray array, Class<T> clazz) throws Exception {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element arrives as text: objects as their JSON, numbers as digits.
            list.add(parseValue(array.getString(i), clazz));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parseValue(String text, Class<T> clazz) throws Exception {
        // String gets the raw text: a string value as is, an object as its JSON text.
        if (clazz == String.class) {
            return (T) text;
        }
        // Looked up by reflection on every call. The model's own parser wins over Gson.
        Method parser = findParser(clazz);
        if (parser != null) {
            // Static, so there is no target object. An exception inside it arrives wrapped in
            // InvocationTargetException.
            return (T) parser.invoke(null, text);
        }
        return gson.fromJson(text, clazz);
    }

    private static Method findParser(Class<?> clazz) {
        // getIntance is tried first, so a class having both uses it.
        for (String name : new String[]{"getIntance", "getInstance"}) {
            try {
                // getMethod finds only public methods, inherited ones included.
                Method method = clazz.getMethod(name, String.class);
                // The return type must be the class or a subclass, so the result can be cast to T.
                if (Modifier.isStatic(method.getModifiers()) && clazz.isAssignableFrom(method.getReturnType())) {
                    return method;
                }
            } catch (NoSuchMethodException e) {
                // no own parser under this name
            }
        }
        return null;
    }
}
