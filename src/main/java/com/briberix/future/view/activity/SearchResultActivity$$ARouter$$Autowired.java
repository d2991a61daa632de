/*
 * When ARouter injects a SearchResultActivity, copies the "key_word" extra of its launching Intent
 * into its keyWord field; the field is null when the extra is absent.
 */
package com.briberix.future.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchResultActivity substitute = (SearchResultActivity)target;
    substitute.keyWord = substitute.getIntent().getStringExtra("key_word");
  }
}
