// Stand-in for com.r0adkll.slidr.model.SlidrInterface (Slidr, swipe-to-close activities; no registry serves it).
package com.r0adkll.slidr.model;

/**
 * Controls the swipe-to-close attached by {@link com.r0adkll.slidr.Slidr#attach}: while locked the
 * swipe does nothing.
 */
public interface SlidrInterface {

    void lock();

    void unlock();
}
