/*
 * Posts an AddDeviceModel as JSON to the bind-device endpoint and keeps the raw reply. returnState
 * and returnMessage then hand that reply to ResolveData for parsing. Call addDevice first, because
 * before that the stored reply is null.
 */
package com.EvvoNix;

import android.util.Log;

import com.QuavaTia.AddDeviceModel;
import com.RalveTra.HttpURLConnectionJson;
import com.RalveTra.ResolveData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 添加设备DAL
 * 
 */
public class AddDeviceDAL
{
	private Gson gson;
	/**
	 * Last raw reply, shared by addDevice and both parsers; a failed request leaves the earlier
	 * value in place.
	 */
	private String resultString = null;

	public String addDevice(AddDeviceModel addDeviceModel)
	{
		String result = null;
		gson = new Gson();
		Log.i("HttpURLConnection", "AddDeviceModel:Json=" + gson.toJson(addDeviceModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("/Api/User/BindDevice", gson.toJson(addDeviceModel));
		try
		{
			resultString = Connection.doPost(); // 调用connection的dopost方法连接服务器,并接收返回字符串
			Log.i("HttpURLConnection", "EditDevice:result=" + resultString);
			result = resultString;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any exception is turned into this marker string instead of reaching the caller.
			result = "NetworkError";
		}
		return result;
	}

	public int returnState()
	{
		return new ResolveData().returnState(resultString);
	}

	public String returnMessage()
	{
		return new ResolveData().returnMessage(resultString);
	}

	/**
	 * Writes a java.sql.Date as a JSON string in the yyyy-mm-dd form given by Date.toString.
	 */
	public class SQLDateSerializer implements JsonSerializer<java.sql.Date>
	{
		@Override
		public JsonElement serialize(java.sql.Date arg0, Type arg1, JsonSerializationContext arg2)
		{
			return new JsonPrimitive(arg0.toString());
		}
	}
}
