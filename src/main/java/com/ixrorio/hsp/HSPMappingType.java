package com.ixrorio.hsp;

/**
 * What a guest's account is mapped to: ID, the member's account at the identity provider.
 */
public enum HSPMappingType {
    ID
}
