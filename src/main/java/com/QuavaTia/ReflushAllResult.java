/*
 * Wraps the device list carried in the Result of a refresh-all reply.
 */
package com.QuavaTia;

import com.galneRex.DeviceListModel;

import java.util.List;

/**
 * 车辆列表 model
 * 
 */
public class ReflushAllResult
{
	public List<DeviceListModel> Data;
}
