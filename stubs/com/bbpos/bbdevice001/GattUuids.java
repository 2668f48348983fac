// Stands in for the reader SDK's GATT ids: the characteristic written with response.
package com.bbpos.bbdevice001;

import java.util.UUID;

public class GattUuids {
	public static final UUID writeWithResponse = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
}
