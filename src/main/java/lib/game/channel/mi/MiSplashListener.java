package lib.game.channel.mi;

/**
 * Told when the Mi game-center start-up splash has ended.
 */
public interface MiSplashListener {
    void onMiSplashEnd();
}
