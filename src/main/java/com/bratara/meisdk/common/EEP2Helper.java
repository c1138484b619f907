/*
 * Converts between hex strings, bytes, integers and text for device parameter data, and decodes a
 * polygon or circle geofence record from hex. Multi-byte numbers in the hex are little-endian:
 * hexStringToByteArray reverses the parsed bytes and byteToInt2 folds them most-significant first,
 * and hexToInt chains the two. Text is carried either as UTF-16 with the two bytes of each unit
 * swapped (toHexStringPlus, hex2Unicodepuls) or as bytes decoded as UTF-8 (hex2ASC).
 * hexStringToPolygonGeofence uses these helpers to read a name, coordinates and a radius; every
 * method is static and the class holds only constants.
 */
package com.bratara.meisdk.common;

import com.bratara.meisdk.model.VertexClientInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class EEP2Helper {

    //region EEP params code

    public static final String CODE_TRACK_PASSWORD = "3017";
    /**
     * Parameter codes are four-digit decimal strings kept as text rather than numbers.
     */
    public static final String CODE_AUTHNUMBER1 = "7001";
    public static final String CODE_AUTHNUMBER2 = "7002";
    public static final String CODE_AUTHNUMBER3 = "7003";
    public static final String CODE_EEPDISTANCE = "3003";
    public static final String CODE_EEPOVERSPEED = "3005";
    public static final String CODE_EEPGPRSINTERVAL = "2804";
    public static final String CODE_WORK_MODE = "3016";
    public static final String CODE_EEPGEOFENCE1 = "3180";
    public static final String CODE_EEPGEOFENCE2 = "3181";
    public static final String CODE_EEPGEOFENCE3 = "3182";
    public static final String CODE_EEPGEOFENCE4 = "3183";
    public static final String CODE_EEPGEOFENCE5 = "3184";
    public static final String CODE_EEPGEOFENCE6 = "3185";
    public static final String CODE_EEPGEOFENCE7 = "3186";
    public static final String CODE_EEPGEOFENCE8 = "3187";

    //endregion

    //region common utility method

    /*
    将一个字符串转换成二进制数组
    */
    public static byte[] hexToBytes(String hex) {
        // Reads the string as pairs of hex digits, one byte per pair; with an odd length the last
        // digit is ignored.
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[chars.length / 2];

        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(chars[i * 2], 16);
            int low = Character.digit(chars[i * 2 + 1], 16);
            int value = (high << 4) | low;

            // Maps 128..255 into the signed byte range, so "FF" gives 255 and then -1.
            if (value > 127) value -= 256;

            bytes[i] = (byte) value;
        }
        return bytes;
    }

    /*
    16进制大端表示转小端表示
    */
    public static String toLittleEndianHex(String hexString) {
        // An odd-length string gets a leading zero so it splits into whole bytes, e.g. "ABC"
        // becomes "0ABC".
        if (hexString.length() % 2 == 1) {
            hexString = "0" + hexString;
        }

        String result = "";
        // Steps i over 1, 3, 5 and swaps the two bytes inside each two-byte group: "12345678"
        // gives "3412" then "7856", so "34127856". With an odd number of bytes the last one has no
        // partner and is not copied.
        for (int i = 1; i < hexString.length() / 2; i++, i++) {
            result = result + hexString.substring(2 * i, 2 * (i) + 2) + hexString.substring(2 * (i - 1), 2 * (i - 1) + 2);
        }
        return result;
    }

    /*
   16进制字节顺序反转
   */
    public static String toBigEndianHex(String str) {
        if (str.length() % 2 == 1) {
            str = "0" + str;
        }

        String result = "";
        // Walks the bytes from last to first, reversing the whole order: "123456" gives "563412".
        for (int i = str.length() / 2; i >= 1; i--) {
            result = result + str.substring(2 * (i - 1), 2 * (i - 1) + 2);
        }
        return result;
    }

    /*
    将字符串转为16进制输出
    */

    public static String toHexString(String val) {
        String result = "";
        for (int i = 0; i < val.length(); i++) {
            // Digits are not padded, so a char below 0x10 yields a single digit; "AB" gives
            // "4142".
            result = result + Integer.toHexString(val.charAt(i));
        }
        return result;
    }

    /*
    将字符串转为16进制输出
    */

    public static String toHexStringPlus(String val) {
        String result = "";
        for (int i = 0; i < val.length(); i++) {
            // Each char becomes a four-digit UTF-16 code unit, then the byte swap gives
            // little-endian order: "A" gives "0041" and then "4100".
            result = result + padLeft("0", Integer.toHexString(val.charAt(i)), 4);
        }
        return toLittleEndianHex(result);
    }


    /*
    将字符串转为16进制数组
    */
    private static byte[] hexToByteArrayLittleEndian(String hexString) {
        // Each hex pair is written as a two-byte short, so a buffer sized at the string length
        // holds exactly len shorts; "AB" becomes 0x00, 0xAB.
        int len = hexString.length() / 2;
        ByteBuffer buffer = ByteBuffer.allocate(hexString.length());
        for (int i = 0; i < len; i++) {
            // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
            buffer.putShort(Short.parseShort(hexString.substring(2 * i, 2 * i + 2), 16));
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.array();
    }

    private static byte[] littleEndDian(String unicode) {
        int len = unicode.length() / 2;
        // Each hex pair is stored as a four-byte little-endian int, "41" as 41 00 00 00, in a
        // fixed 1024-byte buffer; the whole buffer is returned with zeros past the written data,
        // and more than 256 pairs overflow it.
        ByteBuffer buf = ByteBuffer.allocate(1024);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < len; i++) {
            int high = Integer.parseInt(unicode.substring(i * 2, i * 2 + 2), 16);
            // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
            buf.putInt(high);

        }
        return buf.array();
    }

    public static int byteToInt2(byte[] b) {
        int f = 0;
        for (int i = 0; i < b.length; i++) {
            // Shifts each byte in after the previous ones, so {0x01, 0x02} gives 258; only the
            // last four bytes survive and an empty array gives 0.
            f = f << 8 | (b[i] & 0xFF);
        }
        return f;
    }


    public static String hex2Unicodepuls(String hexString) throws Exception {
        // Swaps the bytes of each two-byte unit back to big-endian before decoding, so
        // toHexStringPlus output such as "4100" becomes bytes 0x00 0x41 and then "A".
        String unicodeStr = toLittleEndianHex(hexString);
        byte[] buf = new byte[unicodeStr.length() / 2];
        for (int i = 0; i < buf.length; i++) {
            int a = i * 2;
            int b = a + 2;
            try {
                buf[i] = (byte) (Integer.parseInt(unicodeStr.substring(a, b), 16) & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
                // A pair that fails to parse is logged and leaves a zero byte in its place.
                continue;
            }
        }
        try {
            // If decoding fails, the swapped hex string is returned instead of text.
            unicodeStr = new String(buf, "unicode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unicodeStr;
    }

    public static String hex2ASC(String hexString) throws Exception {
        byte[] buf = new byte[hexString.length() / 2];
        for (int i = 0; i < buf.length; i++) {
            int a = i * 2;
            int b = a + 2;
            try {
                buf[i] = (byte) (Integer.parseInt(hexString.substring(a, b), 16) & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
        try {
            // Decodes the bytes as UTF-8; if that fails the input hex itself is returned.
            hexString = new String(buf, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexString;
    }
 /*
  ====================
  //左补齐
  ====================
*/

    public static String padLeft(String padChar, String val, int length) {
        if (val.length() < length) {
            // Prepends padChar once per missing character, so padLeft("0", "1f", 4) gives "001f";
            // a longer value comes back unchanged, and a padChar of more than one char overshoots
            // length.
            for (int i = length - val.length(); i > 0; i--) {
                val = padChar + val;
            }
        }
        return val;
    }

    public static String padRight(String padChar, String val, int length) {
        if (val.length() < length) {
            // Appends padChar the same way; a value already at or past length comes back
            // unchanged.
            for (int i = length - val.length(); i > 0; i--) {
                val = val + padChar;
            }
        }
        return val;
    }

    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];

        // Needs an even length; an odd one makes charAt(i + 1) throw
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }

        byte[] outData = new byte[data.length];
        // Reverses the parsed bytes, treating the hex as little-endian: "1027" gives {0x27, 0x10}.
        for (int i = 0; i < data.length; i++) {
            outData[i] = data[data.length - 1 - i];
        }

        return outData;

    }

    public static int hexToInt(String hexString) {
        // Decodes a little-endian hex integer: "10270000" reverses to 00 00 27 10, which is 0x2710
        // or 10000.
        byte[] data = hexStringToByteArray(hexString);

        return byteToInt2(data);
    }

    //endregion

    //region for geofence

    public static VertexClientInfo hexStringToPolygonGeofence(String input) throws Exception {
        // An empty input returns this object without marking it valid or adding points.
        VertexClientInfo vinfo = new VertexClientInfo();
        String x1 = input;

        // The parse below runs on the input string.
        if (!x1.equals("")) {
            // Skips the first six hex digits (three bytes) before the flags byte; a non-empty
            // input shorter than that throws.
            x1 = x1.substring(6);

            vinfo.setValid(true);

            String flagsString = x1.substring(0, 2);
            int flags = Integer.parseInt(flagsString, 16);

            // Flag bit 0x08 sets the enter alarm, bit 0x20 the exit alarm and bit 0x40 picks the
            // name encoding.
            int enterlag = flags & 0x20;

            vinfo.setEnterAlarm((flags & 0x08) == 0x08 ? true : false);

            vinfo.setExitAlarm(enterlag == 0x20 ? true : false);

            int unicode = flags & 0x40;

            unicode = unicode == 0x40 ? 1 : 0;

            String nameLengthStr = x1.substring(2, 4);
            // The name length counts bytes, so the name spans nameLength * 2 hex digits starting
            // at index 4.
            int nameLength = Integer.parseInt(nameLengthStr, 16);

            // With bit 0x40 set the name is byte-swapped UTF-16 hex; otherwise it is decoded as
            // UTF-8.
            if (unicode == 1) {
                vinfo.setVertexName(EEP2Helper.hex2Unicodepuls(x1.substring(4, 4 + nameLength * 2)));
            } else {
                vinfo.setVertexName(EEP2Helper.hex2ASC(x1.substring(4, 4 + nameLength * 2)));
            }

            List<VertexClientInfo.Coord> list2 = vinfo.getCoords();
            int pointCountIndex = 4 + nameLength * 2;
            // One count byte follows the name; each decoded point is appended to the list returned
            // by getCoords.
            int pointCount = Integer.parseInt(x1.substring(pointCountIndex, pointCountIndex + 2), 16);
            for (int i = 0; i < pointCount; i++) {
                VertexClientInfo.Coord coord = new VertexClientInfo.Coord();
                // Items follow the count byte at a fixed 16-character stride.
                int itemIndex = pointCountIndex + 2 + i * 16;
                String item = "";
                // A single point is read as a circle: its item runs to the end of the string and
                // digits 16 to 24 hold a little-endian radius.
                if (pointCount == 1) {
                    item = x1.substring(itemIndex);
                    int radius = EEP2Helper.hexToInt(item.substring(16, 24));
                    coord.setRadius(radius);
                } else {
                    item = x1.substring(itemIndex, itemIndex + 16);
                }

                // Each point holds longitude in its first eight digits and latitude in the next
                // eight, both little-endian ints in millionths of a degree: "40420F00" is 1000000,
                // or 1.0 degree.
                int latpuls = EEP2Helper.hexToInt(item.substring(8, 16));
                coord.setLatitude((double) latpuls / (double) 1000000);

                int lngpuls = EEP2Helper.hexToInt(item.substring(0, 8));
                coord.setLongitude((double) lngpuls / (double) 1000000);

                list2.add(coord);
            }
        }
        return vinfo;
    }

    public static String getVertextEEPParams(VertexClientInfo vertextClientInfo) {
        return "";
    }

    //endregion

    public static String BinaryToHex(String bValue) {
        // Parses the binary into a long and prints hex without padding, so "00001010" gives "a";
        // the input must fit in a signed long.
        return Long.toHexString(Long.parseLong(bValue, 2));
    }

    public static String HexToBinary(String hValue) {
        // Prints the value in binary padded to at least eight digits: "5" gives "00000101", while
        // wider values keep all their digits.
        return EEP2Helper.padLeft("0", Long.toBinaryString(Long.parseLong(hValue, 16)), 8);
    }

}
