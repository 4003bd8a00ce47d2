/*
 * Reads the saved user id from the private "UserMess" preferences file, opening it lazily through
 * a shared static Context that must be set before the first call.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储信息文件读取类
 * static:两个成员变量：持有应用程序上下文环境的 Context 变量，文件对应的句柄 SharePreferences 变量，后面的方法都将用这个 SharePreferences 变量来读取配置文件；
 */
public class UserImforMation {
    static Context context;
    static SharedPreferences sp;
    public String userinfo(){
        // 首次使用时再通过 context 取得配置文件句柄
        if (sp == null) {
            sp = context.getSharedPreferences("UserMess", Context.MODE_PRIVATE);
        }
        // Yields an empty string when no userid has been saved.
        String userid = sp.getString("userid","");
        return userid;
    }

}
