/*
 * Static lookup tables for banks, currencies and provinces, held as arrays whose positions line
 * up. Each bank array has 15 entries in the same bank order, both currency icon arrays follow the
 * 10 currency names, and both province arrays have 32 entries. Adding or reordering an entry in
 * one array means making the same change in its siblings, or an index will pair the wrong name and
 * icon.
 */
package com.selnotix.cwealth.data;

import com.selnotix.stock.R;

/**
 * 客户端静态数据
 */
public class BankAndCurrencyData {

    /**
     * Full Chinese bank names; a bank's position here is the index that selects it in
     * bankShortNames, bankSmallIconsAlt and bankIcons.
     */
    public static final String[] bankNames = {"中国工商银行", "中国银行", "中国农业银行", "中国建设银行"
            , "交通银行", "招商银行", "广发银行", "华夏银行", "中国光大银行", "中国民生银行", "中国平安银行",
            "浦发银行", "兴业银行", "中国邮政储蓄银行", "中信银行"};
    public static final String[] bankShortNames = {"工商银行", "中国银行", "农业银行", "建设银行", "交通银行", "招商银行",
            "广发银行", "华夏银行", "光大银行", "民生银行", "平安银行", "浦发银行", "兴业银行", "邮政银行", "中信银行"};
    /**
     * Alternate icon set (drawables suffixed 2), in the same 15-bank order as bankIcons.
     */
    public static final int[] bankSmallIconsAlt = {R.drawable.icbc2, R.drawable.boc2,
            R.drawable.abchina2, R.drawable.ccb2,
            R.drawable.bankcomm2, R.drawable.cmbchina2, R.drawable.cgbchina2,
            R.drawable.hxb2, R.drawable.cebbank2, R.drawable.cmbc2, R.drawable.pingan2, R.drawable.spdb2,
            R.drawable.cib2, R.drawable.psbc2, R.drawable.ecitic2};

    public static final int[] bankIcons = {R.drawable.icbc, R.drawable.boc,
            R.drawable.abchina, R.drawable.ccb,
            R.drawable.bankcomm, R.drawable.cmbchina, R.drawable.cgbchina,
            R.drawable.hxb, R.drawable.cebbank, R.drawable.cmbc, R.drawable.pingan, R.drawable.spdb,
            R.drawable.cib, R.drawable.psbc, R.drawable.ecitic};

    /**
     * Ten currency names with the renminbi at index 0; the same index picks the matching drawable
     * in currencyIcons and currencyIconsAlt.
     */
    public static final String[] currencyNames = {"人民币", "美元", "英镑", "欧元", "日元", "港币", "加元", "瑞郎", "澳元","新元"};
    public static final int[] currencyIcons = {R.drawable.icon_rmb_720,
            R.drawable.icon_dollar_720,
            R.drawable.icon_pound_720,
            R.drawable.icon_euro_720,
            R.drawable.icon_jpy_720,
            R.drawable.icon_hkd_720,
            R.drawable.icon_cad_720,
            R.drawable.icon_swf_720,
            R.drawable.icon_aud_720,
            R.drawable.icon_sgd_720
    };

    public static final int[] currencyIconsAlt = {R.drawable.icon_rmb2_720,
            R.drawable.icon_dollar2_720,
            R.drawable.icon_pound2_720,
            R.drawable.icon_euro2_720,
            R.drawable.icon_jpy2_720,
            R.drawable.icon_hkd2_720,
            R.drawable.icon_cad2_720,
            R.drawable.icon_swf2_720,
            R.drawable.icon_aud2_720,
            R.drawable.icon_sgd2_720
    };

    /**
     * Index 0 is the nationwide entry rather than a province, and the regions start at index 1 in
     * the same order as provinceShortNames.
     */
    public static final String[] provinceNames = {"全国", "安徽省", "北京市", "重庆市", "福建省",
            "甘肃省", "广东省", "广西区", "贵州省", "海南省", "河北省", "河南省", "黑龙江省", "湖北省", "湖南省",
            "吉林省", "江苏省", "江西省", "辽宁省", "内蒙古区", "宁夏区", "青海省", "山东省", "山西省", "陕西省"
            , "上海市", "四川省", "天津市", "西藏区", "新疆区", "云南省", "浙江省"};

    /**
     * Index 0 is a nationwide-sale label, while provinceNames holds a plain nationwide name at
     * that index.
     */
    public static final String[] provinceShortNames = {"全国发售", "安徽", "北京", "重庆", "福建", "甘肃",
            "广东", "广西", "贵州", "海南", "河北", "河南", "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "辽宁",
            "内蒙", "宁夏", "青海", "山东", "山西", "陕西", "上海", "四川", "天津", "西藏", "新疆", "云南", "浙江"};

}
