/*
 * Holds the key string that identifies the night-mode setting.
 */
package com.zalbefen.MiChat.setting;

/**
 * 设置Key 值
 */
public class SettingConsts
{
    public static final String SettingIsNight = "SettingIsNight";


}
