package com.evvinix.mobile.module.archive.bean;

import com.evvinix.mobile.module.memorial.bean.HumanBean;

/**
 * 档案主页的逝者资料 (home/lzx/danganlist 的 data 项)：民族、生卒日期、姓名、头像、生平简介(content, HTML)。
 * 这些字段与 HumanBean 完全相同，所以直接沿用它。
 */
public class InfoBean extends HumanBean {
}
