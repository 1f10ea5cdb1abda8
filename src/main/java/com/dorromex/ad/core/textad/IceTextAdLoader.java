package com.dorromex.ad.core.textad;

import com.dorromex.ad.core.newstemplate.IceNewsTemplateAdLoader;

/**
 * 信息流（text）广告加载器，信息流广告位使用各平台的模板广告展示
 */
public class IceTextAdLoader extends IceNewsTemplateAdLoader {
}
