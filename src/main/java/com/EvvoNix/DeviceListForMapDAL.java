/*
 * Requests the device list for the map by posting a DeviceListForMapModel as JSON to the
 * refresh-all endpoint and caching the raw reply. Each of the three return methods builds a new
 * ResolveData and parses that cached reply, giving the status code, the server message or a
 * DeviceListReturnModel whose Result.Data holds the devices. Call them after DeviceListForMap,
 * because before that the cached reply is null.
 */
package com.EvvoNix;

import android.util.Log;

import com.QuavaTia.DeviceListForMapModel;
import com.QuavaTia.DeviceListReturnModel;
import com.RalveTra.HttpURLConnectionJson;
import com.RalveTra.ResolveData;
import com.google.gson.Gson;

/**
 * 地图上的车辆列表DAL
 * 
 */
public class DeviceListForMapDAL
{
	private Gson gson;
	private String resultString = null;

	/**
	 * 地图上的车辆列表连接服务器
	 * 
	 * @param deviceListForMapModel
	 *            地图上的车辆列表Model
	 * @return String
	 */
	public String DeviceListForMap(DeviceListForMapModel deviceListForMapModel)
	{
		String result = null;
		gson = new Gson();
		Log.i("HttpURLConnection", "DeviceListForMap:Json=" + gson.toJson(deviceListForMapModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("/Api/User/RefreshAll", gson.toJson(deviceListForMapModel));
		try
		{
			resultString = Connection.doPost(); // 调用connection的dopost方法连接服务器,并接收返回字符串
			Log.i("HttpURLConnection", "DeviceListForMap:result=" + resultString);
			result = resultString;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Failures come back as this string, so callers check for it before using the parsers.
			result = "NetworkError";
		}

		return result;
	}

	/**
	 * 返回服务器连接状态
	 * 
	 * @return int
	 */
	public int returnState()
	{
		return new ResolveData().returnState(resultString);
	}

	/**
	 * 返回服务器返回的提示语
	 * 
	 * @return String
	 */
	public String returnMessage()
	{
		return new ResolveData().returnMessage(resultString);
	}

	/**
	 * 返回解析DeviceListReturnModel
	 * 
	 * @return
	 */
	public DeviceListReturnModel returnDeviceListReturnModel()
	{
		return new ResolveData().returnDeviceListReturnModel(resultString);
	}
}
