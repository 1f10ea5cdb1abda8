package com.dorromex.ad.util;

import com.dorromex.baselib.device.DeviceUtil;

/**
 * 广告尺寸计算用的屏幕工具（px2dp、getScreenWidth 同 DeviceUtil）
 */
public class AdDeviceUtil extends DeviceUtil {
}
