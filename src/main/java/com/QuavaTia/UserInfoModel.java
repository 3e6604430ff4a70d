/*
 * User profile data; getUserId strips every hyphen, so "a-b-c" becomes "abc".
 */
package com.QuavaTia;

/**
 * 用户信息model
 * 
 */
public class UserInfoModel
{
	public String OrgName = "";
	public String Username = "";
	public String RealName = "";
	public String Token = "";
	public String OrgId = "";
	private String UserId = "";

	public String getUserId()
	{
		return UserId.replaceAll("-", "");
	}
}
