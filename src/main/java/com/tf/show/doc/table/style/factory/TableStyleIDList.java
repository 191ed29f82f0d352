package com.tf.show.doc.table.style.factory;

public class TableStyleIDList {
}
