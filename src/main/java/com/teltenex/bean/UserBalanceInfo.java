/*
 * Holds one bill line, filled only from parsed JSON.
 */
package com.teltenex.bean;

import java.io.Serializable;

/**
 * One row of the user's bill.
 */
public class UserBalanceInfo implements Serializable {

	private Float accountbalance; //金额 单位：元
	/**
	 * The payType, tasktype and tradestatus codes are Strings, so compare them as text, not as
	 * numbers.
	 */
	private String payType; //0：支出 1：收入
	private String tasktype; //0：找对象 1：家教 2：关系 3：充值 4：提现 5：退款 6：追加赏金 7：任务赏金
	private String tradestatus; //1：完成 2：失败 3：处理中
	private Long modifytime; //交易时间（毫秒）

	public Float getAccountbalance() {
		return accountbalance;
	}

	public String getPayType() {
		return payType;
	}

	public String getTasktype() {
		return tasktype;
	}

	public String getTradestatus() {
		return tradestatus;
	}

	public Long getModifytime() {
		return modifytime;
	}
}
