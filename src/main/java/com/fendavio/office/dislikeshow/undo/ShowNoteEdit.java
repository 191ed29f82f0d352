package com.fendavio.office.dislikeshow.undo;

public class ShowNoteEdit {
}
