package app.web;

import java.util.Hashtable;

public final class PrefsCache {
    public static final Hashtable<String, String> entries = new Hashtable<>();
}
