/*
 * Returns null for any event name and value; no Bundle is built.
 */
package com.belbeno.kucingdressuptimeprincess.free;

import android.os.Bundle;

public class StatisticsEventManager {
    public static Bundle getFireBaseEventBundle(String eName, int eParamValue) {
		return null;
	}
}
