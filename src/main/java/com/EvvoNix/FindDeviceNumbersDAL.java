/*
 * Fetches the device list by posting an empty body to the find-device-list endpoint. The raw reply
 * is kept for returnMessage, returnState and the FindDeviceNumbersReturnModel parser, each of
 * which goes through ResolveData.
 */
package com.EvvoNix;

import android.util.Log;

import com.QuavaTia.FindDeviceNumbersReturnModel;
import com.RalveTra.HttpURLConnectionJson;
import com.RalveTra.ResolveData;
import com.google.gson.Gson;

public class FindDeviceNumbersDAL
{
	private Gson gson;
	private String resultString = null;

	// 查询设备列表
	public String FindDeviceNumbers()
	{
		String result = null;
		gson = new Gson();
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("/Api/User/FindDeviceList", "");

		try
		{
			resultString = Connection.doPost(); // 调用connection的dopost方法连接服务器,并接收返回字符串
			Log.i("HttpURLConnection", "resultString :" + resultString);
			result = resultString;

		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A failed request returns this marker and leaves resultString unchanged, so the
			// parsers see the previous reply or null.
			result = "NetworkError";
		}

		return result;
	}

	public String returnMessage()
	{
		return new ResolveData().returnMessage(resultString);
	}

	public int returnState()
	{
		return new ResolveData().returnState(resultString);
	}

	// 返回数据
	public FindDeviceNumbersReturnModel returnFindDeviceNumbersReturnModel()
	{
		return new ResolveData().returnFindDeviceNumbersReturnModel(resultString);
	}
}
