package com.tf.show.doc.table.context;

public class TableFillContext {
}
