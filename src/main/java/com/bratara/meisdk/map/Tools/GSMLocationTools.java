/*
 * Resolves a cell-tower ID string of the form MCC|MNC|LAC|CID, with LAC and CID in hex, to a
 * latitude, longitude and accuracy. Three entry points share one static cache keyed by the raw ID.
 * getGSMLocationInfoFromServer asks the SDK's geo service and falls back to the direct lookup.
 * getGSMLocationInfo does the direct lookup on a new thread, and getGSMLocationSyn does it on the
 * caller's thread. The direct path runs getCellInfos, then sendDataFormat (with int2hex and
 * hexStringToByte) to build a binary body, then getGsmInfo to POST it and parse the binary reply.
 */
package com.bratara.meisdk.map.Tools;

import android.content.Context;
import android.util.Log;

import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.ResultInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class GSMLocationTools {
    /**
     * Receives the outcome of an asynchronous lookup. When the ID is null, neither method is
     * called.
     */
    public interface BaseGSMListener {
        void loadSucceed(GSMLocationInfo info);

        void loadFailed();
    }

    /**
     * Fixed bytes, as hex text, placed before the four packed cell fields in every request body;
     * HEX_FOOTER follows those fields.
     */
    private final String HEX_HEADER = "000E00000000000000000000000000001B0000000000000000000000030000";
    private final String HEX_FOOTER = "FFFFFFFF00000000";
    /**
     * Client for the service lookup that getGSMLocationInfoFromServer tries first.
     */
    private RestfulWCFServiceGeo serviceGeo;
    /**
     * Parsed tower ID. MCC and MNC hold the text as given, while LAC and CID hold decimal strings
     * converted from the hex input. All four stay null when the ID has fewer than four parts.
     */
    private class CellInfo {
        public String MCC;
        public String MNC;
        public String LAC;
        public String CID;
    }

    /**
     * Counts non-cached lookups that returned a location; the only read is a log call in
     * getGSMLocationInfo.
     */
    int count = 0;

    /**
     * Static, so the cache is shared by every instance and lives for the process. Values are
     * "lat,lon,accuracy" strings, written only for results where isValid() is true. Synchronized,
     * since getGSMLocationInfo writes to it from a worker thread.
     */
    private static Map<String, String> gsmTempInfo = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Each instance gets its own geo service client, but all instances share the static cache.
     */
    public GSMLocationTools(Context context) {
        serviceGeo = new RestfulWCFServiceGeo();
    }

    /**
     * Picks the lookup host from the device's default locale: any language code containing "zh"
     * selects the first address, and every other language selects the second. The locale is read
     * on each call, so a language change applies to the next request.
     */
    private String getParserUrl() {
        String url = "";
        if (Locale.getDefault().getLanguage().toLowerCase().indexOf("zh") >= 0) {
            url = "http://www.google.cn/glm/mmap";
        } else {
            url = "http://www.google.com/glm/mmap";
        }
        return url;
    }

    /**
     * Packs the four cell values into the request body. Each value becomes 8 hex digits, i.e. 4
     * big-endian bytes, in the order CID, LAC, MNC, MCC between header and footer. For example,
     * cid 15437 becomes "00003c4d" and then bytes 00 00 3C 4D.
     */
    private byte[] sendDataFormat(int cid, int lac, int mnc, int mcc) {
        String hexStr = HEX_HEADER + int2hex(cid) + int2hex(lac) + int2hex(mnc) + int2hex(mcc) + HEX_FOOTER;
        // Integer.toHexString gives lowercase digits while toByte searches an uppercase table, so
        // the text must be uppercased before conversion.
        byte[] result = hexStringToByte(hexStr.toUpperCase());
        // Byte 28 is overwritten after encoding: 5 when cid is above 65536, otherwise 3. A cid of
        // exactly 65536 still gets 3.
        if (cid > 65536) {
            result[28] = 5;
        } else {
            result[28] = 3;
        }
        return result;
    }

    /**
     * Left-pads the hex form of n with zeros to 8 characters: 255 gives "ff", then "000000ff". A
     * negative n already yields 8 digits from toHexString, so nothing is added.
     */
    private String int2hex(int n) {
        String temp = Integer.toHexString(n);
        String tzero = "00000000";
        String result = tzero.substring(0, tzero.length() - temp.length()) + temp;
        return result;
    }

    /**
     * Turns each pair of hex characters into one byte, high digit first: "1B" gives 1 << 4 | 11 =
     * 27. A trailing odd character is dropped because len rounds down.
     */
    private byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    /**
     * Returns the digit's value 0 to 15 from its position in the uppercase table; any other
     * character gives -1.
     */
    private byte toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

    /**
     * Returns null on a non-200 status, a nonzero error code or any exception.
     */
    private GSMLocationInfo getGsmInfo(int cid, int lac, int mnc, int mcc) {
        GSMLocationInfo info = new GSMLocationInfo();

        String url = getParserUrl();
        // Built before connecting so that Content-Length can be set from its exact size.
        byte[] dataFormat = sendDataFormat(cid, lac, mnc, mcc);
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/binary");
            conn.setRequestProperty("Content-Length", String.valueOf(dataFormat.length));
            conn.setDoInput(true);

            conn.connect();

            // getResponseCode below blocks until the server answers, so this whole exchange runs
            // on whichever thread called getGsmInfo.
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(dataFormat, 0, dataFormat.length);

            // Any status other than 200 is printed and yields null without reading the body.
            int statusCode = conn.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                System.out.println("ERROR===" + statusCode);
                return null;
            } else {
                InputStream inputStream = conn.getInputStream();

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // A read error mid-stream is printed and ends the loop, and parsing continues on
                // the bytes received so far. A short reply then makes a read below throw
                // EOFException, which the outer catch turns into null.
                try {
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }

                // The reply is read as big-endian fields through DataInputStream: a short, a byte,
                // then a 4-byte error code.
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
                dis.readShort(); // skip head code
                dis.readByte(); // skip version
                int errorCode = dis.readInt(); // error code
                // Position fields are read only when the error code is 0; otherwise null is
                // returned.
                if (errorCode == 0) {
                    // Coordinates arrive as integer millionths of a degree, so 31230416 becomes
                    // 31.230416.
                    double latitude = dis.readInt() / 1E6;
                    double longitude = dis.readInt() / 1E6;
                    info.setLatitude(latitude);
                    info.setLongitude(longitude);

                    int accuracy = dis.readInt();
                    info.setAccuracy(accuracy);
                    // These trailing fields are read and discarded; a reply that ends early throws
                    // here, which also yields null.
                    dis.readInt(); // skip
                    dis.readInt(); // skip
                    dis.readUTF(); // skip
                }
                dis.close();
                if (errorCode != 0) {
                    return null;
                }
            }
        } catch (Exception e) {
            Log.e("MTSafe", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * Splits on '|' and ignores parts after the fourth. For example, "460|0|1A2B|3C4D" gives MCC
     * "460", MNC "0", LAC "6699" and CID "15437". Bad hex in LAC or CID throws
     * NumberFormatException here. With fewer than four parts the fields stay null, and the
     * callers' Integer.parseInt calls throw instead.
     */
    private CellInfo getCellInfos(String str) throws Exception {
        String[] infos = str.split("\\|");
        CellInfo cellInfo = new CellInfo();
        if (infos.length >= 4) {
            cellInfo.MCC = infos[0];
            cellInfo.MNC = infos[1];
            cellInfo.LAC = Integer.toString(Integer.parseInt(infos[2], 16));
            cellInfo.CID = Integer.toString(Integer.parseInt(infos[3], 16));
        }
        return cellInfo;
    }

    /**
     * Tries the geo service first and falls back to getGSMLocationInfo when the service reports no
     * result or the call fails. A cache hit calls loadSucceed on the caller's thread before
     * returning. isChina is passed to the service unchanged.
     */
    public void getGSMLocationInfoFromServer(final String baseID, final boolean isChina, final BaseGSMListener baseGSMListener) {
        if (baseID == null) {
            return;
        }
        // Cache values are "lat,lon,accuracy". Accuracy goes through Double.parseDouble so that
        // both "50" and "50.0" parse; the int cast then truncates, so "50.7" becomes 50.
        if (gsmTempInfo.containsKey(baseID)) {
            String info = gsmTempInfo.get(baseID);
            String[] infos = info.split(",");
            double latitude = Double.parseDouble(infos[0]);
            double longitude = Double.parseDouble(infos[1]);
            int accuracy = (int) Double.parseDouble(infos[2]);
            GSMLocationInfo il = new GSMLocationInfo();
            il.setBaseID(baseID);
            il.setLatitude(latitude);
            il.setLongitude(longitude);
            il.setAccuracy(accuracy);
            baseGSMListener.loadSucceed(il);
        } else {
            serviceGeo.getGSMInfoFromServer(baseID, isChina, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String resultSource) throws JSONException {
                    ResultInfo result = JsonTools.parseResultInfo(resultSource, GSMLocationInfo.class);
                    // A false state sends the request to the direct lookup, but a true state with
                    // a null value calls loadFailed without any fallback.
                    if (result.getState()) {
                        GSMLocationInfo origin = (GSMLocationInfo) result.getValue();
                        GSMLocationInfo info = new GSMLocationInfo();
                        info.setBaseID(baseID);
                        if (origin != null) {
                            info.clone(origin);
                            // Only results passing isValid() are cached. An invalid result is
                            // still delivered through loadSucceed, and the same ID is looked up
                            // again next time.
                            if (info.isValid()) {
                                gsmTempInfo.put(baseID, info.getLatitude() + "," + info.getLongitude() + "," + info.getAccuracy());
                            }
                            count++;
                            baseGSMListener.loadSucceed(info);
                        } else {
                            baseGSMListener.loadFailed();
                        }
                    } else {
                        getGSMLocationInfo(baseID, baseGSMListener);
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {
                    // A failed service call also falls back to the direct lookup, so the listener
                    // may then be called on that lookup's new thread.
                    getGSMLocationInfo(baseID, baseGSMListener);
                }
            });
        }
    }

    /**
     * Direct lookup. Cache misses run on a new thread, so the listener is then called off the
     * caller's thread. A parse or network exception logs and calls loadFailed.
     */
    public void getGSMLocationInfo(final String baseid, final BaseGSMListener callBackListener) {
        if (baseid == null) {
            return;
        }

        // A hit calls loadSucceed before this method returns, parsing the same "lat,lon,accuracy"
        // format.
        if (gsmTempInfo.containsKey(baseid)) {
            String info = gsmTempInfo.get(baseid);
            String[] infos = info.split(",");
            double latitude = Double.parseDouble(infos[0]);
            double longitude = Double.parseDouble(infos[1]);
            int accuracy = (int) Double.parseDouble(infos[2]);
            GSMLocationInfo il = new GSMLocationInfo();
            il.setBaseID(baseid);
            il.setLatitude(latitude);
            il.setLongitude(longitude);
            il.setAccuracy(accuracy);

            callBackListener.loadSucceed(il);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The ID is trimmed only for parsing; the cache key and the baseID on the
                        // result keep the untrimmed text.
                        CellInfo cellInfos = getCellInfos(baseid.trim());
                        // Null fields from a short ID make Integer.parseInt throw, and the catch
                        // below turns that into loadFailed.
                        GSMLocationInfo origin = getGsmInfo(Integer.parseInt(cellInfos.CID), Integer.parseInt(cellInfos.LAC), Integer.parseInt(cellInfos.MNC), Integer.parseInt(cellInfos.MCC));

                        GSMLocationInfo info = new GSMLocationInfo();
                        info.setBaseID(baseid);
                        if (origin != null) {
                            info.clone(origin);
                            // Concurrent misses for the same ID each make their own request, and
                            // the later put replaces the earlier value.
                            if (info.isValid()) {
                                gsmTempInfo.put(baseid, info.getLatitude() + "," + info.getLongitude() + "," + info.getAccuracy());
                            }

                            count++;
                            Log.e("EEEEEEEEEEEEEEEEEEEE:", "" + count);

                            callBackListener.loadSucceed(info);
                        } else {
                            callBackListener.loadFailed();
                        }
                    } catch (Exception e) {
                        Log.e("BaseId Error", baseid);
                        callBackListener.loadFailed();
                    }
                }
            }).start();
        }
    }

    /**
     * Blocks the calling thread for the network request on a cache miss. On Android's main thread
     * the platform rejects that request, and getGsmInfo then returns null. A null ID gives null;
     * any other ID gives an object with baseID set.
     */
    public GSMLocationInfo getGSMLocationSyn(final String baseid) {
        GSMLocationInfo info = new GSMLocationInfo();
        info.setBaseID(baseid);

        if (baseid == null) {
            return null;
        }
        if (gsmTempInfo.containsKey(baseid)) {
            String _info = gsmTempInfo.get(baseid);
            double latitude = Double.parseDouble(_info.split(",")[0]);
            double longitude = Double.parseDouble(_info.split(",")[1]);
            // Accuracy stays a double here, whereas the asynchronous paths cast it to int.
            double accuracy = Double.parseDouble(_info.split(",")[2]);
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setAccuracy(accuracy);
        } else {
            try {
                // Unlike getGSMLocationInfo, this path does not trim the ID, so surrounding spaces
                // reach Integer.parseInt and throw.
                CellInfo cellInfos = getCellInfos(baseid);
                GSMLocationInfo origin = getGsmInfo(Integer.parseInt(cellInfos.CID), Integer.parseInt(cellInfos.LAC), Integer.parseInt(cellInfos.MNC), Integer.parseInt(cellInfos.MCC));
                info.clone(origin);
                if (info.isValid()) {
                    gsmTempInfo.put(baseid, info.getLatitude() + "," + info.getLongitude() + "," + info.getAccuracy());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

}
