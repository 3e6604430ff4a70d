package com.QuavaTia;

/**
 * 命令的 model
 * 
 */
public class CommandModel
{
	/**
	 * Defaults to "", so it is always present in the JSON.
	 */
	public String CmdKey = "";// 指令代号
	/**
	 * No default, so it stays null, and a default Gson omits it until set.
	 */
	public String DeviceNumber;// 设备imei号
	public String PhoneNumber1 = null;// 监听号码
	public String PhoneNumber2 = null;// 监听号码
	public String PhoneNumber3 = null;// 监听号码
	public String Flag = null;// 类型标志
	public String Defence = null;// 设防撤防标志
	public String Duration = null;// 监听时长
	public String Speed = null;// 断油电车速
	public String IsEnabled = null;// 是否启用 0关闭,1开启
	public String Seconds;// 巡检间隔时间
	public String PhoneNumber = null;
	public String Domain = null;// 域名
	public String Port = null;// 端口号
	public String Language = null;// 语言
	public String Minutes = null;// 定时时间
	public String Interval = null;
	public String WorkMode = null;// 模式
	public String Value = null;// 值
	public String TimeStamp = null;// 时间戳
	public String Delete1 = null;// 是否删除电话号码1 0:否 1:是。
	public String Delete2 = null;// 是否删除电话号码2 0:否 1:是。
	public String Delete3 = null;// 是否删除电话号码3 0:否 1:是。
	
	@Override
	public String toString()
	{
		// The labels CmdCode and DeviceId here print CmdKey and DeviceNumber.
		return "CommandModel{CmdCode='" + CmdKey + "', DeviceId=" + DeviceNumber + "}";
	}
}
