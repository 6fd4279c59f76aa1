// Device stand-in for the MIIT/MSA OAID service: the ids that the device gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
