/*
 * Sends POI category list, add, edit and remove requests for the Search service type. List, add
 * and edit serialize the given entity with toJsonString before the try block, so a null condition
 * or poiInfo throws to the caller instead of being printed. Remove carries its arguments only in
 * the DELETE path. Add and edit pass false as the fourth argument of doHttpByMothed, while list
 * and remove pass true.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.PoiInfo;

public class RestfulWCFServiceSearch extends RestfulWCFService{

    public RestfulWCFServiceSearch() {
        super(EnumServiceType.Search);
    }


    /// <summary>
    /// 获取POI分类列表
    /// </summary>
    /// <param name="condition">条件实体</param>
    public void getPoiList(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {

        String param = condition.toJsonString();
        try
        {
            doHttpByMothed(EnumHttpControlType.Post,"LIST",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 添加用户自定义POI分类
    /// </summary>
    /// <param name="poiInfo">POI实体</param>
    public void addPoi(PoiInfo poiInfo, String id, HTTPRemote.CallbackListener callbackListener) {

        String param = poiInfo.toJsonString();
        try
        {
            // The id is appended to the path while the POI itself travels as the JSON payload; for
            // example, id 5 gives Add/5.
            doHttpByMothed(EnumHttpControlType.Post,"Add/" + id,param,false, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 编辑POI分类内容
    /// </summary>
    /// <param name="poiInfo">POI实体</param>
    public void editPoi(PoiInfo poiInfo, HTTPRemote.CallbackListener callbackListener) {

        String param = poiInfo.toJsonString();
        try
        {
            doHttpByMothed(EnumHttpControlType.Put,"Edit",param,false, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /// <summary>
    /// 移除用户POI分类ID标识(包含POI数据移除)
    /// </summary>
    /// <param name="sssids">批量sssid(序列化可组合)</param>
    /// <param name="removeType">删除类型(96 为自定POI分类, 97 为导入POI分类)</param>
    public void removePoi(String sssids, String removeType, HTTPRemote.CallbackListener callbackListener) {

        try
        {
            // removeType becomes the first path segment, so removeType 96 with sssids abc yields
            // 96/abc.
            doHttpByMothed(EnumHttpControlType.Delete,removeType + "/" + sssids,"",true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }




}
