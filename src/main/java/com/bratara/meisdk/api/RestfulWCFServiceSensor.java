/*
 * Covers fuel and temperature sensor create, edit and remove calls, fuel-type management, and
 * sensor data queries for the Sensor service type. Each method makes one call to the inherited
 * doHttpByMothed with true as the fourth argument. Three payload shapes appear: a JSON string from
 * an entity's toJsonString, a string map built field by field, or an empty string for DELETE and
 * GET calls whose key lives in the path. Entity serialization runs before the try block, so a null
 * argument there throws to the caller, while exceptions inside the try are printed and this code
 * does not reach the listener.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.ExtendSensorInfo;
import com.bratara.meisdk.model.FuelSensorInfo;
import com.bratara.meisdk.model.ManageCondition;

import java.util.HashMap;
import java.util.Map;

public class RestfulWCFServiceSensor extends RestfulWCFService{



    public RestfulWCFServiceSensor() {
        // Passes the Sensor type to the base constructor before any request method on this
        // instance can run.
        super(EnumServiceType.Sensor);
    }


    /// <summary>
    /// 获取油量传感器列表(包含分页)
    /// </summary>
    /// <param name="condition">条件实体</param>
    public void getFuelSensorList(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {

        String param = condition.toJsonString();
        try
        {
            // List and creation calls use POST. The same Fuel path is reused with PUT for edits,
            // and Fuel/{id} is used with DELETE for removal.
            doHttpByMothed(EnumHttpControlType.Post,"Fuel/LIST",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 获取温度传感器数据(包含分页)
    /// </summary>
    /// <param name="condition">条件实体</param>
    public void getTemperature(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {

        String param = condition.toJsonString();
        try
        {
            // Sends the same condition-driven POST as the fuel list, under the Temperature prefix.
            // Paging comes from whatever the condition serializes.
            doHttpByMothed(EnumHttpControlType.Post,"Temperature/LIST",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 添加燃油传感器设备
    /// </summary>
    /// <param name="fuelSensor">油量感应器设备实体</param>
    public void addNewFuelSensor(FuelSensorInfo fuelSensor, HTTPRemote.CallbackListener callbackListener) {

        String param = fuelSensor.toJsonString();
        try
        {
            doHttpByMothed(EnumHttpControlType.Post,"Fuel",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 编辑燃油感应设备
    /// </summary>
    /// <param name="fuelSensor">油量感应器设备实体</param>
    public void editFuelSensor(FuelSensorInfo fuelSensor, HTTPRemote.CallbackListener callbackListener) {

        String param = fuelSensor.toJsonString();
        try
        {
            // Unlike the temperature edit, which builds a map and targets Temp, the fuel edit
            // sends the entity's JSON with PUT to Fuel.
            doHttpByMothed(EnumHttpControlType.Put,"Fuel",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 移除燃油传感器设备
    /// </summary>
    /// <param name="sssid">设备ID标识</param>
    public void removeFuelSensors(String sssid, HTTPRemote.CallbackListener callbackListener) {
        // With sssid 42 the format yields Fuel/42, and a null sssid yields Fuel/null.
        String url = String.format("%s/%s", "Fuel", sssid);
        try
        {
            doHttpByMothed(EnumHttpControlType.Delete,url,"",true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /// <summary>
    /// 移除温度传感器设备
    /// </summary>
    /// <param name="sssid">设备ID标识</param>
    public void removeTemperatureSensors(String sssid, HTTPRemote.CallbackListener callbackListener) {
        // Mirrors removeFuelSensors under the Temperature prefix.
        String url = String.format("%s/%s", "Temperature", sssid);
        try
        {
            doHttpByMothed(EnumHttpControlType.Delete,url,"",true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 获取设备传感器扩展参数定义
    /// </summary>
    /// <param name="deviceId">设备ID</param>
    public void getDeviceSensorDefine(String deviceId, HTTPRemote.CallbackListener callbackListener) {
        try
        {
            doHttpByMothed(EnumHttpControlType.Get,"TypeList/" + deviceId,"",true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 新增用户的温度传感器和编辑(新增,传入id=0,编辑,传入id=实际id)
    /// </summary>
    /// <param name="extendSensor">温度传感器实体</param>
    /// <param name="key">实际用户</param>
    public void editTemSensor(ExtendSensorInfo extendSensor, String key, HTTPRemote.CallbackListener callbackListener) {

        // Getter results are stringified with "", so booleans and numbers become text: maxAlarm
        // true is sent as "true" and a null getter result as "null". Only usid is stored
        // unconverted. Per the method's note, id 0 requests creation and an existing id requests
        // an edit, and both go by PUT to Temp.
        Map<String, String> param = new HashMap<>();
        param.put("id", "" + extendSensor.getId());
        param.put("sssid", "" + extendSensor.getSssId());
        param.put("sensor_number", "" + extendSensor.getSensorNumber());
        param.put("sensor_sn", "" + extendSensor.getSensorSn());
        param.put("expression", "" + extendSensor.getExpression());
        param.put("maxvalue", "" + extendSensor.getMaxValue());
        param.put("minvalue", "" + extendSensor.getMinValue());
        param.put("maxalarm", "" + extendSensor.isMaxAlarm());
        param.put("minalarm", "" + extendSensor.isMinAlarm());
        param.put("usid", key);
        try
        {
            doHttpByMothed(EnumHttpControlType.Put,"Temp",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 获取传感器扩展数据列表
    /// </summary>
    /// <param name="paramCondition">条件实体</param>
    public void getSensorData(Condition paramCondition, HTTPRemote.CallbackListener callbackListener) {

        // Takes the base Condition type rather than ManageCondition and posts to List, a different
        // string from the upper-case Fuel/LIST and Temperature/LIST paths.
        String param = paramCondition.toJsonString();
        try
        {
            doHttpByMothed(EnumHttpControlType.Post,"List",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 获取传感器类型的平均数据
    /// </summary>
    /// <param name="condition">基础条件实体</param>
    public void getSensorAvgData(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {

        String param = condition.toJsonString();
        try
        {
            // Posts the serialized condition unchanged, since no averaging happens in this code.
            doHttpByMothed(EnumHttpControlType.Post,"Average",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * 获取用户添加油量Fuel传感器的类型列表
     *
     * @param key  账号秘钥
     * @param usid 用户账号
     */
    public void getFuelTypeList(String key, String usid, HTTPRemote.CallbackListener callbackListener) {
        try
        {
            // The usid argument is stored under the name key while the key argument becomes the
            // path segment, so getFuelTypeList("k1","u1") posts {key=u1} to fuletype/k1.
            Map<String, String> param = new HashMap<>();
            param.put("key", usid);
            doHttpByMothed(EnumHttpControlType.Post,"fuletype/" + key,param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 添加油量Fuel传感器的类型
     *
     * @param fuelname  油品名称
     * @param fuelprice 每升费用
     * @param usid      用户账号
     */
    public void addNewFuelType(String fuelname, String fuelprice, String usid, HTTPRemote.CallbackListener callbackListener) {
        // fuelprice stays a string and is sent as given, for example "7.5", with no number check
        // here.
        Map<String, String> param = new HashMap<>();
        param.put("fuelname", fuelname);
        param.put("fuelprice", fuelprice);
        param.put("usid", usid);
        try
        {
            // Adding posts to the same fuletype path that the list call extends with a key.
            // Editing uses PUT and removal uses DELETE on that path.
            doHttpByMothed(EnumHttpControlType.Post,"fuletype",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 修改油量Fuel传感器的类型
     *
     * @param fuelname  油品名称
     * @param fuelprice 每升费用
     * @param sssid     唯一标识id
     */
    public void editFuelType(String fuelname, String fuelprice, String sssid, HTTPRemote.CallbackListener callbackListener) {

        Map<String, String> param = new HashMap<>();
        param.put("fuelname", fuelname);
        param.put("fuelprice", fuelprice);
        param.put("sssid", sssid);
        try
        {
            doHttpByMothed(EnumHttpControlType.Put,"fuletype",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 删除油量Fuel传感器的类型
     *
     * @param sssid 唯一标识id
     */
    public void removeFuelType(String sssid, HTTPRemote.CallbackListener callbackListener) {

        // The same sssid is sent twice: in the path as fuletype/{sssid} and in the map under the
        // plural name sssids.
        Map<String, String> param = new HashMap<>();
        param.put("sssids", sssid);
        try
        {
            doHttpByMothed(EnumHttpControlType.Delete,"fuletype/" + sssid,param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


}
