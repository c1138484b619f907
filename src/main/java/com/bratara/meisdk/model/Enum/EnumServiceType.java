/*
 * Maps each service area to the string that getValue returns. Several constants share a string:
 * UpdateAPK and SmartVehicleUpdateAPK both give Update, Address and Geo both give Geo, and Route
 * gives User, the same as User.
 */
package com.bratara.meisdk.model.Enum;

public enum EnumServiceType {

    User("User"),
    Vehicle("Vehicle"),
    History("History"),
    Command("Command"),
    Event("Event"),
    UpdateAPK("Update"),
    SmartVehicleUpdateAPK("Update"),
    Config("Config"),
    Map("Map"),
    Address("Geo"),
    Geo("Geo"),
    Log("Log"),
    Statistics("Statistics"),
    Purifier("Purifier"),
    Mobileye("Mobileye"),
    Message("Message"),
    GSM("GSM"),
    Mob("Mob"),
    Mobile("Mobile"),
    /**
     * The only value that holds a slash, so it is two segments if joined into a path.
     */
    AliPay("API/AliPay"),
    SIMCard("SIMCard"),
    MacAddress("MacAddress"),
    Tracker("Tracker"),
    RFID("RFID"),
    Recharge("Recharge"),
    Media("Media"),
    Route("User"),
    Search("Searching"),
    Driver("Driver"),
    Sensor("Sensor");
    // Fields
    private final String value;

    public String getValue() {
        return value;
    }

    // Constructors

    private EnumServiceType(String value) {
        this.value = value;
    }
}
