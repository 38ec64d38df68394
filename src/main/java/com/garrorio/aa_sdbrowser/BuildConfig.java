package com.garrorio.aa_sdbrowser;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
