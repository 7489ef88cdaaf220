package com.ralvotro.games.deltav;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
