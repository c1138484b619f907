/*
 * Runs one HTTP request per instance and delivers its text result to a CallbackListener on the
 * thread that owns a static Handler. A create overload records the verb code, the URL, the
 * listener and either a JSON string or name/value pairs, then queues the instance with
 * ConnectionManager. run builds the matching request and calls doExecute, which adds headers and a
 * JSON, form or multipart body, executes the request on a freshly built client, and reads the
 * body, unzipping gzip. Every outcome goes through sendMessage as a string, with "fail" marking
 * failure. The cookie store and the context are static and shared by all instances.
 */
package com.bratara.meisdk.api.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Each instance holds the state of a single request between create, which fills the fields and
 * pushes it, and run, which sends it and then reports didComplete to ConnectionManager.
 */
public class HTTPRemote implements Runnable {
    /**
     * 发送链接开始
     */
    public static final int DID_START = 0;
    /**
     * 发送链接发生错误
     */
    public static final int DID_ERROR = 1;
    /**
     * 发送链接成功
     */
    public static final int DID_SUCCEED = 2;

    public static final int PARAMETER_TYPE_JSON = 0;

    public static final int PARAMETER_TYPE_LIST = 1;
    /**
     * This is shared by every instance and set on each new client, so all requests use one cookie
     * store. The client is rebuilt in doExecute, which sets it again.
     */
    public static CookieStore cookieStore;
    /**
     * 上下文
     */
    public static Context context;
    public static boolean onBackStage = true;
    /**
     * jsonData Json类型的数据
     */
    private String jsonData = "";

    /**
     * Holds the form or query parameters. makeParamsEmpty keeps exactly one of mapData and
     * jsonData non-null; mapData is null when the request was created with a JSON string.
     */
    private List<NameValuePair> mapData;
    /**
     * url 请求链接地址
     */
    private String url = "";
    /**
     * Given in milliseconds; getHttpClient uses it for both the connect and the read timeout. The
     * default is 60000.
     */
    private int timeout = 60 * 1000;
    private CallbackListener listener;
    private DefaultHttpClient httpClient;
    /**
     * Holds the integer from EnumHttpControlType.getValue; run maps it to a request class.
     */
    private int method = 0;

    /**
     * Set only by the file overload of create. When mapData is also present, PUT and POST send
     * multipart with this file under "userfile".
     */
    private File sendFile;

    public HTTPRemote() {
        // doExecute replaces this client before any request, so it only matters to callers of
        // getMyhttpClient until then.
        openNewHttpClient();
        httpClient.setCookieStore(cookieStore);
    }

    public HTTPRemote(int timeout) {

        // openNewHttpClient runs before timeout is assigned, so this first client uses the 60000
        // ms default. The custom value takes effect with the client that doExecute builds.
        openNewHttpClient();
        httpClient.setCookieStore(cookieStore);
        this.timeout = timeout;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initializes this
     * class, so that thread must have one, and every listener call runs there rather than on the
     * request thread.
     */
    private final static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // DID_START and DID_ERROR are accepted but do nothing; sendMessage never posts
                // them.
                case DID_START:

                    break;
                // sendMessage always posts this code; success and failure are told apart only by
                // the string stored under "callbackkey".
                case DID_SUCCEED:
                    CallbackListener callbackListener = (CallbackListener) msg.obj;
                    Bundle bundle = msg.getData();
                    // A request created without a listener is dropped here silently.
                    if (callbackListener == null || bundle == null) return;
                    String backStr = bundle.getString("callbackkey");
                    try {
                        // "fail" is the failure marker, so a 2xx response whose body is exactly
                        // "fail" also reaches callBackFailed.
                        if (!backStr.equals("fail")) {
                            callbackListener.callBackSucceed(backStr);
                        } else {
                            callbackListener.callBackFailed();
                        }
                    } catch (JSONException e) {
                        // A JSONException thrown by the listener is printed and not rethrown, so
                        // it does not escape handleMessage.
                        e.printStackTrace();
                    }
                    break;
                case DID_ERROR:
                    break;
            }

        }
    };


    /**
     * A String selects a JSON body; anything else is cast to a map. For example, a null String
     * fails the instanceof test, is cast to a null map and becomes an empty list, so PUT and POST
     * then send an empty form instead of JSON. An object of any other type throws
     * ClassCastException.
     */
    private void makeParamsEmpty(Object data) {
        mapData = null;
        jsonData = null;
        if (data instanceof String)
            jsonData = (String) data;
        else
            mapData = this.getDataByParams((Map<String, String>) data);
    }

    public void create(EnumHttpControlType method, String url, Boolean isOffline,
                       String jsonData, CallbackListener callback) {
        // All fields are assigned before push, so the instance is complete when run reads it.
        this.url = url;
        this.listener = callback;
        this.method = method.getValue();
        this.makeParamsEmpty(jsonData);
        ConnectionManager.getInstance().push(this);
    }

    public void create(EnumHttpControlType method, String url, Boolean isOffline,
                       Map<String, String> paramsMap, CallbackListener callback) {
        // paramsMap must not be null, because it is iterated below even though makeParamsEmpty
        // would accept null.
        this.url = url;
        this.listener = callback;
        this.method = method.getValue();
        this.makeParamsEmpty(paramsMap);
        String str = "";
        for (Map.Entry<String, String> item : paramsMap.entrySet()) {
            str += "键：" + item.getKey() + ",值：" + item.getValue() + ";";
        }
        ConnectionManager.getInstance().push(this);
    }

    public void create(EnumHttpControlType method, String url, File fileToUpload,
                       Map<String, String> paramsMap, CallbackListener callback) {
        // This is the only place that assigns sendFile, which doExecute reads for PUT and POST.
        this.url = url;
        this.listener = callback;
        this.method = method.getValue();
        this.sendFile = fileToUpload;
        this.makeParamsEmpty(paramsMap);
        String str = "";
        for (Map.Entry<String, String> item : paramsMap.entrySet()) {
            str += "键：" + item.getKey() + ",值：" + item.getValue() + ";";
        }
        ConnectionManager.getInstance().push(this);
    }

    /**
     * get请求数据
     *
     * @param url
     * @param isOffline
     */
    public void doGet(String url, Boolean isOffline, CallbackListener callbackListener) throws Exception {
        // An empty map gives an empty mapData, so paramsUrl returns the URL unchanged.
        this.create(EnumHttpControlType.Get, url, isOffline, new HashMap<String, String>(), callbackListener);
    }

    /**
     * Post请求数据
     *
     * @param url
     * @param isOffline
     */
    public void doPost(String url, Boolean isOffline, CallbackListener callbackListener)
            throws Exception {
        // Passes an empty string, so the POST carries an empty body with the JSON Accept and
        // Content-type headers.
        this.create(EnumHttpControlType.Post, url, isOffline, "", callbackListener);
    }

    /**
     * get请求数据（附带参数）
     *
     * @param url
     * @param isOffline
     */
    public void doGet(String url, Boolean isOffline, Map<String, String> paramsMap, Boolean isBoth, CallbackListener callbackListener) throws Exception {
        // For GET, paramsUrl moves the parameters into the query string.
        this.create(EnumHttpControlType.Get, url, isOffline, paramsMap, callbackListener);
    }

    /**
     * Post请求数据（附带参数）
     *
     * @param url
     * @param isCachContent
     */
    public void doPost(String url, Boolean isCachContent, Map<String, String> paramsMap, CallbackListener callbackListener)
            throws Exception {
        this.create(EnumHttpControlType.Post, url, isCachContent, paramsMap, callbackListener);
    }

    public void doPost(String url, File fileToUpload, Map<String, String> paramsMap, CallbackListener callbackListener)
            throws Exception {
        // With a non-null file, doExecute sends multipart; with a null file, it sends the map as a
        // URL-encoded form.
        this.create(EnumHttpControlType.Post, url, fileToUpload, paramsMap, callbackListener);
    }

    public void doPut(String url, File fileToUpload, Map<String, String> paramsMap, CallbackListener callbackListener)
            throws Exception {
        this.create(EnumHttpControlType.Put, url, fileToUpload, paramsMap, callbackListener);
    }

    /**
     * Post请求数据（附带JSON数据）
     *
     * @param url
     * @param isCahce
     * @param jsonData
     * @param callbackListener
     * @throws Exception
     */
    public void doPost(String url, Boolean isCahce, String jsonData, CallbackListener callbackListener) throws Exception {
        this.create(EnumHttpControlType.Post, url, isCahce, jsonData, callbackListener);
    }

    /**
     * Put请求数据（附带参数）
     *
     * @param url
     * @param isCahce
     * @param paramsMap
     * @param callback
     * @throws Exception
     */
    public void doPut(String url, Boolean isCahce, Map<String, String> paramsMap, CallbackListener callback) throws Exception {
        // The map becomes a URL-encoded PUT body, not query parameters.
        this.create(EnumHttpControlType.Put, url, isCahce, paramsMap, callback);
    }

  /*
       Put请求数据（附带jsonData）
   */

    /**
     * @param url
     * @param isCache
     * @param jsonData
     * @param callback
     * @throws Exception
     */
    public void doPut(String url, Boolean isCache, String jsonData, CallbackListener callback) throws Exception {
        // The string becomes the PUT body, with its entity content type set to application/json.
        this.create(EnumHttpControlType.Put, url, isCache, jsonData, callback);
    }

    //删除
    public void doDelete(String url, Boolean isCache, Map<String, String> paramsMap, CallbackListener callback) throws Exception {
        // This is a plain DELETE: paramsUrl puts the map in the query string, because HttpDelete
        // carries no body.
        this.create(EnumHttpControlType.Delete, url, isCache, paramsMap, callback);
    }

    //删除附带Body
    public void doDeleteWithBody(String url, Boolean isCache, Map<String, String> paramsMap, CallbackListener callback) throws Exception {
        // Uses HttpDeleteWithBody, which sends the map as a URL-encoded body and leaves the URL
        // bare.
        this.create(EnumHttpControlType.DeletewithBody, url, isCache, paramsMap, callback);
    }

    public void doDelete(String url, Boolean isCache, CallbackListener callback) throws Exception {
        // An empty JSON string leaves mapData null, so the URL is sent exactly as given and
        // without a body.
        this.create(EnumHttpControlType.Delete, url, isCache, "", callback);
    }

    /**
     * The pairs follow the map's iteration order. A null map gives an empty list, never null.
     */
    public List<NameValuePair> getDataByParams(Map<String, String> paramsMap) {
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        if (paramsMap != null) {
            for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                parmas.add(new BasicNameValuePair(item.getKey(), item.getValue()));
            }
        }
        return parmas;
    }

    private String paramsUrl() {
        if (mapData == null || mapData.isEmpty()) return this.url;
        return this.url + (this.url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(mapData, "UTF-8");
    }

    private static String readEntity(HttpEntity entity) throws IOException {
        // A response without an entity is read as the empty string.
        if (entity == null) return "";
        Header encoding = entity.getContentEncoding();
        // The gzip check is case-insensitive and ignores surrounding spaces in the
        // Content-Encoding value.
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue().trim())) {
            entity = new HttpEntityWrapper(entity) {
                @Override
                public InputStream getContent() throws IOException {
                    return new GZIPInputStream(wrappedEntity.getContent());
                }

                @Override
                public long getContentLength() {
                    // Returning -1 marks the decompressed length as unknown, because the header
                    // length counts compressed bytes.
                    return -1;
                }
            };
        }
        // EntityUtils.toString decodes with the charset from Content-Type, falling back to the
        // library default.
        return EntityUtils.toString(entity);
    }


    /**
     * Runs on the thread that called run and blocks until the response is read or the timeout
     * expires. It posts a single result string in each path shown.
     */
    private void doExecute(HttpUriRequest request) {

        // With no context, the network check is skipped. With a context and no usable network, the
        // listener gets "fail" and no request is sent.
        if (context != null) {
            Boolean isUseful = SystemTools.checkNetworkUseful(context);
            if (!isUseful) {
                sendMessage("fail");
                return;
            }
        }
        // Every execution gets a new client, which has the timeout parameters and the shared
        // cookie store.
        openNewHttpClient();
        httpClient.setCookieStore(cookieStore);
        try {


            request.setHeader("Authorization", "YOUR_AUTHORIZATION");
            // The language comes from SystemTools using the static context, which may be null
            // here.
            request.setHeader("Accept-Language", SystemTools.getAppLanguage(context));
            StringEntity se;
            if (request instanceof HttpPut) {
                if (mapData != null) {
                    ((HttpPut) request).setEntity(new UrlEncodedFormEntity(mapData, "UTF-8"));
                    // When a file is present, the multipart entity replaces the form entity set
                    // just above. Each pair becomes a UTF-8 text part, followed by the file.
                    if (sendFile != null) {
                        MultipartEntity multipartEntity = new MultipartEntity();
                        FileBody bin = new FileBody(sendFile);
                        for (int i = 0; i < mapData.size(); i++) {
                            NameValuePair bp = mapData.get(i);
                            StringBody data = new StringBody(bp.getValue(), Charset.forName("UTF-8"));
                            multipartEntity.addPart(bp.getName(), data);
                        }
                        multipartEntity.addPart("userfile", bin);
                        ((HttpPut) request).setEntity(multipartEntity);
                    }
                } else {
                    // For PUT, only the entity is marked as JSON; the POST branch sets the Accept
                    // and Content-type headers instead.
                    se = new StringEntity(jsonData.toString(), "UTF-8");
                    se.setContentType("application/json");
                    ((HttpPut) request).setEntity(se);
                }
            } else if (request instanceof HttpPost) {
                if (mapData != null) {
                    ((HttpPost) request).setEntity(new UrlEncodedFormEntity(mapData, "UTF-8"));
                    if (sendFile != null) {
                        MultipartEntity multipartEntity = new MultipartEntity();
                        FileBody bin = new FileBody(sendFile);
                        for (int i = 0; i < mapData.size(); i++) {
                            NameValuePair bp = mapData.get(i);
                            StringBody data = new StringBody(bp.getValue(), Charset.forName("UTF-8"));
                            multipartEntity.addPart(bp.getName(), data);
                        }
                        multipartEntity.addPart("userfile", bin);
                        ((HttpPost) request).setEntity(multipartEntity);
                    }
                } else {
                    // No content type is set on the POST entity itself; the two headers below
                    // declare JSON.
                    se = new StringEntity(jsonData, "UTF-8");
                    ((HttpPost) request).setEntity(se);
                    request.setHeader("Accept", "application/json");
                    request.setHeader("Content-type", "application/json");
                }
            } else if (request instanceof HttpDeleteWithBody) {
                // A DELETE with body sends only form parameters; a request created with a JSON
                // string leaves it without a body.
                if (mapData != null) {
                    ((HttpDeleteWithBody) request).setEntity(new UrlEncodedFormEntity(mapData, "UTF-8"));
                }
            }
            // Gzip is requested only when the URL contains "Gzip". A gzip-encoded body is
            // decompressed before it is read as text.
            if (url.indexOf("Gzip") >= 0) {
                request.setHeader("Accept-Encoding", "gzip");
            }
            // The response is handled in this thread; the outcome is passed on through
            // sendMessage.
            HttpResponse response = httpClient.execute(request);
            // Any status outside 2xx is reported as "fail".
            if (response.getStatusLine().getStatusCode() / 100 == 2) {

                // For example, 204 / 100 gives 2 and counts as success. If that response has no
                // entity, the listener receives the empty string.
                String strResult = readEntity(response.getEntity());
                sendMessage(strResult);

            } else {
                // For example, 404 / 100 gives 4, and 301 gives 3; both reach the listener as
                // "fail".
                sendMessage("fail");
            }
        } catch (Exception e) {
            Log.e("DDDDDD", e.getMessage());
            // Timeouts and I/O errors end up here, so they reach the listener as "fail" instead of
            // propagating to run.
            sendMessage("fail");
        } finally {
            // abort releases the connection, and closeHttpClient shuts this client down, so the
            // next doExecute starts from a fresh one.
            request.abort();
            closeHttpClient();
        }

    }

    public DefaultHttpClient getHttpClient() {

        // Every call builds a new client whose parameters reflect the current timeout value.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);    //tcp 连接的超时时间
        HttpConnectionParams.setSoTimeout(httpParams, timeout);        //等待数据的超时时间
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        return new DefaultHttpClient(httpParams);
    }

    public void closeHttpClient() {
        if (httpClient != null) {
            httpClient.getConnectionManager().closeExpiredConnections();
            httpClient.getConnectionManager().shutdown();
            // After shutdown the field is null, so getMyhttpClient returns null between requests
            // until a new client is opened.
            httpClient = null;
        }
    }

    private void openNewHttpClient() {
        if (httpClient == null) {
            httpClient = getHttpClient();
        } else {
            // The old connection manager is shut down before it is replaced, which releases its
            // connections.
            httpClient.getConnectionManager().shutdown();
            httpClient = getHttpClient();
        }
    }

    public DefaultHttpClient getMyhttpClient() {
        return httpClient;
    }

    private void sendMessage(String message) {
        // Message.obtain takes a message from the pool. The listener rides in obj and the result
        // string in the bundle under "callbackkey", which is what handleMessage reads back.
        Message msg = Message.obtain(handler, HTTPRemote.DID_SUCCEED, listener);
        Bundle bundle = new Bundle();
        bundle.putString("callbackkey", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void run() {
        try {
            HttpUriRequest request;
            // Code 0 maps to GET, 1 to PUT, 2 to DELETE, 3 to POST and 4 to DELETE with body.
            switch (this.method) {
                case 0:
                    // GET and DELETE carry their parameters in the URL. PUT, POST and DELETE with
                    // body use the bare URL and put the data in the body.
                    request = new HttpGet(paramsUrl());
                    break;
                case 1:
                    request = new HttpPut(this.url);
                    break;
                case 2:
                    request = new HttpDelete(paramsUrl());
                    break;
                case 3:
                    request = new HttpPost(this.url);
                    break;
                case 4:
                    request = new HttpDeleteWithBody(this.url);
                    break;
                default:
                    // An unknown code falls back to GET.
                    request = new HttpGet(paramsUrl());

            }
            doExecute(request);
        } catch (Exception e) {

            // This is reached when the request object cannot be built, for example when the URL
            // string is not a valid URI.
            sendMessage("fail");
        }
        // Runs after both success and failure, so the manager learns that this request is
        // finished.
        ConnectionManager.getInstance().didComplete(this);
    }

    //通过此接口,可以实时回调数据回来
    public interface CallbackListener {

        // 处理结果回调
        void callBackSucceed(String json) throws JSONException;

        /**
         * Called on the handler's thread whenever the result string is "fail": no usable network,
         * a non-2xx status, an exception, or a body that equals "fail".
         */
        void callBackFailed() throws JSONException;
    }

}
