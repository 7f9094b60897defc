/*
 * Carries a service order for submission: customer name, phone, amounts, remark and
 * ServiceConfirm.Item lines.
 */
package com.ralbenor.waiter.data;

import java.util.List;

public class ServiceSubmit {

    public String clientName;       //顾客姓名
    public String tel;              //手机号
    public double amount;             //支付金额
    public List<ServiceConfirm.Item> orderDetails;
    public String remark;          //备注
    public double totleAmount;       //总金额

}
