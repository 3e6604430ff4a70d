/*
 * JSON request body that binds a device by its number.
 */
package com.QuavaTia;

/**
 * 添加设备的model
 * 
 */
public class AddDeviceModel
{
	public String DeviceNumber = "";
}
