/*
 * Fixed web addresses for the user agreement page, the privacy page and the test API host.
 */
package com.dorromex.baselib;

public class UrlConstant {


  /**
   * 用户协议
   */
  public static final String USER_AGREEMENT = "http://www.sample-host.example/user/app";

  /**
   * 隐私声明
   */
  public static final String PRIVACY_AGREEMENT = "http://www.sample-host.example/privacy/app";


  /**
   * 测试时请求域名地址
   */
  public static final String TEST_URL = "http://devapi.sample-host.example";

}
