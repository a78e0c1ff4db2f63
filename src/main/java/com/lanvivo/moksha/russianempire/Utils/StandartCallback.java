/*
 * Callback with no arguments or result, run by RewardVideoManager, ThreadUtil and ToastUtil.
 */
package com.lanvivo.moksha.russianempire.Utils;

public interface StandartCallback
{
    void call();
}
