package com.beldarex.lordedor.office;

public final class R {
}
