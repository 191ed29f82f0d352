package com.fendavio.office.dislikeshow.table;

public class TableBoundsCalculator {
}
