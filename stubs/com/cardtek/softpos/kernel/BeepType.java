package com.cardtek.softpos.kernel;

/**
 * Stand-in for the device's tap-on-phone kernel SDK (not obtainable): beep the kernel asks for
 * after a card read.
 */
public enum BeepType {
    SUCCESS,
    FAILURE
}
