/*
 * Parsed refresh-all reply: a status code plus the wrapper around the device list.
 */
package com.QuavaTia;

/**
 * 车辆 model
 * 
 */
public class DeviceListReturnModel
{
	public int Status = 0;
	public ReflushAllResult Result;
}
