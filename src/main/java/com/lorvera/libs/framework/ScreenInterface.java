package com.lorvera.libs.framework;

public interface ScreenInterface {
    void ShowToast(String msg);
    // Rebuilds the whole stage, which also drops any window open on it.
    void RefreshStage();
}
