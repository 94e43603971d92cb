// Stand-in for a view animation library's handle on a started animation (not served by any
// registry): the running animator and the view it plays on.
package com.c.a.a;

import android.animation.Animator;
import android.view.View;

public final class e_2 {
    final Animator animator;
    final View target;

    public e_2(Animator animator, View target, byte unused) {
        this.animator = animator;
        this.target = target;
    }
}
