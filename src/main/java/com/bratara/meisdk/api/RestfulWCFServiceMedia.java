package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

/**
 * 
 * <pre>
 * Description: 多媒体(照片)
 * method:
 * </pre>
 */
public class RestfulWCFServiceMedia extends RestfulWCFService {

	public RestfulWCFServiceMedia() {
		super(EnumServiceType.Media);
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取照片列表
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition 查询条件
	 * @param callbackListener回调
	 */
	public void getPhotoList(Condition condition, HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString();
		
		try {
			// This service passes false as the fourth argument, while most other services pass
			// true.
			this.doHttpByMothed(EnumHttpControlType.Post, "picturelist", bodyJson, false, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 删除单张或多张图片
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param mediaIDs
	 * @param callbackListener回调
	 */
	public void removePhoto(String mediaIDs, HTTPRemote.CallbackListener callbackListener) {
		try {
			// The media ids form the whole path of the DELETE, so several ids go in one string
			// that the caller has to format.
			this.doHttpByMothed(EnumHttpControlType.Delete, mediaIDs, "", false, callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
