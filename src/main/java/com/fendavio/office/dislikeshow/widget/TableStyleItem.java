package com.fendavio.office.dislikeshow.widget;

public class TableStyleItem {
}
