/*
 * Parsed device-list reply: a status code and the list of device entries.
 */
package com.QuavaTia;

import java.util.ArrayList;

public class FindDeviceNumbersReturnModel
{

	public int Status = 0;

	public ArrayList<FindDeviceListReturnModel> Result;
}
