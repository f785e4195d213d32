/*
 * Holds app-wide values in static fields: mutable session state (user, ids, current location, the
 * sliding menu), task status codes as the strings "0" to "7", type, media and selection ids,
 * request and result codes, and Chinese display labels for task states. Most fields are non-final
 * statics, so any code can reassign them and every reader sees the change.
 */
package com.teltenex.util;

import com.teltenex.bean.AddressBean;
import com.teltenex.bean.User;
import com.slidingmenu.lib.SlidingMenu;

import java.util.UUID;

public class Constants {

	public static String prjName = "DouDou";
	/**
	 * Read once at class load from the system property "service_ip", falling back to the literal
	 * when it is unset.
	 */
	public static String service_ip = System.getProperty("service_ip", "203.0.113.10");
	public static final int RQF_PAY = 1;
	public static int isMenuShowingNum = 1; //是否展示
	public static User user;
	public static String ObjectId;
	public static String TutorId; //导师id
    public static AddressBean currAddress;//当前定位
	public static SlidingMenu sm;
	
	public static String TASK_STUS_YFBDJS = "0";//已发布待介绍
	public static String TASK_STUS_YFBDWC = "1";//已发布待完成
	public static String TASK_STUS_YWCDQR = "2";//已完成待确认
	public static String TASK_STUS_YWCQRDPJ = "3";//已完成确认待评价
	public static String TASK_STUS_WCRW = "4";//任务完成
	public static String TASK_STUS_RWYSC = "5";//任务已删除
	public static String TASK_STUS_RWYFC = "6";//任务已放弃
	public static String TASK_STUS_ZHANCUN = "7";//暂存
	/**
	 * Int twin of TASK_STUS_ZHANCUN, for code that compares numbers.
	 */
	public static int ZHANCUN = 7 ;//暂存
	public static final int REQUESTCODE_FORASSESSEM = 666;//评估界面
	
	/**
	 * Generated once per class load and kept for the process unless reassigned.
	 */
	public static String TaskId = UUID.randomUUID().toString();
	/**
	 * The cast truncates 1 to 10.999… down to 1 to 10, so the value is one of ten multiples of
	 * 0.00005, from 0.00005 to 0.0005; a draw of 3 gives 0.00015.
	 */
	public static double random =  (int) (Math.random() * 10 + 1) * 0.00005;
	
	
	/**
	 * Fields of an interface are implicitly static final; the values match DUIXIANG, JIAJIAO and
	 * GUANXI below.
	 */
	public interface TaskType{
		public static int TASKTYPE_OBJECT=0;
		public static int TASKTYPE_TEACHER=1;
		public static int TASKTYPE_RELATIONSHIP=2;
	}
	
	public static int DUIXIANG=0;
	public static int JIAJIAO=1;
	public static int GUANXI=2;

/*	媒体类型：0 视频 1 图片 2语音*/
	
	public static int FILE_TYPE_VIDEO=0;
	public static int FILE_TYPE_POTO=1;
	public static int FILE_TYPE_VODIC=2;
	
	
	
	//初始化查看任务界面类型
	public static int INIT_TYPE_CHECK=1;
	public static int INIT_TYPE_JIESHOU=2;
	public static int INIT_TYPE_ZHUIJIA=3;
	
	/*"全选"及"全不选"标识*/
	public static int TYPE_SELECT_ONE=1;
	public static int TYPE_SELECT_ALL=2;

	

	/**
	 * Implicitly static final codes, 100 to 700 in steps of 100.
	 */
	public interface ResultCode {
		/* 姓名、性別*/
		int result_seekobject_nameandsex=100;
		/* 身高/年龄*/
		int result_seekobject_heightandage=200;
		/* 学历 */
		int result_seekobject_academicandplace=300;
		/* 交友宣言 */
		int result_personinfo_gxqm=400;
		/* 电子信箱 */
		int result_personinfo_email=500;
		/* 手机号码 */
		int result_personinfo_phone=600;
		/* 我的生日 */
		int result_layout_birthday = 700;
	}
	
	public static final String[] PUBLISH_TASK_TYPE = {
		"已发布待接受",
		"已接受待完成",
		"已完成待确认",
		"已完成待确认评价",
		"任务完成",
		"任务已删除",
		"任务已被封禁",
		"暂存",
		"任务终止"
	};
	
	public static final String PUBLISH_TASK_TYPE_FBSH="10";
	public static final String PUBLISH_TASK_TYPE_ZZSH="12";
	public static final String PUBLISH_TASK_TYPE_FQSH="11";
	public static final String[] RECEPTED_TASK_TYPE = {
		"已接受待完成",
		"已完成待确认评价",
		"已确认待点评",
		"任务完成",
		"任务已被第三者完成",
		"任务已放弃",
		"任务失败"
	};
}
