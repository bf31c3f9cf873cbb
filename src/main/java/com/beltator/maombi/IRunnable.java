package com.beltator.maombi;

/**
 * A Runnable whose loop can be told to stop.
 */
public interface IRunnable extends Runnable {

    void setRunFlag(Boolean value);
}
