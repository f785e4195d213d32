/*
 * Mutable bean with one getter and one setter per field and no other logic; every field is a boxed
 * or reference type, so each reads null until set. Paired values such as operatetime and
 * operatetimeStr, or otherinfo and otherinfoStr, are stored separately and never derived from each
 * other.
 */
package com.teltenex.bean;

public class DrawMoney {
	
	private String byuser;//操作人

	/**
	 * Numeric id held beside the String drawid and userid; nothing here links the three.
	 */
	private Integer id;

    private String drawid;

    private String userid;
    
    private String drawtype;
    
    /**
     * accountcrad and hankname are stored as given, without any format check.
     */
    private String accountcrad;
    
    private String hankname;
    
    private String username;

    /**
     * Long time value; operatetimeStr below must be set by the caller, since no setter formats it.
     */
    private Long operatetime;
    
    private String operatetimeStr;

    /**
     * Float holds about seven significant digits, so an amount of 123456.78 is rounded to the
     * nearest float, 123456.78125.
     */
    private Float drawbalance;

    private Float balance;
    
    /**
     * Status and isremoved are free Strings; no value set is checked.
     */
    private String drawstatus;
    
    private String isremoved;
    
    private String otherinfo;
    
    private String otherinfoStr;
    
    /**
     * Linked user held by reference; setUser does not update userid or username, so they can
     * disagree.
     */
    private User user;
    
    private Float commission;//佣金金额
    
    /**
     * Stored as given; nothing here multiplies it with drawbalance to fill commission.
     */
    private Float commissionratio;//佣金比例

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDrawid() {
        return drawid;
    }

    public void setDrawid(String drawid) {
        this.drawid = drawid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

	public String getDrawtype() {
		return drawtype;
	}

	public void setDrawtype(String drawtype) {
		this.drawtype = drawtype;
	}

	public String getAccountcrad() {
		return accountcrad;
	}

	public void setAccountcrad(String accountcrad) {
		this.accountcrad = accountcrad;
	}

	public String getHankname() {
		return hankname;
	}

	public void setHankname(String hankname) {
		this.hankname = hankname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Long getOperatetime() {
		return operatetime;
	}

	public void setOperatetime(Long operatetime) {
		this.operatetime = operatetime;
	}

	public Float getDrawbalance() {
		return drawbalance;
	}

	public void setDrawbalance(Float drawbalance) {
		this.drawbalance = drawbalance;
	}

	public String getDrawstatus() {
		return drawstatus;
	}

	public void setDrawstatus(String drawstatus) {
		this.drawstatus = drawstatus;
	}

	public String getIsremoved() {
		return isremoved;
	}

	public void setIsremoved(String isremoved) {
		this.isremoved = isremoved;
	}

	public String getOtherinfo() {
		return otherinfo;
	}

	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getOperatetimeStr() {
		return operatetimeStr;
	}

	public void setOperatetimeStr(String operatetimeStr) {
		this.operatetimeStr = operatetimeStr;
	}

	public String getOtherinfoStr() {
		return otherinfoStr;
	}

	public void setOtherinfoStr(String otherinfoStr) {
		this.otherinfoStr = otherinfoStr;
	}

	public Float getBalance() {
		return balance;
	}

	public void setBalance(Float balance) {
		this.balance = balance;
	}

	public String getByuser() {
		return byuser;
	}

	public void setByuser(String byuser) {
		this.byuser = byuser;
	}

	public Float getCommission() {
		return commission;
	}

	public void setCommission(Float commission) {
		this.commission = commission;
	}

	public Float getCommissionratio() {
		return commissionratio;
	}

	public void setCommissionratio(Float commissionratio) {
		this.commissionratio = commissionratio;
	}
}
