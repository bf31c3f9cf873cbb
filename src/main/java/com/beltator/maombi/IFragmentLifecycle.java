package com.beltator.maombi;

/**
 * The steps each screen runs when it builds its views.
 */
public interface IFragmentLifecycle {

    void storeClassVariables();

    void initUIHandles();

    void initUIListeners();

    void formatUI();
}
