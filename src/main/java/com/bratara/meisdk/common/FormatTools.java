/*
 * Formats numbers and builds unit-labelled strings for speed, distance, elapsed time and
 * temperature, taking labels from Android string resources. All state is static: one DecimalFormat
 * that each formatting call reconfigures, the resource Context, and the distance and temperature
 * unit settings that getUnitString reads. resourceContext must be set before any call that looks
 * up a label, because getResourceString reads it without a check.
 */
package com.bratara.meisdk.common;

import android.content.Context;
import android.content.res.Resources;

import com.bratara.meisdk.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatTools {
    /**
     * Shared by every decimalFormator overload; a pattern or setting applied by one call stays in
     * force for the next.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("###.0");

    public static Context resourceContext = null;

    private static String getResourceString(int resourceId){
        // Throws NullPointerException if resourceContext has not been set.
        Resources res = resourceContext.getResources();
        return res.getString(resourceId);
    }


    /*
       ====================
       获取温度类型
       ====================
     */
    public static String tempType="cd";
    public static String getTempType(){
        return tempType;
    }

    /*
       ====================
       获取里程类型
       ====================
     */
    public static String odoType="km";
    public static String getOdoType(){
        return odoType;
    }

    public static void setOdoType(String val){
        // Any value other than "km" makes getUnitString convert speeds and distances to miles.
        odoType=val;
    }

    /*
       ====================
       四舍五入到6位小数,并返回字符串
       ====================
     */
    public static String decimalFormator(String val, String format) {
        decimalFormat.applyPattern(format);
        SystemTools.getSystemLanguage();
        // The string comes from round to six places, not from the pattern: "1.23456789" gives
        // 1.234568. A non-numeric string throws NumberFormatException.
        return "" + round(Double.valueOf(val), 6);
    }

    public static String decimalFormator(double val, String format) {
        decimalFormat.applyPattern(format);
        SystemTools.getSystemLanguage();
        return "" + round(Double.valueOf(val), 6);
    }

    public static double devicemal(double val) {
        // String.format uses the default locale, which may write a comma as the decimal mark;
        // replacing it lets parseDouble read the text back. 1.23456789 gives 1.234568.
        return Double.parseDouble(String.format("%.6f", Double.valueOf(val)).replace(",", "."));
    }

    /*
       ====================
       对double数据进行四舍五入
       ====================
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        // Building from Double.toString keeps the short decimal form, so 2.675 rounds half up to
        // 2.68 at scale 2 rather than following the slightly lower binary value.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one serves only to set the scale with HALF_UP rounding.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /*
       ====================
       对double数据进行取 float指定位数的小数
       ====================
     */
    public static double getDecimal(double floatNumber, int intBit) {
        double target = 0;
        int y;
        y = 10;

        // y ends as 10 to the power intBit, or 10 when intBit is 1 or less; getDecimal(3.14159, 3)
        // uses 1000 and returns 3.142. An intBit above 9 overflows int.
        for (int i = intBit; i > 1; i--) {
            y = y * 10;
        }
        target = (double) Math.round(floatNumber * y) / y;
        return target;
    }

    /*
	   ====================
	   保留一位小数
	   ====================
	 */
    public static String decimalFormator(double val) {
        decimalFormat.applyPattern("###.0");
        // The "###.0" pattern drops a leading zero, so 0.5 would print ".5"; one minimum integer
        // digit gives "0.5".
        decimalFormat.setMinimumIntegerDigits(1);
        // DecimalFormat rounds half-even by default, so 0.25 formats as "0.2" and 12.34 as "12.3";
        // the decimal mark follows the default locale.
        return decimalFormat.format(val);
    }


    /*
    ====================
    格式化 double, 保留2位小数
    ====================
  */
    public static double formatDouble1(double d) {
        // Rounds to two places through hundredths: 3.14159 becomes 314 and then 3.14.
        return (double) Math.round(d * 100) / 100;
    }

    /*
       ====================
       获取速度、里程、温度、燃油数值
       ====================
     */
    public final static int UNITTYPE_SPEED = 0;
    public final static int UNITTYPE_ODO = 1;
    public final static int UNITYPE_CONSUMETIME = 2;
    public final static int UNITYPE_FEE = 3;
    public final static int UNITYPE_FUEL = 4;
    public final static int UNITYPE_FUELCONSUMPTION = 5;
    public final static int UNITYPE_Voltage = 6;
    public final static int UNITYPE_TEMPERATURE = 7;



    public final static String TYPE_USE_GPS="gps";
    public final static String TYPE_USE_GSM="gsm";


    public final static String ODO_UNITTYPE_KM="km";
    public final static String ODO_UNITTYPE_MI="mi";


    public final static String TIRE_UNITTYPE_BAR="bar";
    public final static String TIRE_UNITTYPE_PSI="psi";

    public final static String TEMP_UNITTYPE_CD="cd";
    public final static String TEMP_UNITTYPE_FD="fd";

    public static String getUnitString(double rawValue, int unitType) {
        String result = "";
        // Only speed, distance, consumed time and temperature have cases; fee, fuel, fuel
        // consumption, voltage and any unknown type return an empty string.
        switch (unitType) {
            case UNITTYPE_SPEED:    //速度
                // Negative speeds are shown as zero.
                rawValue = rawValue <= 0 ? 0 : rawValue;
                if (odoType.equals(ODO_UNITTYPE_KM)) {
                    result = decimalFormator(rawValue) + getResourceString(R.string.unit_kmh);
                } else {
                    // Any odoType other than "km" divides by 1.6, so 80 becomes "50.0" with the
                    // miles-per-hour label.
                    result = decimalFormator((double) rawValue / 1.6) + getResourceString(R.string.unit_mih);
                }
                break;


            case UNITTYPE_ODO:    //里程
                rawValue = rawValue <= 0 ? 0 : rawValue;
                if (odoType.equals(ODO_UNITTYPE_KM)) {
                    result = decimalFormator(rawValue) + getResourceString(R.string.unit_km);
                } else {
                    result = decimalFormator((double) rawValue / 1.6) + getResourceString(R.string.unit_mile);
                }
                break;


            case UNITYPE_CONSUMETIME:    //时间（分钟为单位），转化为小时，例子471分---->7小时，51分
                // Only the "zh_CN" app language gets day, hour and minute labels; every other
                // language gets an unpadded "hours:minutes" string, so 125 minutes gives "2:5".
                if (SystemTools.getAppLanguage(resourceContext).equals("zh_CN")) {
                    // Values are minutes; 1500 gives 1 day, (1500 % 1440) / 60 = 1 hour and 0
                    // minutes. Exactly 1440 falls to the next branch and shows 24 hours 0 minutes.
                    if (rawValue > 1440) {
                        double dayValue = (double) rawValue / 1440.0;
                        int day = (int) (dayValue);

                        double hoursValue = (rawValue % 1440) / 60;
                        int hours = (int) (hoursValue);

                        double minuteVlue = rawValue % 60;
                        int minute = (int) (minuteVlue);
                        result = day + getResourceString(R.string.unit_day) + hours + getResourceString(R.string.unit_hours) + minute + getResourceString(R.string.unit_minutes);
                    } else if (rawValue > 60) {
                        double hoursValue = rawValue / 60;
                        int hours = (int) (hoursValue);

                        double minuteVlue = rawValue % 60;
                        int minute = (int) (minuteVlue);
                        result = hours + getResourceString(R.string.unit_hours) + minute + getResourceString(R.string.unit_minutes);
                    } else {
                        // Exactly 60 lands here and shows as 60 minutes.
                        result = (int) rawValue + getResourceString(R.string.unit_minutes);
                    }
                } else {
                    double hoursValue = rawValue / 60;
                    int hours = (int) (hoursValue);

                    double minuteBalanceVlue = rawValue % 60;
                    int minute = (int) (minuteBalanceVlue);
                    result = hours + ":" + minute;
                }

                break;

            case UNITYPE_TEMPERATURE:
                if (tempType=="cd") {
                    result = decimalFormator(rawValue) + "C°";
                } else {
                    // Converts Celsius to Fahrenheit, so 20 becomes "68.0F°".
                    result = decimalFormator((rawValue * 1.8) + 32) + "F°";
                }
                break;

            default:
                result = "";


        }
        return result;
    }

}
