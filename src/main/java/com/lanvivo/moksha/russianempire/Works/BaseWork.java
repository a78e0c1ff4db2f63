/*
 * Defines a unit of work: whether it can be taken, whether it is done, the hours it needs, and one
 * work step against a status and inventory.
 */
package com.lanvivo.moksha.russianempire.Works;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;

public interface BaseWork {
    boolean isAvailable();
    boolean isFinished();
    void doWork(BaseStatus status, BaseInventory inventory);
    int getHours();
}
