package dorlabex.monuments.niagarafalls;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
