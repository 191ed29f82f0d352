package com.fendavio.office.dislikeshow.common;

public final class R {
}
