/*
 * Four rotation states, in quarter-turn steps from none to 270 degrees.
 */
package com.tellavo.shine.gpu.tools;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
