/*
 * Carries a balance as text alongside today's and accumulated income as ints. These income fields
 * cannot hold fractional amounts, unlike the double fields of ShareInfoBean.
 */
package com.evvinix.mobile.module.personal.bean;

public class MoneyBean {

    private String balance;
    private int earningsToday;
    private int accumulatedIncome;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getEarningsToday() {
        return earningsToday;
    }

    public void setEarningsToday(int earningsToday) {
        this.earningsToday = earningsToday;
    }

    public int getAccumulatedIncome() {
        return accumulatedIncome;
    }

    public void setAccumulatedIncome(int accumulatedIncome) {
        this.accumulatedIncome = accumulatedIncome;
    }
}
