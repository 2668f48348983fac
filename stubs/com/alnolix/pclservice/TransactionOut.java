// Stands in for the PCL service's transaction output (the app reads the extended data instead).
package com.alnolix.pclservice;

public class TransactionOut {
}
