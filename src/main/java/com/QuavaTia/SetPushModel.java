/*
 * Push request body carrying the alias, which is empty by default.
 */
package com.QuavaTia;

/**
 * 推送model
 * 
 */
public class SetPushModel
{
	public String Alias = "";
}
