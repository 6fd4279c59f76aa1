// Device stand-in for the MIIT/MSA OAID service: told when the ids are ready.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
