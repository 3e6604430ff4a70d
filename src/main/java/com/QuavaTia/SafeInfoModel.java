/*
 * Insurance record fields; the dates stay strings and only Amount is numeric.
 */
package com.QuavaTia;

/**
 * 续费延保的保险信息model
 * 
 */
public class SafeInfoModel
{
	public String ExpiryDate;
	public String StartDate;
	public float Amount;
	public String PolicyNumber;
	public String DeviceExpiry;
	public String DeviceNumber;
}
