package com.evvinix.mobile.module.pray.bean;

/**
 * 祈福详情条目。ArticleRecyclerAdapter 只保留一个此类型的字段（始终为空、只用于日志），不读任何成员。
 */
public class BlessDetailBean {
}
