/*
 * Track-history query body; its defaults mark it as the first page, with 200 per page.
 */
package com.QuavaTia;

/**
 * 历史轨迹Model
 * 
 */
public class HistoryModel
{
	public Boolean IsFirst = true;
	public int PageSize = 200;
	public String DeviceNumber;
	public String StartTime;
	public String EndTime;
}
