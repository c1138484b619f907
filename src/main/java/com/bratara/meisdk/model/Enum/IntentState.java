/*
 * Five plain int codes numbered 1 to 5. SetResult and NoResult take 1 and 2, and the FR_ codes
 * take 3 to 5.
 */
package com.bratara.meisdk.model.Enum;

public class IntentState
{
    public static final int SetResult = 1;
    public static final  int NoResult = 2;

    public static final  int FR_EventStatistic =3;
    /**
     * FR_HistoryData
     */
    public static final  int FR_HistoryData =4;

    public static final  int FR_SpeedCurve =5;
}
