package com.fendavio.office.namager;

public final class R {}
