/*
 * An event that carries one flag, whether the finished login succeeded; receivers read it through
 * isLoginSuc.
 */
package com.briberix.future.model;

/**
 * EventBus event: a login finished.
 */
public class EventBusLogin {
    private boolean loginSuc;

    public EventBusLogin(boolean loginSuc) {
        this.loginSuc = loginSuc;
    }

    public boolean isLoginSuc() {
        return loginSuc;
    }
}
