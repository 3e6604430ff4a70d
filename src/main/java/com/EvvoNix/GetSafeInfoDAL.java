/*
 * Looks up the insurance record for one device by posting a GetSafeInfoModel, which carries the
 * device number, as JSON to the vehicle-insurance endpoint. The raw reply is stored for
 * returnState and returnGetSafeInfoReturnModel, which parse it through ResolveData. Both parsers
 * read only what the last GetSafeInfo call whose post returned has stored.
 */
package com.EvvoNix;

import android.util.Log;

import com.QuavaTia.GetSafeInfoModel;
import com.QuavaTia.GetSafeInfoReturnModel;
import com.RalveTra.HttpURLConnectionJson;
import com.RalveTra.ResolveData;
import com.google.gson.Gson;

public class GetSafeInfoDAL
{
	private String resultString = null;
	private Gson gson;

	public String GetSafeInfo(GetSafeInfoModel getSafeInfoModel)
	{
		String result = null;
		gson = new Gson();
		Log.i("HttpURLConnection", "DeviceInfo:Json=" + gson.toJson(getSafeInfoModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("/Api/User/FindVehicleInsurance", gson.toJson(getSafeInfoModel));
		try
		{
			resultString = Connection.doPost(); // 调用connection的dopost方法连接服务器,并接收返回字符串
			Log.i("HttpURLConnection", "DeviceInfo:result=" + resultString);
			result = resultString;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Exceptions of any kind are turned into this marker string.
			result = "NetworkError";
		}
		return result;
	}

	/**
	 * 取得网络是否连接状态
	 * 
	 * @return
	 */

	public int returnState()
	{
		return new ResolveData().returnState(resultString);
	}
	
	/**
	 * 返回解析
	 * 
	 * @return
	 */
	public GetSafeInfoReturnModel returnGetSafeInfoReturnModel()
	{
		return new ResolveData().returnGetSafeInfoReturnModel(resultString);
	}
}
