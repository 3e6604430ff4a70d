/*
 * Serialises a GeoFenceModel to JSON, posts it to the geofence delete path and stores the raw
 * reply. returnState then parses the status from that reply through ResolveData, so it reflects
 * the last DeleteGeofence call whose post returned.
 */
package com.EvvoNix;

import android.util.Log;

import com.QuavaTia.GeoFenceModel;
import com.RalveTra.HttpURLConnectionJson;
import com.RalveTra.ResolveData;
import com.google.gson.Gson;

/**
 * 删除围栏信息DAL
 * 
 */
public class DeleteGeofenceDAL
{
	private Gson gson;
	private String resultString = null;

	/**
	 * 删除围栏信息DAL
	 * 
	 * @param geoFenceModel
	 *            围栏信息Model
	 * @return String
	 */
	public String DeleteGeofence(GeoFenceModel geoFenceModel)
	{
		String result = null;
		gson = new Gson();
		Log.i("HttpURLConnection", "DeleteGeofence:Json=" + gson.toJson(geoFenceModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Geofence/DeleteGeofence", gson.toJson(geoFenceModel));
		try
		{
			resultString = Connection.doPost(); // 调用connection的dopost方法连接服务器,并接收返回字符串
			Log.i("HttpURLConnection", "DeleteGeofence:result=" + resultString);
			result = resultString;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// On any exception the caller gets "NetworkError", while the stored reply keeps its
			// earlier value or null.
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
}
