package com.lanvatec.artemis;

/**
 * This class declares no attributes, so no ID with this type exists to refer to.
 */
public final class R$attr {
}
