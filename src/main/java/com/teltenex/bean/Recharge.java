/*
 * Plain mutable record of one balance top-up: the user, the operation time, the amount and the
 * payment status code as a string. It has only getter and setter pairs with no checks and, unlike
 * the task beans, is not Serializable.
 */
package com.teltenex.bean;

public class Recharge {
    private  String userid;
    private  Long operatetime;
    private  Float rechargebalence;
    private  String paystatus; //充值支付状态  0: 未支付、1: 预支付、2: 已支付

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Long getOperatetime() {
        return operatetime;
    }

    public void setOperatetime(Long operatetime) {
        this.operatetime = operatetime;
    }

    public Float getRechargebalence() {
        return rechargebalence;
    }

    public void setRechargebalence(Float rechargebalence) {
        this.rechargebalence = rechargebalence;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }
}
