/*
 * Subclass of JPush's JCommonService that adds no code, so the library's service behaviour runs
 * unchanged.
 */
package com.sytelor.push;

import cn.jpush.android.service.JCommonService;

public class JPushServices extends JCommonService
{
}
