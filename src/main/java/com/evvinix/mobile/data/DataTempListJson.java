package com.evvinix.mobile.data;

/**
 * 嵌套分页格式的列表模板，字段同 DataTempList
 */
public class DataTempListJson<T> extends DataTempList<T> {
}
