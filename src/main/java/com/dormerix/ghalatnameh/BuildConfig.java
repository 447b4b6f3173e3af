package com.dormerix.ghalatnameh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
