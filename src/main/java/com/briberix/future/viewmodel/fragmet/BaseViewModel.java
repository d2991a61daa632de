/*
 * Abstract generic base that only forwards the Application to AndroidViewModel; subclasses add
 * their own state.
 */
package com.briberix.future.viewmodel.fragmet;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

abstract public class BaseViewModel<T> extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}
