/*
 * Registration request body; all four fields default to empty strings.
 */
package com.QuavaTia;

/**
 * 注册model
 * 
 */
public class RegisterModel
{
	public String UserName = "";
	public String RealName = "";
	public String DeviceNumber = "";
	public String Password = "";

}
