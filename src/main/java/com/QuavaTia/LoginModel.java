/*
 * Login credentials, both empty strings until the caller sets them.
 */
package com.QuavaTia;

/**
 * 登录model
 * 
 */
public class LoginModel
{
	public String Username = "";
	public String Password = "";

}
