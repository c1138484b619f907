/*
 * Models one timer entry of an air purifier schedule and decodes it from a hex string of packed
 * bytes. getInstance maps each byte to a field and expands the weekday bitmask into an ordered
 * map. byte2int is a separate helper that combines four bytes.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.common.ByteTools;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class PurifierTimerInfo implements  Serializable {
    private boolean isOpen=false;
    private int id=0;
    /**
     * Holds keys 1 to 7 in insertion order, each true when that day is selected.
     */
    private LinkedHashMap<Integer,Boolean> weekDaySelectMap=new LinkedHashMap<>();
    private String timeSpot;
    private int durtion=10;
    private int level=4;


    public String getTimeSpot() {
        return timeSpot;
    }

    public int getDurtion() {
        return durtion;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public LinkedHashMap<Integer, Boolean> getWeekDaySelectMap() {
        return weekDaySelectMap;
    }

    public void setDurtion(int durtion) {
        this.durtion = durtion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setTimeSpot(String timeSpot) {
        this.timeSpot = timeSpot;
    }

    public void setWeekDaySelectMap(LinkedHashMap<Integer, Boolean> weekDaySelectMap) {
        this.weekDaySelectMap = weekDaySelectMap;
    }
//    [开|关][ID][星期一-日][分][时][持续分钟][等级]

    public static PurifierTimerInfo getInstance(String hiddenValue){
        PurifierTimerInfo gpsHiddenTimerInfo=new PurifierTimerInfo();
        byte[] data=ByteTools.hexStringToByte(hiddenValue);

        // The hex string must decode to at least eight bytes, or indexing throws. Bytes are
        // signed, so an id or level byte above 0x7F comes out negative; 0xFF, for example, gives
        // -1.
        gpsHiddenTimerInfo.isOpen=data[0]==0x01;
        gpsHiddenTimerInfo.id=data[1];
        gpsHiddenTimerInfo.weekDaySelectMap=new LinkedHashMap<>();
        for (int i = 1; i <=7; i++) {
            // Bit i-1 of the mask selects day i, so mask 0x05 selects days 1 and 3.
            boolean isSelect= ((data[2]>> (i-1)) & 1)==1;
            gpsHiddenTimerInfo.weekDaySelectMap.put(i, isSelect);
        }
        // Byte 4 is the hour and byte 3 the minute, matching the minute-then-hour order of the
        // layout.
        String hour = ByteTools.padLeft("0", data[4] + "", 2);
        String min = ByteTools.padLeft("0", data[3] + "", 2);
        gpsHiddenTimerInfo.timeSpot = hour+":"+min;
        gpsHiddenTimerInfo.durtion=ByteTools.getShort(new byte[]{data[5],data[6]});
        gpsHiddenTimerInfo.level=data[7];
        return gpsHiddenTimerInfo;
    }
    /**
     * Treats res[0] as the lowest byte and needs at least four entries, so {0x01,0x02,0x03,0x04}
     * becomes 0x04030201.
     */
    public static int byte2int(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000

        int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示安位或
				| ((res[2] << 24) >>> 8) | (res[3] << 24);
		return targets;
	}
}
