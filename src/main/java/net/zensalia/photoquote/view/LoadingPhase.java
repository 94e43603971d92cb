package net.zensalia.photoquote.view;

/**
 * Phases of LogoLoadingView's cycle, in the order they run: rise, fade, fall, fade.
 */
final class LoadingPhase {
    static final int RISING = 0;
    static final int FADE_AFTER_RISE = 1;
    static final int FALLING = 2;
    static final int FADE_AFTER_FALL = 3;

    private LoadingPhase() {
    }
}
