/*
 * Declares an empty interface with no methods or constants.
 */
package com.tallavia.prodigi.common.wifiLocation;

public interface NotifyUnavailableTask {
}
