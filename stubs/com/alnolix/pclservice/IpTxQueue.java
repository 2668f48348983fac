// Stands in for the PCL service's queue of byte blocks waiting to go to the terminal.
package com.alnolix.pclservice;

import java.util.concurrent.LinkedBlockingQueue;

public class IpTxQueue extends LinkedBlockingQueue<byte[]> {
}
