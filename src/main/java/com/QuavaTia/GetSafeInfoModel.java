/*
 * JSON request body naming the device whose insurance record is wanted.
 */
package com.QuavaTia;

public class GetSafeInfoModel
{
	public String DeviceNumber = "";
}
