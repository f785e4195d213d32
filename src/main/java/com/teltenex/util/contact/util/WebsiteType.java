package com.teltenex.util.contact.util;

public class WebsiteType {

	/**
	 * 根据given类型返回实际类型
	 * 
	 * @param given 类型编号
	 * @return 类型名称，未知编号返回"UNKNOWN"
	 */
	public static String getActualType(int given) {
		// Codes 0 to 7 map to fixed names. Any other int, negatives included, gives "UNKNOWN", so
		// the result is never null.
		String type;

		switch (given) {
		case 0:
			type = "CUSTOM";//自定义
			break;
		case 1:
			type = "HOMEPAGE";//主页
			break;
		case 2:
			type = "BLOG";//博客
			break;
		case 3:
			type = "PROFILE";//个人档案
			break;
		case 4:
			type = "HOME";//家庭
			break;
		case 5:
			type = "WORK";//工作
			break;
		case 6:
			type = "FTP";//文件传输协议
			break;
		case 7:
			type = "OTHER";//其他
			break;
		default:
			type = "UNKNOWN";
			break;
		}
		return type;
	}
}
