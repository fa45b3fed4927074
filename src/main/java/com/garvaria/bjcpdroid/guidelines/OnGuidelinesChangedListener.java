package com.garvaria.bjcpdroid.guidelines;

/**
 * Told the new guidelines key whenever the selected guidelines change.
 */
public interface OnGuidelinesChangedListener {
    /**
     * Called from setGuidelines with the new key, even if it is unchanged.
     */
    public void onGuidelinesChanged(String guidelines);
}
