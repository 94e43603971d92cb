// Stand-in for a view animation library's player (not served by any registry): a(player) starts
// the composer's technique on its view for its duration and returns the running animator.
package com.c.a.a;

import android.animation.Animator;

public final class c_2 {
    final d_2 composer;

    public c_2(d_2 composer, byte unused) {
        this.composer = composer;
    }

    public static Animator a(c_2 player) {
        Animator animator = player.composer.technique.animatorFor(player.composer.f);
        animator.setDuration(player.composer.c);
        animator.start();
        return animator;
    }
}
