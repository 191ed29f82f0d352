package com.fendavio.office.dislikeshow.text;

public class TextRunStyle {
}
