package com.tf.show.doc.table.style.template;

public class DefaultTableStyle {
}
