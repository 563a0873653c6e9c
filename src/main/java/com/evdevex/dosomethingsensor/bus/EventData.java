/*
 * Base bus event with an optional Bundle payload, which stays null unless it is set.
 */
package com.evdevex.dosomethingsensor.bus;

import android.os.Bundle;

public class EventData {
    public Bundle data;
}
