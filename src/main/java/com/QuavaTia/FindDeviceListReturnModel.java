/*
 * One device entry, with its name and number, in the device-list reply.
 */
package com.QuavaTia;

/**
 * 当前车辆信息Model
 * 
 */
public class FindDeviceListReturnModel
{

	public String DeviceName;
	public String DeviceNumber;

}
