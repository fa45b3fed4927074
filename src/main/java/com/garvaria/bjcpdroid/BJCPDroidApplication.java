/*
 * A process-wide holder of the selected guidelines key, published through a static instance that
 * onCreate sets. setGuidelines stores the new key and then calls every registered listener
 * synchronously, in the order they were added. Listeners stay registered until they remove
 * themselves.
 */
package com.garvaria.bjcpdroid;

import android.app.Application;

import com.garvaria.bjcpdroid.guidelines.OnGuidelinesChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current guidelines key, BJCP 2015 at first, and tells its listeners when it changes.
 */
public class BJCPDroidApplication extends Application {

    /**
     * This is null until onCreate runs, so getInstance must not be used before the application is
     * created.
     */
    private static BJCPDroidApplication instance;

    /**
     * Duplicates are allowed. Removing a listener drops only its first occurrence.
     */
    private final List<OnGuidelinesChangedListener> listeners = new ArrayList<OnGuidelinesChangedListener>();
    private String guidelines;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        this.guidelines = this.getString(R.string.BJCP2015);
    }

    public static BJCPDroidApplication getInstance()
    {
        return instance;
    }

    public String getGuidelines()
    {
        return this.guidelines;
    }

    public void setGuidelines(String guidelines)
    {
        this.guidelines = guidelines;
        // Listeners are told even when the key has not changed. A listener that adds or removes
        // listeners during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        for (OnGuidelinesChangedListener listener : this.listeners)
        {
            listener.onGuidelinesChanged(guidelines);
        }
    }

    public void addOnGuidelinesChangedListener(OnGuidelinesChangedListener listener)
    {
        this.listeners.add(listener);
    }

    public void removeOnGuidelinesChangedListener(OnGuidelinesChangedListener listener)
    {
        this.listeners.remove(listener);
    }
}
