package com.lanvatec.artemis;

public final class R {
}
