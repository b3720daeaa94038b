package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in (Xiaomi game-center SDK): a signed-in account. The stand-in signs no one in, so none
 * is ever made.
 */
public class MiAccountInfo {
}
