/*
 * When ARouter injects a RegisterActivity, copies the "phone" and "type" extras of its launching
 * Intent into its fields; a missing phone extra leaves null, and a missing type extra keeps the
 * field's current value.
 */
package com.briberix.future.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterActivity substitute = (RegisterActivity)target;
    substitute.phone = substitute.getIntent().getStringExtra("phone");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
