package com.lorvera.libs.utils;

/**
 * Told by a settings window of each change, by the name of the field or action ("language",
 * "SHOW_HELP").
 */
public interface SettingsChangedListener {
    void HasChanged(String field);
}
