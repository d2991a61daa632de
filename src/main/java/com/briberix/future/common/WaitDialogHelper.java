/*
 * Shows and hides a single wait dialog fragment shared by every caller, adding it only when it is
 * not already added.
 */
package com.briberix.future.common;

import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.fragment.WaitDialogFragment;

public class WaitDialogHelper {

    /**
     * Created once when the class loads and reused, so only one activity can host it at a time.
     */
    private static final WaitDialogFragment waitDialog= WaitDialogFragment.newInstance();

    public static void showWait(BaseActivity activity)
    {
        if(!waitDialog.isAdded())
        {
            // commitNowAllowingStateLoss adds it synchronously, so isAdded is true on return and a
            // second call adds nothing.
            activity.getSupportFragmentManager().beginTransaction().add(waitDialog, "wait").commitNowAllowingStateLoss();
        }
    }


    public static void hideWait(BaseActivity activity){
        if(waitDialog.isAdded()){
            waitDialog.dismissAllowingStateLoss();
        }
    }
}
