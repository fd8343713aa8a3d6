package com.tellavo.shine.wxvoice;

/**
 * There is no state with value 2, so do not assume the values are consecutive.
 */
public class PlayerState {
    /**
     * Player state: NOT start yet
     */
    public static final int UNSTART = 0;

    /**
     * Player state: Playing
     */
    public static final int PLAYING = 1;

    /**
     * Player state: PAUSE
     */
    public static final int PAUSE = 3;
    
    /**
     * Player state: STOP
     */
    public static final int STOP = 4;
}
