/*
 * A latch with count 1, released by an error (stored in field a) or by a completion signal, so
 * waiters can then read a, which stays null after completion.
 */
package io.reactivex.internal.util;

import java.util.concurrent.CountDownLatch;

import m4.g_2;

public final class a_2 extends CountDownLatch implements g_2, m4.a_2 {

    public Throwable a;

    public a_2() {
        super(1);
    }

    @Override // m4.g_2
    public void accept(Object error) {
        a = (Throwable) error;
        countDown();
    }

    @Override // m4.a_2
    public void run() {
        countDown();
    }
}
