// Stand-in for a view animation library's techniques (not served by any registry): each technique
// builds the animator that plays it on a view.
package com.c.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum b_2 {
    /** Fades the view in (alpha 0 to 1) while it drops from a quarter of its height above. */
    FadeInDown {
        @Override
        final Animator animatorFor(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0.0F, 1.0F),
                    ObjectAnimator.ofFloat(target, "translationY", -target.getHeight() / 4.0F, 0.0F));
            return set;
        }
    };

    abstract Animator animatorFor(View target);
}
