/*
 * Parsed insurance reply: a status code plus a single SafeInfoModel result.
 */
package com.QuavaTia;

/**
 * 续费延保返回的保险信息model
 * 
 */
public class GetSafeInfoReturnModel
{
	public int Status = 0;// 运行结果
	public SafeInfoModel Result;
}
