package com.nhncorp.mrs.controlvo;

/**
 * ControlVO객체가 구현해야 하는 Interface
 */
public interface ControlObject {
    public byte[] getBytesAsXDRFormat();
}
