/*
 * Holds one page of a list response. Gson fills the private fields by name, so total_page must
 * keep the server's spelling.
 */
package com.evvinix.mobile.data;

import java.util.List;

/**
 * 服务器返回的分页列表数据模板 {"state":1,"msg":"","page":1,"total_page":3,"data":[...]}
 */
public class DataTempList<T> {
    private int state;
    private String msg;
    private int page;
    private int total_page;
    private List<T> data;

    public DataTempList() {
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
