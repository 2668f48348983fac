// Stands in for the card reader vendor SDK's CA public key record; the app only names the type.
package com.bbpos.bbdevice;

public class CAPK {
}
