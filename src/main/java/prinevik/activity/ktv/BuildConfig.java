package prinevik.activity.ktv;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
