/*
 * Registers an account by posting a RegisterModel as JSON to the register endpoint and caching the
 * raw reply. returnState, returnUserId, returnAccessToken and returnRegisterUserModel each parse
 * that same cached string with a new ResolveData. All four therefore describe the most recent
 * Register call whose post returned, and they see null before the first such call.
 */
package com.EvvoNix;

import android.util.Log;

import com.QuavaTia.RegisterModel;
import com.QuavaTia.RegisterUserModel;
import com.RalveTra.HttpURLConnectionJson;
import com.RalveTra.ResolveData;
import com.google.gson.Gson;

/**
 * 用户注册DAL
 * 
 */
public class RegisterDAL
{
	private Gson gson;
	private String resultString = null;

	/**
	 * 注册连接
	 * 
	 * @return
	 */
	public String Register(RegisterModel registerModel)
	{
		String result = null;
		gson = new Gson();
		Log.i("HttpURLConnection", "Register:Json=" + gson.toJson(registerModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("/Api/User/Register", gson.toJson(registerModel));
		try
		{
			resultString = Connection.doPost(); // 调用connection的dopost方法连接服务器,并接收返回字符串
			Log.i("HttpURLConnection", "Register:result=" + resultString);
			result = resultString;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// On failure the caller receives this marker instead of a reply, and the cached string
			// is left untouched.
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
	 * 返回userId
	 * 
	 * @return
	 */
	public int returnUserId()
	{
		return new ResolveData().returnUserId(resultString);
	}

	/**
	 * 返回AccessToken
	 * 
	 * @return
	 */
	public String returnAccessToken()
	{
		return new ResolveData().returnAccessToken(resultString);
	}

	/**
	 * 返回解析RegisterUserModel
	 * 
	 * @return
	 */
	public RegisterUserModel returnRegisterUserModel()
	{
		return new ResolveData().returnRegisterUserModel(resultString);
	}
}
