/*
 * Holds three int values, team, first and second, each with a getter and setter. Any value the
 * reply leaves out stays 0.
 */
package com.evvinix.mobile.module.personal.bean;

public class ShareTeamBean {

    private int team;
    private int first;
    private int second;

    public int getTeam() {
        return team;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

}
