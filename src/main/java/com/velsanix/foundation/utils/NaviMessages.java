/*
 * Fixed Chinese user-interface strings kept as public constants: data-error and no-result notices,
 * navigation-mode choices, travel-mode labels, cancel and destination prompts, and data download
 * and update status. textFour and textSix hold identical text, so either gives the same label.
 */
package com.velsanix.foundation.utils;

public class NaviMessages {
	public static final String textOne = "数据错误";
	public static final String textTwo = "对不起，没有搜索到相关数据！";
	public static final String textThree = "北京南站";
	public static final String textFour = "开始导航";
	public static final String textFive = "请选择导航模式";
	public static final String textSix = "开始导航";
	public static final String textSeven = "模拟导航";
	public static final String textEight = "查看全览";
	public static final String textNine = "我已到室外，开始导航";
	public static final String textTen = "公交";
	public static final String textEleven = "驾车";
	public static final String textTwelve = "地铁";
	public static final String textThirteen = "打车";
	public static final String textFourteen = "请选择目的地";
	public static final String textFifteen = "取消";
	public static final String textSixteen = "请选择出行方式";
	public static final String textSeventeen = "数据已下载";
	public static final String textEighteen = "数据已更新";
	public static final String textNineteen = "数据更新中";
}
