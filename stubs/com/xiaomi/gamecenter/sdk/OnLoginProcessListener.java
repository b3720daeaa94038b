package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Stand-in (Xiaomi game-center SDK): the answer to miLogin, a result code and the account.
 */
public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
