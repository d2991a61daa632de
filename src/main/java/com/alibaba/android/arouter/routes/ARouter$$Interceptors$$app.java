/*
 * Adds one interceptor, AppInterceptor, to the supplied map under key 100. Because this is a Map
 * put, another interceptor registered under 100 would replace this one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.briberix.future.common.router.interceptor.AppInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(100, AppInterceptor.class);
  }
}
