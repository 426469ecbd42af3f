/*
 * Weather condition constants held as lowercase string codes, each commented with its Chinese
 * name. Only the unknown case is the int 0, so it does not share the string codes' type.
 */
package com.zalvavel.memo.model;

public class HFWeatherEnumType {
    //未知
    public static final int HFWeatherEnumType_NONE =0;
    //晴
    public static final String HFWeatherEnumType_SUNNY ="sunny";
    //阴
    public static final String HFWeatherEnumType_CLOUDY ="cloudy";
    //雪
    public static final String HFWeatherEnumType_SNOW="snowy";
    //雨
    public static final String HFWeatherEnumType_RAIN="heavyrain";
    //雾
    public static final String HFWeatherEnumType_FOG="smog";
    //冰雹
    public static final String BINGBAO="hail";
    //闪电
    public static final String SHANDIAN="lighting";
    //刮风
    public static final String WINDY="windy";
}
