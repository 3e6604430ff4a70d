/*
 * Sends a SetPushModel holding the push alias as JSON to the set-push endpoint and keeps the raw
 * reply. returnState and returnMessage parse the status and the server message from that reply
 * through ResolveData, so call setPushModel first.
 */
package com.EvvoNix;

import android.util.Log;

import com.QuavaTia.SetPushModel;
import com.RalveTra.HttpURLConnectionJson;
import com.RalveTra.ResolveData;
import com.google.gson.Gson;

/**
 * 推送DAL
 * 
 */
public class SetPushAliasDAL
{
	private Gson gson;
	private String resultString = null;

	/**
	 * 推送连接
	 * 
	 * @return
	 */
	public String setPushModel(SetPushModel setPushModel)
	{
		String result = null;
		gson = new Gson();
		Log.i("HttpURLConnection", "setPushModel:Json=" + gson.toJson(setPushModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("/api/User/SetPush", gson.toJson(setPushModel));
		try
		{
			resultString = Connection.doPost(); // 调用connection的dopost方法连接服务器,并接收返回字符串
			Log.i("HttpURLConnection", "setPushModel:result=" + resultString);
			result = resultString;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any exception, not only a connection error, ends up as this marker string.
			result = "NetworkError";
		}

		return result;
	}

	/**
	 * 判断服务器连接状态
	 * 
	 * @return
	 */
	public int returnState()
	{
		return new ResolveData().returnState(resultString);
	}

	/**
	 * 返回message
	 * 
	 * @return String
	 */
	public String returnMessage()
	{
		return new ResolveData().returnMessage(resultString);
	}

}
